/*
 * Draws a row of equal-width text tabs for a pager, colours the selected one, and paints a short
 * bar under the tabs that follows the pages as they slide. Tab clicks drive the pager. The pager
 * reports back through the listener methods, which store the page index and scroll fraction in
 * fields that both the text colouring and the bar drawing read. Titles may be set before or after
 * the pager, because each call recolours the tabs from the current index.
 */
package cn.taltatra.elearns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taltatra.elearns.R;

import java.util.List;

/**
 * ViewPager的标题栏：标题等分宽度，选中的标题高亮，下方的指示条随页面滑动；点击标题切换页面
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Protected so a subclass can change the bar colour; it starts as the same colour the selected
     * tab text uses.
     */
    protected final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int position;
    private float positionOffset;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.TC3));
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Copied to a final local so each listener keeps its own tab index; clicks do nothing
            // until a pager is set.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // A width of 0 with weight 1 gives every tab the same share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        highlight();
    }

    public void setViewPager(ViewPager viewPager, int position) {
        this.viewPager = viewPager;
        // Removed first so a pager set again does not report to this view twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(position);
        this.position = position;
        positionOffset = 0;
        highlight();
        invalidate();
    }

    private void highlight() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.TC3 : R.color.TC1));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the bar sits on top of the tab texts.
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // A bar a third of a tab wide under the tab, moved by the scroll offset.
        float tabWidth = (float) getWidth() / getChildCount();
        // Example: a row 900 px wide with 3 tabs gives tabWidth 300; at position 1 with offset 0.5
        // the bar runs from 550 to 650, centred on 600, halfway between the second and third tab
        // centres.
        float left = (position + positionOffset) * tabWidth + tabWidth / 3;
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, left + tabWidth / 3, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While sliding, position is the page on the left and the offset its 0-to-1 fraction
        // toward the next, so only the bar moves; the text colour waits for onPageSelected.
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        positionOffset = 0;
        highlight();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
