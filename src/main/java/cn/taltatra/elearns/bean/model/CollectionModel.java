/*
 * Static wrappers for the course collection endpoints; each returns the service Observable
 * unsubscribed.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.CoursesCollectionBean;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;

import rx.Observable;

/**
 * 课程收藏相关请求
 */
public class CollectionModel {

    // 按当前收藏状态切换：已收藏则取消收藏，否则收藏
    public static Observable<HttpModle<String>> requestCollection(int courseId, boolean collected) {
        // collected is the state before the tap: true sends the cancel call, false the add call,
        // so passing the new state instead would invert the action.
        return collected ? RetrofitClient.getService().cancelCourseCollection(courseId)
                : RetrofitClient.getService().addCourseCollection(courseId);
    }

    // 我收藏的课程（分页）
    public static Observable<CoursesCollectionBean> requestCollectedCourses(int pageNo, int pageSize) {
        return RetrofitClient.getService().getCollectedCourses(pageNo, pageSize);
    }
}
