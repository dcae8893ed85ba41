package cn.taltatra.elearns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.CourseDetailActivity;
import cn.taltatra.elearns.activity.NotifycationMessageActivity;
import cn.taltatra.elearns.activity.TabMainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h1400dp")
public class IndexFragmentTest extends JobSupport {

    @Test
    public void homeShowsTheStageAndSwitchingStageReloadsItsCourses() {
        TabMainActivity main = logIn();
        View screen = main.getWindow().getDecorView();
        waitForText(screen, "热销课程");
        String home = screenText(screen);
        assertEquals("小学", ((TextView) main.findViewById(R.id.grade_select_Txt)).getText().toString());
        assertTrue(home, home.contains("微课堂") && home.contains("小学语文·古诗词启蒙") && home.contains("小学数学·口算速成"));

        click(main, R.id.grade_select_Txt);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView stages = (ListView) popup.getContentView().findViewById(R.id.lv_popupwindow_add);
        stages.performItemClick(null, 1, 0);
        waitForText(screen, "初中物理·力学基础");
        assertFalse(screenText(screen).contains("小学语文·古诗词启蒙"));
        assertEquals("初中", ((TextView) main.findViewById(R.id.grade_select_Txt)).getText().toString());

        clickText(screen, "初中物理·力学基础");
        Intent detail = nextStarted(main);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(105, detail.getIntExtra("courseId", 0));
    }

    @Test
    public void homeLinksOpenTheirScreensAndTheBadgeCountsUnreadLetters() {
        TabMainActivity main = logIn();
        View screen = main.getWindow().getDecorView();
        waitForText(screen, "热销课程");
        final StringBuilder drawn = new StringBuilder();
        main.findViewById(R.id.message_Rl).draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        assertEquals("3", drawn.toString());

        String[][] links = {{"微课堂", "MicroClassActivity"}, {"美课", "MicroClassActivity"}, {"热门教育", "HotEducationActivity"},
                {"一对一", "OneToOneListActivity"}, {"搜索课程", "SearchActivity"}};
        for (String[] link : links) {
            clickText(screen, link[0]);
            assertEquals(link[0], "cn.taltatra.elearns.activity." + link[1], nextStarted(main).getComponent().getClassName());
        }
        clickView(main.findViewById(R.id.message_Rl));
        assertEquals(NotifycationMessageActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        tapBanner(main, R.id.banner_viewpager);
        Intent detail = nextStarted(main);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("courseId", 0));
    }
}
