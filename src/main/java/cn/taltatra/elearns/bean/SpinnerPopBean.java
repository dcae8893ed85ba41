/*
 * Period entry for the home dropdown. id, name and sub are read-only; only select can change, and
 * it stays false until setSelect(true) marks this entry.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 首页学段下拉条目及其科目，select 为本地选中状态
 */
public class SpinnerPopBean {

    private int id;

    private String name;

    private boolean select;

    private List<SubjectBean> sub;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SubjectBean> getSub() {
        return sub;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
