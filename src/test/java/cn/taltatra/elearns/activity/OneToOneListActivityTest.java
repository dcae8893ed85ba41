/*
 * Runs the one-to-one list, opened from the home screen, through stage filtering and searching by
 * name. A second test carries out a full purchase of course 201: package choice, phone
 * verification, Alipay payment and the orders list. openFromHome waits for the list's count line,
 * so each test starts from loaded data. The package sheet is found with
 * OneToOneCourseActivityTest.packageSheet.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;

import org.junit.Test;

public class OneToOneListActivityTest extends JobSupport {

    private OneToOneListActivity openFromHome() {
        TabMainActivity main = logIn();
        tapText(main.getWindow().getDecorView(), "一对一");
        OneToOneListActivity list = follow(nextStarted(main));
        waitForText(list.getWindow().getDecorView(), "共3门课程");
        return list;
    }

    @Test
    public void coursesAreFilteredByStageAndFoundByName() {
        OneToOneListActivity list = openFromHome();
        View screen = list.getWindow().getDecorView();
        // The stage menu is opened by its label text and then narrowed to 初中.
        tapText(screen, "全部学段");
        tapText(screen, "初中");
        waitForText(screen, "共1门课程");
        String shown = screenText(screen);
        // The newline ties the price to the line with the course's name.
        assertTrue(shown, shown.contains("初中英语一对一辅导\n¥180.00") && !shown.contains("小学数学"));

        click(list, R.id.toolbar_right);
        OneToOneSearchActivity search = follow(nextStarted(list));
        type(search, R.id.edit_search, "物理");
        ((TextView) search.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText(search.getWindow().getDecorView(), "高中物理一对一辅导");
        // The search screen shows its own count line, which is read straight from tv_course_count.
        assertEquals("共1门课程", ((TextView) search.findViewById(R.id.tv_course_count)).getText().toString());
    }

    @Test
    public void courseIsBoughtWithTheChosenPackage() {
        OneToOneListActivity list = openFromHome();
        tapText(list.getWindow().getDecorView(), "小学数学一对一辅导");
        OneToOneCourseActivity course = follow(nextStarted(list));
        View screen = course.getWindow().getDecorView();
        waitForText(screen, "¥150.00");
        tapText(screen, "在线咨询");
        // Online help opens a page on the test server's base URL for course 201, passed as the url
        // extra.
        assertEquals(server.baseUrl() + "/page/oto/201/online", nextStarted(course).getStringExtra("url"));

        tapText(screen, "立即购买");
        View sheet = OneToOneCourseActivityTest.packageSheet();
        waitForText(sheet, "三年级");
        tapText(sheet, "培优拔高");
        tapText(sheet, "五年级");
        tapText(sheet, "15");
        // Waits for the package total before confirming; the same 2550.00 then appears on the
        // payment result and order pages.
        waitForText(sheet, "2550.00");
        tapText(sheet, "确定");
        Intent next = nextStarted(course);
        assertEquals(5, next.getIntExtra("comboId", 0));
        EditPhoneActivity phone = follow(next);
        type(phone, R.id.edit_phone_number, "13700137000");
        tapText(phone.getWindow().getDecorView(), "获取验证码");
        // The server records the code it sends, and the test reads it back to type it in.
        waitFor(() -> server.codeFor("13700137000") != null);
        type(phone, R.id.edit_code, server.codeFor("13700137000"));
        // Called before the confirm tap, ahead of the payment it applies to.
        payNextWithAlipay();
        tapText(phone.getWindow().getDecorView(), "确定");
        confirmPayWay();
        PayResultActivity result = follow(nextStarted(phone));
        waitForText(result.getWindow().getDecorView(), "您已成功支付2550.00元，老师会尽快与您联系");
        tapText(result.getWindow().getDecorView(), "去查看");
        OneToOneOrdersActivity orders = follow(nextStarted(result));
        View ordered = orders.getWindow().getDecorView();
        // The order row gives plan, grade and hours on one line; the screen must also show the
        // amount, the payment way and the phone number.
        waitForText(ordered, "培优拔高 五年级 15课时");
        String shown = screenText(ordered);
        assertTrue(shown, shown.contains("2550.00") && shown.contains("支付宝") && shown.contains("13700137000"));
    }
}
