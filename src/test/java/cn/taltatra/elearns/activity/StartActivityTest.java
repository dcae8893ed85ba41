/*
 * Checks where the splash screen leads: to the welcome guide on a first run, onward even when the
 * banner request or its image fails, to the main screen for a logged-in user through the advert or
 * the skip button, and to the app's system settings after storage permission is refused. shown
 * builds the wait condition for the enter and skip buttons, which show only some time after the
 * screen starts.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.UserInfo;
import cn.taltatra.elearns.utils.SharedPrefUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.bumptech.glide.Glide;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartActivityTest extends JobSupport {

    @Test
    public void firstRunMovesOnToTheWelcomeGuide() {
        StartActivity start = start(StartActivity.class);
        Intent next = nextStarted(start);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedAdvertOrBannerStillMovesOn() {
        // First the banner request fails. After reset only the banner image fails, and Glide's
        // memory cache is cleared so an image kept from an earlier load cannot hide that failure.
        server.fail("/start/page/banner");
        assertEquals(WelcomeActivity.class.getName(), nextStarted(start(StartActivity.class)).getComponent().getClassName());

        server.reset();
        server.fail("/files/pic/start-banner.png");
        Glide.get(app).clearMemory();
        assertEquals(WelcomeActivity.class.getName(), nextStarted(start(StartActivity.class)).getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserEntersByTheAdvertOrBySkip() {
        // Marking the guide as seen, setting the login flag and saving a user with the test mobile
        // make the splash screen head for the main screen instead of the guide.
        SharedPrefUtils.putBoolean(app, "isShowWelcome", false);
        SharedPrefUtils.putBoolean(app, "is_login", true);
        UserInfo user = new UserInfo();
        user.setMobile(MOBILE);
        user.save();

        StartActivity start = start(StartActivity.class);
        waitFor(shown(start, R.id.tv_click_in));
        click(start, R.id.tv_click_in);
        Intent next = nextStarted(start);
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        // Entering by the advert passes the start page's address, built on the test server's base
        // URL, to TabMainActivity as urlH5; TabMainActivityTest checks that the main screen then
        // opens that page.
        assertEquals(server.baseUrl() + "/page/start", next.getStringExtra("urlH5"));

        // A second splash screen is started so the skip button is tested on its own run.
        start = start(StartActivity.class);
        waitFor(shown(start, R.id.tv_click_skip));
        click(start, R.id.tv_click_skip);
        assertEquals(TabMainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionOffersTheSettings() {
        // Both storage permissions are denied, so the screen must ask for them.
        shadowOf(app).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        final StartActivity start = start(StartActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(start).getLastRequestedPermission() != null;
            }
        });
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        // The prompt is recorded as a started activity, so it is dropped before the result arrives
        // and the settings intent is the next one read.
        shadowOf(start).clearNextStartedActivities(); // the system's permission prompt
        // The refusal is delivered by hand with request code 100, with both permissions denied.
        start.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // The latest dialog must be the MaterialDialog that shows the storage tip, and its
        // positive button opens the app-details settings screen.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(start.getString(R.string.permission_external_storage_tip), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", nextStarted(start).getAction());
    }

    /**
     * Returns a waitFor condition that becomes true once the view with the given id is visible, so
     * clicks wait until the timed buttons have appeared.
     */
    static Callable<Boolean> shown(final StartActivity start, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }
}
