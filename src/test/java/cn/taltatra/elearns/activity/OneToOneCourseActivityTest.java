/*
 * Checks the package sheet of a one-to-one course. Confirming is refused with a custom toast until
 * a plan, a grade and a number of hours have each been chosen. Once all three are chosen,
 * confirming starts the next screen with the chosen combo id. The course is handed in as a
 * CourseBean built in the test, not loaded from a list.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.bean.OneToOneCourseResponse;
import cn.taltatra.elearns.socialize.SelectPackageDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OneToOneCourseActivityTest extends JobSupport {

    /** The package sheet on screen (other dialogs, such as the update prompt, may have opened since). */
    static View packageSheet() {
        View sheet = null;
        // Walks every shown dialog and keeps the decor view of the last SelectPackageDialog; the
        // result is null if none is shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            sheet = shown instanceof SelectPackageDialog ? shown.getWindow().getDecorView() : sheet;
        }
        return sheet;
    }

    @Test
    public void eachRowMustBeChosenBeforeConfirming() {
        logIn();
        OneToOneCourseResponse.DataBean.CourseBean bean = new OneToOneCourseResponse.DataBean.CourseBean();
        bean.setId(201);
        bean.setName("小学数学一对一辅导");
        bean.setPrice("150.00");
        Intent intent = new Intent(app, OneToOneCourseActivity.class).putExtra("courseBean", bean);
        OneToOneCourseActivity course = start(OneToOneCourseActivity.class, intent);
        tapText(course.getWindow().getDecorView(), "立即购买");
        View sheet = packageSheet();
        waitForText(sheet, "三年级");
        tapText(sheet, "确定");
        assertEquals("请选择学习方案", latestCustomToast());
        // A new plan brings its grades; the hours shown still belong to the old grade.
        tapText(sheet, "培优拔高");
        waitForText(sheet, "五年级");
        // The tapped 10 belongs to the old grade's hours, so the grade counts as not chosen and
        // confirming asks for it.
        tapText(sheet, "10");
        tapText(sheet, "确定");
        assertEquals("请选择年级", latestCustomToast());
        tapText(sheet, "五年级");
        // Choosing 五年级 brings its own hours, among them 15.
        waitForText(sheet, "15");
        tapText(sheet, "确定");
        assertEquals("请选择课时", latestCustomToast());
        tapText(sheet, "15");
        tapText(sheet, "确定");
        // Plan 培优拔高, 五年级 and 15 hours give combo 5, passed as the comboId extra.
        assertEquals(5, nextStarted(course).getIntExtra("comboId", 0));
    }
}
