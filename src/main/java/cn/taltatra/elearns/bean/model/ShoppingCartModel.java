/*
 * Static requests to list, add and remove cart items, each forwarding the course id unchanged.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.ShoppingCartListResponse;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;

import rx.Observable;

/**
 * 购物车相关请求
 */
public class ShoppingCartModel {

    // 购物车列表
    public static Observable<ShoppingCartListResponse> requestShoppingCartList() {
        return RetrofitClient.getService().getShoppingCartList();
    }

    // 加入购物车
    public static Observable<HttpModle<String>> requestAddShoppingCart(int courseId) {
        return RetrofitClient.getService().addToShoppingCart(courseId);
    }

    // 移出购物车
    public static Observable<HttpModle<String>> requestDeleteShoppingCart(int courseId) {
        // Removal goes to cancelShoppingCart by course id, not by a separate cart item id.
        return RetrofitClient.getService().cancelShoppingCart(courseId);
    }
}
