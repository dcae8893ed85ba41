/*
 * Tests the one-to-one orders list: pages of twenty, refreshing, and a failed next page. paidOrder
 * places each order through the same model requests the app uses. It first asks for a service code
 * for MOBILE, then places a pre-order with the code the server recorded. Finally it has the server
 * mark that order's biz sid as paid.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.model.ServiceComboDetailModel;

import org.junit.Test;

public class OneToOneOrdersActivityTest extends JobSupport {

    /** Orders a combo of course 201 as the app does, and has the server take the payment. */
    private void paidOrder(int comboId) {
        ServiceComboDetailModel.requestOtoServiceCode(MOBILE).toBlocking().first();
        server.markPaid(ServiceComboDetailModel.requestPreOrder("201", MOBILE, server.codeFor(MOBILE), comboId)
                .toBlocking().first().data.getBizSid());
    }

    @Test
    public void ordersComeTwentyAPageAndRefresh() {
        TabMainActivity main = logIn();
        paidOrder(2);
        // The combo-2 order comes first and is followed by twenty combo-1 orders, 21 in all.
        // Newest first, the first page holds the twenty combo-1 orders, and the combo-2 order
        // comes only on the next page.
        for (int i = 0; i < 20; i++) {
            paidOrder(1);
        }
        click(main, R.id.tab_mine);
        tapText(main.getWindow().getDecorView(), "一对一服务");
        OneToOneOrdersActivity orders = follow(nextStarted(main));
        View screen = orders.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_list);
        waitForText(screen, "同步提高 三年级 10课时");
        // A header, the newest 20 orders and the footer that asks for the next page.
        assertEquals(22, list.getAdapter().getItemCount());
        // Keeps scrolling to the last row, which asks for the next page, until the older combo-2
        // order shows.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(screen, "同步提高 三年级 20课时") != null;
        });

        // A pull on the list ends in the layout's refresh listener, once the spinner has animated.
        paidOrder(3);
        list.scrollToPosition(0);
        // Calls the refresh listener directly; the combo-3 order placed above must then appear.
        orders.onRefresh();
        waitForText(screen, "同步提高 四年级 10课时");
    }

    @Test
    public void aFailedNextPageOffersARetry() {
        logIn();
        // 21 orders give the list a second page whose request can fail.
        for (int i = 0; i < 21; i++) {
            paidOrder(1);
        }
        OneToOneOrdersActivity orders = start(OneToOneOrdersActivity.class);
        waitForText(orders.getWindow().getDecorView(), "同步提高 三年级 10课时");
        // Only the order-list path fails from here on, so the first page stays and the next page
        // fails.
        server.fail("/oto/service/order/list");
        scrollUntil((RecyclerView) orders.findViewById(R.id.rv_list), "加载失败，点击重试");
    }
}
