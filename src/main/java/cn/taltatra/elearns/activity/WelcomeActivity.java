/*
 * Pages through three welcome images in a ViewPager and shows an enter button only on the last
 * one. Pressing the button records that the welcome has been seen, then starts LoginActivity and
 * finishes this screen.
 */
package cn.taltatra.elearns.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.FragmentListPagerAdapter;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.fragment.WelcomeFragment;
import cn.taltatra.elearns.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页，最后一页点击进入后不再显示，并进入登录
 */
public class WelcomeActivity extends BaseActivity2 {

    private ViewPager viewPager;
    /**
     * Its visibility is set only in onPageSelected, so before any page change it keeps the state
     * given in the layout.
     */
    private View enterButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = findViewById(R.id.vp_welcome);
        enterButton = findViewById(R.id.btn_welcome_enter);
        // Final so the page listener can read its size.
        final List<Fragment> pages = new ArrayList<>();
        pages.add(WelcomeFragment.newInstance(R.mipmap.icon_welcome_1));
        pages.add(WelcomeFragment.newInstance(R.mipmap.icon_welcome_2));
        pages.add(WelcomeFragment.newInstance(R.mipmap.icon_welcome_3));
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // With three pages, position 2 shows the button and positions 0 and 1 hide it.
            // ViewPager doesn't call this for the page shown at start.
            @Override
            public void onPageSelected(int position) {
                // The enter button shows on the last page only.
                enterButton.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StartActivity reads this preference and goes straight on from now on.
                SharedPrefUtils.putBoolean(WelcomeActivity.this, "isShowWelcome", false);
                // The preference is written before leaving, so it is stored even if the login is
                // not completed.
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                // Finishing this screen means Back from login does not return to the welcome
                // pages.
                finish();
            }
        });
    }
}
