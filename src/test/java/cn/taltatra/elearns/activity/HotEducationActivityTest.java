/*
 * Tests the hot education list and detail screens: opening from the home tab, collecting a free
 * item and opening its file, buying a paid item with Alipay, and showing no result page while the
 * server has no payment. openFromHome logs in, taps the home entry, waits for a price to show and
 * opens the named item, so each of those tests starts on a loaded detail screen. Pay answers are
 * set with payNextWithAlipay or PayTask.setNextResultStatus before the buy tap they affect.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.taltatra.elearns.JobSupport;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;

public class HotEducationActivityTest extends JobSupport {

    private EducationDetailActivity openFromHome(String name) {
        TabMainActivity main = logIn();
        tapText(main.getWindow().getDecorView(), "热门教育");
        HotEducationActivity list = follow(nextStarted(main));
        // The price text is awaited as the sign that the list has loaded its items before the
        // names are checked.
        waitForText(list.getWindow().getDecorView(), "¥99.00");
        String shown = screenText(list.getWindow().getDecorView());
        // The screen text is passed as the failure message, so a missing name prints what was
        // shown.
        assertTrue(shown, shown.contains("少儿编程体验课\n") && shown.contains("家庭科学实验盒\n"));
        tapText(list.getWindow().getDecorView(), name);
        return follow(nextStarted(list));
    }

    @Test
    public void freeEducationIsCollectedAndItsFileOpened() {
        EducationDetailActivity detail = openFromHome("少儿编程体验课");
        View screen = detail.getWindow().getDecorView();
        tapText(screen, "收藏");
        // Tapping the collected label uncollects the item, and the wait below expects the plain
        // label back.
        tapText(screen, "已收藏");
        waitForText(screen, "收藏");
        tapText(screen, "免费下载");
        // The free download must start an intent whose data is the item's zip file URL on the test
        // server.
        assertEquals(server.baseUrl() + "/files/education/301.zip", nextStarted(detail).getDataString());
    }

    @Test
    public void paidEducationIsBoughtAndListedInMyEducation() {
        EducationDetailActivity detail = openFromHome("青少年英语演讲营");
        payNextWithAlipay();
        tapText(detail.getWindow().getDecorView(), "立即购买");
        confirmPayWay();
        PayResultActivity result = follow(nextStarted(detail));
        waitForText(result.getWindow().getDecorView(), "资料已放入“我的教育”，快去看看吧");
        tapText(result.getWindow().getDecorView(), "去查看");
        MineEducationActivity mine = follow(nextStarted(result));
        waitForText(mine.getWindow().getDecorView(), "青少年英语演讲营");
        assertTrue(screenText(mine.getWindow().getDecorView()).contains("使用方式"));
    }

    @Test
    public void noResultPageUntilTheServerHasThePayment() {
        logIn();
        // Item 303 is opened straight from an intent rather than through the list.
        Intent open = new Intent(app, EducationDetailActivity.class).putExtra("education_id", 303);
        EducationDetailActivity detail = start(EducationDetailActivity.class, open);
        View screen = detail.getWindow().getDecorView();
        // The pay app answers cancelled.
        tapText(screen, "立即购买");
        confirmPayWay();
        waitFor(() -> "用户取消".equals(latestToast()));
        // The pay app says paid, but the server has no payment for the order.
        PayTask.setNextResultStatus("9000");
        tapText(screen, "立即购买");
        confirmPayWay();
        // A fixed 2000 ms wait lets the unpaid check finish, since its outcome shows nothing on
        // screen.
        long until = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > until);
        // Two orders: each buy tap ordered, whatever the pay app answered.
        assertEquals(2, server.ordersOf(MOBILE).size());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void listOpensWithoutAClassify() {
        HotEducationActivity list = start(HotEducationActivity.class);
        // Started with no extras, the list must still come up on screen.
        assertTrue(list.getWindow().getDecorView().isShown());
    }
}
