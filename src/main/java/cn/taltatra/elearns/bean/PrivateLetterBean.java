/*
 * One private message. Every field is read-only except status, whose setter lets a caller change
 * the read state locally, for example moving it off 0, without making a new instance.
 */
package cn.taltatra.elearns.bean;

/**
 * 私信条目，status 0 为未读
 */
public class PrivateLetterBean {

    private String content;

    private int id;

    private int status;

    private String time;

    private String title;

    private String url;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
