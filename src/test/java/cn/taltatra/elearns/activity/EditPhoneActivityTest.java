/*
 * Checks that the phone screen sends a code only to a well-formed number, that a wrong code orders
 * nothing, and that the right code orders and opens the bank card page. The steps depend on each
 * other: the code the server holds for the valid number chooses the wrong entry and is then typed
 * as the right one.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;

import org.junit.Test;
public class EditPhoneActivityTest extends JobSupport {

    @Test
    public void codeGoesOnlyToAValidPhoneAndAWrongCodeOrdersNothing() {
        logIn();
        Intent intent = new Intent(app, EditPhoneActivity.class).putExtra("couseId", 201).putExtra("comboId", 1);
        EditPhoneActivity phone = start(EditPhoneActivity.class, intent);
        View screen = phone.getWindow().getDecorView();
        // This number has ten digits, so tapping get code must send nothing, which the assertNull
        // below proves.
        type(phone, R.id.edit_phone_number, "1370013700");
        tapText(screen, "获取验证码");
        type(phone, R.id.edit_phone_number, "13700137000");
        tapText(screen, "获取验证码");
        waitFor(() -> server.codeFor("13700137000") != null);
        assertNull(server.codeFor("1370013700"));

        // Picks whichever of two six-digit codes differs from the real one, so the entry is surely
        // wrong: a real 000000 gets 111111, and anything else gets 000000.
        type(phone, R.id.edit_code, server.codeFor("13700137000").equals("000000") ? "111111" : "000000");
        tapText(screen, "确定");
        waitFor(() -> "验证码错误".equals(latestCustomToast()));
        assertTrue(server.ordersOf(MOBILE).isEmpty());

        // The right code orders; paying by bank card opens the bank's page in place of this screen.
        type(phone, R.id.edit_code, server.codeFor("13700137000"));
        tapText(screen, "确定");
        tapText(payWays(), "一网通银行卡支付");
        confirmPayWay();
        assertEquals(PayWebViewActivity.class.getName(), nextStarted(phone).getComponent().getClassName());
        // The phone screen finishes, so the bank page takes its place rather than opening on top
        // of it.
        assertTrue(phone.isFinishing());
        assertEquals(1, server.ordersOf(MOBILE).size());
    }
}
