/*
 * Course detail held in one object: descriptive text, price data, catalog and screenshot lists,
 * and four flags for the user's state. It is Serializable so it can be passed as an extra. Every
 * element type of its lists must also be Serializable, or serializing the bean fails.
 */
package cn.taltatra.elearns.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情：介绍、目录、截图及用户的收藏、购买状态
 */
public class CourseDetailBean implements Serializable {

    private boolean added;

    private String author;

    private boolean buyed;

    private boolean collected;

    private List<CourseCatalogBean> courseCatalogVoList;

    private String describe;

    private String fitPerson;

    private int id;

    private String introduce;

    private boolean locked;

    private String name;

    private String picUrl;

    /**
     * Held as text, while priceType is an int code.
     */
    private String price;

    private int priceType;

    /**
     * A boxed Double, so it can be null, whereas star is an int and defaults to 0.
     */
    private Double score;

    private List<CourseScreenshotBean> screenshotVoList;

    private int star;

    /**
     * Null when it was never filled.
     */
    private List<String> tags;

    public String getAuthor() {
        return author;
    }

    public List<CourseCatalogBean> getCourseCatalogVoList() {
        return courseCatalogVoList;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFitPerson() {
        return fitPerson;
    }

    public int getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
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

    public Double getScore() {
        return score;
    }

    public List<CourseScreenshotBean> getScreenshotVoList() {
        return screenshotVoList;
    }

    public int getStar() {
        return star;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isAdded() {
        return added;
    }

    public boolean isBuyed() {
        return buyed;
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean isLocked() {
        return locked;
    }
}
