/*
 * Read-only list entry with getters only, and nothing here sets its values. The price is held as
 * text beside an int priceType, and sentiment is a plain int.
 */
package cn.taltatra.elearns.bean;

/**
 * 继续教育课程列表条目
 */
public class EducationBriefBean {

    private int id;

    private String introduce;

    private String name;

    private String picUrl;

    private String price;

    private int priceType;

    private int sentiment;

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

    public int getSentiment() {
        return sentiment;
    }
}
