/*
 * Fragment base that inflates its layout once and keeps that view across view recreation, running
 * the setup hooks only on the first inflation. onAttach stores the host as a BaseActivity, and
 * back navigation, loading dialogs and animated starts all go through it. On first creation the
 * order is inflate, bind, initView, initData, bindListeners, loadData. The default loadData looks
 * up the optional loading and no-network layouts and hides the loading one.
 */
package cn.taltatra.elearns.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.utils.ToastUtils;

public abstract class BaseFragment extends LifecycleFragment {

    /**
     * Released in onDestroy, not onDestroyView, to match the cached rootView that outlives a
     * single view lifecycle.
     */
    protected Unbinder unbinder;
    /**
     * Never cleared once set, so later onCreateView calls return this same view.
     */
    protected View rootView;
    /**
     * Set in onAttach and null before attach, so the helpers that use it need the fragment
     * attached.
     */
    protected BaseActivity activity;

    protected LinearLayout loadingLayout;

    protected LinearLayout noNetworkLayout;


    /**
     * 获取布局Id
     */
    protected abstract int getLayoutId();


    /**
     * 带动画跳转
     *
     * @param intent
     */
    public void startActivityWithAnimation(Intent intent) {
        startActivity(intent);
        // Applies the in-from-right transition to the host activity right after the start.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 初始化View
     *
     * @param view
     * @param savedInstanceState
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 展示toast提示
     *
     * @param toast
     */
    public void showToast(String toast) {
        // Uses getContext(), which is null once the fragment is detached.
        ToastUtils.showToast(getContext(), toast);
    }

    /**
     * 获取activity
     *
     * @return
     */
    protected BaseActivity getBaseActivity() {
        return activity;
    }

    /**
     * 初始化数据, after initView and before bindListeners and loadData
     */
    protected void initData() {
    }

    /**
     * 绑定监听器
     */
    protected void bindListeners() {
    }

    /**
     * 数据初始化
     */
    protected void loadData() {
        // Subclasses that override loadData call super to keep these lookups, as
        // BaseTogglePagerFragment does.
        loadingLayout = rootView.findViewById(R.id.loadingLL);
        noNetworkLayout = rootView.findViewById(R.id.linearLaoutNoNetWork);
        this.hideLoading();
    }

    protected void goBack() {
        // Goes through the host's handleBack, so a BaseActivity2 host pops the back stack or
        // finishes with its animation.
        getBaseActivity().handleBack();
    }

    public void dismissLoadingDialog() {
        getBaseActivity().dismissLoadingDialog();
    }

    public void showLoadingDialog() {
        getBaseActivity().showLoadingDialog();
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


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not a BaseActivity, so these
        // fragments need such a host.
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view may still sit in its old parent. It is detached first because a view can
        // have only one parent and would fail when added again.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            //生成view
            rootView = inflater.inflate(getLayoutId(), container, false);
            //绑定view
            unbinder = ButterKnife.bind(this, rootView);
            // 初始化控件
            initView(rootView, savedInstanceState);
            initData();
            //绑定监听器
            bindListeners();
            //加载数据
            loadData();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
