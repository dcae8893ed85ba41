/*
 * Tests posting and paging course comments through the course detail's comment tab. commentTab
 * opens the tab and waits until the newest comment's text shows. Comments are then posted either
 * through CommentActivity, opened by the detail's study button, or straight through CommentModel.
 * The list is read back row by row to check order, author, stars and count.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.model.CommentModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentActivityTest extends JobSupport {

    /** Opens the detail's comment tab once its first page is there. */
    private RecyclerView commentTab(final CourseDetailActivity detail, String newest) {
        final View decor = detail.getWindow().getDecorView();
        findText(decor, "评价").performClick();
        waitFor(() -> findText(decor, newest) != null);
        return (RecyclerView) detail.findViewById(R.id.comment_recycleView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aPostedCommentGoesOnTopOfTheCourseComments() {
        CourseDetailActivity detail = openCourse(101, true);
        final RecyclerView list = commentTab(detail, "凑十法很好用！");
        assertEquals("乐乐", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("小雨妈妈", text(list.getChildAt(1), R.id.tv_name));

        click(detail, R.id.course_study_Btn);
        CommentActivity comment = follow(nextStarted(detail));
        float stars = ((RatingBar) comment.findViewById(R.id.comment_ratingbar)).getRating();
        type(comment, R.id.edit_comment, "  例题讲得清楚，孩子爱听。 ");
        // The padded text must come out trimmed, and the new row must appear on top without the
        // tab being reopened.
        click(comment, R.id.tv_comment_repley);
        waitFor(comment::isFinishing);
        waitFor(() -> "例题讲得清楚，孩子爱听。".equals(text(list.getChildAt(0), R.id.tv_comment_content)));
        assertEquals("评论成功", text(ShadowToast.getLatestToast().getView(), R.id.toast_Txt));
        assertEquals("王小明", text(list.getChildAt(0), R.id.tv_name));
        // Nobody touched the stars: the comment has as many as the bar showed.
        assertEquals(stars, ((RatingBar) list.getChildAt(0).findViewById(R.id.comment_evaluate_Rb)).getRating(), 0f);
        // The two existing comments plus the new one make three rows.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void commentsPageByTheFirstPagesTimeAndAnEmptyOneIsRefused() throws Exception {
        CourseDetailActivity detail = openCourse(101, true);
        // Eleven comments are posted first; with the newest on top, the first page holds ten of
        // them.
        for (int i = 1; i <= 11; i++) {
            CommentModel.requestReplyComment(101, "第" + i + "条", 5).toBlocking().first();
        }
        final RecyclerView list = commentTab(detail, "第11条");
        assertEquals(10, list.getAdapter().getItemCount());
        // A comment made while the list is read does not push an older one onto the next page twice.
        Thread.sleep(5);
        CommentModel.requestReplyComment(101, "稍后发表", 5).toBlocking().first();
        list.scrollToPosition(9);
        list.scrollBy(0, 200);
        waitFor(() -> list.getAdapter().getItemCount() == 13);

        click(detail, R.id.course_study_Btn);
        CommentActivity comment = follow(nextStarted(detail));
        // Sending with nothing typed is refused with a toast, and the comment screen stays open.
        click(comment, R.id.tv_comment_repley);
        waitFor(() -> "请输入评价内容".equals(latestToast()));
        assertFalse(comment.isFinishing());
    }
}
