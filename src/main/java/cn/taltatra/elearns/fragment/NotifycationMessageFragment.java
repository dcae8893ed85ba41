/*
 * Shows a two-tab pager of notifications and private letters, built on BaseTogglePagerFragment.
 * initTabs supplies the tab fragments and their titles in matching order, loadData hides both
 * red-dot markers, and applyTabMargins spaces the tabs through setTabMargins. setTabMargins uses
 * reflection to get the LinearLayout that holds the tab views. It then gives each tab equal weight
 * and left and right margins converted from dp to pixels.
 */
package cn.taltatra.elearns.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.base.BaseTogglePagerFragment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 我的消息
 */
@Deprecated
public class NotifycationMessageFragment extends BaseTogglePagerFragment {
    @BindView(R.id.ac_toolbar_toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_red1)
    ImageView mTvRed1;
    @BindView(R.id.tv_red2)
    ImageView mTvRed2;

    /**
     * Casts context to Activity, so a non-activity context throws ClassCastException.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 通过反射取得 TabLayout 内部的 tab 容器，按 dp 设置每个 tab 的左右间距
     */
    public static void setTabMargins(Context context, TabLayout tabs, int leftDip, int rightDip) {
        // The lookup depends on the private field name slidingTabIndicator inside the support
        // library's TabLayout (28.0.0).
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Pixel margins are density times dp, truncated: density 3.0 with 35 dp gives 105 px, and
        // 1.5 with 35 gives 52 rather than 52.5.
        int left = (int) (getDisplayMetrics(context).density * leftDip);
        int right = (int) (getDisplayMetrics(context).density * rightDip);

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so the margins alone set the spacing between tabs.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip's width equally among all tabs, replacing
            // whatever layout params each tab had.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notifycation_toggle_pager;
    }

    @Override
    protected void initTabs(List<Fragment> fragments, List<String> titles) {
        // Fragments and titles are paired by index, so each add to one list must be matched by an
        // add to the other.
        fragments.add(InformFragment.newInstance());
        titles.add("通知");
        fragments.add(PrivateLetterFragment.newInstance());
        titles.add("私信");
        ((BaseActivity2) getBaseActivity()).setFinishAnimation(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        mTvRed1.setVisibility(View.GONE);
        mTvRed2.setVisibility(View.GONE);
    }

    /**
     * Static and in dp, so every instance uses the same 35 dp on both sides.
     */
    private static int tabPaddingDp = 35;

    @Override
    protected void applyTabMargins() {
        // The base behavior runs first, so these margins override anything it set on the tabs.
        super.applyTabMargins();
        setTabMargins(getContext(), mTablayout, tabPaddingDp, tabPaddingDp);
    }
}
