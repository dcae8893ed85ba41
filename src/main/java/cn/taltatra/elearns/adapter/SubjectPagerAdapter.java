/*
 * Pages the category home by subject, building one IndexCourseFragment per SubjectBean with the
 * shared subject type. getCount treats a null subject list as zero pages. instantiateItem lets
 * FragmentPagerAdapter find or create the fragment for a position. It then swaps that fragment, in
 * its own committed transaction, for a new instance built from the current subject, so each
 * instantiated page gets a rebuilt fragment.
 */
package cn.taltatra.elearns.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import cn.taltatra.elearns.bean.SubjectBean;
import cn.taltatra.elearns.fragment.IndexCourseFragment;

import java.util.List;

/**
 * 分类首页适配器
 */
public class SubjectPagerAdapter extends FragmentPagerAdapter{
    private List<SubjectBean> subjects;
    private int subjectType;
    /**
     * The manager is kept so that instantiateItem can run its own transaction alongside the base
     * adapter's.
     */
    private FragmentManager fragmentManager;

    public SubjectPagerAdapter(FragmentManager fm, int subjectType, List<SubjectBean> subjects) {
        super(fm);
        this.fragmentManager = fm;
        this.subjectType = subjectType;
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Fragment getItem(int position) {
        // getItem supplies the fragment the base adapter creates when it has none for a position;
        // instantiateItem then replaces it.
        return IndexCourseFragment.newInstance(subjectType, subjects.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subjects.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment oldFragment = (Fragment) super.instantiateItem(container, position);
        // This tag is the one FragmentPagerAdapter assigned. Reusing it lets the base adapter's
        // later lookups by tag find the new fragment.
        String tag = oldFragment.getTag();

        // Replace the cached fragment with a freshly created one under the same tag
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(oldFragment);

        IndexCourseFragment indexCourseFragment = IndexCourseFragment.newInstance(subjectType, subjects.get(position));
        transaction.add(container.getId(), indexCourseFragment, tag);
        transaction.attach(indexCourseFragment);
        transaction.commit();
        // The new instance is returned, so the pager tracks it as this position's page object.
        return indexCourseFragment;
    }
}
