/*
 * Pages through a caller-supplied list of fragments, one page per element in list order, while
 * FragmentPagerAdapter handles creating and reusing the fragments.
 */
package cn.taltatra.elearns.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The given list replaces the empty default, so a null argument makes getCount throw.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds nothing to the superclass behaviour.
        return super.instantiateItem(container, position);
    }
}
