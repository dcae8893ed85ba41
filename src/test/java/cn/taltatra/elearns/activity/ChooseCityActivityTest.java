/*
 * Tests the city chooser against the test server. open() starts it and waits until loading is
 * hidden and the hot-city header is listed. The located city comes from the elearns.location.city
 * system property, which noLocation clears after each test, and permission is granted by calling
 * onRequestPermissionsResult directly. Choosing a city starts the profile editor and stores the
 * city on the server, which serverCity reads back. The cases cover a truncated city.db, jumping by
 * the letter index, a located city with or without its suffix, and an index touch after the
 * hot-city request failed.
 */
package cn.taltatra.elearns.activity;

import static cn.taltatra.elearns.activity.LoginActivityTest.findText;
import static cn.taltatra.elearns.activity.LoginActivityTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.taltatra.elearns.AppPaths;
import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;
import cn.taltatra.elearns.utils.SharedPrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class ChooseCityActivityTest extends JobSupport {

    @After
    public void noLocation() {
        // Cleared so that a located city set in one test never leaks into the next.
        System.clearProperty("elearns.location.city");
    }

    /** Opens the screen and waits for its list: the hot cities of the reply, and city.db read after them. */
    private static ChooseCityActivity open() {
        final ChooseCityActivity city = start(ChooseCityActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions must hold, since the loading view can be hidden before the
                // header row is bound.
                return city.findViewById(R.id.lv_loading).getVisibility() == View.GONE && findText(city.findViewById(R.id.rv_city), "热门城市") != null;
            }
        });
        shadowOf(city).clearNextStartedActivities(); // the location prompt
        return city;
    }

    /** Logs in on the login screen; the main screen it starts is left unopened. */
    private static void signIn() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_phone_number, MOBILE);
        type(login, R.id.edit_password, PASSWORD);
        click(login, R.id.button_login);
        // Only the started intent is consumed; the main screen it names is never created.
        nextStarted(login);
    }

    /** Location is allowed, the fix (北京) shows on the located row, and tapping the row chooses it and goes on to the profile. */
    private static void chooseLocatedBeijing(final ChooseCityActivity city) {
        // The grant is delivered by calling the callback directly, as no permission dialog runs
        // here.
        city.onRequestPermissionsResult(140, new String[]{"android.permission.ACCESS_COARSE_LOCATION"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "北京".equals(((TextView) city.findViewById(R.id.tv_loca_city)).getText().toString());
            }
        });
        click(city, R.id.rl_loca);
        assertEquals(EditUserInfoActivity.class.getName(), nextStarted(city).getComponent().getClassName());
    }

    /** A finger put down on "S", the 21st of the side index's 28 letters. */
    private static void touchLetterS(ChooseCityActivity city) {
        View side = city.findViewById(R.id.side_view);
        // The index is treated as 28 equal bands and S is band 20 counting from zero; adding 0.5
        // aims at the band's middle, so a 560-pixel view gives y = 560 * 20.5 / 28 = 410.
        float y = side.getHeight() * (20 + 0.5f) / 28;
        side.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, y, 0));
        // Idling runs whatever the touch posted, so the list has scrolled before it is read.
        ShadowLooper.idleMainLooper();
    }

    private static String serverCity() {
        return RetrofitClient.getService().getMemberAccountInfo().toBlocking().first().getMemberInfoIndexVo().getCity();
    }

    @Test
    public void aCityDbLeftHalfCopiedShowsAMessage() throws Exception {
        File db = new File(AppPaths.StoragePaths.DATABASE_DIR + "city.db");
        db.getParentFile().mkdirs();
        // Only the first 5 KB of the bundled database is copied, leaving a city.db that exists but
        // is not whole.
        byte[] half = new byte[5 * 1024];
        InputStream in = app.getAssets().open("city.db");
        in.read(half);
        in.close();
        FileOutputStream out = new FileOutputStream(db);
        out.write(half);
        out.close();
        ActivityController<ChooseCityActivity> screen = Robolectric.buildActivity(ChooseCityActivity.class).setup();
        try {
            waitFor(toastIs("城市列表加载失败"));
        } finally {
            // The screen is torn down and the file deleted even when the toast never comes, so
            // later tests copy a fresh database.
            screen.pause().stop().destroy();
            db.delete();
        }
    }

    @Test
    public void aCityFromTheLetterIndexThenALateLocatedOne() {
        signIn();

        // "S" on the index brings its letter to the top; Shanghai there is the city.db entry.
        ChooseCityActivity city = open();
        RecyclerView list = (RecyclerView) city.findViewById(R.id.rv_city);
        touchLetterS(city);
        assertEquals("S", ((TextView) list.getChildAt(0).findViewById(R.id.city_ping)).getText().toString());
        findText(list, "上海").performClick();
        assertEquals(EditUserInfoActivity.class.getName(), nextStarted(city).getComponent().getClassName());
        // Choosing 上海 sets the shang_hai_city flag, and choosing 北京 later clears it again.
        assertTrue(SharedPrefUtils.getBoolean(app, "shang_hai_city", false));
        assertEquals("上海", serverCity());

        // Now it is a recent city; location is allowed only after the list came.
        System.setProperty("elearns.location.city", "北京市");
        final ChooseCityActivity again = open();
        // On reopening, the recent city heads the list above the hot cities.
        assertTrue(screenText(again.findViewById(R.id.rv_city)).startsWith("历史城市\n上海\n热门城市\n"));
        chooseLocatedBeijing(again);
        assertFalse(SharedPrefUtils.getBoolean(app, "shang_hai_city", true));
        assertEquals("北京", serverCity());
    }

    @Test
    public void aLocatedCityNamedWithoutTheSuffixIsShownAndChosen() {
        signIn();

        // Unlike the 北京市 of the earlier test, the located name has no 市 suffix, yet the row must
        // still read 北京.
        System.setProperty("elearns.location.city", "北京");
        final ChooseCityActivity city = open();
        chooseLocatedBeijing(city);
        assertEquals("北京", serverCity());
        leave(city);
    }

    @Test
    public void theLetterIndexTakesATouchBeforeTheListCame() {
        // With the hot-city request failing, the list never arrives; the toast shows that the
        // failure has been handled.
        server.fail("/hot/city");
        ChooseCityActivity city = start(ChooseCityActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestToast() != null;
            }
        });
        touchLetterS(city);
        // A touch on the index with no list behind it must neither crash nor close the screen.
        assertFalse(city.isFinishing());
        leave(city);
    }

    /** A device destroys a screen that is left, which stops it taking the list's events; here it lives on. */
    private static void leave(ChooseCityActivity city) {
        // Unregistering keeps this undestroyed screen from taking events posted later in the run.
        EventBus.getDefault().unregister(city);
    }
}
