/*
 * Response for the topic main page, with a subhead list and a course list under getData().
 * SubheadBean implements Serializable and CourseBean does not, so only subheads can be written out
 * whole. CourseBean keeps its score as the String scoreStr, unlike IndexCourseBean's double score,
 * so it must be parsed before any arithmetic. SubjectItemBean wraps both nested types as list
 * rows.
 */
package cn.taltatra.elearns.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 特色专题首页数据：子标题与推荐课程
 */
public class SpecialTopicMainResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CourseBean> courseList;

        private List<SubheadBean> subheadList;

        public List<CourseBean> getCourseList() {
            return courseList;
        }

        public List<SubheadBean> getSubheadList() {
            return subheadList;
        }

        public static class SubheadBean implements Serializable {

            private int id;

            private String name;

            private String picUrl;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPicUrl() {
                return picUrl;
            }
        }

        public static class CourseBean {

            private int id;

            private String name;

            private String picUrl;

            private String price;

            private int priceType;

            private String scoreStr;

            /**
             * star is an int kept apart from scoreStr, and neither is computed from the other
             * here.
             */
            private int star;

            public int getId() {
                return id;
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

            public String getScoreStr() {
                return scoreStr;
            }

            public int getStar() {
                return star;
            }
        }
    }
}
