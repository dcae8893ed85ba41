/*
 * Fragment base for a tab strip over a ViewPager, using a fixed layout that holds both. When
 * loadData runs on the first view creation, the subclass fills the fragment and title lists, and
 * an adapter on the child fragment manager is built from them. The TabLayout is then linked to the
 * pager, after which applyTabMargins is called.
 */
package cn.taltatra.elearns.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.FragmentTitlePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTogglePagerFragment extends BaseFragment {
    protected List<Fragment> fragments = new ArrayList<>();
    protected List<String> titles = new ArrayList<>();
    @BindView(R.id.tablayout)
    public TabLayout mTablayout;
    @BindView(R.id.tab_viewpager)
    ViewPager mTabViewpager;

    @Override
    protected int getLayoutId() {
        return R.layout.base_toggle_pager;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {
        // super.loadData first looks up and hides the optional loading view.
        super.loadData();
        // initTabs fills the lists held in the fields; the adapter is built from them afterwards.
        initTabs(fragments, titles);
        // The child fragment manager nests the page fragments under this fragment rather than
        // under the activity.
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getChildFragmentManager(), fragments, titles);
        mTabViewpager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so it must come after
        // setAdapter.
        mTablayout.setupWithViewPager(mTabViewpager);
        applyTabMargins();
    }

    protected abstract void initTabs(List<Fragment> fragments, List<String> titles);

    /**
     * Tab绑定完成后调用，子类可重写
     */
    protected void applyTabMargins() {

    }
}
