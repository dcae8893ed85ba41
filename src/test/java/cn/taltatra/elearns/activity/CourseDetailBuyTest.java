/*
 * Drives the course detail screen for course 102 through its buy flow under Robolectric, then
 * checks the result screen, the toasts and the server's orders and studies for each way of paying.
 * openDetail starts the screen and waits for the buy button. payWays taps that button and returns
 * the popup's content. buy picks a pay way in that popup and confirms, so tests use these helpers
 * in that order. PayTask.setNextResultStatus and payNextWithAlipay must be called before the buy
 * whose answer they set.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;

import com.alipay.sdk.app.PayTask;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

public class CourseDetailBuyTest extends JobSupport {

    private CourseDetailActivity openDetail() {
        // The courseId extra 102 is the same number later searched for in the server's study list
        // for MOBILE.
        final CourseDetailActivity detail = start(CourseDetailActivity.class,
                new Intent(app, CourseDetailActivity.class).putExtra("courseId", 102));
        // The helper returns only once the buy button is shown, so a later click never lands on a
        // view that has not loaded yet.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.course_buy_Btn).isShown();
            }
        });
        return detail;
    }

    /** Taps buy (a second tap within 2 s is dropped by the button) and returns the pay-way popup. */
    private View payWays(CourseDetailActivity detail) throws InterruptedException {
        // Sleeping the full 2 s first means the next tap falls outside the window in which the
        // button drops repeat taps, even right after an earlier buy in the same test.
        Thread.sleep(2000);
        click(detail, R.id.course_buy_Btn);
        // The popup is taken as the newest one on the application shadow, so this must run
        // straight after the click, before any other popup opens.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private void buy(CourseDetailActivity detail, int wayId) throws InterruptedException {
        View popup = payWays(detail);
        // The pay way is chosen before confirm is tapped, so the confirm acts on that way.
        popup.findViewById(wayId).performClick();
        popup.findViewById(R.id.comfirm_pay_Txt).performClick();
    }

    /** Lets time pass while the app works on, for answers that show nothing. */
    private static void settle() {
        // The deadline is fixed once, 3000 ms ahead, and waitFor polls until real time passes it.
        // This gives background work that changes nothing on screen time to end before the test
        // asserts that nothing happened.
        final long end = System.currentTimeMillis() + 3000;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    @Test
    public void alipayPaidBuysTheCourse() throws Exception {
        logIn();
        final CourseDetailActivity detail = openDetail();
        payNextWithAlipay();
        buy(detail, R.id.ali_pay_Txt);
        // The result screen is reached by following the intent the detail started; the toast and
        // its text are checked once it is open.
        PayResultActivity result = follow(nextStarted(detail));
        assertEquals("支付成功", latestToast());
        assertTrue(screenText(result.getWindow().getDecorView()).contains("支付成功\n课程已放入“我的学习”，快去学习吧\n去查看\n我知道了"));
        assertTrue(server.studiesOf(MOBILE).contains(102));
        // The detail hides its buy button once the course is owned, and it is polled because that
        // refresh can come after the result screen opens.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !detail.findViewById(R.id.course_buy_Btn).isShown();
            }
        });
        click(result, R.id.result_Btn1);
        Intent study = nextStarted(result);
        assertEquals(MineStudyCollectionActivity.class.getName(), study.getComponent().getClassName());
        // The study screen must be opened with the type extra 3; 0 is only the default read back
        // when the extra is missing.
        assertEquals(3, study.getIntExtra("type", 0));
        assertTrue(result.isFinishing());
    }

    @Test
    public void alipayAnswersOtherThanPaidBuyNothing() throws Exception {
        logIn();
        CourseDetailActivity detail = openDetail();
        // The stand-in answers cancelled.
        buy(detail, R.id.ali_pay_Txt);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "用户取消".equals(latestToast());
            }
        });
        // Paid by the SDK, but the server has no payment: /order/callback says unpaid.
        PayTask.setNextResultStatus("9000");
        buy(detail, R.id.ali_pay_Txt);
        settle();
        // No started activity means the unpaid callback answer opened no result screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Any other answer is a failed payment.
        PayTask.setNextResultStatus("4000");
        buy(detail, R.id.ali_pay_Txt);
        PayResultActivity result = follow(nextStarted(detail));
        assertTrue(screenText(result.getWindow().getDecorView()).contains("支付失败\n订单未支付成功，请稍后重试\n我知道了\n"));
        // The failure page hides its second button, so only the close choice is left.
        assertFalse(result.findViewById(R.id.result_Btn2).isShown());
        // Three buys give three orders: each attempt creates its own order on the server even
        // though none was paid.
        assertEquals(3, server.ordersOf(MOBILE).size());
        assertFalse(server.studiesOf(MOBILE).contains(102));
        assertTrue(detail.findViewById(R.id.course_buy_Btn).isShown());
    }

    @Test
    public void weChatPayGoesToTheSdkAndPaysNothing() throws Exception {
        logIn();
        CourseDetailActivity detail = openDetail();
        View popup = payWays(detail);
        popup.findViewById(R.id.wechat_pay_Txt).performClick();
        // With no WeChat package installed, choosing it only toasts, and the choice stays on
        // Alipay, as the two radio checks below show.
        assertEquals("请安装微信客户端", latestToast());
        assertTrue(((RadioButton) popup.findViewById(R.id.ali_pay_Txt)).isChecked());
        assertFalse(((RadioButton) popup.findViewById(R.id.wechat_pay_Txt)).isChecked());

        // A WeChat is there now, but not one the SDK trusts.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature("0123")};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.tencent.mm";
        launcher.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        // Besides the installed package, a launcher resolve entry is registered for the package,
        // so lookups of it find an activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent().setPackage("com.tencent.mm"), launcher);
        buy(detail, R.id.wechat_pay_Txt);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The failed send is known only from the log, by a message starting with sendReq
                // failed.
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    if (item.msg.startsWith("sendReq failed")) {
                        return true;
                    }
                }
                return false;
            }
        });
        settle();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // One order only: the WeChat buy made an order, while the earlier tap with no WeChat
        // installed made none.
        assertEquals(1, server.ordersOf(MOBILE).size());
        assertFalse(server.studiesOf(MOBILE).contains(102));
    }
}
