/*
 * Response for one message, reached as getData().getDirectMessageVo(). It reuses PrivateLetterBean
 * rather than a detail-specific type.
 */
package cn.taltatra.elearns.bean;

/**
 * 私信详情
 */
public class PrivateLetterDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private PrivateLetterBean directMessageVo;

        public PrivateLetterBean getDirectMessageVo() {
            return directMessageVo;
        }
    }
}
