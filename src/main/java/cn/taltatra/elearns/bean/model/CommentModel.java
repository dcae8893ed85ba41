/*
 * Static wrappers for posting and listing course comments; each returns the service Observable as
 * is.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.CommentBean;
import cn.taltatra.elearns.bean.CommentVoListBean;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;

import rx.Observable;

/**
 * 课程评论相关请求
 */
public class CommentModel {

    // 发表课程评论
    public static Observable<HttpModle<CommentBean>> requestReplyComment(int courseId, String content, int score) {
        return RetrofitClient.getService().releaseCourseComment(courseId, content, score);
    }

    // 课程评论列表（分页），time 为第一页加载的时间
    public static Observable<HttpModle<CommentVoListBean>> requestCourseComments(int courseId, int pageSize, int pageNo, long time) {
        // pageSize precedes pageNo in both this signature and the service call, the reverse of the
        // other paged methods; swapping them asks for the wrong page.
        return RetrofitClient.getService().getCourseComments(courseId, pageSize, pageNo, time);
    }
}
