/*
 * Lists the user's one-to-one service orders in a RecyclerView, with swipe-to-refresh and paged
 * loading of 20 per page. A refresh, which also starts once when the screen opens, fetches page 1
 * and replaces the list. Scrolling to the end fetches the page after pageIndex and appends it.
 * Both requests run on the IO scheduler and deliver results on the main thread. pageIndex links
 * the two loads: it returns to 1 after a successful first page and grows only after a successful
 * next page, so a failed load asks for the same page again.
 */
package cn.taltatra.elearns.activity;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.OneToOneOrderAdapter;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.OneToOneOrderResponse;
import cn.taltatra.elearns.bean.model.OneToOneModel;
import cn.taltatra.elearns.utils.EmptyViews;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class OneToOneOrdersActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ly_refresh)
    SwipeRefreshLayout lyRefresh;

    /**
     * Created in initData(); initListeners() registers the load-more listener on it, so that call
     * needs the adapter to exist already.
     */
    private OneToOneOrderAdapter adapter;

    /**
     * Number of the last page shown, counted from 1 to match the page number sent by
     * loadFirstPage().
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_one_to_one;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, rvList);
    }

    @Override
    protected void initData() {
        super.initData();

        toolbarTitle.setText(R.string.one_to_one_service);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_list_divider_line));
        rvList.addItemDecoration(divider);

        adapter = new OneToOneOrderAdapter();
        adapter.addHeaderView(new View(this));
        // Shown when a first page comes back with no orders; its button calls
        // TabMainActivity.start with 0.
        adapter.setEmptyView(EmptyViews.createMessageEmptyViewWithButton(
                R.mipmap.icon_blank_course,
                getResources().getString(R.string.blank_study_collection),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TabMainActivity.start(OneToOneOrdersActivity.this, 0);
                    }
                }));
        adapter.setEnableLoadMore(true);
        rvList.setAdapter(adapter);

        lyRefresh.setOnRefreshListener(this);
        // Posted to the refresh layout's queue so the spinner is turned on once the layout can
        // show it; the first page is then fetched as if the user had pulled to refresh.
        lyRefresh.post(new Runnable() {
            @Override
            public void run() {
                lyRefresh.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    /**
     * 首页数据
     */
    private void loadFirstPage() {
        // Always requests page 1 with 20 items, whatever pageIndex holds.
        OneToOneModel.getOtOServiceOrderList(1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showNetworkError(getBaseContext());
                        }
                    }
                })
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        lyRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(getBaseContext(), "连接服务器失败");
                        hideLoading();
                        lyRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object object) {
                        // Each emitted item is cast to OneToOneOrderResponse; any other type would
                        // throw ClassCastException here.
                        handleFirstPage((OneToOneOrderResponse) object);
                    }

                    public void handleFirstPage(OneToOneOrderResponse response) {
                        if (response.isRequestSuccess()) {
                            // Reset so that the next load-more asks for page 2.
                            pageIndex = 1;

                            // An empty order list clears the adapter and shows the empty view set
                            // in initData(); a non-empty one replaces the data and hides it.
                            if (response.getData().getOrderList().isEmpty()) {
                                adapter.setNewData(null);
                                adapter.getEmptyView().setVisibility(View.VISIBLE);
                            } else {
                                adapter.setNewData(response.getData().getOrderList());
                                adapter.getEmptyView().setVisibility(View.GONE);
                            }
                            // When isIsEnd is true there are no more pages and loadMoreEnd stops
                            // further load-more calls; otherwise loadMoreComplete lets the next
                            // scroll to the end call loadNextPage().
                            if (response.getData().isIsEnd())
                                adapter.loadMoreEnd(true);
                            else
                                adapter.loadMoreComplete();
                        } else {
                            // On a failed server response the current list and pageIndex are left
                            // as they were.
                            ToastUtils.showToast(getBaseContext(), response.getErrorInfo());
                        }
                        lyRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * 加载分页数据
     */
    private void loadNextPage() {
        // pageIndex is the last page loaded, so the next one follows it
        OneToOneModel.getOtOServiceOrderList(pageIndex + 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    // As with the first page, a missing network only triggers a toast before the
                    // request is sent.
                    @Override
                    public void call() {
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showNetworkError(getBaseContext());
                        }
                    }
                })
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        lyRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(getBaseContext(), "连接服务器失败");
                        hideLoading();
                        // Marks the load-more as failed so it can be retried; pageIndex is
                        // unchanged, so the retry asks for the same page.
                        adapter.loadMoreFail();
                        lyRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleNextPage((OneToOneOrderResponse) o);
                    }

                    public void handleNextPage(OneToOneOrderResponse response) {
                        if (response.isRequestSuccess()) {
                            // Counted only on success: with pageIndex 2, page 3 is requested; once
                            // it arrives pageIndex becomes 3, and the next request is for page 4.
                            pageIndex += 1;

                            // Appends to the orders already shown instead of replacing them.
                            adapter.addData(response.getData().getOrderList());

                            if (response.getData().isIsEnd())
                                adapter.loadMoreEnd(true);
                            else
                                adapter.loadMoreComplete();
                        } else {
                            ToastUtils.showToast(getBaseContext(), response.getErrorInfo());
                            // A failed server response is handled like a network failure:
                            // load-more is marked failed and pageIndex stays put.
                            adapter.loadMoreFail();
                        }
                        // Stops the refresh spinner in case a pull-to-refresh was showing while
                        // this page loaded.
                        lyRefresh.setRefreshing(false);
                    }
                });
    }
}
