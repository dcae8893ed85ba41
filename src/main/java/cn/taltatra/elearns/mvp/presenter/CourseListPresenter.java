/*
 * Backs the study and collection course lists with one paged list. loadCourses sets the type,
 * shows the refresh indicator and fetches page 1. onListScrolled fetches the next page only at the
 * end of the list, when no refresh is showing, nothing is in flight and the last page was full.
 * Both sources are mapped to the same course item type, and a response with a failed status
 * becomes an error instead of a list. Page requests replace each other; the cancel-collection
 * request is tracked separately, and detachView cancels both.
 */
package cn.taltatra.elearns.mvp.presenter;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.bean.BaseResponse;
import cn.taltatra.elearns.bean.CoursesCollectionBean;
import cn.taltatra.elearns.bean.MineCoursesBean;
import cn.taltatra.elearns.bean.model.CollectionModel;
import cn.taltatra.elearns.bean.model.MineModel;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.http.retrofit.ServerException;
import cn.taltatra.elearns.mvp.BasePresenter;
import cn.taltatra.elearns.mvp.contract.CourseListContract;
import cn.taltatra.elearns.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 课程列表分页加载：type 3 为我的学习，4 为我的收藏（可取消收藏）
 */
public class CourseListPresenter extends BasePresenter<CourseListContract.CourseListView> {

    /**
     * A page shorter than 20 items ends paging.
     */
    private static final int PAGE_SIZE = 20;

    private final List<MineCoursesBean.DataBean.CoursesBean> courses = new ArrayList<>();
    /**
     * 4 selects the collection request; every other value, 3 included, selects the study request.
     */
    private int type;
    /**
     * Last page merged successfully; the next scroll load asks for pageIndex + 1.
     */
    private int pageIndex;
    private boolean hasMore;
    private Subscription pageSubscription;
    private Subscription cancelSubscription;

    public List<MineCoursesBean.DataBean.CoursesBean> getCourses() {
        return courses;
    }

    // 加载（刷新）第一页
    public void loadCourses(int type) {
        this.type = type;
        // Turns the indicator on only if it is off, for example when a pull gesture has not
        // already started it.
        if (!view.isRefreshing()) {
            view.setRefreshing(true);
        }
        // loadPage cancels any page request still running, so a refresh replaces a pending next
        // page.
        loadPage(1);
    }

    // 滚动到最后一条且不在刷新时加载下一页
    public void onListScrolled(int visibleItemCount, int totalItemCount, int firstVisibleItem, boolean refreshing) {
        // refreshing comes from the caller and is separate from isLoading, so no next page starts
        // while a pull refresh is showing. Example: 20 items, first visible 12 and 8 visible give
        // 12 + 8 >= 20, which requests page pageIndex + 1.
        if (!refreshing && hasMore && !isLoading() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage(pageIndex + 1);
        }
    }

    private boolean isLoading() {
        // A request that has finished is unsubscribed by subscribe, so it no longer blocks the
        // next page.
        return pageSubscription != null && !pageSubscription.isUnsubscribed();
    }

    private void loadPage(final int page) {
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
        }
        Observable<List<MineCoursesBean.DataBean.CoursesBean>> request;
        // type is read each time a page is requested, so later pages use the source chosen by the
        // latest loadCourses call.
        if (type == 4) {
            request = CollectionModel.requestCollectedCourses(page, PAGE_SIZE)
                    .map(new Func1<CoursesCollectionBean, List<MineCoursesBean.DataBean.CoursesBean>>() {
                        @Override
                        public List<MineCoursesBean.DataBean.CoursesBean> call(CoursesCollectionBean bean) {
                            // A missing data object yields a null list rather than an exception;
                            // checked then replaces it with an error if the status failed.
                            return checked(bean, bean.getData() == null ? null : bean.getData().getCourses());
                        }
                    });
        } else {
            request = MineModel.requestMyStudyCourses(page, PAGE_SIZE)
                    .map(new Func1<MineCoursesBean, List<MineCoursesBean.DataBean.CoursesBean>>() {
                        @Override
                        public List<MineCoursesBean.DataBean.CoursesBean> call(MineCoursesBean bean) {
                            return checked(bean, bean.getData() == null ? null : bean.getData().getCourses());
                        }
                    });
        }
        // The request and the map step run on the io scheduler, and the callbacks run on the main
        // thread, where view and courses are touched.
        pageSubscription = request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<MineCoursesBean.DataBean.CoursesBean>>() {
                    @Override
                    protected void onSuccess(List<MineCoursesBean.DataBean.CoursesBean> list) {
                        // Page 1 replaces the list, so a refresh drops items loaded from earlier
                        // pages.
                        if (page == 1) {
                            courses.clear();
                        }
                        if (list != null) {
                            courses.addAll(list);
                        }
                        pageIndex = page;
                        // Example: 20 items keep hasMore true, while 13 items or a null list set
                        // it to false.
                        hasMore = list != null && list.size() >= PAGE_SIZE;
                        view.showContent();
                        // The indicator is cleared after both success and failure.
                        view.setRefreshing(false);
                    }

                    @Override
                    protected void onFailure(String message) {
                        // pageIndex and hasMore are left unchanged, so the next scroll to the end
                        // asks for the same page again.
                        ToastUtils.showToast(ELearnsApplication.getInstance(), message);
                        view.setRefreshing(false);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    // 非0的code按服务器错误处理
    private static <T> T checked(BaseResponse response, T data) {
        // Throwing inside map ends the stream with an error that carries the response's error
        // info, so no data reaches onSuccess.
        if (!response.isRequestSuccess()) {
            throw new ServerException(response.getErrorInfo());
        }
        return data;
    }

    // 取消收藏，成功后由界面移除该课程
    public void cancelCollection(int courseId) {
        // The response string is ignored; only success or failure matters here.
        cancelSubscription = CollectionModel.requestCollection(courseId, true)
                .compose(ObservableUtils.<String>httpModleTransformer())
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        view.onCollectionCancelled();
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showToast(ELearnsApplication.getInstance(), message);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    public void detachView() {
        // Both requests are cancelled before view is cleared, so their callbacks do not run
        // against the null view.
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
        }
        if (cancelSubscription != null) {
            cancelSubscription.unsubscribe();
        }
        super.detachView();
    }
}
