/*
 * Exercises course downloads from end to end: starting, pausing and resuming on the course detail
 * screen, then browsing, playing and deleting through the local-study and cache screens. It also
 * covers the consent prompt on mobile data. server.holdFiles stalls transfers partway, so a
 * download can be caught at 50. The helpers read each row's progress ring by reflection, so waits
 * can poll its percent and its icon. Rows on the detail screen are found through
 * CourseDetailActivityTest.row.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.player.PlaybackDataStore;
import cn.taltatra.elearns.player.VideoPlayerActivity;
import cn.taltatra.elearns.player.widget.BDCloudVideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class MineLocalStudyActivityTest extends JobSupport {

    private static float progress(View row) {
        // Reads the ring's private progress field by reflection, so the tests can compare the
        // value as a number.
        return ReflectionHelpers.getField(row.findViewById(R.id.progress_download), "progress");
    }

    /** The icon in the middle of the row's progress ring. */
    private static int icon(View row) {
        Drawable image = ReflectionHelpers.getField(row.findViewById(R.id.progress_download), "image");
        // The drawable's shadow gives the resource id the icon was created from, so the icon can
        // be compared with mipmap ids.
        return shadowOf(image).getCreatedFromResId();
    }

    private static void download(CourseDetailActivity detail, String title) {
        // One click on the row's download area starts, pauses or resumes the download, depending
        // on its state, as the repeated clicks below show.
        CourseDetailActivityTest.row(detail, title).findViewById(R.id.ly_download).performClick();
    }

    private static boolean downloaded(CourseDetailActivity detail, String title) {
        return findText(CourseDetailActivityTest.row(detail, title), "已下载") != null;
    }

    private static View firstRow(Activity activity) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        // Waits for a laid-out row while the empty message is gone, so the returned child is a
        // real course row rather than the empty view.
        waitFor(() -> list.getChildCount() > 0 && findText(list, "还没有缓存的课程") == null);
        return list.getChildAt(0);
    }

    @Test
    public void aVideoDownloadPausesResumesThenPlaysFromLocalCoursesAndIsDeleted() {
        final CourseDetailActivity detail = openCourse(101, true);
        // With files held, the download stops at 50 and shows the stop icon, so it can be paused
        // midway.
        server.holdFiles(true);
        download(detail, "1.1 凑十法");
        final View row = CourseDetailActivityTest.row(detail, "1.1 凑十法");
        waitFor(() -> progress(row) == 50 && icon(row) == R.mipmap.icon_download_stop);
        // A second click pauses the download; the icon switches to the continue one.
        download(detail, "1.1 凑十法");
        waitFor(() -> icon(row) == R.mipmap.icon_download_continue);

        MineLocalStudyActivity local = start(MineLocalStudyActivity.class);
        View course = firstRow(local);
        // The newline makes the title match a whole line.
        assertTrue(screenText(course).contains("小学数学·口算速成\n"));
        assertTrue(screenText(course).contains("共1个文件"));
        course.performClick();
        CourseCacheDetailActivity cache = follow(nextStarted(local));
        // An unfinished file gives the 下载未完成 toast instead of playing.
        firstRow(cache).performClick();
        assertEquals("下载未完成", latestToast());

        server.holdFiles(false);
        // Releasing the held files before the third click lets the resumed download run to
        // completion.
        download(detail, "1.1 凑十法");
        waitFor(() -> downloaded(detail, "1.1 凑十法"));

        // The course row is clicked again, so a fresh cache screen lists the finished attachment.
        course.performClick();
        cache = follow(nextStarted(local));
        View attachment = firstRow(cache);
        // The row shows 256 for the file's 262144 bytes, which is 256 × 1024.
        assertTrue(screenText(attachment).contains("256"));
        attachment.performClick();
        VideoPlayerActivity player = follow(nextStarted(cache));
        final BDCloudVideoView video = (BDCloudVideoView) player.findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        assertTrue(video.getCurrentPlayingUrl().startsWith("file://"));
        File file = new File(video.getCurrentPlayingUrl().substring(7));
        assertEquals(262144, file.length());

        // The long press opens a one-item menu, whose item leads to a confirm dialog naming the
        // size. Confirming empties the list, deletes the file and sets the cache screen's result
        // to RESULT_OK.
        attachment.performLongClick();
        final MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> menu.getRecyclerView().getChildCount() == 1);
        menu.getRecyclerView().getChildAt(0).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.getContentView().getText().toString().contains("256"));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, ((RecyclerView) cache.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertFalse(file.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(cache).getResultCode());
    }

    @Test
    public void onMobileDataADownloadWaitsForConsent() {
        final CourseDetailActivity detail = openCourse(101, true);
        // Reports a mobile connection, so a new download asks before it starts.
        network(ConnectivityManager.TYPE_MOBILE);
        download(detail, "1.2 凑整练习讲义");
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前为移动网络，继续下载将消耗流量，是否继续？", warning.getContentView().getText().toString());
        // Declining leaves the row's 下载 button in place and stores no course for this user's sid.
        warning.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(findText(CourseDetailActivityTest.row(detail, "1.2 凑整练习讲义"), "下载") != null);
        // Declined, so the local courses have nothing to list.
        assertTrue(PlaybackDataStore.findCourses(ELearnsApplication.getInstance().getUserInfo().getSid()).isEmpty());

        network(ConnectivityManager.TYPE_WIFI);
        server.holdFiles(true);
        download(detail, "1.1 凑十法");
        final View row = CourseDetailActivityTest.row(detail, "1.1 凑十法");
        // The download starts on Wi-Fi and is held at 50, so it is still running when the network
        // changes.
        waitFor(() -> progress(row) == 50);
        // Moving to mobile data pauses it and asks.
        network(ConnectivityManager.TYPE_MOBILE);
        waitFor(() -> icon(row) == R.mipmap.icon_download_continue);
        warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // Files are released before consenting, so the resumed download can finish.
        server.holdFiles(false);
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> downloaded(detail, "1.1 凑十法"));
    }

    @Test
    public void cacheDetailWithoutACourseClosesWithItsMessage() {
        // Started with no course in its intent, the screen shows its toast and finishes itself.
        CourseCacheDetailActivity cache = start(CourseCacheDetailActivity.class);
        assertEquals("课程信息为空", latestToast());
        assertTrue(cache.isFinishing());
    }
}
