/*
 * Shows two tabbed pages, bought and collected, in a ViewPager linked to a TabLayout, and opens on
 * the page index passed through start. The fragment list and the title list are built in the same
 * order, so entry 0 of one goes with entry 0 of the other. Reordering one list without the other
 * would put the wrong title on a tab.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.FragmentTitlePagerAdapter;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.fragment.EducationBuyFragment;
import cn.taltatra.elearns.fragment.EducationCollectionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的教育：已购买、已收藏两页
 */
public class MineEducationActivity extends BaseActivity2 {

    /**
     * index 0 opens the bought page, 1 the collected page.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, MineEducationActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_education;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setNavigationIcon(R.mipmap.back);
        setToolbarTitle(getString(R.string.mine_education));
    }

    @Override
    protected void initViews() {
        super.initViews();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new EducationBuyFragment());
        fragments.add(new EducationCollectionFragment());
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.education_buy));
        titles.add(getString(R.string.education_collection));
        ViewPager viewPager = findViewById(R.id.tab_viewpager);
        viewPager.setAdapter(new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
        // The page is chosen after the tabs are linked, so the tab strip follows it. A missing
        // extra opens page 0, and ViewPager clamps an index outside 0 to 1 into that range.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
