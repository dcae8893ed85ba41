/*
 * Read-only carousel item: picUrl gives the image, and bizId and url are the two possible targets.
 */
package cn.taltatra.elearns.bean;

/**
 * 首页轮播图，bizType 1 打开课程（bizId），2 打开网页（url）
 */
public class IndexBannerBean {

    private int bizId;

    private int bizType;

    /**
     * checkMobile is an int flag with only a getter, and it reads 0 when unset.
     */
    private int checkMobile;

    private String picUrl;

    private String url;

    public int getBizId() {
        return bizId;
    }

    public int getBizType() {
        return bizType;
    }

    public int getCheckMobile() {
        return checkMobile;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }
}
