/*
 * LitePal model holding one past search term in name. It also implements Serializable, so a record
 * can be passed around as well as stored.
 */
package cn.taltatra.elearns.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 历史搜索记录
 */
public class SearchRecentRecord extends DataSupport implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
