/*
 * Serializable subject of a period, holding an int id and a name, used as SpinnerPopBean's sub
 * items.
 */
package cn.taltatra.elearns.bean;

import java.io.Serializable;

/**
 * 学段下的科目
 */
public class SubjectBean implements Serializable {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
