/*
 * Drives the micro-class list, opened from the logged-in home screen, against the test server. It
 * covers paging a long list, filtering by stage, searching by keyword, a failed next page and a
 * search with no results. Each test first opens a list with openEntry and then works on the screen
 * that tap started. The 美课 entry opens the same MicroClassActivity with fewer courses.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Runs on a screen 1400dp tall, so more rows are laid out before any scrolling.
 */
@Config(qualifiers = "h1400dp")
public class MicroClassActivityTest extends JobSupport {

    /**
     * Waits for home to show its 热销课程 section before tapping the entry text, then follows the
     * activity that the tap started.
     */
    private MicroClassActivity openEntry(String entry) {
        TabMainActivity main = logIn();
        waitForText(main.getWindow().getDecorView(), "热销课程");
        tapText(main.getWindow().getDecorView(), entry);
        return follow(nextStarted(main));
    }

    /**
     * Opens the search screen from the list's toolbar button, types the keyword and fires the
     * search editor action, as the keyboard's search key would; the caller waits for the results
     * on the returned screen.
     */
    private static MicroClassSearchActivity search(MicroClassActivity list, String keyword) {
        click(list, R.id.toolbar_right);
        MicroClassSearchActivity search = follow(nextStarted(list));
        type(search, R.id.edit_search, keyword);
        ((TextView) search.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void microClassPagesFiltersByStageAndSearches() {
        // Twenty copies of course 101 make the list longer than one page; the count line and the
        // adapter both expect 23.
        server.copyCourse(101, 20);
        MicroClassActivity micro = openEntry("微课堂");
        View screen = micro.getWindow().getDecorView();
        waitForText(screen, "共23门课程");
        RecyclerView list = (RecyclerView) micro.findViewById(R.id.rv_list);
        // Scrolling down to the copy numbered 21 makes the list load its later rows, after which
        // the adapter holds all 23.
        scrollUntil(list, "小学数学·口算速成 21");
        assertEquals(23, list.getAdapter().getItemCount());

        // The filter checkbox opens the stage menu, and the stage text is looked up only inside
        // menuLayout.
        tap(micro.findViewById(R.id.cb_filter_one));
        tapText(micro.findViewById(R.id.menuLayout), "初中");
        waitForText(screen, "共1门课程");
        assertTrue(screenText(screen).contains("初中数学·几何入门"));

        screen = search(micro, "文言").getWindow().getDecorView();
        waitForText(screen, "共1门课程");
        assertTrue(screenText(screen).contains("高中语文·文言文阅读"));
    }

    @Test
    public void aFailedNextPageOffersARetry() {
        server.copyCourse(101, 20);
        MicroClassActivity micro = openEntry("微课堂");
        waitForText(micro.getWindow().getDecorView(), "共23门课程");
        // From here on only the course-list path fails, so the first page stays on screen and the
        // next page's request is the one that fails, leaving a retry row and a toast.
        server.fail("/micro/lesson/course/list");
        scrollUntil((RecyclerView) micro.findViewById(R.id.rv_list), "加载失败，点击重试");
        assertEquals("连接服务器失败", latestToast());
    }

    @Test
    public void niceCoursesListAndASearchThatFindsNothingShowsTheEmptyList() {
        MicroClassActivity nice = openEntry("美课");
        waitForText(nice.getWindow().getDecorView(), "共5门课程");
        String shown = screenText(nice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("高中数学·函数专题") && !shown.contains("小学数学·口算速成"));

        View screen = search(nice, "口算").getWindow().getDecorView();
        // Checked before the wait, so the empty-list text must appear only after the search reply
        // arrives, not be on the screen from the start.
        assertFalse(screenText(screen).contains("暂无内容"));
        waitForText(screen, "暂无内容");
    }
}
