/*
 * Lists the user's purchased continuing-education items, with pull-to-refresh. initView sets up
 * the list, divider, empty view and adapter, then posts a first refresh so the spinner shows and
 * loadBuyList runs. Each load fetches through HotEducationModel on an io thread and delivers on
 * the main thread, bound to the fragment's lifecycle. On success the adapter's rows are replaced.
 * A MineEducationEvent of the buy-refresh type triggers the same load from elsewhere.
 */
package cn.taltatra.elearns.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.EducationBuyAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.bean.EducationBuyBean;
import cn.taltatra.elearns.bean.event.MineEducationEvent;
import cn.taltatra.elearns.bean.model.HotEducationModel;
import cn.taltatra.elearns.http.retrofit.DataList;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.utils.EmptyViews;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;

/**
 * 我的继续教育-已购列表页
 */
public class EducationBuyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ly_refresh)
    SwipeRefreshLayout lyRefresh;

    private EducationBuyAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // This registration pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_list_divider_line);
        itemDecoration.setDrawable(drawable);
        rvList.addItemDecoration(itemDecoration);
        adapter = new EducationBuyAdapter();
        adapter.addHeaderView(new View(getContext()));
        adapter.setNewData(null);
        adapter.setEmptyView(
                EmptyViews.createMessageEmptyView(
                        R.mipmap.icon_blank_course,
                        getResources().getString(R.string.blank_study_collection)));
        rvList.setAdapter(adapter);
        lyRefresh.setOnRefreshListener(this);

        // The call is posted so the spinner is switched on from the view's message queue, after
        // initView returns. onRefresh is then called directly, because setRefreshing does not
        // notify the OnRefreshListener.
        lyRefresh.post(new Runnable() {
            @Override
            public void run() {
                lyRefresh.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        loadBuyList();
    }

    private void loadBuyList() {
        HotEducationModel.getHotEducationBuyList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showConnectError(getActivity());
                        }
                    }
                })
                .subscribe(new rx.Subscriber<HttpModle<DataList<EducationBuyBean>>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        lyRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error shows the same fixed message, then both the loading indicator
                        // and the spinner are cleared, as in onCompleted.
                        ToastUtils.showToast(getActivity(), "连接服务器失败");
                        hideLoading();
                        lyRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(HttpModle<DataList<EducationBuyBean>> dataListHttpModle) {
                        handleResult(dataListHttpModle);
                    }

                    private void handleResult(HttpModle<DataList<EducationBuyBean>> dataListHttpModle) {
                        // A successful response whose data is null passes null to setNewData, the
                        // same value used at setup.
                        if (dataListHttpModle.isSuccess()) {
                            adapter.setNewData(dataListHttpModle.data == null ? null : dataListHttpModle.data.getList());
                        } else {
                            // On failure the existing rows stay and the server's errorInfo text is
                            // shown.
                            ToastUtils.showToast(getActivity(), dataListHttpModle.errorInfo);
                        }
                        lyRefresh.setRefreshing(false);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(MineEducationEvent eventObject) {
        // Other event types are ignored. A matching event reloads without switching the spinner
        // on, unlike the initial load.
        if (eventObject.isType(MineEducationEvent.TYPE_REFRESH_BUY)) {
            loadBuyList();
        }
    }
}
