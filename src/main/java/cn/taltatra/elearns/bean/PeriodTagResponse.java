/*
 * Response for period search tags, nested as getData().getPeriod(). Its PeriodBean has the same id
 * and name shape as LearningStagsBean.PeriodBean but is a distinct type, so a list of one cannot
 * be passed where the other is expected.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 课程阶段搜索标签
 */
public class PeriodTagResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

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
}
