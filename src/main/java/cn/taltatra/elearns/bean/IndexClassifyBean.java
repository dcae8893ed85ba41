/*
 * One home entry item. It implements Serializable and holds only Strings and ints, so a whole
 * instance can be written out, for example into an Intent extra.
 */
package cn.taltatra.elearns.bean;

import java.io.Serializable;

/**
 * 首页栏目入口（微课、继续教育、一对一等）
 */
public class IndexClassifyBean implements Serializable {

    /**
     * id is a String here, unlike the int ids of the course beans.
     */
    private String id;

    private int open;

    private String picUrl;

    private String title;

    private int type;

    public String getId() {
        return id;
    }

    public int getOpen() {
        return open;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
