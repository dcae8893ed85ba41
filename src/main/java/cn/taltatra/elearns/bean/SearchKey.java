/*
 * Holds one section of the search key page for a multi-type list: a name, a list of hot keys, a
 * list of recent search records and a type. getItemType returns type unchanged, so the type picks
 * the section's layout.
 */
package cn.taltatra.elearns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 页面key数据
 */
public class SearchKey implements MultiItemEntity, Serializable {

    private List<String> hotKey;

    private String name;

    private List<SearchRecentRecord> recordList;

    private int type;

    public List<String> getHotKey() {
        return hotKey;
    }

    /**
     * No range check: whatever type is set reaches the adapter as it is.
     */
    @Override
    public int getItemType() {
        return getType();
    }

    public String getName() {
        return name;
    }

    public List<SearchRecentRecord> getRecordList() {
        return recordList;
    }

    public int getType() {
        return type;
    }

    public void setHotKey(List<String> hotKey) {
        this.hotKey = hotKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecordList(List<SearchRecentRecord> recordList) {
        this.recordList = recordList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
