/*
 * Response listing periods as PeriodBean id and name pairs. This PeriodBean is a different type
 * from the nested one in PeriodTagResponse, although both carry the same two fields.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 通用学段列表
 */
public class LearningStagsBean extends BaseResponse {

    private List<PeriodBean> period;

    public List<PeriodBean> getPeriod() {
        return period;
    }

    public static class PeriodBean {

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
