/*
 * Row of a multi-type topic list. getItemType() fulfils BRVAH's MultiItemEntity contract, and a
 * row holds either a subheadBean or a courseBean from SpecialTopicMainResponse, leaving the other
 * null. itemType defaults to 0, so a row never given a type is treated as a subhead row.
 */
package cn.taltatra.elearns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 特色专题列表条目：0 子标题，1 课程标题，2 至 4 课程
 */
public class SubjectItemBean implements MultiItemEntity {

    private SpecialTopicMainResponse.DataBean.CourseBean courseBean;

    private int itemType;

    private SpecialTopicMainResponse.DataBean.SubheadBean subheadBean;

    public SpecialTopicMainResponse.DataBean.CourseBean getCourseBean() {
        return courseBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public SpecialTopicMainResponse.DataBean.SubheadBean getSubheadBean() {
        return subheadBean;
    }

    public void setCourseBean(SpecialTopicMainResponse.DataBean.CourseBean courseBean) {
        this.courseBean = courseBean;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSubheadBean(SpecialTopicMainResponse.DataBean.SubheadBean subheadBean) {
        this.subheadBean = subheadBean;
    }
}
