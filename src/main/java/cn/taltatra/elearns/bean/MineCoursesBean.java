/*
 * Response for the user's own course list, nested as getData().getCourses(). Each CoursesBean is a
 * read-only card with the same price, priceType, score and star fields as IndexCourseBean. It uses
 * courseId where IndexCourseBean uses id, and it adds createdDate.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 我的学习课程列表
 */
public class MineCoursesBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CoursesBean> courses;

        public List<CoursesBean> getCourses() {
            return courses;
        }

        public static class CoursesBean {

            private int courseId;

            /**
             * createdDate is a long rather than a String, so it holds a full 64-bit number, and it
             * reads 0 when unset.
             */
            private long createdDate;

            private String name;

            private String picUrl;

            private String price;

            private int priceType;

            /**
             * score is a double and star an int. Neither is derived from the other here, so each
             * must be read on its own.
             */
            private double score;

            private int star;

            public int getCourseId() {
                return courseId;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public String getName() {
                return name;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getPrice() {
                return price;
            }

            public int getPriceType() {
                return priceType;
            }

            public double getScore() {
                return score;
            }

            public int getStar() {
                return star;
            }
        }
    }
}
