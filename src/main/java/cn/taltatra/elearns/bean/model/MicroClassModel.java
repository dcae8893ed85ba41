/*
 * Two list queries with identical parameters that differ only in the endpoint they call.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.MicroClassCourseResponse;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;

import rx.Observable;

/**
 * 微课、美课列表请求，periodId 为 null 时不按学段筛选
 */
public class MicroClassModel {

    // 微课课程列表
    public static Observable<MicroClassCourseResponse> searchMicroClassCourseList(Integer periodId, String name, int pageNo,
            int pageSize) {
        // periodId is an Integer so that null can be forwarded, while pageNo and pageSize are
        // primitives and always sent.
        return RetrofitClient.getService().getMicroClassCourses(periodId, name, pageNo, pageSize);
    }

    // 美课列表
    public static Observable<MicroClassCourseResponse> searchNiceCourseList(Integer periodId, String name, int pageNo,
            int pageSize) {
        return RetrofitClient.getService().getNiceCourses(periodId, name, pageNo, pageSize);
    }
}
