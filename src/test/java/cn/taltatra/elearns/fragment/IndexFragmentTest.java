/*
 * Tests the home tab. It checks the stage selector and its popup, which refuses to switch while
 * offline and otherwise reloads the courses for the new stage. It also covers the links, the
 * banner, the unread badge and pull to refresh, and checks that the home stays up when the
 * unread-count request fails. The tall h1400dp screen lays out more of the home list at once, so
 * its text can be read without scrolling.
 */
package cn.taltatra.elearns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.CourseDetailActivity;
import cn.taltatra.elearns.activity.NotifycationMessageActivity;
import cn.taltatra.elearns.activity.TabMainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h1400dp")
public class IndexFragmentTest extends JobSupport {

    @Test
    public void homeShowsTheStageAndSwitchingStageReloadsItsCourses() {
        TabMainActivity main = logIn();
        View screen = main.getWindow().getDecorView();
        // The subject pager loads its first two pages, each with its own reply; the first shows 口算速成.
        waitForText(screen, "小学数学·口算速成");
        String home = screenText(screen);
        assertEquals("小学", ((TextView) main.findViewById(R.id.grade_select_Txt)).getText().toString());
        assertTrue(home, home.contains("微课堂") && home.contains("小学语文·古诗词启蒙") && home.contains("小学数学·口算速成"));

        click(main, R.id.grade_select_Txt);
        // The stage list is a popup window, found through the application's shadow rather than
        // among the activity's views.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView stages = (ListView) popup.getContentView().findViewById(R.id.lv_popupwindow_add);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be put back after the offline attempt.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Position 1 is the second stage; while offline the click only shows a toast, and the
        // label stays on the first stage.
        stages.performItemClick(null, 1, 0);
        assertEquals("网络未连接", latestToast());
        assertEquals("小学", ((TextView) main.findViewById(R.id.grade_select_Txt)).getText().toString());
        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, the same click reloads the home courses for the second stage and drops the
        // first stage's course.
        stages.performItemClick(null, 1, 0);
        waitForText(screen, "初中物理·力学基础");
        assertFalse(screenText(screen).contains("小学语文·古诗词启蒙"));
        assertEquals("初中", ((TextView) main.findViewById(R.id.grade_select_Txt)).getText().toString());

        tapText(screen, "初中物理·力学基础");
        Intent detail = nextStarted(main);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(105, detail.getIntExtra("courseId", 0));
    }

    @Test
    public void homeLinksOpenTheirScreensAndTheBadgeCountsUnreadLetters() {
        TabMainActivity main = logIn();
        View screen = main.getWindow().getDecorView();
        waitForText(screen, "热销课程");
        final View message = main.findViewById(R.id.message_Rl);
        // The badge count is read by drawing the message row into a Canvas whose drawText records
        // each string; the wait ends once exactly 3 was drawn.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final StringBuilder drawn = new StringBuilder();
                message.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
                    @Override
                    public void drawText(String text, float x, float y, Paint paint) {
                        drawn.append(text);
                    }
                });
                return drawn.toString().equals("3");
            }
        });

        // 微课堂 and 美课 open MicroClassActivity: MicroClassActivityTest starts there.
        String[][] links = {{"热门教育", "HotEducationActivity"}, {"一对一", "OneToOneListActivity"}, {"搜索课程", "SearchActivity"}};
        // Each link is tapped by its label and the started class compared; the label is the
        // assertion message, so a failure names the link.
        for (String[] link : links) {
            tapText(screen, link[0]);
            assertEquals(link[0], "cn.taltatra.elearns.activity." + link[1], nextStarted(main).getComponent().getClassName());
        }
        clickView(main.findViewById(R.id.message_Rl));
        assertEquals(NotifycationMessageActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Tapping the banner opens the detail screen for course 101.
        tapBanner(main, R.id.banner_viewpager);
        Intent detail = nextStarted(main);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("courseId", 0));

        // A pull to refresh calls the page's onRefresh: the page loads again, in place, and the spinner stops.
        IndexCourseFragment page = (IndexCourseFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.index_Viewpager + ":0");
        // The page was looked up by the tag FragmentPagerAdapter gives its fragments:
        // android:switcher:, the pager id and position 0.
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.getView().findViewById(R.id.swipe_refresh_ly);
        RecyclerView rows = (RecyclerView) page.getView().findViewById(R.id.recycler_view);
        // The row count before the refresh is kept to show that the reload replaces the rows in
        // place instead of adding to them.
        int count = rows.getAdapter().getItemCount();
        page.onRefresh();
        // onRefresh must show the spinner at once, before any reply has arrived.
        assertTrue(swipe.isRefreshing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
        assertEquals(count, rows.getAdapter().getItemCount());
    }

    @Test
    public void homeOpensWhenTheUnreadCountFails() {
        // An exception left to the main thread's handler ends the app on a device.
        final Throwable[] crash = new Throwable[1];
        // Uncaught exceptions on the test thread are captured instead of ending the run, so a
        // crash caused by the failed request can be asserted absent.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            server.fail("/direct/message/unread");
            TabMainActivity main = logIn();
            View screen = main.getWindow().getDecorView();
            waitForText(screen, "热销课程");
            // Waiting a full second after the home has loaded gives the failed unread request time
            // to come back and throw, if it would.
            final long until = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > until);
            assertNull(crash[0]);
            assertTrue(screenText(screen).contains("小学语文·古诗词启蒙"));
        } finally {
            // The handler is cleared in finally, so later tests on the same thread get default
            // handling again.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }
}
