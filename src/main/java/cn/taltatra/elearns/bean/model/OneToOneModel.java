/*
 * Static requests for the one-to-one course list and the user's one-to-one orders.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.OneToOneCourseResponse;
import cn.taltatra.elearns.bean.OneToOneOrderResponse;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;

import rx.Observable;

/**
 * 一对一课程相关请求
 */
public class OneToOneModel {

    // 一对一课程列表，periodId 为 null 时不按学段筛选
    public static Observable<OneToOneCourseResponse> getOtOServiceCourseList(Integer periodId, String name) {
        // periodId is an Integer so it can be null, and name is forwarded unchecked; unlike the
        // order list, this call has no paging.
        return RetrofitClient.getService().getOneToOneCourses(periodId, name);
    }

    // 一对一订单（分页）
    public static Observable<OneToOneOrderResponse> getOtOServiceOrderList(int pageNo, int pageSize) {
        return RetrofitClient.getService().getOneToOneOrders(pageNo, pageSize);
    }
}
