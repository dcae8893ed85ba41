/*
 * Static requests for launch and home-screen content, share text, course detail, start of study
 * and the app update check. Home data and the update check add system info, channel name and
 * version name from DeviceUtils, read when the method is called. The rest forward their arguments
 * unchanged.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.AppUpdateBean;
import cn.taltatra.elearns.bean.CourseDetailBean;
import cn.taltatra.elearns.bean.IndexDataBean;
import cn.taltatra.elearns.bean.IndexMenuBean;
import cn.taltatra.elearns.bean.PeriodTagResponse;
import cn.taltatra.elearns.bean.ShareBean;
import cn.taltatra.elearns.bean.StartPageAdvertResponse;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;
import cn.taltatra.elearns.utils.DeviceUtils;

import rx.Observable;

/**
 * 首页、课程详情相关请求
 */
public class IndexModel {

    // 启动页广告
    public static Observable<StartPageAdvertResponse> requestStartPageAdvert() {
        return RetrofitClient.getService().getStartPageBanner();
    }

    // 首页菜单
    public static Observable<IndexMenuBean> requestIndexMenu() {
        return RetrofitClient.getService().getIndexPreData();
    }

    // 首页数据
    public static Observable<IndexDataBean> requestIndexData(int periodId, int subjectId) {
        // The device fields follow the two ids in the order getIndexData takes them: system info,
        // channel, then version name.
        return RetrofitClient.getService().getIndexData(periodId, subjectId, DeviceUtils.getSystemInfo(),
                DeviceUtils.getChannelName(), DeviceUtils.getAppVersionName());
    }

    // 课程学段搜索标签
    public static Observable<PeriodTagResponse> getPeriodSearchTag() {
        return RetrofitClient.getService().getPeriodSearchTags();
    }

    // 分享内容
    public static Observable<HttpModle<ShareBean>> requestShareData(String type, int id) {
        // type is forwarded as a String with no validation.
        return RetrofitClient.getService().getShareContent(type, id);
    }

    // 课程详情
    public static Observable<HttpModle<CourseDetailBean>> requestCourseDetail(int courseId) {
        return RetrofitClient.getService().getCourseDetail(courseId);
    }

    // 开始学习课程
    public static Observable<HttpModle<String>> requestStartStudy(int courseId, int priceType) {
        // priceType is sent unchanged alongside the course id; the payload comes back as a plain
        // String.
        return RetrofitClient.getService().startCourseStudy(courseId, priceType);
    }

    // 检测app更新
    public static Observable<HttpModle<AppUpdateBean>> requestAppUpdate() {
        // Same three device fields as requestIndexData, in the same order.
        return RetrofitClient.getService().checkAppVersion(DeviceUtils.getSystemInfo(), DeviceUtils.getChannelName(),
                DeviceUtils.getAppVersionName());
    }
}
