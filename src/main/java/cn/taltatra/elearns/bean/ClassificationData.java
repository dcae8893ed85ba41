/*
 * Stored through LitePal's DataSupport. Only classifyJson has a setter; id is read here but never
 * set.
 */
package cn.taltatra.elearns.bean;

import org.litepal.crud.DataSupport;

/**
 * 本地缓存的分类数据（ClassificationBean 的 JSON）
 */
public class ClassificationData extends DataSupport {

    private int id;

    private String classifyJson;

    public String getClassifyJson() {
        return classifyJson;
    }

    public int getId() {
        return id;
    }

    public void setClassifyJson(String classifyJson) {
        this.classifyJson = classifyJson;
    }
}
