/*
 * Response listing hot cities. Each HotCitysBean pairs an int id with a name, and getHotCitys()
 * returns null when the list was never set.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 热门城市
 */
public class HotCityBean extends BaseResponse {

    private List<HotCitysBean> hotCitys;

    public List<HotCitysBean> getHotCitys() {
        return hotCitys;
    }

    public static class HotCitysBean {

        private int id;

        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
