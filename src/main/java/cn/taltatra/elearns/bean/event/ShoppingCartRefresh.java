package cn.taltatra.elearns.bean.event;

/**
 * 刷新购物车
 */
public class ShoppingCartRefresh {
}
