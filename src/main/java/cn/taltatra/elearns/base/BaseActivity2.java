/*
 * Activity base that sets the content view, wires a common toolbar plus loading and no-network
 * views, and then runs setup hooks in a fixed order. onCreate binds views with ButterKnife, looks
 * up the toolbar, title and left-text views by id, and hides the loading view before the hooks and
 * afterInit run; onDestroy unbinds. The back key and handleBack finish the screen, with an
 * optional slide animation, once the fragment back stack holds at most one entry. The analytics
 * agent is told about every pause and resume.
 */
package cn.taltatra.elearns.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.utils.FragmentHelper;

import com.umeng.analytics.MobclickAgent;

/**
 * 基类activity
 */
public abstract class BaseActivity2 extends BaseActivity {

    /**
     * Null when the layout has no view with this id; onCreate then skips setSupportActionBar.
     */
    public Toolbar toolbar;

    /**
     * Either may be null when the layout lacks the id; setToolbarTitle checks for that.
     */
    public TextView toolbarTitle, toolbarLeft;

    protected LinearLayout loadingLayout;

    protected LinearLayout noNetworkLayout;

    /**
     * Set in onCreate by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Off by default; when on, finishing plays the in-from-left, out-to-right transition.
     */
    private Boolean finishAnimation = false;

    /**
     * 返回完成动画
     */
    private void finishWithAnimation() {
        finish();
        // overridePendingTransition comes right after finish, so the exit uses these animations
        // instead of the default ones.
        if (finishAnimation)
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public void setFinishAnimation(Boolean finishAnimation) {
        this.finishAnimation = finishAnimation;
    }

    protected void setToolbarTitle(int toolbarTitle) {
        if (this.toolbarTitle != null)
            this.toolbarTitle.setText(toolbarTitle);
    }

    protected void setToolbarTitle(String toolbarTitle) {
        // Null or empty text becomes an empty string, so the title view is cleared rather than
        // keeping its old text.
        if (TextUtils.isEmpty(toolbarTitle)) {
            toolbarTitle = "";
        }
        if (this.toolbarTitle != null)
            this.toolbarTitle.setText(toolbarTitle);
    }

    protected void findStateViews() {
        // Both ids are optional. When the layout lacks them the fields stay null, and the show and
        // hide methods do nothing.
        loadingLayout = findViewById(R.id.loadingLL);
        noNetworkLayout = findViewById(R.id.linearLaoutNoNetWork);
        this.hideLoading();
    }


    /**
     * Needs the layout to contain toolbar_left, because toolbarLeft is used here without a null
     * check; the text becomes a visible control that runs onBackPressed.
     */
    public void setLeftText(String text) {

        toolbarLeft.setVisibility(View.VISIBLE);
        toolbarLeft.setText(text);

        toolbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void afterInit() {
    }

    /**
     * Own setup hooks, empty here; onCreate runs each once, in this order, with the layout set
     * and bound: initToolbar, initViews, initData, initListeners, loadData.
     */
    protected void initToolbar() {
        // A value of 0 means no title and leaves the title view as it is.
        if (getTitleResId() != 0)
            setToolbarTitle(getTitleResId());
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void loadData() {
    }

    /**
     * Toolbar title string, 0 for none (initToolbar sets it).
     */
    protected int getTitleResId() {
        return 0;
    }

    /**
     * Toolbar menu resource, 0 for none.
     */
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only for a nonzero resource, and the super call still decides the
        // return value.
        if (getMenuResId() != 0)
            getMenuInflater().inflate(getMenuResId(), menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind and the findViewById calls below, which
        // search this layout.
        setContentView(getLayoutId());

        unbinder = ButterKnife.bind(this);

        toolbar = this.findViewById(R.id.ac_toolbar_toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarLeft = findViewById(R.id.toolbar_left);
        if (null != toolbar) {
            this.setSupportActionBar(toolbar);
        }

        // Blanks the activity title, which the support action bar would otherwise show alongside
        // the custom title view.
        this.setTitle("");

        // findStateViews and findLoadingView both look up loadingLL and hide it, so running both
        // gives the same result as running one.
        findStateViews();
        findLoadingView();

        initToolbar();
        initViews();
        initData();
        initListeners();
        loadData();

        afterInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key here, so the default onBackPressed path is skipped
        // when the screen finishes itself.
        boolean consume = true;
        if (KeyEvent.KEYCODE_BACK == keyCode && getSupportFragmentManager().getBackStackEntryCount() <= 1) { // 返回键且导航栈不多于一层时直接关闭页面
            finishWithAnimation();
        } else {
            // Other keys, and back with two or more back-stack entries, go to the framework's
            // normal handling.
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button takes the same path as the back button, and the item
                // then still passes to super.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); //umeng 统计相关代码
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //umeng 统计相关代码
    }

    /**
     * 响应返回事件，默认点击back键的返回处理
     */
    @Override
    protected void handleBack() {
        // Same rule as BaseActivity.handleBack, but finishing goes through finishWithAnimation so
        // the optional exit animation applies.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            FragmentHelper.popBackStack(getSupportFragmentManager());
        } else {
            finishWithAnimation();
        }
    }

    public void showNoNetwork() {
        if (noNetworkLayout != null)
            noNetworkLayout.setVisibility(View.VISIBLE);
    }

    public void hideNoNetwork() {
        // Hiding only while VISIBLE leaves an INVISIBLE layout as it is rather than switching it
        // to GONE; hideLoading follows the same rule.
        if (noNetworkLayout != null && noNetworkLayout.getVisibility() == View.VISIBLE) {
            this.noNetworkLayout.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            this.loadingLayout.setVisibility(View.GONE);
        }
    }

    protected void findLoadingView() {
        // Sets the same field findStateViews already filled; as a protected method it lets a
        // subclass point at another loading view.
        loadingLayout = this.findViewById(R.id.loadingLL);
        this.hideLoading();
    }

}
