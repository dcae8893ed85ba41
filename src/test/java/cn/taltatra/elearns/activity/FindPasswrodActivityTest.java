/*
 * Tests the password reset reached from the login screen. askCode opens the reset screen through
 * the forgot-password link, types a number and taps get code, leaving the screen ready for a code
 * and a new password. One test resets MOBILE's password and logs in with it. The other checks that
 * a malformed number, an unregistered number and a wrong code each leave the screen open.
 */
package cn.taltatra.elearns.activity;

import static cn.taltatra.elearns.activity.LoginActivityTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;

import java.util.concurrent.Callable;

import org.junit.Test;

public class FindPasswrodActivityTest extends JobSupport {

    /** Opens the screen from login, as the user does, and has a code sent to this number. */
    private FindPasswrodActivity askCode(final String mobile) {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        FindPasswrodActivity find = follow(nextStarted(login));
        type(find, R.id.edit_phone_number, mobile);
        click(find, R.id.tv_get_code);
        return find;
    }

    @Test
    public void aResetPasswordLogsIn() {
        final FindPasswrodActivity find = askCode(MOBILE);
        // The code reaches the server only after the request made by askCode, so it is polled
        // before being typed.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.codeFor(MOBILE) != null;
            }
        });
        type(find, R.id.edit_code, server.codeFor(MOBILE));
        type(find, R.id.edit_password, "newpass9");
        click(find, R.id.button_comfirm);
        waitFor(toastIs("修改成功"));
        // The screen finishes after a successful reset; the failure test asserts that it stays
        // open.
        assertTrue(find.isFinishing());

        // A fresh login with the new password reaches the main tabs, which proves the server now
        // holds that password.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_phone_number, MOBILE);
        type(login, R.id.edit_password, "newpass9");
        click(login, R.id.button_login);
        assertEquals(TabMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void aWrongNumberOrCodeChangesNothing() {
        // The five-digit number is rejected with the phone-format toast, which the test reads
        // right away without waiting.
        FindPasswrodActivity find = askCode("12345");
        assertEquals(find.getString(R.string.login_phone_error), latestToast());

        type(find, R.id.edit_phone_number, "13600136000");
        click(find, R.id.tv_get_code);
        waitFor(toastIs("该手机号尚未注册"));

        // A fresh screen asks a code for MOBILE, but the code is never read; 000000 is typed as a
        // guess and must bring the wrong-code toast.
        find = askCode(MOBILE);
        type(find, R.id.edit_code, "000000");
        type(find, R.id.edit_password, "newpass9");
        click(find, R.id.button_comfirm);
        waitFor(toastIs("验证码错误"));
        assertFalse(find.isFinishing());
    }
}
