/*
 * Wraps the course detail two levels down: callers call getData() and then
 * getPopularEducationDetailVo(). Each step returns null if that field was never set.
 */
package cn.taltatra.elearns.bean;

/**
 * 继续教育课程详情接口数据
 */
public class EducationDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private EducationDetailBean popularEducationDetailVo;

        public EducationDetailBean getPopularEducationDetailVo() {
            return popularEducationDetailVo;
        }
    }
}
