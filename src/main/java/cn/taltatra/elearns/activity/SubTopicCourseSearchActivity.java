/*
 * Search screen for one sub-topic's courses. initData attaches a SubTopicListFragment for the
 * "subheadId" extra and keeps it, and the keyboard's search action passes the trimmed text to that
 * fragment's searchByKeyword. The cancel text just closes the screen. Because the listener reads
 * listFragment, a search reaches the list only after initData has stored it.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.fragment.SubTopicListFragment;
import cn.taltatra.elearns.view.InputMyEditText;

public class SubTopicCourseSearchActivity extends BaseActivity2 {
    /**
     * The extra key here must match the one initData reads.
     */
    public static void start(Context context, int subheadId) {
        Intent intent = new Intent(context, SubTopicCourseSearchActivity.class);
        intent.putExtra("subheadId", subheadId);
        context.startActivity(intent);
    }


    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.edit_search)
    InputMyEditText editSearch;

    private SubTopicListFragment listFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subtopic_course_search;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action even when the keyword was blank or no
                // fragment exists, so the editor runs no default action. Any other action returns
                // false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming makes spaces-only input count as empty: "  " becomes "" and no
                    // search is sent.
                    String keyword = editSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword) && listFragment != null) {
                        listFragment.searchByKeyword(keyword);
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
        // A missing extra yields id 0. The result is cast back so the search listener can call
        // searchByKeyword on it.
        listFragment = (SubTopicListFragment) addFragmentOnce(R.id.ly_fragment,
                SubTopicListFragment.newInstance(getIntent().getIntExtra("subheadId", 0), true));
    }
}
