/*
 * Static calls for popular micro-course lists, detail, collection, download, pre-order and
 * purchase history. Most pass their arguments straight to RetrofitClient.getService(). The
 * download and pre-order calls also attach device info from DeviceUtils, and the list call
 * converts its String id to an int.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.BaseResponse;
import cn.taltatra.elearns.bean.CoursePreOrderBean;
import cn.taltatra.elearns.bean.DownloadBean;
import cn.taltatra.elearns.bean.EducationBriefBean;
import cn.taltatra.elearns.bean.EducationBuyBean;
import cn.taltatra.elearns.bean.EducationDetailResponse;
import cn.taltatra.elearns.http.retrofit.DataList;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;
import cn.taltatra.elearns.utils.DeviceUtils;

import rx.Observable;

/**
 * 热门微课相关请求
 */
public class HotEducationModel {

    // 某分类下的微课列表
    public static Observable<HttpModle<DataList<EducationBriefBean>>> getHotEducationList(String classifyId) {
        // classifyId is parsed here, so "12" requests 12, while null or non-numeric text throws
        // NumberFormatException at call time, before any Observable exists, rather than through
        // onError.
        return RetrofitClient.getService().getPopularEducationList(Integer.parseInt(classifyId));
    }

    // 微课详情
    public static Observable<EducationDetailResponse> getHotEducationDetail(int id) {
        return RetrofitClient.getService().getPopularEducationDetail(id);
    }

    // collect 为 true 时收藏，否则取消收藏
    public static Observable<BaseResponse> collectionHotEducation(int id, boolean collect) {
        // Unlike CollectionModel, the flag is the desired state: true adds, false cancels.
        return collect ? RetrofitClient.getService().addPopularEducationCollection(id)
                : RetrofitClient.getService().cancelPopularEducationCollection(id);
    }

    // 微课下载地址
    public static Observable<HttpModle<DownloadBean>> getHotEducationDownloadUrl(int id) {
        // getSystemInfo is evaluated when this method runs, not at subscription.
        return RetrofitClient.getService().getDownloadUrl(id, DeviceUtils.getSystemInfo());
    }

    // 付费微课预下单
    public static Observable<HttpModle<CoursePreOrderBean>> orderHotEducation(int id) {
        // Device info and version name go with each pre-order; the result is the same
        // CoursePreOrderBean type that PayModel.requestPreOrder returns.
        return RetrofitClient.getService().getPopularEducationPreOrder(id, DeviceUtils.getSystemInfo(), DeviceUtils.getAppVersionName());
    }

    // 已购买的微课
    public static Observable<HttpModle<DataList<EducationBuyBean>>> getHotEducationBuyList() {
        return RetrofitClient.getService().getMyPopularEducation();
    }

    // 收藏的微课
    public static Observable<HttpModle<DataList<EducationBriefBean>>> getHotEducationCollectionList() {
        return RetrofitClient.getService().getPopularEducationCollectionList();
    }
}
