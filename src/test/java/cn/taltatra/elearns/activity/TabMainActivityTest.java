/*
 * Exercises the main tab screen: the update prompt after login, switching among the four tabs,
 * exiting with two back presses, asking an account without a mobile to bind one, opening the start
 * advert's page over the main screen, and keeping a tab picked after starting at a given tab.
 * shownDialog is the shared helper: it polls every dialog Robolectric has shown until one that is
 * showing contains the text, because more than one dialog can be up after login.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.utils.SharedPrefUtils;

import com.umeng.socialize.UMShareAPI;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class TabMainActivityTest extends JobSupport {

    private static Dialog shownDialog(final String text) {
        // A one-element array lets the anonymous Callable hand the found dialog back, since it may
        // only capture effectively final locals.
        final Dialog[] found = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every match overwrites the last, so when two showing dialogs hold the text, the
                // later one in the shown list is returned.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && screenText(dialog.getWindow().getDecorView()).contains(text)) {
                        found[0] = dialog;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    @Test
    public void tabsSwitchANewerVersionIsOfferedAndBackTwiceExits() {
        TabMainActivity main = logIn();
        Dialog update = shownDialog("发现新版本");
        assertTrue(screenText(update.getWindow().getDecorView()).contains("新增一对一辅导套餐选择"));
        update.findViewById(R.id.dialog_close).performClick();
        assertFalse(update.isShowing());

        ViewPager pager = (ViewPager) main.findViewById(R.id.homepage_viewpager);
        // Tabs are clicked in pager order starting from the second, so tab i selects page (i + 1)
        // % 4, and the last click, on index, returns to page 0. The indicator before it, (i + 3) %
        // 4, must lose its selection: for i = 0, classification selects page 1 and the index
        // indicator at position 3 is cleared.
        int[] tabs = {R.id.tab_classification, R.id.tab_shopping_cart, R.id.tab_mine, R.id.tab_index};
        int[] labels = {R.id.id_indicator_classification, R.id.id_indicator_shopping_cart, R.id.id_indicator_mine, R.id.id_indicator_index};
        for (int i = 0; i < tabs.length; i++) {
            clickView(main.findViewById(tabs[i]));
            assertEquals((i + 1) % 4, pager.getCurrentItem());
            assertTrue(main.findViewById(labels[i]).isSelected());
            assertFalse(main.findViewById(labels[(i + 3) % 4]).isSelected());
        }

        // The first back press only shows a toast and keeps the screen open; a second press right
        // after finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("请再点击一次退出程序", latestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** A WeChat user who chose a stage before logs in again and reaches the main screen with no mobile. */
    @Test
    public void aUserWithoutMobileIsAskedToBindOne() {
        SharedPrefUtils.putBoolean(app, "isShowWelcome", false);
        // Both logins get the same uid from the share API, so they are one account. The first
        // login leads to choosing a stage, and after that the second login goes straight to the
        // main screen.
        UMShareAPI.setNextPlatformInfo(Collections.singletonMap("uid", "wx-openid-1"));
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_weixin_login);
        ChooseLearningStagesActivity stages = follow(nextStarted(login));
        waitForText(stages.getWindow().getDecorView(), "初中");
        tapText(stages.getWindow().getDecorView(), "初中");
        // The intent started after the stage pick is taken off and not followed; only the stored
        // stage choice matters for the second login.
        nextStarted(stages);

        UMShareAPI.setNextPlatformInfo(Collections.singletonMap("uid", "wx-openid-1"));
        login = start(LoginActivity.class);
        click(login, R.id.tv_weixin_login);
        TabMainActivity main = follow(nextStarted(login));
        // With no mobile on the account, the main screen raises a bind prompt; confirming it opens
        // FindPasswrodActivity in its binding form.
        shownDialog("请先绑定手机号码").findViewById(R.id.dialog_sure).performClick();
        FindPasswrodActivity bind = follow(nextStarted(main));
        assertTrue(screenText(bind.getWindow().getDecorView()).contains("手机账号绑定"));
    }

    @Test
    public void theStartAdvertOpensItsPageOverTheMainScreen() {
        // Logging in first makes the splash screen treat the user as logged in and show its
        // advert.
        logIn();
        final StartActivity start = start(StartActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.findViewById(R.id.tv_click_in).isShown();
            }
        });
        clickView(start.findViewById(R.id.tv_click_in));
        // The main screen started from the advert must go on to start WebViewActivity, passing the
        // same start-page address as url.
        TabMainActivity main = follow(nextStarted(start));
        Intent page = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/page/start", page.getStringExtra("url"));
    }

    /** TabMainActivity.start(context, 0), as the empty one-to-one orders list calls it: the tab the user picks afterwards stays. */
    @Test
    public void aTabPickedAfterStartingAtATabStaysOnReturn() {
        TabMainActivity first = logIn();
        // start with tab 0 only yields an intent, which is then built into its own controller as a
        // second main screen.
        TabMainActivity.start(first, 0);
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class, nextStarted(first)).setup();
        clickView(controller.get().findViewById(R.id.tab_mine));
        // After a pause and resume, the pager must still show page 3, the tab chosen by the click,
        // and not page 0 from the starting intent.
        controller.pause().resume();
        assertEquals(3, ((ViewPager) controller.get().findViewById(R.id.homepage_viewpager)).getCurrentItem());
    }
}
