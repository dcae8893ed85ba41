/*
 * Shows the user's collected education items in a pull-to-refresh list and reloads them from the
 * server on three triggers: an automatic first load once the view is set up, a pull by the user,
 * and a MineEducationEvent of the refresh-collection type posted on EventBus. Every trigger ends
 * in loadCollectionList. That method fetches on an io thread, handles results on the main thread,
 * replaces the adapter's whole data set on success and turns the refresh spinner off. The EventBus
 * registration made in initView is removed in onDestroy.
 */
package cn.taltatra.elearns.fragment;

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
import cn.taltatra.elearns.adapter.HotEducationAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.bean.EducationBriefBean;
import cn.taltatra.elearns.bean.event.MineEducationEvent;
import cn.taltatra.elearns.bean.model.HotEducationModel;
import cn.taltatra.elearns.http.retrofit.DataList;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.utils.EmptyViews;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Describe:	教育收藏
 */

public class EducationCollectionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ly_refresh)
    SwipeRefreshLayout lyRefresh;
    private HotEducationAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_list;
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Events are received from here until onDestroy unregisters this fragment.
        EventBus.getDefault().register(this);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_list_divider_line));
        rvList.addItemDecoration(decoration);
        adapter = new HotEducationAdapter();
        adapter.addHeaderView(new View(getContext()));
        // Starts the list with no data before the first request returns.
        adapter.setNewData(null);
        adapter.setEmptyView(EmptyViews
                .createMessageEmptyView(R.mipmap.icon_blank_course, getResources().getString(R.string.blank_study_collection)));
        rvList.setAdapter(adapter);
        lyRefresh.setOnRefreshListener(this);
        // Posted to the layout's message queue, so it runs after initView returns. It switches the
        // spinner on and then calls onRefresh, so the first load looks like a user pull.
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(MineEducationEvent event) {
        // Other event types are ignored. This reload does not switch the spinner on.
        if (event.isType(MineEducationEvent.TYPE_REFRESH_COLLECTION)) {
            loadCollectionList();
        }
    }
    @Override
    public void onRefresh() {
        loadCollectionList();
    }
    private void loadCollectionList() {
        // subscribeOn moves the request to an io thread, and observeOn brings every callback below
        // back to the main thread, where the adapter and views can be touched.
        HotEducationModel.getHotEducationCollectionList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<HttpModle<DataList<EducationBriefBean>>>bindToLifecycle()).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    // Runs on the thread that calls subscribe, before the request starts. With no
                    // network it only shows a toast, and the request still goes ahead.
                    if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                        ToastUtils.showNetworkError(getActivity());
                    }
                }
            }).subscribe(new rx.Subscriber<HttpModle<DataList<EducationBriefBean>>>() {
                @Override
                public void onCompleted() {
                    // Both onCompleted and onError stop the spinner, so it is turned off whether
                    // the request succeeds or fails.
                    hideLoading();
                    lyRefresh.setRefreshing(false);
                }
                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(getActivity(), "连接服务器失败");
                    hideLoading();
                    lyRefresh.setRefreshing(false);
                }
                @Override
                public void onNext(HttpModle<DataList<EducationBriefBean>> result) {
                    if (result.isSuccess()) {
                        // A successful response with no data body clears the list. Otherwise the
                        // whole list is replaced by the returned one, not appended to.
                        adapter.setNewData(result.data == null ? null : result.data.getList());
                    } else {
                        // On a server-side failure the error text is shown and the current list is
                        // kept.
                        ToastUtils.showToast(getActivity(), result.errorInfo);
                    }
                    lyRefresh.setRefreshing(false);
                }
            });
    }
}
