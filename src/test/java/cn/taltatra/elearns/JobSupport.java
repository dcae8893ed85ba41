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

    /** Makes the active network Wi-Fi or mobile data and tells the app, as the system broadcasts it. */
    protected void network(int type) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /** The shown text view under root whose text is exactly this, or null. */
    public static TextView withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs in on Wi-Fi and opens the course's detail; with study, taps its study button and waits for the unlocked directory. */
    protected cn.taltatra.elearns.activity.CourseDetailActivity openCourse(int courseId, boolean study) {
        logIn();
        network(android.net.ConnectivityManager.TYPE_WIFI);
        final cn.taltatra.elearns.activity.CourseDetailActivity detail = start(cn.taltatra.elearns.activity.CourseDetailActivity.class,
                new Intent(app, cn.taltatra.elearns.activity.CourseDetailActivity.class).putExtra("courseId", courseId));
        final View decor = detail.getWindow().getDecorView();
        waitFor(() -> ((android.support.v4.view.ViewPager) detail.findViewById(R.id.course_detail_viewPager)).getAdapter() != null);
        if (study) {
            click(detail, R.id.course_study_Btn);
            // The first lesson starts playing by itself, which redraws the directory.
            waitFor(() -> withText(decor, "下载") != null && detail.findViewById(R.id.video_player).isShown());
        }
        return detail;
    }

    /** A ButterKnife click turns clicks back on by a post, which the looper reset between tests drops. */
    @Before
    public void enableButterKnifeClicks() {
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }
}
