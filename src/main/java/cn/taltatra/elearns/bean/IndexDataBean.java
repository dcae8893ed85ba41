/*
 * Response wrapper whose only payload is the IndexListBean returned by getData().
 */
package cn.taltatra.elearns.bean;

/**
 * 首页科目页数据
 */
public class IndexDataBean extends BaseResponse {

    private IndexListBean data;

    public IndexListBean getData() {
        return data;
    }
}
