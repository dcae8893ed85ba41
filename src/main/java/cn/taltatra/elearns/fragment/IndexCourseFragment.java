/*
 * Builds the home course list for one period and subject. It requests the index data, flattens the
 * response into IndexCustomBean rows each tagged with an item type, and lays them out in a
 * 4-column grid where a span lookup gives each view type its width. initView sets up the grid and
 * bindListeners hooks up pull-to-refresh. initData creates the adapter and the span lookup, then
 * starts the first load when a subject was passed. Each load shows either the full loading view or
 * the refresh spinner, chosen by whether the spinner is already on, and the end of the request
 * hides that same indicator.
 */
package cn.taltatra.elearns.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.IndexCustomAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.bean.IndexClassifyBean;
import cn.taltatra.elearns.bean.IndexCourseBean;
import cn.taltatra.elearns.bean.IndexCustomBean;
import cn.taltatra.elearns.bean.IndexDataBean;
import cn.taltatra.elearns.bean.IndexListBean;
import cn.taltatra.elearns.bean.SubjectBean;
import cn.taltatra.elearns.bean.model.IndexModel;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Describe: 数据列表
 */

public class IndexCourseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_ly)
    SwipeRefreshLayout swipeRefreshLy;

    /**
     * Set from the subject argument in initData. It stays 0 when no subject was passed.
     */
    private int subjectId;              // 科目ID
    private IndexCustomAdapter adapter; // 数据适配器
    /**
     * Row list handed to the adapter. bindIndexData clears and refills it in place, then calls
     * notifyDataSetChanged.
     */
    private ArrayList<IndexCustomBean> items;  // 数据集合
    private GridLayoutManager gridLayoutManager;
    private int periodId;

    /**
     * Stores the period id and the subject in the arguments, which initData reads back.
     */
    public static IndexCourseFragment newInstance(int periodId, SubjectBean subjectBean) {
        IndexCourseFragment instance = new IndexCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("periodId", periodId);
        bundle.putSerializable("subject", subjectBean);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_course;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // 4 columns, the unit the span lookup splits each row into.
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLy.setColorSchemeColors(getResources().getColor(R.color.TC2));
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        swipeRefreshLy.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        items = new ArrayList<>();
        adapter = new IndexCustomAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Widths out of 4 columns: view types 5 and 6 take 2 (two per row) and type 1
                // takes 1 (four per row). Every other type, such as 0, 2, 3 or 4, fills the whole
                // row.
                switch (adapter.getItemViewType(position)) {
                    case 5:
                    case 6: {
                        return 2;
                    }
                    case 1: {
                        return 1;
                    }
                    default: {
                        return 4;
                    }
                }
            }
        });

        SubjectBean subjectBean = (SubjectBean) getArguments().get("subject");
        periodId = getArguments().getInt("periodId");
        // Without a subject no request is made here, and the list stays empty.
        if (subjectBean != null) {
            subjectId = subjectBean.getId();
            loadIndexData();
        }
    }

    /**
     * 绑定首页数据
     *
     * @param indexDataBean 数据bean对象
     */
    private void bindIndexData(IndexDataBean indexDataBean) {
        // A null response changes nothing. The spinner or loading view is still cleared by
        // onCompleted.
        if (indexDataBean == null) {
            return;
        }
        // Code 0 is the success case and rebuilds the rows. Any other code shows the error text
        // and keeps the old rows.
        if (indexDataBean.getCode() == 0) {
            items.clear();
            // If the data body is null, the cleared list is still published, so the screen goes
            // empty.
            IndexListBean indexListBean = indexDataBean.getData();
            if (indexListBean != null) {
                // The order of these blocks sets the display order: one banner row holding the
                // whole banner list, one row per event, one row holding the whole topic list, then
                // the three course sections.
                if (indexListBean.getBannerList() != null && indexListBean.getBannerList().size() > 0) {
                    IndexCustomBean item = new IndexCustomBean();
                    item.setItemType(0);
                    item.setBannerList(indexListBean.getBannerList());
                    items.add(item);
                }
                if (indexListBean.getEventList() != null) {
                    for (IndexClassifyBean eventBean : indexListBean.getEventList()) {
                        IndexCustomBean item = new IndexCustomBean();
                        item.setItemType(1);
                        item.setClassifyBean(eventBean);
                        items.add(item);
                    }
                }
                if (indexListBean.getTopicList() != null && !indexListBean.getTopicList().isEmpty()) {
                    IndexCustomBean item = new IndexCustomBean();
                    item.setItemType(2);
                    item.setTopicList(indexListBean.getTopicList());
                    items.add(item);
                }
                // A null or empty course list adds nothing for its section, not even a header row.
                addCourseItems(indexListBean.getHotList(), 1);  // 热门课程
                addCourseItems(indexListBean.getFreeList(), 2);  // 免费课程
                addCourseItems(indexListBean.getNiceList(), 3);  // 精品课程
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(getActivity(), indexDataBean.getErrorInfo());
        }
    }

    /**
     * 添加课程项目
     *
     * @param courseBeen 课程数据
     * @param type       课程类型
     */
    private void addCourseItems(List<IndexCourseBean> courseBeen, int type) {
        if (courseBeen == null || courseBeen.size() == 0) {
            return;
        }
        // The section header row, of type 3, carries only the course type and no course bean.
        IndexCustomBean itemBean = new IndexCustomBean();
        itemBean.setItemType(3);
        itemBean.setCourseType(type);                                   // 设置课程类型
        items.add(itemBean);

        // 偶数个时两两一行；奇数个时第一项独占一行，其余两两一行
        int length = courseBeen.size();
        // For example, 4 courses give types 5, 6, 5, 6. 5 courses give 4, 5, 6, 5, 6, so type 4
        // takes a full row and the rest pair up at 2 columns each.
        for (int i = 0; i < length; i++) {
            IndexCustomBean indexBean = new IndexCustomBean();
            if (length % 2 == 0) {
                if (i % 2 == 0) {
                    indexBean.setItemType(5);
                } else {
                    indexBean.setItemType(6);
                }
            } else {
                if (i == 0) {
                    indexBean.setItemType(4);
                } else {
                    if (i % 2 == 0) {
                        indexBean.setItemType(6);
                    } else {
                        indexBean.setItemType(5);
                    }
                }
            }

            indexBean.setCourseBean(courseBeen.get(i));    // 设置Item数据
            indexBean.setCourseType(type);                 // 设置课程类型
            items.add(indexBean);
        }
    }

    /**
     * Public, so it can also be called from outside to reload with the current period and subject
     * ids.
     */
    public void loadIndexData() {
        IndexModel.requestIndexData(periodId, subjectId)                     // 接口请求
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<IndexDataBean>bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Only a warning; the request still runs.
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(getActivity(), "网络未连接");
                        }
                        // The full loading view is used only when no pull-to-refresh is in
                        // progress, because onRefresh turns the spinner on before calling here.
                        if (!swipeRefreshLy.isRefreshing()) {
                            showLoading();
                        }
                    }
                })
                .subscribe(new Subscriber<IndexDataBean>() {
                    @Override
                    public void onCompleted() {                                                   // 接口请求完成
                        // Turns off whichever indicator doOnSubscribe chose. onError repeats the
                        // same check.
                        if (swipeRefreshLy.isRefreshing()) {
                            swipeRefreshLy.setRefreshing(false);                                            // 隐藏刷新圆圈
                        } else {
                            hideLoading();                                                      // 隐藏加载进度
                        }
                    }

                    @Override
                    public void onError(Throwable e) {                                            // 数据发生异常
                        ToastUtils.showToast(getActivity(), "连接服务器失败");

                        if (swipeRefreshLy.isRefreshing()) {
                            swipeRefreshLy.setRefreshing(false);
                        } else {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onNext(IndexDataBean indexDataBean) {                             // 数据请求成功
                        // Callbacks arrive on the main thread through observeOn, so the rows and
                        // the adapter can be changed here.
                        bindIndexData(indexDataBean);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Setting the spinner on before loading makes doOnSubscribe skip the full loading view,
        // and makes onCompleted or onError stop the spinner instead.
        swipeRefreshLy.setRefreshing(true);
        loadIndexData();
    }
}
