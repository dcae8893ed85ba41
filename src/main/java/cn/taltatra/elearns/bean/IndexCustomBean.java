/*
 * Flattens the home page into rows for a multi-type list. getItemType() fulfils BRVAH's
 * MultiItemEntity contract, which the adapter reads to pick a row layout. A row fills only the
 * payload its type needs, such as bannerList for a carousel row or courseBean for a course row,
 * and the other fields stay null. Every field is set from outside through the setters.
 */
package cn.taltatra.elearns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 首页列表的一行：0 轮播，1 入口，2 专题，3 课程栏目标题，4/5/6 课程
 */
public class IndexCustomBean implements MultiItemEntity {

    private List<IndexBannerBean> bannerList;

    private IndexClassifyBean classifyBean;

    private IndexCourseBean courseBean;

    /**
     * courseType is stored beside itemType, and this class gives it no meaning of its own.
     */
    private int courseType;

    /**
     * itemType defaults to 0, so a row whose setItemType was never called is treated as a carousel
     * row.
     */
    private int itemType;

    private List<SpecialTopicBannerBean> topicList;

    public List<IndexBannerBean> getBannerList() {
        return bannerList;
    }

    public IndexClassifyBean getClassifyBean() {
        return classifyBean;
    }

    public IndexCourseBean getCourseBean() {
        return courseBean;
    }

    public int getCourseType() {
        return courseType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<SpecialTopicBannerBean> getTopicList() {
        return topicList;
    }

    public void setBannerList(List<IndexBannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setClassifyBean(IndexClassifyBean classifyBean) {
        this.classifyBean = classifyBean;
    }

    public void setCourseBean(IndexCourseBean courseBean) {
        this.courseBean = courseBean;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTopicList(List<SpecialTopicBannerBean> topicList) {
        this.topicList = topicList;
    }
}
