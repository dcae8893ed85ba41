/*
 * Shows course results for a search keyword. start passes a SearchCourseParam. initData shows its
 * keyword in the read-only search field and puts a SearchCourseListFragment, built from the same
 * param, into the result container. Tapping the field reopens SearchActivity with that param so
 * the query can be edited, and cancel goes back.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.SearchCourseParam;
import cn.taltatra.elearns.fragment.SearchCourseListFragment;
import cn.taltatra.elearns.view.InputMyEditText;

public class SearchResultActivity extends BaseActivity2  {
    @BindView(R.id.edit_search)
    InputMyEditText mEditSearch;
    private SearchCourseParam searchParam = new SearchCourseParam();

    public static void start(Context context, SearchCourseParam searchParam) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("searchParam", searchParam);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // With no focus and no key listener, the field cannot be edited, so a tap reaches the
        // click handler instead of opening the keyboard.
        mEditSearch.setFocusable(false);
        mEditSearch.setFocusableInTouchMode(false);
        mEditSearch.setKeyListener(null);
        mEditSearch.setDeleteDrawableDismiss(true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initData() {
        super.initData();
        SearchCourseParam searchCourseParam = (SearchCourseParam) getIntent().getSerializableExtra("searchParam");
        if (searchCourseParam != null) {
            this.searchParam = searchCourseParam;
        }
        // The fragment is built from the same param whose keyword fills this field.
        mEditSearch.setText(searchParam.getKeyWord());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_search_result, SearchCourseListFragment.newInstance(true, searchParam)).commit();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//退出的时候的动画
    }

    @OnClick({R.id.tv_cancle, R.id.edit_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                onBackPressed();
                break;
            case R.id.edit_search:
                // SearchActivity opens with the current param already filled in. This screen then
                // finishes, so a new search does not stack result screens.
                SearchActivity.start(SearchResultActivity.this, searchParam);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
        }
    }
}
