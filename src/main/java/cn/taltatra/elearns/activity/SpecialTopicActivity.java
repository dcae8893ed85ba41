/*
 * Shows one topic as a six-column grid, using the SpecialTopicBannerBean passed in by start.
 * loadData reads the bean, sets up the grid and adapter, and calls loadTopic. loadTopic fetches
 * the topic on the io scheduler and hands a successful reply to showTopicData. showTopicData
 * flattens the subheads and courses into SubjectItemBean rows, and each row's item type decides,
 * through the span lookup, how many of the six columns it takes.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.SubjectItemAdapter;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.SpecialTopicBannerBean;
import cn.taltatra.elearns.bean.SpecialTopicMainResponse;
import cn.taltatra.elearns.bean.SubjectItemBean;
import cn.taltatra.elearns.bean.model.SpecialTopicalModel;
import cn.taltatra.elearns.utils.EmptyViews;
import cn.taltatra.elearns.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 专题页面
 */
public class SpecialTopicActivity extends BaseActivity2 {
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private GridLayoutManager layoutManager;
    private SubjectItemAdapter adapter;
    private ArrayList<SubjectItemBean> dataList;

    /**
     * The bean travels as a Serializable extra under the key bannerBean, which is the key loadData
     * reads back.
     */
    public static void start(Context context, SpecialTopicBannerBean specialTopicBannerBean) {
        Intent intent = new Intent(context, SpecialTopicActivity.class);
        intent.putExtra("bannerBean", specialTopicBannerBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_topic;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void loadData() {
        super.loadData();
        SpecialTopicBannerBean bannerBean = (SpecialTopicBannerBean) getIntent().getSerializableExtra("bannerBean");
        // Without the bean there is nothing to load, so the screen closes at once.
        if (bannerBean == null) {
            finish();
            return;
        }
        toolbarTitle.setText(bannerBean.getName());
        layoutManager = new GridLayoutManager(this, 6);
        rvList.setLayoutManager(layoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        dataList = new ArrayList<>();
        adapter = new SubjectItemAdapter(dataList);
        // The empty view is hidden at first so it does not show during loading; showTopicData
        // makes it visible when there are no rows.
        adapter.setEmptyView(EmptyViews.createEmptyView(""));
        adapter.getEmptyView().setVisibility(View.GONE);
        rvList.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span sizes out of six columns: types 3 and 4 take half a row, type 0 takes a
                // third, and every other type, such as 1 and 2, takes the full row. As a result
                // subheads sit three to a row and paired courses two to a row.
                int itemViewType = adapter.getItemViewType(position);
                if (itemViewType == 3 || itemViewType == 4) {
                    return 3;
                } else if (itemViewType == 0) {
                    return 2;
                } else {
                    return 6;
                }
            }
        });

        loadTopic(bannerBean);
    }

    private void loadTopic(SpecialTopicBannerBean bannerBean) {
        SpecialTopicalModel.getSpecialTopicMainData(
                bannerBean.getPeriodId(),
                bannerBean.getSubjectId(),
                bannerBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The loader is shown on subscribe and hidden again by onCompleted or
                        // onError.
                        showLoading();
                    }
                }).subscribe(new Subscriber<SpecialTopicMainResponse>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(SpecialTopicActivity.this, "连接服务器失败");
                hideLoading();
            }

            @Override
            public void onNext(SpecialTopicMainResponse response) {
                // A reply that is not marked successful only shows its error text, and the grid is
                // left as it was.
                if (response.isRequestSuccess()) {
                    showTopicData(response.getData());
                } else {
                    ToastUtils.showToast(SpecialTopicActivity.this, response.getErrorInfo());
                }
            }
        });
    }

    private void showTopicData(SpecialTopicMainResponse.DataBean data) {
        // A null payload shows the empty view and leaves any rows already in the adapter in place.
        if (data == null) {
            adapter.getEmptyView().setVisibility(View.VISIBLE);
            return;
        }
        List<SpecialTopicMainResponse.DataBean.SubheadBean> subheads = data.getSubheadList();
        List<SpecialTopicMainResponse.DataBean.CourseBean> courses = data.getCourseList();
        List<SubjectItemBean> list = new ArrayList<>();
        if (subheads != null) {
            for (SpecialTopicMainResponse.DataBean.SubheadBean subheadBean : subheads) {
                SubjectItemBean subheadItem = new SubjectItemBean();
                // Each subhead becomes a type 0 row, so three of them fit in one grid row.
                subheadItem.setItemType(0);
                subheadItem.setSubheadBean(subheadBean);
                list.add(subheadItem);
            }
        }
        //课程
        if (courses != null && !courses.isEmpty()) {
            SubjectItemBean courseTitleBean = new SubjectItemBean();
            // A single full-width type 1 header comes before the courses, and only when at least
            // one course exists.
            courseTitleBean.setItemType(1);
            list.add(courseTitleBean);

            int count = courses.size();
            for (int i = 0; i < count; i++) {
                SubjectItemBean courseBean = new SubjectItemBean();
                // With an even count, the courses alternate between types 3 and 4 so they fill
                // half-rows in pairs. With an odd count, the first course is a full-width type 2
                // and the rest pair up. For example, 5 courses give i=0→2, 1→3, 2→4, 3→3, 4→4, and
                // 4 courses give 3, 4, 3, 4.
                if (count % 2 == 0) {
                    courseBean.setItemType(i % 2 == 0 ? 3 : 4);
                } else {
                    courseBean.setItemType(i == 0 ? 2 : (i % 2 == 0) ? 4 : 3);
                }
                courseBean.setCourseBean(courses.get(i));
                list.add(courseBean);
            }
        }
        // The list is empty only when there were neither subheads nor courses.
        if (list.isEmpty()) {
            adapter.getEmptyView().setVisibility(View.VISIBLE);
            return;
        }
        adapter.setNewData(list);
    }
}
