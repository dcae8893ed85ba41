/*
 * Response whose data holds a list of MineCoursesBean.DataBean.CoursesBean. That is the same item
 * class the study list uses, so items from either list have the same type.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 我收藏的课程列表，条目与我的学习相同
 */
public class CoursesCollectionBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MineCoursesBean.DataBean.CoursesBean> courses;

        public List<MineCoursesBean.DataBean.CoursesBean> getCourses() {
            return courses;
        }
    }
}
