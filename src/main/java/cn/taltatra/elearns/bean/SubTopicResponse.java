/*
 * Paged course list for one subhead, nested as getData().getCourseList() with a total count and an
 * isEnd flag. Its CourseBean has the same fields as SpecialTopicMainResponse.DataBean.CourseBean:
 * id, name, picUrl, price, priceType, scoreStr and star. It is still a separate type, so its items
 * cannot be put into SubjectItemBean, which accepts only the main-page type.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 专题子标题下的课程列表
 */
public class SubTopicResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CourseBean> courseList;

        private boolean isEnd;

        /**
         * total is an int and isEnd a boolean, reading 0 and false when unset.
         */
        private int total;

        public List<CourseBean> getCourseList() {
            return courseList;
        }

        public int getTotal() {
            return total;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public static class CourseBean {

            private int id;

            private String name;

            private String picUrl;

            private String price;

            private int priceType;

            private String scoreStr;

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
