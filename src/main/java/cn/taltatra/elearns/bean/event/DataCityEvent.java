/*
 * A mutable holder for city data sent to subscribers. It carries either a flat list or a map of
 * lists keyed by String, and type tells the receiver which one to read.
 */
package cn.taltatra.elearns.bean.event;

import cn.taltatra.elearns.bean.SearchCity;

import java.util.List;
import java.util.Map;

/**
 * 城市数据：type 0 为历史及热门城市列表，1 为按首字母分组的城市
 */
public class DataCityEvent {

    private Map<String, List<SearchCity>> citysMap;

    private List<SearchCity> searchCityList;

    /**
     * An event that never has setType called reads as 0.
     */
    private int type;

    public Map<String, List<SearchCity>> getCitysMap() {
        return citysMap;
    }

    public List<SearchCity> getSearchCityList() {
        return searchCityList;
    }

    public int getType() {
        return type;
    }

    public void setCitysMap(Map<String, List<SearchCity>> citysMap) {
        this.citysMap = citysMap;
    }

    public void setSearchCityList(List<SearchCity> searchCityList) {
        this.searchCityList = searchCityList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
