/*
 * Static requests for a topic's home page and for the courses under one of its subheads.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.SpecialTopicMainResponse;
import cn.taltatra.elearns.bean.SubTopicResponse;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;

import rx.Observable;

/**
 * 特色专题相关请求
 */
public class SpecialTopicalModel {

    // 专题首页数据
    public static Observable<SpecialTopicMainResponse> getSpecialTopicMainData(int periodId, int subjectId, int topicId) {
        return RetrofitClient.getService().getTopicHomePageData(periodId, subjectId, topicId);
    }

    // 专题子标题下的课程（分页），筛选项为 null 时不筛选
    public static Observable<SubTopicResponse> getSubTopicCourseList(int topicSubheadId, int pageNo, int pageSize,
            Integer courseTypeId, Integer priceType, String name) {
        // The Integer filters and name may be null and are forwarded as such; topicSubheadId and
        // the paging values are ints and always sent.
        return RetrofitClient.getService().getTopicSubheadData(topicSubheadId, pageNo, pageSize, courseTypeId, priceType, name);
    }
}
