/*
 * Paged course list response that reuses SearchCourseResponse.CourseBean for its items, reached as
 * getData().getCourseList().
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 微课、精品课程列表
 */
public class MicroClassCourseResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<SearchCourseResponse.CourseBean> courseList;

        /**
         * isEnd is a boolean read through isIsEnd(). It defaults to false, and total defaults to 0
         * when unset.
         */
        private boolean isEnd;

        private int total;

        public List<SearchCourseResponse.CourseBean> getCourseList() {
            return courseList;
        }

        public int getTotal() {
            return total;
        }

        public boolean isIsEnd() {
            return isEnd;
        }
    }
}
