/*
 * Fills the tab bar from the pager's own page titles and then ties it to that pager, so tabs and
 * pages match in number and order; it can also change the colour of the bar under the tabs.
 */
package cn.taltatra.elearns.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 以ViewPager各页标题为标签的标签栏
 */
public class SlidingTabLayout extends ViewPagerIndicator {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        List<String> titles = new ArrayList<>();
        // A pager without an adapter gives an empty title list, which removes every tab.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(String.valueOf(adapter.getPageTitle(i)));
        }
        // Titles are set before the pager so that the highlight in setViewPager colours the new
        // tabs.
        setTabItemTitles(titles);
        setViewPager(viewPager, viewPager.getCurrentItem());
    }

    /**
     * Colours are colour values; the indicator takes the first.
     */
    public void setSelectedIndicatorColors(int... colors) {
        // At least one colour must be passed, since an empty call throws
        // ArrayIndexOutOfBoundsException; any further colours are ignored.
        indicatorPaint.setColor(colors[0]);
        invalidate();
    }
}
