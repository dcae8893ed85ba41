package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h1400dp")
public class SpecialTopicActivityTest extends JobSupport {

    @Test
    public void topicShowsSubheadsAndCoursesAndASubheadListFiltersAndSearches() {
        TabMainActivity main = logIn();
        waitForText(main.getWindow().getDecorView(), "热销课程");
        tapBanner(main, R.id.banner_subject);
        SpecialTopicActivity topic = follow(nextStarted(main));
        View screen = topic.getWindow().getDecorView();
        waitForText(screen, "精品推荐");
        String shown = screenText(screen);
        System.out.println("TOPIC: " + shown);
        assertTrue(shown, shown.contains("小学数学思维专题") && shown.contains("计算能力") && shown.contains("小学英语·自然拼读"));

        clickText(screen, "拓展阅读");
        SubTopicCourseListActivity list = follow(nextStarted(topic));
        screen = list.getWindow().getDecorView();
        waitForText(screen, "共3门课程");
        System.out.println("LIST: " + screenText(screen));
        tap(list.findViewById(R.id.cb_filter_two));
        clickText(list.findViewById(R.id.menuLayout), "免费");
        waitForText(screen, "共1门课程");
        shown = screenText(screen);
        System.out.println("FILTERED: " + shown);
        assertTrue(shown.contains("小学数学·口算速成") && !shown.contains("小学语文·古诗词启蒙"));

        click(list, R.id.toolbar_right);
        SubTopicCourseSearchActivity search = follow(nextStarted(list));
        type(search, R.id.edit_search, " 古诗 ");
        ((TextView) search.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen = search.getWindow().getDecorView();
        waitForText(screen, "共1门课程");
        shown = screenText(screen);
        assertTrue(shown, shown.contains("小学语文·古诗词启蒙") && !shown.contains("小学数学·口算速成"));
    }
}
