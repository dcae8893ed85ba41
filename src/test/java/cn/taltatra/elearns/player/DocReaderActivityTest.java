/*
 * Opens course 101's handout from the course detail screen, turns two pages by swiping, and closes
 * the reader. It then reopens the handout to check it resumes at the page reached, and steps the
 * font size past both ends. The document view's page and fontSize fields are private, so shown
 * reads them by reflection; renaming them breaks the test at run time.
 */
package cn.taltatra.elearns.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.CourseDetailActivity;
import cn.taltatra.elearns.activity.CourseDetailActivityTest;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class DocReaderActivityTest extends JobSupport {

    private static DocReaderActivity openDocument(CourseDetailActivity detail) {
        CourseDetailActivityTest.tapRow(detail, "1.2 凑整练习讲义");
        final DocReaderActivity reader = follow(nextStarted(detail));
        waitFor(() -> reader.findViewById(R.id.dv_doc).isShown());
        return reader;
    }

    /** The page and the font scale the reader view shows. */
    private static <T> T shown(DocReaderActivity reader, String what) {
        return ReflectionHelpers.getField(reader.findViewById(R.id.dv_doc), what);
    }

    private static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        // A down at y=300 and an up at y=100 is a 200-pixel upward drag. That is past the touch
        // slop, so the view moves forward one page.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void aDocumentOpensAtTheSavedPageAndItsFontSizeStepsWithinBounds() {
        CourseDetailActivity detail = openCourse(101, true);
        DocReaderActivity reader = openDocument(detail);
        assertEquals("1.2 凑整练习讲义", reader.toolbarTitle.getText().toString());
        assertEquals(1, (int) shown(reader, "page"));
        swipeUp(reader.findViewById(R.id.dv_doc));
        swipeUp(reader.findViewById(R.id.dv_doc));
        click(reader, R.id.toolbar_right);
        assertTrue(reader.isFinishing());

        reader = openDocument(detail);
        // The two swipes took page 1 to 3, and reopening shows 3, so the page reached is restored
        // as the start page.
        assertEquals(3, (int) shown(reader, "page"));
        for (int i = 0; i < 3; i++) {
            // More clicks are given than needed. The asserted 2.0 and 0.5 are the bounds the size
            // must stop at, so the extra clicks must change nothing.
            click(reader, R.id.tv_bigger);
        }
        assertEquals(2.0f, shown(reader, "fontSize"), 0f);
        for (int i = 0; i < 4; i++) {
            click(reader, R.id.tv_smaller);
        }
        assertEquals(0.5f, shown(reader, "fontSize"), 0f);
    }
}
