/*
 * Main screen with four tabs held in a ViewPager. onCreate builds the four fragments, the adapter
 * and the parallel lists of indicator texts and icons, and onPageSelected keeps only the current
 * tab's indicators selected. Tab taps move the pager, and a "tabIndex" extra from start or from a
 * new intent is applied on the next resume and then removed. initData checks for an app update and
 * prompts users with no mobile number to bind one. The back key needs two presses to exit, and
 * exiting closes every activity through the application.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.FragmentListPagerAdapter;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.fragment.ClassificationFragment;
import cn.taltatra.elearns.fragment.IndexFragment;
import cn.taltatra.elearns.fragment.MineFragment;
import cn.taltatra.elearns.fragment.ShoppingCartFragment;
import cn.taltatra.elearns.utils.AppUpdater;
import cn.taltatra.elearns.utils.ToastUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the pager's page-change listener in onCreate; only
 * onPageSelected does any work.
 */
public class TabMainActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener{
    @BindView(R.id.tab_index)
    RelativeLayout tabIndex;
    @BindView(R.id.tab_classification)
    RelativeLayout tabClassification;
    @BindView(R.id.tab_shopping_cart)
    RelativeLayout tabShoppingCart;
    @BindView(R.id.tab_mine)
    RelativeLayout tabMine;
    @BindView(R.id.homepage_viewpager)
    ViewPager homepageViewpager;
    @BindView(R.id.id_indicator_index)
    TextView idIndicatorIndex;
    @BindView(R.id.id_indicator_classification)
    TextView idIndicatorClassification;
    @BindView(R.id.id_indicator_shopping_cart)
    TextView idIndicatorShoppingCart;
    @BindView(R.id.id_indicator_mine)
    TextView idIndicatorMine;
    @BindView(R.id.tab_index_icon)
    ImageView tabIndexIcon;
    @BindView(R.id.tab_classification_icon)
    ImageView tabClassificationIcon;
    @BindView(R.id.tab_shopping_cart_icon)
    ImageView tabShoppingCartIcon;
    @BindView(R.id.tab_mine_icon)
    ImageView tabMineIcon;

