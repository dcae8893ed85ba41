/*
 * Read-only course card for the home list. price is kept as a String, while score is a double and
 * star an int.
 */
package cn.taltatra.elearns.bean;

/**
 * 首页课程条目
 */
public class IndexCourseBean {

    private int id;

    private String name;

    private String picUrl;

    private String price;

    /**
     * priceType is an int code that reads 0 when unset, so an unset value cannot be told apart
     * from an explicit 0.
     */
    private int priceType;

    private double score;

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

    public double getScore() {
        return score;
    }

    public int getStar() {
        return star;
    }
}
