/*
 * Searches one-to-one courses. It hosts an OneToOneListFragment created with true and passes the
 * trimmed text of the search box to the fragment's searchCourses() when the keyboard's search
 * action fires. Tapping the cancel text closes the screen.
 */
package cn.taltatra.elearns.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.fragment.OneToOneListFragment;
import cn.taltatra.elearns.view.InputMyEditText;

public class OneToOneSearchActivity extends BaseActivity2 {
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.edit_search)
    InputMyEditText editSearch;

    /**
     * Returned by addFragmentOnce in initData() so the search action can reach it; null before
     * then.
     */
    private OneToOneListFragment listFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_to_one_search;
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
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = editSearch.getText().toString().trim();
                    // Blank input such as "   " trims to empty and is ignored, as is a search made
                    // before the fragment is set.
                    if (!TextUtils.isEmpty(key) && listFragment != null) {
                        listFragment.searchCourses(key);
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

        listFragment = (OneToOneListFragment) addFragmentOnce(R.id.ly_fragment, OneToOneListFragment.newInstance(true));
    }
}
