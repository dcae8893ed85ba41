/*
 * Holds only the url field, which is read through getUrl and has no setter.
 */
package cn.taltatra.elearns.bean;

/**
 * 继续教育课程的下载地址
 */
public class DownloadBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
