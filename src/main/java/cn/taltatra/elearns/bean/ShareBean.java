/*
 * Read-only share content made of title, description, logo and url, all Strings that read null
 * when not set.
 */
package cn.taltatra.elearns.bean;

/**
 * 分享内容
 */
public class ShareBean {

    private String description;

    private String logo;

    private String title;

    private String url;

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
