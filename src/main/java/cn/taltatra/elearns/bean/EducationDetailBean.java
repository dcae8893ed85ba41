/*
 * Read-only holder for one course's detail fields, reached through
 * EducationDetailResponse.DataBean. It has no setters or constructor, so each field keeps whatever
 * value the instance was built with, and an absent field reads null, 0 or false.
 */
package cn.taltatra.elearns.bean;

/**
 * 继续教育课程详情
 */
public class EducationDetailBean {

    private boolean collection;

    private String detailUrl;

    private String name;

    private String price;

    private int priceType;

    private boolean showPayBar;

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }

    public boolean isCollection() {
        return collection;
    }

    public boolean isShowPayBar() {
        return showPayBar;
    }
}
