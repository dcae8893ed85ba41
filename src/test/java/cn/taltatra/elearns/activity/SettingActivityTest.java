/*
 * Drives the settings screen under Robolectric. Each test logs in through JobSupport, reaches
 * settings from the mine tab through openSettings, and then checks one feature against the test
 * server and local storage. The cache test saves a search-history row first, so the shown size is
 * above zero and the clearing can be seen to reach the database. The network test checks that both
 * switches reach MobileNetworkPolicy and survive a fresh start of the screen. The two update tests
 * point external storage at StorageUtils.rootDir before asking for an update, so the apk is
 * written under APK_PATH where the installer intent finds it.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import cn.taltatra.elearns.AppPaths;
import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.SearchRecentRecord;
import cn.taltatra.elearns.player.MobileNetworkPolicy;
import cn.taltatra.elearns.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class SettingActivityTest extends JobSupport {

    /**
     * Waits until the mine tab shows the logged-in user's name, so the tab's content has loaded
     * before the settings row is tapped; the activity started by that tap is returned.
     */
    private SettingActivity openSettings() {
        final TabMainActivity main = logIn();
        click(main, R.id.tab_mine);
        waitFor(() -> screenText(main.getWindow().getDecorView()).contains("王小明"));
        click(main, R.id.rl_mine_setting);
        return follow(nextStarted(main));
    }

    @Test
    public void theCacheSizeShowsAndClears() {
        // The saved history row gives the cache something to count, and lets the final count of
        // zero show that clearing reached the database.
        SearchRecentRecord searched = new SearchRecentRecord();
        searched.setName("口算");
        searched.save();
        SettingActivity settings = openSettings();
        final TextView cache = (TextView) settings.findViewById(R.id.tv_cache);
        // The size is worked out after the screen opens, so the test waits until it leaves 0.00M
        // and then checks the form of digits, a point, two digits and M, for example 1.25M.
        waitFor(() -> !cache.getText().toString().equals("0.00M"));
        assertTrue(cache.getText().toString(), cache.getText().toString().matches("\\d+\\.\\d\\dM"));
        click(settings, R.id.rl_clear_cache);
        // Clearing takes effect before click returns: the label must read 0.00M straight away, and
        // the history table must be empty.
        assertEquals("0.00M", cache.getText().toString());
        assertEquals(0, DataSupport.count(SearchRecentRecord.class));
    }

    @Test
    public void theMobileNetworkSwitchesAreKeptForPlayingAndDownloading() {
        SettingActivity settings = openSettings();
        SwitchCompat study = (SwitchCompat) settings.findViewById(R.id.switch_btn_study);
        SwitchCompat download = (SwitchCompat) settings.findViewById(R.id.switch_btn_download);
        // Both switches start off on a fresh install.
        assertFalse(study.isChecked() || download.isChecked());
        study.performClick();
        download.performClick();
        // The screen and this test share one policy instance, so the two clicks above must already
        // show here.
        MobileNetworkPolicy policy = MobileNetworkPolicy.getInstance();
        assertTrue(policy.isAllowMobileStudy());
        policy.setNetworkType(2); // on mobile data
        assertTrue(policy.checkDownloadAllowed(settings, download));
        // With the download switch off again, the same check refuses a download on mobile data.
        download.performClick();
        assertFalse(policy.checkDownloadAllowed(settings, download)); // asks first
        // A new SettingActivity reads both switches back from storage: study stays on and download
        // stays off, so the two choices are kept apart.
        SettingActivity again = start(SettingActivity.class);
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_btn_study)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_btn_download)).isChecked());
    }

    @Test
    public void anUpdateDownloadsTheServersApkAndOpensTheInstaller() {
        final SettingActivity settings = openSettings();
        // The label shows the app's own version, 1.0, while the update below is stored under
        // version 1.1.
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.app_version)).getText().toString());
        click(settings, R.id.rl_about);
        // The about row only starts AboutActivity; the intent is checked and not followed.
        assertEquals(AboutActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        // StorageUtils keeps the files folder of the JVM's first test that used it; this device's
        // external storage holds it, so the installer may be handed the apk as on a device.
        ShadowEnvironment.setExternalStorageDirectory(new File(StorageUtils.rootDir).toPath());
        // The dialog that was latest before the click is kept, so the wait can tell the update
        // dialog from any earlier one, such as the update prompt the main screen shows after
        // login.
        final Dialog before = ShadowDialog.getLatestDialog();
        click(settings, R.id.check_update_Rl);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(screenText(update.getWindow().getDecorView()).contains("新增一对一辅导套餐选择"));
        // Confirming downloads the apk and then starts a view intent with the package-archive
        // type, which hands the file to the installer.
        update.findViewById(R.id.dialog_update_btn).performClick();
        Intent install = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Once the installer intent has started, the file for version 1.1 must already hold its
        // full 524288 bytes.
        assertEquals(524288, new File(String.format(AppPaths.StoragePaths.APK_PATH, "1.1")).length());
    }

    @Test
    public void aBrokenOffUpdateDownloadGoesOnBeforeTheInstallerOpens() throws Exception {
        final SettingActivity settings = openSettings();
        // External storage is pointed at rootDir before the partial file is written, so the file
        // sits exactly where the update looks for it.
        ShadowEnvironment.setExternalStorageDirectory(new File(StorageUtils.rootDir).toPath());
        File apk = new File(String.format(AppPaths.StoragePaths.APK_PATH, "1.1"));
        // Writing 10 KiB of zeros at the apk path leaves a partial download behind before the
        // update is asked for.
        apk.getParentFile().mkdirs();
        FileOutputStream part = new FileOutputStream(apk);
        part.write(new byte[10 * 1024]);
        part.close();
        try {
            final Dialog before = ShadowDialog.getLatestDialog();
            click(settings, R.id.check_update_Rl);
            waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_btn).performClick();
            assertEquals(Intent.ACTION_VIEW, nextStarted(settings).getAction());
            // The file must end at the same full length as a fresh download, so the partial file
            // was neither taken as finished nor left short.
            assertEquals(524288, apk.length());
        } finally {
            // The partial apk is deleted even when an assertion fails, so it cannot reach another
            // test that uses the same rootDir.
            apk.delete();
        }
    }
}
