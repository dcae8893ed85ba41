/*
 * Holds the hot search keywords as a plain list of Strings, null if unset.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 热门搜索关键字
 */
public class HotSearchKeyBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
