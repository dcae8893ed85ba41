/*
 * LitePal model for a recently chosen city. Extending DataSupport gives it save and query methods,
 * with cityId and name as its stored columns.
 */
package cn.taltatra.elearns.bean;

import org.litepal.crud.DataSupport;

/**
 * 最近选择的城市记录
 */
public class CityRecentRecord extends DataSupport {

    private int cityId;

    private String name;

    public int getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
