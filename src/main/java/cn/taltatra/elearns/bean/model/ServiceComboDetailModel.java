/*
 * Static requests that walk the one-to-one combo selection. They fetch the detail, then the grades
 * for a programme, then the combos for a grade, then a verification code, and finally a pre-order
 * for the chosen combo. The pre-order also adds the app version and the fixed FROM_TYPE_COMBO
 * source.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.ComboGradesBean;
import cn.taltatra.elearns.bean.CombosBean;
import cn.taltatra.elearns.bean.CoursePreOrderBean;
import cn.taltatra.elearns.bean.ServiceComboDetailResponse;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;
import cn.taltatra.elearns.utils.DeviceUtils;

import rx.Observable;

/**
 * 一对一课程套餐相关请求
 */
public class ServiceComboDetailModel {

    // 套餐预下单来源：一对一套餐（1 为课程详情，2 为购物车）
    private static final int FROM_TYPE_COMBO = 3;

    // 套餐详情
    public static Observable<ServiceComboDetailResponse> requestServiceComboDetail(int courseId) {
        // Returns a raw ServiceComboDetailResponse, while the two calls below give it a type
        // argument.
        return RetrofitClient.getService().getServiceComboDetail(courseId);
    }

    // 某学习方案下的年级
    public static Observable<ServiceComboDetailResponse<ComboGradesBean>> requestServiceComboGrades(int courseId, int programId) {
        return RetrofitClient.getService().getComboGrades(courseId, programId);
    }

    // 某年级下的套餐
    public static Observable<ServiceComboDetailResponse<CombosBean>> requestServiceCombos(int courseId, int gradeId) {
        return RetrofitClient.getService().getServiceCombos(courseId, gradeId);
    }

    // 一对一验证码
    public static Observable<HttpModle<String>> requestOtoServiceCode(String mobile) {
        return RetrofitClient.getService().sendOneToOneCode(mobile);
    }

    // 套餐预下单
    public static Observable<HttpModle<CoursePreOrderBean>> requestPreOrder(String courseIds, String mobile, String code, int comboId) {
        // courseIds is a String, as in PayModel.requestPreOrder. mobile and code belong to the
        // requestOtoServiceCode step, and comboId is one returned by requestServiceCombos.
        return RetrofitClient.getService().getCoursePreOrderWithCombo(courseIds, DeviceUtils.getAppVersionName(),
                FROM_TYPE_COMBO, mobile, code, comboId);
    }
}
