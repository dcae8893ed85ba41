/*
 * Static entry points for classification sync, course search and hot keywords. Each forwards its
 * arguments unchanged to RetrofitClient.getService() and returns that Observable, leaving
 * threading and subscription to the caller.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.ClassificationBean;
import cn.taltatra.elearns.bean.HotSearchKeyBean;
import cn.taltatra.elearns.bean.SearchCourseResponse;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;

import rx.Observable;

/**
 * 分类、搜索相关请求
 */
public class ClassificationModel {

    // 同步分类数据
    public static Observable<ClassificationBean> requestClassify(int dataVersion) {
        return RetrofitClient.getService().syncData(dataVersion);
    }

    // 按关键字搜索课程
    public static Observable<SearchCourseResponse> requestClassifyKeySearch(int periodId, int courseTypeId, int priceTypeId,
            String name, int pageNo, int pageSize) {
        // Keyword search filters by period, course type and price type plus a name, with no grade
        // or subject; requestClassifySearch covers those.
        return RetrofitClient.getService().searchCourses(periodId, courseTypeId, priceTypeId, name, pageNo, pageSize);
    }

    // 按分类目录搜索课程
    public static Observable<SearchCourseResponse> requestClassifySearch(int periodId, int gradeId, int subjectId,
            int courseTypeId, int priceTypeId, int pageNo, int pageSize) {
        // All seven ints share one type, so a swapped gradeId and subjectId still compiles; keep
        // the order matching searchCourseCatalog.
        return RetrofitClient.getService().searchCourseCatalog(periodId, gradeId, subjectId, courseTypeId, priceTypeId, pageNo, pageSize);
    }

    // 热门搜索关键字
    public static Observable<HotSearchKeyBean> requestHotKeySearch() {
        return RetrofitClient.getService().getHotSearchKeys();
    }
}
