/*
 * Raw home page sections as delivered. bannerList and topicList have the same element types as the
 * matching fields of IndexCustomBean. eventList items are IndexClassifyBean, and the three course
 * lists share IndexCourseBean. Each getter returns null for a section that was never set, so
 * callers must check before iterating.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 首页科目页各栏目：轮播、入口、专题、热门/免费/精品课程
 */
public class IndexListBean {

    private List<IndexBannerBean> bannerList;

    private List<IndexClassifyBean> eventList;

    private List<IndexCourseBean> freeList;

    private List<IndexCourseBean> hotList;

    private List<IndexCourseBean> niceList;

    private List<SpecialTopicBannerBean> topicList;

    public List<IndexBannerBean> getBannerList() {
        return bannerList;
    }

    public List<IndexClassifyBean> getEventList() {
        return eventList;
    }

    public List<IndexCourseBean> getFreeList() {
        return freeList;
    }

    public List<IndexCourseBean> getHotList() {
        return hotList;
    }

    public List<IndexCourseBean> getNiceList() {
        return niceList;
    }

    public List<SpecialTopicBannerBean> getTopicList() {
        return topicList;
    }
}
