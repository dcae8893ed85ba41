/*
 * Read-only record of a bought course: its name and picture, a promoCode, an expiry pair and a
 * use-way pair. expireStatus is an int kept beside the expireTime string, and useWay is an int
 * kept beside useWayUrl. Nothing here ties the two values of either pair together.
 */
package cn.taltatra.elearns.bean;

/**
 * 已购买的继续教育课程（兑换码及使用方式）
 */
public class EducationBuyBean {

    private int expireStatus;

    private String expireTime;

    private String name;

    private String picUrl;

    private int popuEducationId;

    private String promoCode;

    private int useWay;

    private String useWayUrl;

    public int getExpireStatus() {
        return expireStatus;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPopuEducationId() {
        return popuEducationId;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public int getUseWay() {
        return useWay;
    }

    public String getUseWayUrl() {
        return useWayUrl;
    }
}