    /**
     * The index follows pager order: 0 index, 1 classification, 2 shopping cart, 3 mine.
     * selectTabFromIntent ignores values outside that range.
     */
    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, TabMainActivity.class);
        intent.putExtra("tabIndex", tabIndex);
        context.startActivity(intent);
    }

    private void selectTabFromIntent() {
        // A default of -1 means no request; a missing extra then fails the range check below.
        pendingTabIndex = getIntent().getIntExtra("tabIndex", -1);
        // Applied once: a later resume keeps the tab the user picked since.
        getIntent().removeExtra("tabIndex");
        // Skips the jump before the adapter is set or after onDestroy has nulled the pager, and
        // for indices outside the adapter's count, e.g. 4 with four fragments.
        if (homepageViewpager != null && homepageViewpager.getAdapter() != null && pendingTabIndex >= 0 && pendingTabIndex < homepageViewpager.getAdapter().getCount()){
            // The page change reaches onPageSelected, which moves the indicator selection to this
            // tab.
            homepageViewpager.setCurrentItem(pendingTabIndex, true);
        }
    }


    private FragmentPagerAdapter pagerAdapter;

    /**
     * Entry i of each indicator list belongs to page i of fragments. onPageSelected depends on all
     * three lists having the same order and length.
     */
    private List<TextView> indicatorTexts = new ArrayList<>();

    private List<ImageView> indicatorIcons = new ArrayList<>();

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Set by the first back press and cleared two seconds later by a posted Runnable.
     */
    private boolean exitPressed = false;

    /**
     * Written and read only inside selectTabFromIntent.
     */
    private int pendingTabIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_main;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initData() {
        super.initData();
        new AppUpdater(this).checkUpdate(false);


        // The dialog appears only when the stored mobile number is empty and the bind flag is
        // false.
        if (TextUtils.isEmpty(ELearnsApplication.getInstance().getUserInfo().getMobile()) &&
                !ELearnsApplication.getInstance().getUserInfo().isBindMobile()) {
            final MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_bind_phone, false)
                    .build();
            dialog.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TabMainActivity.this, FindPasswrodActivity.class);
                    intent.putExtra("AccountInfoActivity", true);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public void exitApp() {
        ELearnsApplication.getInstance().finishAll();
    }


    /**
     * Each tab id maps to its page index. The pager's own id also reaches this method but matches
     * no case, so a click there changes nothing.
     */
    @OnClick({R.id.tab_index, R.id.tab_classification, R.id.tab_shopping_cart, R.id.tab_mine, R.id.homepage_viewpager})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_index:
                homepageViewpager.setCurrentItem(0);
                break;
            case R.id.tab_classification:
                homepageViewpager.setCurrentItem(1);
                break;
            case R.id.tab_shopping_cart:
                homepageViewpager.setCurrentItem(2);
                break;
            case R.id.tab_mine:
                homepageViewpager.setCurrentItem(3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty "urlH5" extra opens that URL in WebViewActivity on top of this screen; the
        // tabs below are still built.
        String urlH5 = getIntent().getStringExtra("urlH5");
        if(!TextUtils.isEmpty(urlH5)){
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", urlH5);
            intent.putExtra("checkMobile", 1);
            startActivity(intent);
        }

        // These bound fields are read right after super.onCreate, so they must already be bound by
        // then.
        indicatorTexts.add(idIndicatorIndex);
        indicatorTexts.add(idIndicatorClassification);
        indicatorTexts.add(idIndicatorShoppingCart);
        indicatorTexts.add(idIndicatorMine);

        indicatorIcons.add(tabIndexIcon);
        indicatorIcons.add(tabClassificationIcon);
        indicatorIcons.add(tabShoppingCartIcon);
        indicatorIcons.add(tabMineIcon);

        // The order in which fragments are added fixes the page indices used by onClick, start and
        // the indicator lists.
        IndexFragment indexFragment = new IndexFragment();
        ClassificationFragment classificationFragment = new ClassificationFragment();
        ShoppingCartFragment shoppingCartFragment = new ShoppingCartFragment();
        MineFragment mineFragment = new MineFragment();
        fragments.add(indexFragment);
        fragments.add(classificationFragment);
        fragments.add(shoppingCartFragment);
        fragments.add(mineFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments);
        homepageViewpager.setAdapter(pagerAdapter);

        // The page-change listener is added only afterwards, so the first tab's icon and text are
        // selected by hand.
        homepageViewpager.setCurrentItem(0);
        tabIndexIcon.setSelected(true);
        idIndicatorIndex.setSelected(true);
        homepageViewpager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the pager nulled, the null check in selectTabFromIntent skips any later call.
        homepageViewpager = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed here; any other key goes to the superclass, and its result
        // is returned.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within two seconds exits the app.
            try {
                if (exitPressed) {
                    exitApp();
                } else {
                    ToastUtils.showToast(this, "请再点击一次退出程序");
                    exitPressed = true;
                    // The Handler is bound to the main thread's looper, where this runs. Example:
                    // a press at 0 ms sets the flag, a second press before 2000 ms calls exitApp,
                    // and a press after the reset only shows the toast again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPressed = false;
                        }
                    }, 2000);
                }
            } catch (Exception e) {
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume read the new "tabIndex" extra;
        // otherwise getIntent would keep returning the first intent.
        setIntent(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: position 2 selects the text and icon at index 2 and deselects those at 0, 1 and
        // 3.
        for(int i = 0; i < indicatorTexts.size(); i++){
            if(i == position){
                indicatorTexts.get(i).setSelected(true);
                indicatorIcons.get(i).setSelected(true);
            }else {
                indicatorTexts.get(i).setSelected(false);
                indicatorIcons.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * This runs after onCreate has set the adapter, so a tab requested at launch can be applied
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        selectTabFromIntent();
    }
}
