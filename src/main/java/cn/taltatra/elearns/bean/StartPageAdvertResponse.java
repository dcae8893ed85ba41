/*
 * Read-only response holding two Strings, bannerUrl and detailUrl, each null when not set.
 */
package cn.taltatra.elearns.bean;

/**
 * 启动页广告
 */
public class StartPageAdvertResponse extends BaseResponse {

    private String bannerUrl;

    private String detailUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
