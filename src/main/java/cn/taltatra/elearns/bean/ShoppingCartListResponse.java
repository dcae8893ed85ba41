/*
 * Response whose courses list holds ShoppingCartListBean items, null when not set.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 购物车列表
 */
public class ShoppingCartListResponse extends BaseResponse {

    private List<ShoppingCartListBean> courses;

    public List<ShoppingCartListBean> getCourses() {
        return courses;
    }
}
