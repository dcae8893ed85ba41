/*
 * Filter menu entry holding an id and a name, plus the type that getItemType reports to a
 * multi-item adapter. Being Serializable, it can be put into an Intent or Bundle.
 */
package cn.taltatra.elearns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 筛选菜单条目，type 3 为课程类型，4 为价格类型，0 为学段
 */
public class ClassifyMenuBean implements MultiItemEntity, Serializable {

    private int id;

    private String name;

    private int type;

    public int getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A bean whose type was never set reports 0.
     */
    public void setType(int type) {
        this.type = type;
    }
}
