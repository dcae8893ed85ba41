/*
 * Response for one-to-one courses, nested as getData().getCourseList() with an int total beside
 * the list. Unlike the other read-only course beans, CourseBean has setters for detailUrl, id,
 * name, onlineUrl and price, so a caller can build or edit an item in place. picUrl and sentiment
 * have no setter.
 */
package cn.taltatra.elearns.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一对一课程列表
 */
public class OneToOneCourseResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CourseBean> courseList;

        private int total;

        public List<CourseBean> getCourseList() {
            return courseList;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Only this inner type implements Serializable, not the outer DataBean, so a single item
         * can be passed on by itself. That works because every field is a String or an int.
         */
        public static class CourseBean implements Serializable {

            private String detailUrl;

            private int id;

            private String name;

            private String onlineUrl;

            private String picUrl;

            private String price;

            /**
             * sentiment is an int read through getSentiment(), and it is 0 when never set.
             */
            private int sentiment;

            public String getDetailUrl() {
                return detailUrl;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getOnlineUrl() {
                return onlineUrl;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getPrice() {
                return price;
            }

            public int getSentiment() {
                return sentiment;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOnlineUrl(String onlineUrl) {
                this.onlineUrl = onlineUrl;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
