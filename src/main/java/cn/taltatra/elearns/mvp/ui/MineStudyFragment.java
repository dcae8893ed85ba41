/*
 * Shows a swipe-refreshable list of the user's courses for the "type" passed in the fragment
 * arguments, with loading and paging left to CourseListPresenter. The list from
 * presenter.getCourses() goes to the adapter, and showContent only calls notifyDataSetChanged
 * without passing data. Clicking a row opens the course detail screen. In the type 4 list, a long
 * press offers cancelling the favourite. After onCollectionCancelled, or after a
 * CollectionCourseEvent on the bus for any type other than 3, receive() drops the row remembered
 * in selectedPosition.
 */
package cn.taltatra.elearns.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.CourseDetailActivity;
import cn.taltatra.elearns.adapter.MineCoursesAdapter;
import cn.taltatra.elearns.bean.MineCoursesBean;
import cn.taltatra.elearns.bean.event.CollectionCourseEvent;
import cn.taltatra.elearns.mvp.MvpFragment;
import cn.taltatra.elearns.mvp.contract.CourseListContract;
import cn.taltatra.elearns.mvp.presenter.CourseListPresenter;
import cn.taltatra.elearns.utils.EmptyViews;
import cn.taltatra.elearns.utils.ToastUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own refresh listener and as the view the presenter calls back through
 * setRefreshing, isRefreshing, showContent and onCollectionCancelled.
 */
public class MineStudyFragment extends MvpFragment<CourseListContract.CourseListView, CourseListPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, CourseListContract.CourseListView {

    /**
     * Assigned directly by MineStudyFragment_ViewBinding, so these two fields cannot be private.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_ly)
    SwipeRefreshLayout swipeRefreshLy;
    /**
     * Kept in a field so the scroll listener can read child count, item count and first visible
     * position from it.
     */
    private LinearLayoutManager layoutManager;
    private MineCoursesAdapter adapter;
    /**
     * selectedPosition is -1 until a row is clicked or long-pressed. receive() removes the row at
     * this position and sets it back to -1.
     */
    private int type, selectedPosition = -1;
    private List<MineCoursesBean.DataBean.CoursesBean> courses;

    private EventBus eventBus;

    /**
     * Built once on first use and reused for every later long press.
     */
    private MaterialDialog cancelDialog;

    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new MaterialDialog.Builder(getContext())
                    .items(new CharSequence[]{getString(R.string.cancel_favorite)})
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // selectedPosition is read when the item is picked, not when the
                            // dialog was built, so the reused dialog acts on the latest
                            // long-pressed row.
                            presenter.cancelCollection(adapter.getItem(selectedPosition).getCourseId());
                        }
                    })
                    .build();
        }
        cancelDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_course_detail;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        swipeRefreshLy.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.TC2));
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLy.setRefreshing(refreshing);
    }

    @Override
    public boolean isRefreshing() {
        return swipeRefreshLy.isRefreshing();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        swipeRefreshLy.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recomputed on every scroll event. For example, 8 visible rows starting at
                // position 12 of 20 items means row 19, the last, is on screen.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                presenter.onListScrolled(visibleItemCount, totalItemCount, firstVisibleItemPosition, swipeRefreshLy.isRefreshing());
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the type 4 list lets a long press cancel a favourite; other types ignore
                // the gesture.
                if (type == 4) {
                    selectedPosition = position;
                    showCancelDialog();
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored on a plain click too, so a CollectionCourseEvent posted after the detail
                // screen opens removes this course's row.
                selectedPosition = position;
                MineCoursesBean.DataBean.CoursesBean course = (MineCoursesBean.DataBean.CoursesBean) adapter.getItem(position);
                // A null item opens nothing.
                if (course != null) {
                    getActivity().startActivity(new Intent(getActivity(), CourseDetailActivity.class)
                            .putExtra("courseId", course.getCourseId()));
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, type stays 0.
            type = bundle.getInt("type");
        }
        courses = presenter.getCourses();
        adapter = new MineCoursesAdapter(R.layout.item_classify_detail_curriculum, courses, type);
        int emptyIconId;
        // Type 3 uses the course icon and never registers for events. Every other type shows the
        // collection icon and registers on the default EventBus, so receive() runs on the main
        // thread.
        if (type == 3) {
            emptyIconId = R.mipmap.icon_blank_course;
        } else {
            emptyIconId = R.mipmap.icon_blank_collection;
            // Kept so onDestroy unregisters only when initData actually registered.
            eventBus = EventBus.getDefault();
            eventBus.register(this);
        }
        adapter.setEmptyView(EmptyViews.createMessageEmptyView(emptyIconId, getResources().getString(R.string.blank_study_collection)));
        mRecyclerView.setAdapter(adapter);
        // Called after the adapter is attached, so a later showContent has an adapter to notify.
        presenter.loadCourses(type);
    }

    @Override
    public void showContent() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCollectionCancelled() {
        // null is enough because receive ignores its event and works only from selectedPosition.
        receive(null);
        ToastUtils.showToastWithIcon(getContext(), R.mipmap.toast_ok, R.string.course_collection_cancel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // eventBus is set only for non-3 types. Clearing it after unregistering keeps a second
        // onDestroy from unregistering again.
        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus = null;
        }
    }

    @Override
    public void onRefresh() {
        // Sets the indicator itself before asking the presenter to reload the same type.
        swipeRefreshLy.setRefreshing(true);
        presenter.loadCourses(type);
    }

    /**
     * 取消收藏课程, 移除该课程项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(CollectionCourseEvent event) {
        // -1 means no row is chosen, or its row was already removed, so nothing is removed.
        if (selectedPosition >= 0) {
            courses.remove(courses.get(selectedPosition));
            adapter.notifyItemRemoved(selectedPosition);
            // The rows after the removed one shift down by one, so they are rebound. For example,
            // removing row 2 of 5 rebinds from position 2 onward.
            adapter.notifyItemRangeChanged(selectedPosition, adapter.getItemCount());
            selectedPosition = -1;
        }
    }

}
