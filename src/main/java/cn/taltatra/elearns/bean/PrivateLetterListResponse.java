/*
 * Paged message list, nested as getData().getList(). Its items are the same PrivateLetterBean type
 * the detail response returns, and isIsEnd() reads false if the flag was never set.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 私信列表
 */
public class PrivateLetterListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean isEnd;

        private List<PrivateLetterBean> list;

        public List<PrivateLetterBean> getList() {
            return list;
        }

        public boolean isIsEnd() {
            return isEnd;
        }
    }
}
