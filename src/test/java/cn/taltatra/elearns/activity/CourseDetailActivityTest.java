/*
 * Tests the course detail screen: studying and playing a free course, and collecting, adding to
 * cart, sharing and ordering a paid one. Further cases cover playback that saves and resumes
 * positions, moves on to the next lesson and goes full screen, and the mobile-data warning before
 * playing. The helpers playing, row and tapRow are static and visible outside this class, so other
 * tests can read the player's title and reach a lesson in the directory. Playback time is advanced
 * by idling the main looper for set durations, and the studies, cart and orders are checked
 * through the test server's records for the mobile.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.event.CourseDetailRefresh;
import cn.taltatra.elearns.player.PlaybackDataStore;
import cn.taltatra.elearns.player.widget.BDCloudVideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class CourseDetailActivityTest extends JobSupport {

    /**
     * The title inside the player names the lesson currently loaded.
     */
    static String playing(CourseDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.video_player).findViewById(R.id.tv_title)).getText().toString();
    }

    /** The lesson's row, the directory scrolled to it. */
    public static View row(CourseDetailActivity detail, String title) {
        RecyclerView directory = (RecyclerView) detail.findViewById(R.id.course_comment_Rv);
        // Scrolls one position further on each pass and stops only once the title is bound in the
        // directory.
        for (int i = 0; findText(directory, title) == null; i++) {
            directory.scrollToPosition(i);
            // Idling 100 ms lets the list lay out the rows it scrolled to before the next search.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The title view's parent is taken as the whole row, which is what gets clicked.
        return (View) findText(directory, title).getParent();
    }

    public static void tapRow(CourseDetailActivity detail, String title) {
        row(detail, title).performClick();
    }

    @Test
    public void aFreeCourseIsStudiedAndPlayedThenItsButtonOpensTheCommentScreen() {
        final CourseDetailActivity detail = openCourse(101, false);
        assertTrue(screenText(detail.getWindow().getDecorView()).contains("十天掌握两位数加减与表内乘除的口算技巧。"));

        click(detail, R.id.course_study_Btn);
        waitFor(() -> detail.findViewById(R.id.video_player).isShown() && playing(detail).equals("1.1 凑十法"));
        // Studying records the course for this mobile, and the button then turns into rating the
        // course.
        assertTrue(server.studiesOf(MOBILE).contains(101));
        assertEquals("评价课程", ((TextView) detail.findViewById(R.id.course_study_Btn)).getText().toString());

        click(detail, R.id.course_study_Btn);
        // In that state the button opens the comment screen with the course id passed as courseId.
        assertEquals(101, nextStarted(detail).getIntExtra("courseId", 0));
    }

    @Test
    public void aPaidCourseIsCollectedPutInTheCartSharedAndOrderedDuringAReload() throws Exception {
        final CourseDetailActivity detail = openCourse(102, false);
        final TextView collect = (TextView) detail.findViewById(R.id.course_collection_Btn);
        detail.findViewById(R.id.iv_lock).performClick();
        // On a paid course the lock only shows a toast until the course is bought.
        assertEquals("购买课程后才能学习", latestToast());

        collect.performClick();
        waitFor(() -> collect.getText().toString().equals("已收藏"));
        // The time of the collect tap, used below to wait out the button's two-second limit.
        long collectedAt = System.currentTimeMillis();

        click(detail, R.id.course_add_Btn);
        waitFor(() -> server.cartOf(MOBILE).contains(102));
        waitFor(() -> !detail.findViewById(R.id.course_add_Btn).isEnabled());
        assertEquals("已加入购物车", ((TextView) detail.findViewById(R.id.course_add_Btn)).getText().toString());

        click(detail, R.id.toolbar_right);
        GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_menu);
        menu.performItemClick(null, 0, 0);
        waitFor(() -> "未安装微信".equals(latestToast()));

        // The button takes one tap in two seconds; uncollecting succeeds only if the server holds the collection.
        Thread.sleep(Math.max(0, collectedAt + 2100 - System.currentTimeMillis()));
        collect.performClick();
        waitFor(() -> collect.getText().toString().equals("收藏") && "已取消收藏".equals(latestToast()));

        // After a payment the detail reloads silently; buying meanwhile still places the order.
        EventBus.getDefault().post(new CourseDetailRefresh());
        click(detail, R.id.course_buy_Btn);
        PopupWindow payWay = shadowOf(app).getLatestPopupWindow();
        payWay.getContentView().findViewById(R.id.comfirm_pay_Txt).performClick();
        waitFor(() -> server.ordersOf(MOBILE).size() == 1);
    }

    @Test
    public void playingResumesSavesProgressMovesOnAndGoesFullScreen() {
        final CourseDetailActivity detail = openCourse(101, true);
        waitFor(() -> playing(detail).equals("1.1 凑十法"));
        // Twelve seconds of looper time play the first lesson, so the saved position must fall
        // between 11000 and 13000 ms.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        String sid = ELearnsApplication.getInstance().getUserInfo().getSid();
        int saved = PlaybackDataStore.getPlayPosition(sid, "10101");
        assertTrue("saved " + saved, saved >= 11000 && saved <= 13000);

        tapRow(detail, "2.1 乘法口诀巧记");
        waitFor(() -> playing(detail).equals("2.1 乘法口诀巧记"));
        // Switching lessons shows the cover over the player.
        assertTrue(detail.findViewById(R.id.iv_video_cover).isShown());
        tapRow(detail, "1.1 凑十法");
        ShadowLooper.idleMainLooper();
        int resumed = ((SeekBar) detail.findViewById(R.id.seek_bar)).getProgress();
        // Back on the first lesson, the seek bar must resume at the saved position or less than
        // 2000 ms past it.
        assertTrue("resumed " + resumed, resumed >= saved && resumed < saved + 2000);

        // The video ends and the audio after it plays.
        ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);
        // The lesson after 1.1 in the directory is 2.1, so the title switching to it shows that
        // playback moved on.
        waitFor(() -> playing(detail).equals("2.1 乘法口诀巧记"));

        click(detail, R.id.btn_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, detail.getRequestedOrientation());
        assertFalse(detail.findViewById(R.id.ac_toolbar_toolbar).isShown());
        // Back from full screen only returns to portrait and keeps the screen open.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        assertFalse(detail.isFinishing());
    }

    /** Course 101 playing its first lesson, the player ready for taps. */
    private CourseDetailActivity playingFirstLesson() {
        final CourseDetailActivity detail = openCourse(101, true);
        // The wait also needs the play button enabled, so the network change lands on a player
        // that is ready.
        waitFor(() -> playing(detail).equals("1.1 凑十法") && detail.findViewById(R.id.btn_play).isEnabled());
        return detail;
    }

    @Test
    public void onMobileDataPlayingWaitsForTheUsersConsent() {
        final CourseDetailActivity detail = playingFirstLesson();
        BDCloudVideoView video = (BDCloudVideoView) detail.findViewById(R.id.video_view);

        // Switching to mobile data stops playback and shows a warning until the user agrees.
        network(ConnectivityManager.TYPE_MOBILE);
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("当前为移动网络，继续播放将消耗流量，是否继续？", warning.getContentView().getText().toString());
        assertFalse(video.isPlaying());
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(video.isPlaying());

        tapRow(detail, "2.1 乘法口诀巧记");
        waitFor(() -> playing(detail).equals("2.1 乘法口诀巧记"));
        // After consent, a newly picked lesson plays with a toast instead of asking again.
        assertEquals("正在使用移动网络播放，请注意流量消耗", latestToast());
        waitFor(video::isPlaying);
    }

    @Test
    public void aLessonPickedOnMobileDataAfterACancelledWarningPlaysOnConsent() {
        final CourseDetailActivity detail = playingFirstLesson();
        BDCloudVideoView video = (BDCloudVideoView) detail.findViewById(R.id.video_view);

        network(ConnectivityManager.TYPE_MOBILE);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        tapRow(detail, "2.1 乘法口诀巧记");
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> playing(detail).equals("2.1 乘法口诀巧记"));
        waitFor(video::isPlaying);
    }
}
