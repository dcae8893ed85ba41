/*
 * Covers the 我的学习 and 我的收藏 lists reached from the Mine tab. Server state is set up directly
 * through IndexModel and CollectionModel requests, each run to completion with toBlocking before
 * the screens load. openList opens one list and waits for its rows. longPress sends raw touch
 * events, so the press goes through the list's own touch handling. The tests check that only
 * collections can be cancelled, the order of collections, and that repeated toggling on a detail
 * page removes only that course's row.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.model.CollectionModel;
import cn.taltatra.elearns.bean.model.IndexModel;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class MineStudyCollectionActivityTest extends JobSupport {

    /** Opens one of the two lists from the Mine tab and waits for its rows, which take the empty view's place. */
    private RecyclerView openList(TabMainActivity main, int row, String title, final int rows) {
        // Here row is the id of the Mine-tab item to click, not a list position.
        click(main, row);
        MineStudyCollectionActivity list = follow(nextStarted(main));
        assertTrue(screenText(list.toolbar).contains(title));
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerView);
        final String empty = list.getString(R.string.blank_study_collection);
        // Waits until both the laid-out children and the adapter items equal rows and the
        // empty-list text is gone.
        waitFor(() -> recycler.getChildCount() == rows && recycler.getAdapter().getItemCount() == rows && !screenText(recycler).contains(empty));
        return recycler;
    }

    private static void longPress(RecyclerView recycler, View row) {
        // Uses the centre of the row in the list's coordinates, where the events are delivered.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idles the main looper 100 ms past the system long-press timeout, so the delayed
        // long-press callback runs before the up event.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // The up event keeps the same down time, which ends the gesture begun above.
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void myStudiesAndCollectionsListTheCoursesAndALongPressCancelsACollection() {
        final TabMainActivity main = logIn();
        // Earlier, on course pages: free course 101 started, courses 101 and 104 collected.
        IndexModel.requestStartStudy(101, 0).toBlocking().first();
        CollectionModel.requestCollection(101, false).toBlocking().first();
        CollectionModel.requestCollection(104, false).toBlocking().first();
        click(main, R.id.tab_mine);
        // The user's name appears once the Mine page has its data, so the list items below are
        // ready to click.
        waitFor(() -> screenText(main.getWindow().getDecorView()).contains("王小明"));

        RecyclerView studies = openList(main, R.id.tv_mine_study, "我的学习", 1);
        assertTrue(screenText(studies).contains("小学数学·口算速成"));
        // The dialog shown before the long press is remembered, so the check below can tell
        // whether the press opened a new one.
        Dialog shown = ShadowDialog.getLatestDialog();
        longPress(studies, studies.getChildAt(0));
        assertSame(shown, ShadowDialog.getLatestDialog()); // studies cannot be cancelled

        final RecyclerView collections = openList(main, R.id.tv_mine_collection, "我的收藏", 2);
        String rows = screenText(collections);
        // The failure message prints all the rows, which shows the order if 初中数学·几何入门 does not
        // come first.
        assertTrue(rows, rows.indexOf("初中数学·几何入门") < rows.indexOf("小学数学·口算速成"));
        longPress(collections, collections.getChildAt(0));
        final RecyclerView menu = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        waitFor(() -> menu.getChildCount() == 1);
        assertEquals("取消收藏", screenText(menu).trim());
        menu.getChildAt(0).performClick();
        waitFor(() -> collections.getAdapter().getItemCount() == 1);
        assertFalse(screenText(collections).contains("初中数学·几何入门"));
        // Queried directly, the server also holds only one collected course.
        assertEquals(1, CollectionModel.requestCollectedCourses(1, 20).toBlocking().first().getData().getCourses().size());
    }

    @Test
    public void uncollectingTheOpenedCourseTwiceRemovesOnlyItsRow() throws Exception {
        final TabMainActivity main = logIn();
        CollectionModel.requestCollection(101, false).toBlocking().first();
        CollectionModel.requestCollection(104, false).toBlocking().first();
        click(main, R.id.tab_mine);
        waitFor(() -> screenText(main.getWindow().getDecorView()).contains("王小明"));
        final RecyclerView collections = openList(main, R.id.tv_mine_collection, "我的收藏", 2);

        // Row 0, 初中数学·几何入门, is opened, uncollected, collected again and uncollected again.
        tapInList(collections.getChildAt(0));
        // The list's context is the activity that started the detail screen.
        CourseDetailActivity detail = follow(nextStarted((Activity) collections.getContext()));
        final TextView collect = (TextView) detail.findViewById(R.id.course_collection_Btn);
        waitFor(() -> collect.getText().toString().equals("已收藏"));
        collect.performClick();
        waitFor(() -> collect.getText().toString().equals("收藏") && collections.getAdapter().getItemCount() == 1);
        // 2100 ms leaves 100 ms to spare over the two-second gap, so the next click is not
        // ignored.
        Thread.sleep(2100); // the button takes one tap in two seconds
        collect.performClick();
        waitFor(() -> collect.getText().toString().equals("已收藏"));
        Thread.sleep(2100);
        collect.performClick();
        waitFor(() -> collect.getText().toString().equals("收藏"));
        // Leaves half a second for any late list update, so the check below would catch a second
        // row removed by the second uncollect.
        final long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(1, collections.getAdapter().getItemCount());
        assertTrue(screenText(collections).contains("小学数学·口算速成"));
    }
}
