/*
 * Drives the cart tab against the server object. openCart first adds two courses through
 * ShoppingCartModel. The tests then read the cart's RecyclerView rows and total, and select,
 * collect, delete, share and pay by bank card. Every helper reads through the fragment's view, so
 * it only works after openCart has waited for both rows to be laid out. Private fragment fields
 * are read by name through ReflectionHelpers, and the server's cartOf, ordersOf and studiesOf show
 * what the back end holds after each action.
 */
package cn.taltatra.elearns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.PayResultActivity;
import cn.taltatra.elearns.activity.PayWebViewActivity;
import cn.taltatra.elearns.activity.TabMainActivity;
import cn.taltatra.elearns.bean.model.CollectionModel;
import cn.taltatra.elearns.bean.model.ShoppingCartModel;
import cn.taltatra.elearns.socialize.ShareDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ShoppingCartFragmentTest extends JobSupport {

    /** Puts courses 102 (29.90) and 103 (49.00) in the cart, as the detail screen does, and opens the cart tab. */
    private static ShoppingCartFragment openCart(final TabMainActivity main) {
        // Blocking on each add makes the cart's first load see both courses, rather than racing
        // the requests.
        for (int id : new int[] {102, 103}) {
            ShoppingCartModel.requestAddShoppingCart(id).toBlocking().single();
        }
        click(main, R.id.tab_shopping_cart);
        // A one-element array lets the anonymous Callable hand back the fragment it finds, since
        // captured locals must be final.
        final ShoppingCartFragment[] cart = new ShoppingCartFragment[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The fragment list is scanned on every poll because the fragment may attach only
                // after the tab click is handled; the last match wins.
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f instanceof ShoppingCartFragment) {
                        cart[0] = (ShoppingCartFragment) f;
                    }
                }
                // Waits for two laid-out rows, not just the fragment, because getView and the
                // RecyclerView can still be null and the rows load asynchronously.
                return cart[0] != null && rows(cart[0]) != null && rows(cart[0]).getChildCount() == 2;
            }
        });
        return cart[0];
    }

    private static RecyclerView rows(ShoppingCartFragment cart) {
        // Gives null while the fragment has no view yet, which openCart's wait condition relies
        // on.
        return cart.getView() == null ? null : (RecyclerView) cart.getView().findViewById(R.id.recycler_view);
    }

    /**
     * index is a laid-out child position, not an adapter position, so it matches list order only
     * while every row is on screen.
     */
    private static String row(ShoppingCartFragment cart, int index, int id) {
        return ((TextView) rows(cart).getChildAt(index).findViewById(id)).getText().toString();
    }

    private static String total(ShoppingCartFragment cart) {
        return ((TextView) cart.getView().findViewById(R.id.total_price_Txt)).getText().toString();
    }

    private static String toastText() {
        // Reads the text view of the custom toast layout. getLatestToast gives the most recent
        // toast, so each check must follow the action that shows it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_Txt)).getText().toString();
    }

    @Test
    public void selectTotalCollectAndDelete() {
        // Row 0 is course 102, as the later delete proves. Nothing is selected at first, so the
        // total is 0.00 and pay is disabled.
        final ShoppingCartFragment cart = openCart(logIn());
        View screen = cart.getView();
        assertEquals("小学语文·古诗词启蒙", row(cart, 0, R.id.course_title_Txt));
        assertEquals("￥0.00", total(cart));
        assertFalse(screen.findViewById(R.id.course_pay_Btn).isEnabled());

        // Selecting row 0 alone gives 29.90. Select all adds 49.00 for 78.90, and a second
        // select-all click clears every selection back to 0.00 and disables pay again.
        tapInList(rows(cart).getChildAt(0).findViewById(R.id.item_select));
        assertEquals("￥29.90", total(cart));
        assertTrue(screen.findViewById(R.id.course_pay_Btn).isEnabled());
        screen.findViewById(R.id.select_all).performClick();
        assertEquals("￥78.90", total(cart));
        screen.findViewById(R.id.select_all).performClick();
        assertEquals("￥0.00", total(cart));
        assertFalse(screen.findViewById(R.id.course_pay_Btn).isEnabled());

        // Row 1 is course 103. Its label and the toast change only after the server answers, hence
        // the wait.
        tapInList(rows(cart).getChildAt(1).findViewById(R.id.course_collection));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(cart, 1, R.id.course_collection).equals("已收藏");
            }
        });
        assertEquals("已收藏", toastText());
        // Reads page 1, 10 per page, straight from the model, so this checks that the server
        // stored the collection and not just that the label changed.
        assertEquals(103, CollectionModel.requestCollectedCourses(1, 10).toBlocking().single().getData().getCourses().get(0).getCourseId());
        tapInList(rows(cart).getChildAt(1).findViewById(R.id.course_collection));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(cart, 1, R.id.course_collection).equals("收藏");
            }
        });
        assertEquals("已取消收藏", toastText());

        // Cancelling the confirm popup deletes nothing; confirming deletes the row tapped.
        tapInList(rows(cart).getChildAt(0).findViewById(R.id.course_delete));
        // The popup is found as the app's latest PopupWindow, so no other popup may open between
        // the tap and this read.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(screenText(popup).contains("确定要删除吗？"));
        popup.findViewById(R.id.tv_popup_cancel).performClick();
        tapInList(rows(cart).getChildAt(0).findViewById(R.id.course_delete));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_popup_action).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(cart).getChildCount() == 1;
            }
        });
        // Only 103 is left, so the confirmed delete removed row 0's course 102, and the earlier
        // cancel removed nothing.
        assertEquals(Arrays.asList(103), server.cartOf(MOBILE));
        assertEquals("小学英语·自然拼读", row(cart, 0, R.id.course_title_Txt));
        assertEquals("已删除", toastText());
    }

    @Test
    public void shareAndUnreadBadge() {
        final ShoppingCartFragment cart = openCart(logIn());
        // The seed's three unread letters.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both badgeView and its text field are read by name, so renaming either breaks
                // this check at run time rather than at compile time.
                return "3".equals(ReflectionHelpers.getField(ReflectionHelpers.getField(cart, "badgeView"), "text"));
            }
        });
        tapInList(rows(cart).getChildAt(0).findViewById(R.id.course_share));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void theCartOpensWhenTheUnreadCountFails() {
        // An exception left to the main thread's handler ends the app on a device.
        final Throwable[] crash = new Throwable[1];
        // Records the throwable instead of letting it end the run, so a failure in the unread
        // callback shows up as crash[0] below.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable e) {
                crash[0] = e;
            }
        });
        try {
            // Only the unread path fails. The cart request still succeeds, so rows load while the
            // badge text stays null.
            server.fail("/direct/message/unread");
            final ShoppingCartFragment cart = openCart(logIn());
            // No event marks when the failed call has been handled, so the test lets one second
            // pass before checking.
            final long until = System.currentTimeMillis() + 1000;
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return System.currentTimeMillis() > until;
                }
            });
            assertNull(crash[0]);
            assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(cart, "badgeView"), "text"));
            assertEquals("小学语文·古诗词启蒙", row(cart, 0, R.id.course_title_Txt));
        } finally {
            // Clearing the handler hands uncaught exceptions back to the thread group, so later
            // tests on this thread do not have theirs silently recorded.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }
    /** Submits the bank page's form as the WebView would; returns the status and where it leads. */
    private static String[] submit(String page) throws Exception {
        // Captures the form's action URL and the orderNo field's value. Without DOTALL, .* does
        // not cross line breaks, so both must sit on one line of the page.
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"orderNo\" value=\"([^\"]+)\"").matcher(page);
        assertTrue(form.find());
        HttpURLConnection http = (HttpURLConnection) new URL(form.group(1)).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        http.setInstanceFollowRedirects(false);
        http.setDoOutput(true);
        // setDoOutput turns the request into a POST, and the written bytes form the body
        // orderNo=<value>.
        http.getOutputStream().write(("orderNo=" + form.group(2)).getBytes("UTF-8"));
        String[] answer = {String.valueOf(http.getResponseCode()), http.getHeaderField("Location")};
        http.disconnect();
        return answer;
    }

    @Test
    public void bankCardPaysTheSelectedCourses() throws Exception {
        TabMainActivity main = logIn();
        final ShoppingCartFragment cart = openCart(main);
        // Selecting all makes the order both courses, 29.90 + 49.00 = 78.90, which the bank page
        // text must show.
        cart.getView().findViewById(R.id.select_all).performClick();
        cart.getView().findViewById(R.id.course_pay_Btn).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.yiwangtong_pay_Txt).performClick();
        popup.findViewById(R.id.comfirm_pay_Txt).performClick();
        Intent bank = nextStarted(main);
        // The url extra holds the page's HTML itself, not an address, which is why it can be
        // searched and submitted here.
        String page = bank.getStringExtra("url");
        assertTrue(page.contains("商品：小学语文·古诗词启蒙等2门课程</p><p>金额：78.90元"));
        PayWebViewActivity web = follow(bank);
        WebView webView = (WebView) web.findViewById(R.id.webView);
        // The pay web view loads that extra as text/html data rather than fetching a URL.
        assertEquals("text/html", shadowOf(webView).getLastLoadDataWithBaseURL().mimeType);

        // The page leads to the result URL only once the bank has the money.
        assertEquals("200", submit(page)[0]);
        // The order is the member's first one on the server. Marking it paid makes the second
        // submit of the same form redirect.
        String order = server.ordersOf(MOBILE).get(0);
        server.markPaid(order);
        String[] paid = submit(page);
        assertEquals("302", paid[0]);
        assertTrue(paid[1].endsWith(order + "/MB_EUserP_PayOK"));
        // Nothing loads the redirect here, so the WebViewClient is fed the result URL by hand. The
        // toolbar is then hidden, and Back starts PayResultActivity.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, paid[1], null);
        assertFalse(web.findViewById(R.id.ac_toolbar_toolbar).isShown());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        PayResultActivity result = follow(nextStarted(web));
        assertTrue(screenText(result.getWindow().getDecorView()).contains("支付成功\n课程已放入“我的学习”，快去学习吧\n去查看\n我知道了"));
        // After the payment the cart refreshes on its own until its empty view shows. The server
        // cart is then empty and both courses are among the member's studies.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cart.getView().findViewById(R.id.shopping_cart_empty).isShown();
            }
        });
        assertEquals(Collections.emptyList(), server.cartOf(MOBILE));
        assertTrue(server.studiesOf(MOBILE).containsAll(Arrays.asList(102, 103)));
        click(result, R.id.result_Btn2);
        assertTrue(result.isFinishing());
    }
}
