/*
 * Shows one category's course list. The title comes from the intent, and a
 * SearchCourseListFragment built from the passed SearchCourseParam is placed in the classify
 * frame. The toolbar's right text view is turned into a search icon, and tapping it opens
 * SearchActivity with the same parameters. Callers use start, which sets the "title" and
 * "searchParam" extras that initData reads.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.SearchCourseParam;
import cn.taltatra.elearns.fragment.SearchCourseListFragment;

public class ClassifyDetailActivity extends BaseActivity2 {

    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;

    /**
     * Default empty parameters, kept when the intent carries none, so the fragment and the search
     * screen always get a non-null object.
     */
    private SearchCourseParam searchParam = new SearchCourseParam();

    public static void start(Context context, String title, SearchCourseParam searchCourseParam) {
        Intent intent = new Intent(context, ClassifyDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("searchParam", searchCourseParam);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify_detail;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The text is cleared so that only the icon shows. Bounds are taken from the drawable's
        // minimum size because setCompoundDrawables draws nothing without bounds.
        mToolbarRight.setText("");
        mToolbarRight.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_search);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mToolbarRight.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setNavigationIcon(R.mipmap.back);
        String title = getIntent().getStringExtra("title");
        toolbarTitle.setText(title);
        // Replaces the default only when the extra is present.
        SearchCourseParam param = (SearchCourseParam) getIntent().getSerializableExtra("searchParam");
        if (param != null) {
            searchParam = param;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.classify_frameLayout, SearchCourseListFragment.newInstance(true, searchParam))
                .commit();
    }

    @OnClick(R.id.toolbar_right)
    public void onClick() {
        // Passes the same parameters the list was built with, so the search starts from this
        // category.
        SearchActivity.start(ClassifyDetailActivity.this, searchParam);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
