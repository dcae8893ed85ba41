package cn.taltatra.elearns;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.taltatra.elearns.activity.LoginActivity;
import cn.taltatra.elearns.activity.TabMainActivity;
import cn.taltatra.elearns.utils.SharedPrefUtils;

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
    protected static final String MOBILE = "13800138000";
    protected static final String PASSWORD = "123456";

    protected StandInServer server;
    protected Application app;

    @Before
    public void startApp() {
        server = StandInServer.get();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // One process holds one application; Robolectric makes a new one for every test.
        ELearnsApplication.instance = (ELearnsApplication) app;
        // ButterKnife turns its clicks back on by a post to the main looper, which a test may end before.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.CAMERA");
    }

    /** Lets time pass on the main looper, a little at a time, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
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
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the activity starts another, and returns that intent. */
    public static Intent nextStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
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
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The texts on screen, in view order: what the user reads. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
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
        SharedPrefUtils.putBoolean(app, "isShowWelcome", false);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_phone_number, MOBILE);
        type(login, R.id.edit_password, PASSWORD);
        click(login, R.id.button_login);
        return follow(nextStarted(login));
    }

    /** Taps a view inside a list row as a finger would: down and up on its centre, through the list. */
    public static void tapInList(View child) {
        View list = child;
        while (!(list instanceof android.support.v7.widget.RecyclerView)) {
            list = (View) list.getParent();
        }
        android.graphics.Rect rect = new android.graphics.Rect();
        child.getDrawingRect(rect);
        ((ViewGroup) list).offsetDescendantRectToMyCoords(child, rect);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, rect.centerX(), rect.centerY(), 0));
        }
    }
}
