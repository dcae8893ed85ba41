/*
 * FrameLayout that stacks loading, error, empty and no-network views, plus a content view once it
 * is needed, and shows only the one matching its state. The constructor inflates the four status
 * layouts through ViewInflater, skipping any whose id is 0, and starts in STATE_LOADING. setState
 * updates visibility and builds the content view with createSucceedView the first time success is
 * reached. retry moves a failed, empty or no-network pager to loading and then to requesting, and
 * calls onRetry at that step. Both the error view and the no-network retry button call retry.
 */
package cn.taltatra.elearns.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.utils.ViewInflater;

public abstract class LoadingPager extends FrameLayout {
    //加载状态
    public static final int STATE_LOADING = 1;
    /**
     * Shows the same loading view as STATE_LOADING but records that onRetry has already run, so a
     * retry in this state starts no second request.
     */
    public static final int STATE_REQUESTING = 2;
    public static final int STATE_LOAD_ERROR = 3;
    public static final int STATE_LOAD_EMPTY = 4;
    public static final int STATE_LOAD_SUCCEED = 5;
    public static final int STATE_NO_NETWORK = 6;
    private View loadingView;// 加载View
    private View errorView;// 错误View
    private View emptyView;// 空View
    private View succeedView;// 成功View
    private View noNetworkView;
    /**
     * Starts at STATE_LOADING and is changed only by setState and retry.
     */
    private int state;
    private int loadingLayoutId;
    private int errorLayoutId;
    private int emptyLayoutId;
    private int noNetworkLayoutId;

    public LoadingPager(Context context, @LayoutRes int loadingLayoutId, @LayoutRes int errorLayoutId, @LayoutRes int emptyLayoutId
    , @LayoutRes int noNetworkLayoutId) {
        super(context);
        this.emptyLayoutId = emptyLayoutId;
        this.errorLayoutId = errorLayoutId;
        this.loadingLayoutId = loadingLayoutId;
        this.noNetworkLayoutId = noNetworkLayoutId;
        // init runs inside the constructor, so the create*View methods run before an overriding
        // subclass's own fields are initialized.
        init();
    }

    private void init() {

        state = STATE_LOADING;
        //初始化loadingView
        loadingView = createLoadingView();
        if (loadingView != null) {
            addView(loadingView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        //初始化errorView
        errorView = createErrorView();
        if (errorView != null) {
            addView(errorView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        //初始化emptyView
        emptyView = createEmptyView();
        if (emptyView != null) {
            addView(emptyView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        //初始化noNetworkView
        noNetworkView = createNoNetworkView();
        if (noNetworkView != null) {
            addView(noNetworkView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Applies STATE_LOADING: only the loading view shows, and no content view exists yet.
        setState(state);
    }

    /**
     * 创建成功的View，由子类实现
     *
     * @return
     */
    protected abstract View createSucceedView();

    public void setState(int state) {
        this.state = state;
        if (loadingView != null) {
            // Hidden views use INVISIBLE, so they keep their layout space in the frame while not
            // drawn.
            loadingView.setVisibility((state == STATE_LOADING || state == STATE_REQUESTING) ? VISIBLE : INVISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(state == STATE_LOAD_ERROR ? VISIBLE : INVISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(state == STATE_LOAD_EMPTY ? VISIBLE : INVISIBLE);
        }
        if (noNetworkView != null) {
            noNetworkView.setVisibility(state == STATE_NO_NETWORK ? VISIBLE : INVISIBLE);
        }
        // The content view is created only on the first success and reused by later
        // setState(STATE_LOAD_SUCCEED) calls. Example: BaseFragment2.showSucceed adds rootView
        // here once.
        if (state == STATE_LOAD_SUCCEED && succeedView == null) {
            succeedView = createSucceedView();
            addView(succeedView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (succeedView != null) {
            succeedView.setVisibility(state == STATE_LOAD_SUCCEED ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 重新加载，由子类实现
     */
    protected abstract void onRetry();

    public void retry() {
        // Example: from STATE_LOAD_ERROR the state becomes LOADING, then REQUESTING with onRetry
        // called, and setState shows the loading view. From STATE_LOAD_SUCCEED neither step
        // applies, and only the views are refreshed.
        if (state == STATE_LOAD_ERROR || state == STATE_LOAD_EMPTY || state == STATE_NO_NETWORK) {
            state = STATE_LOADING;
        }
        if (state == STATE_LOADING) {
            state = STATE_REQUESTING;
            onRetry();
        }
        // This reads the field after onRetry returns, so a state that onRetry sets synchronously,
        // such as success, is the one applied.
        setState(state);
    }

    /*
    空View
     */
    public View createEmptyView() {
        View view = null;
        // 获取布局文件
        if (emptyLayoutId != 0) {
            // inflateView takes only the layout id; the view's size comes from the LayoutParams
            // that init passes to addView.
            view = ViewInflater.inflateView(emptyLayoutId);
        }
        return view;
    }

    /**
     * 错误View
     */
    public View createErrorView() {
        View view = null;
        // 获取布局文件
        if (errorLayoutId != 0) {
            view = ViewInflater.inflateView(errorLayoutId);
            // A tap anywhere on the error view triggers retry.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 重新加载数据
                    retry();
                }
            });
        }
        return view;
    }

    /*
    没有网络
     */
    public View createNoNetworkView() {
        View view = null;
        if (noNetworkLayoutId != 0) {
            view = ViewInflater.inflateView(noNetworkLayoutId);
            // The no-network layout must contain button_reset_load, because the listener is set on
            // it without a null check.
            Button retryButton = view.findViewById(R.id.button_reset_load);
            retryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    retry();
                }
            });
        }
        return view;
    }

    /**
     * LoadingView
     */
    public View createLoadingView() {
        View view = null;
        // 获取布局文件
        if (loadingLayoutId != 0) {
            view = ViewInflater.inflateView(loadingLayoutId);
        }
        return view;
    }

    public View getSucceedView() {
        return succeedView;
    }
}
