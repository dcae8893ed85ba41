/*
 * Serializable topic banner. Besides its own id it carries periodId and subjectId as ints, each
 * reading 0 when unset, plus a name and a picUrl.
 */
package cn.taltatra.elearns.bean;

import java.io.Serializable;

/**
 * 首页特色专题横幅
 */
public class SpecialTopicBannerBean implements Serializable {

    private int id;

    private String name;

    private int periodId;

    private String picUrl;

    private int subjectId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPeriodId() {
        return periodId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSubjectId() {
        return subjectId;
    }
}
