/*
 * Base for the app's Robolectric tests. Before each test it resets the server, registers the fresh
 * application instance and grants permissions. It also offers helpers that drive screens the way a
 * user would. Most helpers end by running the main looper, because clicks, replies and screen
 * starts are delivered there; waitFor mixes looper time with short real sleeps so replies from
 * other threads can arrive. logIn, openCourse and payNextWithAlipay build on one another and on
 * the MOBILE and PASSWORD account, so a subclass test usually starts from one of them.
 */
package cn.taltatra.elearns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.taltatra.elearns.activity.LoginActivity;
import cn.taltatra.elearns.activity.TabMainActivity;
import cn.taltatra.elearns.utils.SharedPrefUtils;

import com.alipay.sdk.app.PayTask;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * What the job tests share: the stand-in server, the app as the device starts it, time passing on
 * the main looper while replies come back, and the seed's ready account.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {
    /**
     * The account that logIn types in; payNextWithAlipay looks up orders by this number too.
     */
    protected static final String MOBILE = "13800138000";
    protected static final String PASSWORD = "123456";

    protected StandInServer server;
    protected Application app;

    @Before
    public void startApp() {
        server = StandInServer.get();
        // Each test starts from the server's initial data, so orders or changes made by an earlier
        // test do not show.
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // One process holds one application; Robolectric makes a new one for every test.
        ELearnsApplication.instance = (ELearnsApplication) app;
        // ButterKnife turns its clicks back on by a post to the main looper, which a test may end before.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Granted up front so screens that check these permissions at runtime go on without a
        // prompt.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.CAMERA");
    }

    /** Lets time pass on the main looper, a little at a time, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        // The limit is 15 seconds of real time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        try {
            // Each false result idles 50 ms of looper time, then sleeps 10 ms so threads outside
            // the looper can post their results. The timeout's AssertionError is an Error, so it
            // passes straight through the catch below; only exceptions thrown by the condition get
            // wrapped.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the activity starts another, and returns that intent. */
    public static Intent nextStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Robolectric removes the intent from the queue as it returns it, so each call
                // yields the next started activity.
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent) {
        assertNotNull(intent);
        try {
            // The intent must name its component explicitly; the class is loaded from that name
            // and started with the same intent, extras included.
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the latest toast when it is the app's own toast view; null otherwise. */
    public static String latestCustomToast() {
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        // Expects a custom toast view to hold a TextView with id toast_Txt.
        return view == null ? null : ((TextView) view.findViewById(R.id.toast_Txt)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A tap, then the frame passes: ButterKnife takes no other tap, in this test or the next, until it has. */
    public static void click(Activity activity, int id) {
        clickView(activity.findViewById(id));
    }

    /** The texts on screen, in view order: what the user reads. */
    public static String screenText(View view) {
        // Example: a shown layout holding texts A and B, next to a hidden one holding C, gives
        // "A\nB\n".
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so its children are not visited.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Logs the seed's ready account in through the login screen and returns the main screen. */
    protected TabMainActivity logIn() {
        // The isShowWelcome flag is stored as false before the login screen starts.
        SharedPrefUtils.putBoolean(app, "isShowWelcome", false);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_phone_number, MOBILE);
        type(login, R.id.edit_password, PASSWORD);
        click(login, R.id.button_login);
        // The first activity the login screen starts is taken to be the main screen and is started
        // with follow.
        TabMainActivity main = follow(nextStarted(login));
        // Home's pager loads its first two subject pages, each with its own reply; a test that ended before them would
        // leave a reply to the next test, and one going on could find only one of them.
        waitFor(() -> {
            ViewGroup pages = (ViewGroup) main.findViewById(R.id.index_Viewpager);
            int shown = 0;
            for (int i = 0; pages != null && i < pages.getChildCount(); i++) {
                RecyclerView list = (RecyclerView) pages.getChildAt(i).findViewById(R.id.recycler_view);
                shown += list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? 1 : 0;
            }
            // shown > 0 is checked first, so a missing pager never reaches pages.getChildCount().
            // Example: three page views need two filled lists, and a single page needs only its
            // own.
            return shown > 0 && shown == Math.min(2, pages.getChildCount());
        });
        return main;
    }

    /** Hands a finished activity's result back to the activity that started it for a result. */
    public static void returnResult(Activity caller, Intent started, Activity finished) {
        // The finished activity must already be finishing; its result code and data go to the
        // caller together with the intent that started it.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** A finger's tap on the view, given to its window at the view's middle, as a user gives it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: an 80 by 40 view at (100, 200) in its window is tapped at (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events go to the root view, so the hierarchy routes them as it would a real touch;
        // the up comes 50 ms after the down.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view handles the up by posting its click, so the click only arrives when the looper
        // runs.
        ShadowLooper.idleMainLooper();
    }

    /** The shown text view whose text is this one, in view order; null while there is none. */
    public static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the whole text, so a view that only contains the string is not a
        // match; the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the view shows exactly this text (see screenText). */
    public static void waitForScreen(final View view, final String text) {
        try {
            waitFor(() -> screenText(view).equals(text));
        } catch (AssertionError e) {
            assertEquals(text, screenText(view));
        }
    }

    /** Waits for the text on the activity's screen and touches its view (lists that take touches, not clicks). */
    public static void touchText(Activity activity, String text) {
        tap(waitForText(activity.getWindow().getDecorView(), text));
    }

    /** Waits until the text is on screen and returns its view. */
    public static TextView waitForText(final View root, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(root, text) != null;
            }
        });
        // The view is looked up again because the Callable cannot hand back the view it found.
        return findText(root, text);
    }

    /** Taps the text as a finger would: the innermost clickable view holding it is pressed and clicked; then what is due runs. */
    public static void tapText(View root, String text) {
        View view = waitForText(root, text);
        // Climbs until it reaches a clickable view or the top of the tree; performClick still runs
        // at the top even if that view is not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // Pressed is set before the click and cleared after it, as a finger would leave it.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the pay way popup and returns its view. */
    public static View payWays() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Takes the latest popup shown anywhere in the application, not only in one
                // activity.
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing();
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Confirms the pay way popup: Alipay unless another way was tapped in it first. */
    public static void confirmPayWay() {
        payWays().findViewById(R.id.comfirm_pay_Txt).performClick();
    }

    /** The next Alipay payment answers paid, after the server has marked the account's newest order paid. */
    protected void payNextWithAlipay() {
        PayTask.setNextResult("9000", new Runnable() {
            @Override
            public void run() {
                List<String> orders = server.ordersOf(MOBILE);
                // The last entry of ordersOf is taken as the newest order; at least one order must
                // exist, or get throws IndexOutOfBoundsException.
                server.markPaid(orders.get(orders.size() - 1));
            }
        });
    }

    /** Clicks the view; then what is due runs. */
    public static void clickView(View view) {
        view.performClick();
        // Idling delivers whatever the click posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the page a banner (view.banner.BannerViewHolder) shows. */
    public static void tapBanner(Activity activity, int id) {
        // A banner's first child is its pager, and the pager's children are the page views laid
        // side by side.
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page in view is the one whose left edge equals the pager's scroll offset.
            // Example: with 1080 px pages and item 2 shown, scrollX is 2160, which matches the
            // page whose left is 2160; pages on either side are skipped.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
    }

    /** Scrolls the list to its end, as often as needed, until the text shows (a load-more footer there asks for the next page). */
    public static void scrollUntil(final RecyclerView list, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each wait tick jumps to the last item again, so a footer that loads another page
                // gets shown and the new end is reached on the next tick.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return screenText(list).contains(text);
            }
        });
    }

    /** Taps a view inside a list row as a finger would: down and up on its centre, through the list. */
    public static void tapInList(View child) {
        View list = child;
        // Climbs the parents until it reaches the RecyclerView that holds the row.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        Rect rect = new Rect();
        child.getDrawingRect(rect);
        ((ViewGroup) list).offsetDescendantRectToMyCoords(child, rect);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events carry the same time, so the press has no duration.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rect.centerX(), rect.centerY(), 0));
        }
    }

    /** Makes the active network Wi-Fi or mobile data and tells the app, as the system broadcasts it. */
    protected void network(int type) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Marks the given network type as connected and available, and makes it the active
        // network.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // The broadcast reaches receivers only when the looper runs, which is why the looper is
        // idled afterwards.
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /** Logs in on Wi-Fi and opens the course's detail; with study, taps its study button and waits for the unlocked directory. */
    protected cn.taltatra.elearns.activity.CourseDetailActivity openCourse(int courseId, boolean study) {
        logIn();
        network(android.net.ConnectivityManager.TYPE_WIFI);
        final cn.taltatra.elearns.activity.CourseDetailActivity detail = start(cn.taltatra.elearns.activity.CourseDetailActivity.class,
                new Intent(app, cn.taltatra.elearns.activity.CourseDetailActivity.class).putExtra("courseId", courseId));
        final View decor = detail.getWindow().getDecorView();
        // The detail screen counts as loaded once its pager has an adapter.
        waitFor(() -> ((android.support.v4.view.ViewPager) detail.findViewById(R.id.course_detail_viewPager)).getAdapter() != null);
        if (study) {
            click(detail, R.id.course_study_Btn);
            // The first lesson starts playing by itself, which redraws the directory.
            waitFor(() -> findText(decor, "下载") != null && detail.findViewById(R.id.video_player).isShown());
        }
        return detail;
    }
}
