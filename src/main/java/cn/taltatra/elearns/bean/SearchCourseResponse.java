/*
 * Holds one page of course search results: the course list in data, a total count in total and an
 * end flag in isEnd. Each CourseBean is an item for a multi-type list. Its getItemType turns
 * showType into a layout type the list can use.
 */
package cn.taltatra.elearns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 搜索课程页面数据
 */
public class SearchCourseResponse extends BaseResponse {

    private List<CourseBean> data;

    private int total;

    private boolean isEnd;

    public List<CourseBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Reads the isEnd field; the getter name keeps the field's "is" prefix, giving isIsEnd.
     */
    public boolean isIsEnd() {
        return isEnd;
    }

    public void setData(List<CourseBean> data) {
        this.data = data;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One course row, holding its name, introduction, image and link URLs, price fields, and
     * score, star and sentiment values, plus showType, which picks the row layout.
     */
    public static class CourseBean implements MultiItemEntity {
        private String detailUrl;
        private int id;
        private String introduce;
        private String name;
        private String onlineUrl;
        private String picUrl;
        private String price;
        private int priceType;
        private String scoreStr;
        private int sentiment;
        private int showType;
        private int star;

        public String getDetailUrl() {
            return detailUrl;
        }

        public int getId() {
            return id;
        }

        public String getIntroduce() {
            return introduce;
        }

        /**
         * Passes showType through only when it is 1, 2 or 3, and falls back to 1 otherwise, so the
         * list never sees any other type. Examples: 2 gives 2, 0 gives 1, 7 gives 1.
         */
        @Override
        public int getItemType() {
            return showType >= 1 && showType <= 3 ? showType : 1;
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

        public int getPriceType() {
            return priceType;
        }

        public String getScoreStr() {
            return scoreStr;
        }

        public int getSentiment() {
            return sentiment;
        }

        /**
         * Returns the raw value, unlike getItemType, so it can fall outside 1 to 3.
         */
        public int getShowType() {
            return showType;
        }

        public int getStar() {
            return star;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnlineUrl(String onlineUrl) {
            this.onlineUrl = onlineUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPriceType(int priceType) {
            this.priceType = priceType;
        }

        public void setScoreStr(String scoreStr) {
            this.scoreStr = scoreStr;
        }

        public void setSentiment(int sentiment) {
            this.sentiment = sentiment;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setStar(int star) {
            this.star = star;
        }
    }
}
