/*
 * Response for the home period menu. data lists SpinnerPopBean periods, each with its subjects,
 * and currentPeriod is an int id that defaults to 0 if unset.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 首页学段菜单：学段及其科目、当前学段、默认搜索词
 */
public class IndexMenuBean extends BaseResponse {

    private int currentPeriod;

    private List<SpinnerPopBean> data;

    private String hotSearch;

    public int getCurrentPeriod() {
        return currentPeriod;
    }

    public List<SpinnerPopBean> getData() {
        return data;
    }

    public String getHotSearch() {
        return hotSearch;
    }
}
