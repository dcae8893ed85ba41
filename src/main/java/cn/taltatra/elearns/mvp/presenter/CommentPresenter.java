/*
 * Keeps the comment list for one course and fills it page by page. loadComments stamps the request
 * time and fetches page 1, which replaces the list. loadMoreIfNeeded asks for the next page only
 * while the last page was full and no request is running. Only one request is tracked at a time: a
 * new page request cancels the previous one, and detachView cancels it as well.
 */
package cn.taltatra.elearns.mvp.presenter;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.bean.CommentBean;
import cn.taltatra.elearns.bean.CommentVoListBean;
import cn.taltatra.elearns.bean.model.CommentModel;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.mvp.BasePresenter;
import cn.taltatra.elearns.mvp.contract.CommentContract;
import cn.taltatra.elearns.utils.ToastUtils;

import java.util.LinkedList;
import java.util.List;

import rx.Subscription;

/**
 * 课程评论分页加载：第一页记下加载时间，后面各页都带上它，新发表的评论不会打乱分页
 */
public class CommentPresenter extends BasePresenter<CommentContract.CommentView> {

    /**
     * A page with fewer than 10 entries marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * getComments hands out this list itself, so the adapter reads the same instance that the
     * callbacks clear and append to.
     */
    private final LinkedList<CommentBean.CommentVoBean> comments = new LinkedList<>();
    private int pageNo;
    /**
     * Set only by loadComments and sent with every page request, so page 2 onward is requested
     * with the same time as page 1.
     */
    private long time;
    private boolean hasMore;
    private Subscription subscription;

    public LinkedList<CommentBean.CommentVoBean> getComments() {
        return comments;
    }

    public void loadComments(int courseId) {
        time = System.currentTimeMillis();
        loadPage(courseId, 1);
    }

    // 滚动到最后一条时加载下一页
    public void loadMoreIfNeeded(int visibleItemCount, int totalItemCount, int firstVisibleItem, int courseId) {
        // Example: with 10 items, first visible 4 and 6 visible, 4 + 6 >= 10, so page pageNo + 1
        // is requested.
        if (hasMore && !isLoading() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage(courseId, pageNo + 1);
        }
    }

    private boolean isLoading() {
        // subscribe unsubscribes its subscriber after the terminal event, so a request that has
        // ended no longer counts as loading.
        return subscription != null && !subscription.isUnsubscribed();
    }

    private void loadPage(int courseId, final int page) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = CommentModel.requestCourseComments(courseId, PAGE_SIZE, page, time)
                .compose(ObservableUtils.<CommentVoListBean>httpModleTransformer())
                .subscribe(new ResultSubscriber<CommentVoListBean>() {
                    @Override
                    protected void onSuccess(CommentVoListBean bean) {
                        // A null body or a null list still counts as success: page 1 still empties
                        // the list, and hasMore becomes false.
                        List<CommentBean.CommentVoBean> list = bean == null ? null : bean.getCommentVoList();
                        if (page == 1) {
                            comments.clear();
                        }
                        if (list != null) {
                            comments.addAll(list);
                        }
                        pageNo = page;
                        // Example: a page of 10 keeps hasMore true, while 7 items or none ends
                        // paging; a last page of exactly 10 is followed by one more request that
                        // comes back short.
                        hasMore = list != null && list.size() >= PAGE_SIZE;
                        view.onCommentsAppended();
                    }

                    @Override
                    protected void onFailure(String message) {
                        // pageNo and hasMore are left as they were, so scrolling to the end again
                        // asks for the same page.
                        ToastUtils.showToast(ELearnsApplication.getInstance(), message);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    public void detachView() {
        // The request is cancelled before view is cleared, so a late response does not reach the
        // null view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.detachView();
    }
}
