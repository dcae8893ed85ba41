package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h1400dp")
public class MicroClassActivityTest extends JobSupport {

    @Test
    public void microClassListsFiltersByStageAndSearches() {
        TabMainActivity main = logIn();
        waitForText(main.getWindow().getDecorView(), "热销课程");
        clickText(main.getWindow().getDecorView(), "微课堂");
        MicroClassActivity micro = follow(nextStarted(main));
        View screen = micro.getWindow().getDecorView();
        waitForText(screen, "共3门课程");
        String shown = screenText(screen);
        System.out.println("MICRO: " + shown);

        tap(micro.findViewById(R.id.cb_filter_one));
        System.out.println("MENU: " + screenText(screen));
        clickText(micro.findViewById(R.id.menuLayout), "初中");
        waitForText(screen, "共1门课程");
        shown = screenText(screen);
        System.out.println("FILTERED: " + shown);

        click(micro, R.id.toolbar_right);
        MicroClassSearchActivity search = follow(nextStarted(micro));
        type(search, R.id.edit_search, "文言");
        ((TextView) search.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen = search.getWindow().getDecorView();
        waitForText(screen, "共1门课程");
        System.out.println("SEARCH: " + screenText(screen));
    }
}
