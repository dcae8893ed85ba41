/*
 * Shows the comment list for one course and adds newly posted comments to its top. The course id
 * travels through the fragment arguments and is read in initData, which also builds the adapter
 * over the list returned by presenter.getComments(). Scrolling hands row counts to the presenter,
 * which decides whether to load another page and reports through onCommentsAppended. A
 * CommentEvent arriving on the main thread inserts the new comment directly into that same list.
 * EventBus registration starts in initView and ends in onDestroy.
 */
package cn.taltatra.elearns.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.CommentAdapter;
import cn.taltatra.elearns.bean.CommentBean;
import cn.taltatra.elearns.bean.event.CommentEvent;
import cn.taltatra.elearns.mvp.MvpFragment;
import cn.taltatra.elearns.mvp.contract.CommentContract.CommentView;
import cn.taltatra.elearns.mvp.presenter.CommentPresenter;
import cn.taltatra.elearns.utils.EmptyViews;
import cn.taltatra.elearns.utils.ToastUtils;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetailCommentFragment extends MvpFragment<CommentView, CommentPresenter> implements CommentView {
    @BindView(R.id.comment_recycleView)
    RecyclerView mRecyclerView;

    /**
     * This is the list object obtained from the presenter, and the adapter is built over it.
     * receive mutates it in place, and a null value means initData has not run yet.
     */
    private LinkedList<CommentBean.CommentVoBean> comments;
    private LinearLayoutManager layoutManager;

    private CommentAdapter adapter;
    private int courseId;

    private EventBus eventBus;

    /**
     * The id is stored under the "courseId" key that initData reads back. initData needs these
     * arguments to be present.
     */
    public static CourseDetailCommentFragment newInstance(int courseId) {
        CourseDetailCommentFragment fragment = new CourseDetailCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("courseId", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail_comment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        eventBus = EventBus.getDefault();
        // Registration here pairs with the unregister in onDestroy. Events posted before initView
        // runs are not received.
        eventBus.register(this);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        //加载更多评论列表
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // This runs on every scroll step, however small. The decision to fetch is left to
                // the presenter, which receives the current counts and the courseId field set in
                // initData.
                presenter.loadMoreIfNeeded(visibleItemCount, totalItemCount, firstVisibleItem, courseId);
            }
        });
    }

    @Override
    protected void initData() {
        courseId = getArguments().getInt("courseId");

        comments = presenter.getComments();
        adapter = new CommentAdapter(R.layout.item_detail_comment, comments);
        adapter.setEmptyView(
                EmptyViews.createMessageEmptyView(
                        R.mipmap.icon_blank_comment,
                        getString(R.string.course_comment_empty)
                )
        );

        mRecyclerView.setAdapter(adapter);

        // The adapter is attached before the first load, so the empty view stays visible until the
        // presenter reports comments through onCommentsAppended.
        presenter.loadComments(courseId);
    }

    @Override
    public void onCommentsAppended() {
        // No position range is passed, so every row is rebound however many comments were
        // appended.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second onDestroy, or one after initView never ran, do
        // nothing.
        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(CommentEvent commentEvent) {
        CommentBean.CommentVoBean bean = commentEvent.commentVoBean;
        // This guard drops events that arrive before initData has set up the list and adapter. No
        // toast is shown in that case.
        if (comments == null) {
            return;
        }
        // When rows already exist, the new comment goes to index 0, only that insertion is
        // announced, and the list scrolls up to it. For example, 3 comments become 4, with the old
        // ones moving to positions 1 to 3. An empty list gets a plain append and a full refresh
        // instead.
        if (comments.size() > 0) {
            comments.add(0, bean);
            adapter.notifyItemInserted(0);
            mRecyclerView.smoothScrollToPosition(0);
        } else {
            comments.add(bean);
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showToastWithIcon(
                ELearnsApplication.getInstance().getApplicationContext(),
                R.mipmap.toast_ok,
                R.string.comment_success);
    }
}
