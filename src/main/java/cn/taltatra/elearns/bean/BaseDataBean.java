/*
 * Response whose data carries one periodId. data is null when it was never filled, so callers
 * check it first.
 */
package cn.taltatra.elearns.bean;

/**
 * 用户配置信息
 */
public class BaseDataBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int periodId;

        public int getPeriodId() {
            return periodId;
        }
    }
}
