/*
 * Covers the special-topic screens opened from the home banner: the topic page with its subheads
 * and courses, a subhead's course list with paging and a price filter, the search inside a
 * subhead, and a next page that fails to load. Both tests first call server.copyCourse(101, 20),
 * which, as the counts below show, makes a subhead list 23 courses over more than one page.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.SpecialTopicMainResponse;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The tall h1400dp screen lets more of each list be laid out at once, and the text checks rely on
 * that.
 */
@Config(qualifiers = "h1400dp")
public class SpecialTopicActivityTest extends JobSupport {

    @Test
    public void topicShowsSubheadsAndCoursesAndASubheadListPagesFiltersAndSearches() {
        server.copyCourse(101, 20);
        TabMainActivity main = logIn();
        waitForText(main.getWindow().getDecorView(), "热销课程");
        tapBanner(main, R.id.banner_subject);
        SpecialTopicActivity topic = follow(nextStarted(main));
        View screen = topic.getWindow().getDecorView();
        waitForText(screen, "精品推荐");
        String shown = screenText(screen);
        assertTrue(shown, shown.contains("小学数学思维专题") && shown.contains("计算能力") && shown.contains("小学英语·自然拼读"));

        tapText(screen, "拓展阅读");
        SubTopicCourseListActivity list = follow(nextStarted(topic));
        screen = list.getWindow().getDecorView();
        waitForText(screen, "共23门课程");
        RecyclerView courses = (RecyclerView) list.findViewById(R.id.rv_list);
        // Scrolling until entry 21 appears forces the next page to load; after that the adapter
        // must hold all 23 courses.
        scrollUntil(courses, "小学数学·口算速成 21");
        assertEquals(23, courses.getAdapter().getItemCount());
        tap(list.findViewById(R.id.cb_filter_two));
        // Choosing paid in the second filter menu leaves 2 courses, keeping the English course and
        // dropping every copy of the arithmetic one.
        tapText(list.findViewById(R.id.menuLayout), "付费");
        waitForText(screen, "共2门课程");
        shown = screenText(screen);
        assertTrue(shown, shown.contains("小学英语·自然拼读") && !shown.contains("小学数学·口算速成"));

        click(list, R.id.toolbar_right);
        SubTopicCourseSearchActivity search = follow(nextStarted(list));
        TextView keyword = (TextView) search.findViewById(R.id.edit_search);
        // The keyword is typed with spaces around it and sent through the keyboard's search
        // action; the single match must still be found despite the padding.
        keyword.setText(" 古诗 ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen = search.getWindow().getDecorView();
        waitForText(screen, "共1门课程");
        shown = screenText(screen);
        assertTrue(shown, shown.contains("小学语文·古诗词启蒙") && !shown.contains("小学数学·口算速成"));
    }

    @Test
    public void aNextPageOfASubheadThatFailsToLoadOffersToTryAgain() {
        server.copyCourse(101, 20);
        // The list is opened directly, with a subhead parsed from JSON in the form the intent
        // extra carries, skipping the topic screen.
        SpecialTopicMainResponse.DataBean.SubheadBean subhead = new Gson().fromJson(
                "{\"id\":11,\"name\":\"计算能力\"}", SpecialTopicMainResponse.DataBean.SubheadBean.class);
        SubTopicCourseListActivity list = start(SubTopicCourseListActivity.class,
                new Intent(app, SubTopicCourseListActivity.class).putExtra("subheadBean", subhead));
        waitForText(list.getWindow().getDecorView(), "小学数学·口算速成 2");
        // The subhead data path is failed only after the first page has shown, so only the next
        // page's request fails and its footer must offer a retry.
        server.fail("/topic/subhead/data");
        scrollUntil((RecyclerView) list.findViewById(R.id.rv_list), "加载失败，点击重试");
    }
}
