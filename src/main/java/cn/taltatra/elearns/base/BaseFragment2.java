/*
 * Fragment base that wraps the fragment's own layout in a LoadingPager, which switches among
 * loading, error, empty, no-network and content views. The first onCreateView inflates and binds
 * the layout, runs initView and initData, and builds the pager. Every onCreateView then calls
 * retry, which runs bindListeners and loadData while the pager is in a loading state. Subclasses
 * implement loadData and report the outcome through showSucceed, showError or showNoNetwork;
 * showSucceed attaches rootView as the content view.
 */
package cn.taltatra.elearns.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;

/**
 * 带缓冲页面功能的基类Fragment
 */
public abstract class BaseFragment2 extends BaseFragment {

    /**
     * Layout ids handed to the pager; set in createLoadingPager just before it is built.
     */
    private int loadingLayoutId;
    private int errorLayoutId;
    private int emptyLayoutId;
    private int noNetworkLayoutId;
    /**
     * Built once and returned from every onCreateView; the fragment's rootView becomes its content
     * child.
     */
    protected LoadingPager loadingPager;
    /**
     * 上下文
     */
    protected Context context;

    public BaseFragment2() {
        // Falls back to the application instance when getActivity() gives null; the LoadingPager
        // is constructed with this context.
        context = getActivity() == null ? ELearnsApplication.instance : getActivity();
    }

    private void prepareLayoutIds() {

    }

    /**
     * Builds the pager from the base layouts; the success view is rootView, and a retry reruns
     * bindListeners and loadData.
     */
    @NonNull
    private LoadingPager createLoadingPager() {
        loadingLayoutId = R.layout.base_loading;
        errorLayoutId = R.layout.base_error_pager;
        emptyLayoutId = R.layout.base_empty_pager;
        noNetworkLayoutId = R.layout.base_no_network;

        prepareLayoutIds();

        return new LoadingPager(context, loadingLayoutId, errorLayoutId, emptyLayoutId, noNetworkLayoutId) {
            @Override
            protected View createSucceedView() {
                return rootView;
            }

            @Override
            protected void onRetry() {
                // bindListeners runs on every retry, so the listeners it sets are set again each
                // time.
                bindListeners();
                loadData();
            }
        };
    }

    @Override
    protected abstract void loadData();

    public void showError() {
        loadingPager.setState(LoadingPager.STATE_LOAD_ERROR);
    }

    public void showSucceed() {
        loadingPager.setState(LoadingPager.STATE_LOAD_SUCCEED);
    }

    public void showNoNetwork() {
        loadingPager.setState(LoadingPager.STATE_NO_NETWORK);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later view creation the cached pager is detached from its old parent before it is
        // returned again.
        if (loadingPager != null) {
            ViewGroup parentGroup = (ViewGroup) loadingPager.getParent();
            if (parentGroup != null) {
                parentGroup.removeView(loadingPager);
            }
        } else {
            //生成view
            rootView = inflater.inflate(getLayoutId(), container, false);
            //绑定view
            unbinder = ButterKnife.bind(this, rootView);
            // 初始化控件
            initView(rootView, savedInstanceState);
            initData();
            if (loadingPager == null) {
                loadingPager = createLoadingPager();
            }
        }
        if (loadingPager != null) {
            // Runs on each view creation. Example: a pager in STATE_LOAD_SUCCEED only has its
            // views refreshed, while one in error, empty or no-network moves to requesting and
            // calls loadData again.
            loadingPager.retry();
        }
        return loadingPager;
    }
}
