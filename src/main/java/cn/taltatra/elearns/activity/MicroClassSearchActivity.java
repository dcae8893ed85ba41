/*
 * Hosts a MicroClassListFragment in search mode and passes the trimmed text of the search box to
 * it when the keyboard's search action fires. start puts the classify bean in the intent, and
 * initData reads it back to pick the list type. The fragment reference kept there is the one the
 * editor listener calls. editSearch must be set in initViews before initListeners attaches the
 * listener to it.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.IndexClassifyBean;
import cn.taltatra.elearns.fragment.MicroClassListFragment;
import cn.taltatra.elearns.view.InputMyEditText;

/**
 * 微课/精品课程搜索：与列表页同一个Fragment的搜索模式，键盘的搜索键发起查询
 */
public class MicroClassSearchActivity extends BaseActivity2 {

    private InputMyEditText editSearch;
    /**
     * Set in initData and null until then; a search pressed before that is ignored.
     */
    private MicroClassListFragment listFragment;

    /**
     * The bean goes under "classify_bean", as for MicroClassActivity; its type picks the list.
     */
    public static void start(Context context, IndexClassifyBean bean) {
        Intent intent = new Intent(context, MicroClassSearchActivity.class);
        // Read back in initData under the same key; any other key would leave the bean null.
        intent.putExtra("classify_bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_micro_class_search;
    }

    @Override
    protected void initViews() {
        super.initViews();
        editSearch = findViewById(R.id.edit_search);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; every other action returns false, so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = editSearch.getText().toString().trim();
                    // Input that is empty or only whitespace does nothing, but the action is still
                    // consumed, so the keyboard gets no default handling either.
                    if (!TextUtils.isEmpty(keyword) && listFragment != null) {
                        listFragment.search(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Null when the activity was started without the extra.
        IndexClassifyBean bean = (IndexClassifyBean) getIntent().getSerializableExtra("classify_bean");
        // Without the bean the micro class list (type 4) is searched.
        listFragment = (MicroClassListFragment) addFragmentOnce(R.id.ly_fragment,
                MicroClassListFragment.newInstance(bean != null ? bean.getType() : 4, true));
    }
}
