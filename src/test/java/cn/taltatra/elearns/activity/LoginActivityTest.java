/*
 * Tests the login screen and the flows it leads to: password login, social login, registration
 * through stage, city and profile, and the agreement page. It also holds helpers that other tests
 * import: tapText for list items, chooseStage for the stage radio group and toastIs as a waitFor
 * condition. Many tests move across screens by following the intent each screen starts, so every
 * step needs the screen before it to have finished. Server state, read through server and
 * RetrofitClient, is checked at the end to prove what the app sent.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.MemberAccountInfoBean;
import cn.taltatra.elearns.http.HttpManager;
import cn.taltatra.elearns.http.retrofit.ApiConstants;
import cn.taltatra.elearns.http.retrofit.ApiService;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;
import cn.taltatra.elearns.utils.SharedPrefUtils;

import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivityTest extends JobSupport {

    @Test
    public void logInLoadsTheConfigurationAndOpensMain() {
        TabMainActivity main = logIn();
        // Period 1 and the mobile are read from the application's user info, which must be filled
        // once login has finished.
        assertEquals(1, ELearnsApplication.getInstance().getUserInfo().getPeriodId());
        assertEquals(MOBILE, ELearnsApplication.getInstance().getUserInfo().getMobile());
        assertTrue(SharedPrefUtils.getBoolean(main, "is_login", false));
    }

    @Test
    public void theLogInKeepsThePasswordOutOfTheUrl() {
        final List<HttpUrl> sent = new ArrayList<>();
        // The interceptor records each request URL before passing the request on, so the test sees
        // the URL actually sent.
        OkHttpClient client = HttpManager.getClient().newBuilder().addInterceptor(chain -> {
            sent.add(chain.request().url());
            return chain.proceed(chain.request());
        }).build();
        ApiService api = new Retrofit.Builder().client(client).baseUrl(ApiConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ApiService.class);
        // The service is called directly and must still answer code 0.
        assertEquals(0, api.doLogin(MOBILE, PASSWORD, "client", "android").toBlocking().first().getCode());
        // A null query parameter shows the password did not travel in the URL.
        assertNull(sent.get(0).queryParameter("password"));
    }

    @Test
    public void firstLoginChoosesAStageAndAWrongPasswordShowsTheServersError() {
        LoginActivity login = start(LoginActivity.class);
        // The test expects this number, once logged in with the right password, to go to the stage
        // chooser rather than to the main tabs.
        type(login, R.id.edit_phone_number, "13900139000");
        type(login, R.id.edit_password, "wrong-one");
        click(login, R.id.button_login);
        waitFor(toastIs("密码错误"));
        // A wrong password starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.edit_password, "abc12345");
        click(login, R.id.button_login);
        assertEquals(ChooseLearningStagesActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void socialLogInMakesAnAccountThenLogsItIn() {
        Map<String, String> info = new HashMap<>();
        info.put("uid", "wx-openid-1");
        info.put("name", "微信用户");
        info.put("iconurl", server.baseUrl() + "/files/pic/wx.png");

        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_weixin_login);
        // No platform info has been set yet, so this first tap must end with the no-WeChat toast.
        waitFor(toastIs("未安装微信"));

        // setNextPlatformInfo sets the uid, name and icon URL that the next WeChat login hands to
        // the app.
        UMShareAPI.setNextPlatformInfo(info);
        click(login, R.id.tv_weixin_login);
        ChooseLearningStagesActivity stages = follow(nextStarted(login));
        ChooseCityActivity city = follow(chooseStage(stages, "初中"));
        // The location prompt the city screen starts is cleared, so the next started intent is the
        // profile.
        shadowOf(city).clearNextStartedActivities(); // the location prompt
        // The toolbar's right button moves on to the profile without picking a city.
        click(city, R.id.toolbar_right);
        // The profile offers the social account's name.
        final EditUserInfoActivity profile = follow(nextStarted(city));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "微信用户".equals(((TextView) profile.findViewById(R.id.edit_name)).getText().toString());
            }
        });

        // The second time the same account has a stage, so it goes on as a password login does.
        login = start(LoginActivity.class);
        UMShareAPI.setNextPlatformInfo(info);
        click(login, R.id.tv_weixin_login);
        assertEquals(TabMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(SharedPrefUtils.getBoolean(login, "is_login", false));
    }

    @Test
    public void registerThenStageCityAndProfileOpenMain() throws Exception {
        final String mobile = "13700137000";
        // With both location permissions granted up front, the city screen's next started intent
        // is the profile itself, unlike the social test, which has to clear a location prompt
        // first.
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        LoginActivity login = start(LoginActivity.class);
        // Register mode reuses the login fields, and the login button then submits a registration.
        click(login, R.id.tv_register);
        type(login, R.id.edit_phone_number, mobile);
        click(login, R.id.tv_get_code);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.codeFor(mobile) != null;
            }
        });
        type(login, R.id.edit_password, "pass1234");
        type(login, R.id.edit_code, server.codeFor(mobile));
        click(login, R.id.button_login);

        ChooseLearningStagesActivity stages = follow(nextStarted(login));
        ChooseCityActivity city = follow(chooseStage(stages, "初中"));
        tapText(city, R.id.rv_city, "上海");

        EditUserInfoActivity profile = follow(nextStarted(city));
        click(profile, R.id.lv_replase_avatar);
        Intent picker = nextStarted(profile);
        File picture = new File(profile.getCacheDir(), "me.png");
        // An 8 by 8 PNG is written to the cache, so the picked path names a real image that can be
        // uploaded.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The upload has finished once the user info holds an avatar.
                return ELearnsApplication.getInstance().getUserInfo().getAvatar() != null;
            }
        });
        // A name of only spaces keeps the complete button disabled.
        type(profile, R.id.edit_name, "  ");
        assertFalse(profile.findViewById(R.id.button_complete).isEnabled());
        // The spaces must be trimmed before saving: the expected string below has single spaces,
        // so a saved name of " 小红 " would not match it.
        type(profile, R.id.edit_name, " 小红 ");
        click(profile, R.id.button_complete);
        assertEquals(TabMainActivity.class.getName(), nextStarted(profile).getComponent().getClassName());

        MemberAccountInfoBean.MemberInfoIndexVoBean account = RetrofitClient.getService().getMemberAccountInfo()
                .toBlocking().first().getMemberInfoIndexVo();
        assertEquals(mobile + " 小红 初中 上海", account.getMobile() + " " + account.getName() + " " + account.getPeriod() + " " + account.getCity());
        // The avatar URL must point under the server's avatar files.
        assertTrue(account.getAvatar().startsWith(server.baseUrl() + "/files/avatar/"));
    }

    @Test
    public void registeringNeedsAFreeNumberAndItsCode() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        type(login, R.id.edit_phone_number, MOBILE);
        click(login, R.id.tv_get_code);
        waitFor(toastIs("该手机号已注册，请直接登录"));

        type(login, R.id.edit_phone_number, "13700137000");
        type(login, R.id.edit_password, "pass1234");
        // With no code typed, the button stays disabled.
        assertFalse(login.findViewById(R.id.button_login).isEnabled());
        // A five-digit code must bring the wrong-code toast and start nothing.
        type(login, R.id.edit_code, "12345");
        click(login, R.id.button_login);
        waitFor(toastIs("验证码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theAgreementOpensOnTheServersProtocolPage() {
        // With the welcome flag cleared, StartActivity's next started intent is expected to be the
        // login screen.
        SharedPrefUtils.putBoolean(app, "isShowWelcome", false);
        LoginActivity login = follow(nextStarted(start(StartActivity.class)));
        click(login, R.id.tv_register);
        click(login, R.id.register_tip);
        WebViewActivity page = follow(nextStarted(login));
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // The URL is read from the WebView's shadow as the last one loaded.
        assertEquals(server.baseUrl() + "/page/protocol", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Lays the list out and taps the item that shows this text. */
    static void tapText(Activity activity, int listId, final String text) {
        // On each poll the list is measured and laid out at a fixed 1080 by 1920, because a
        // RecyclerView has no child views until it has been laid out.
        final RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // A one-element array lets the anonymous Callable store the found view, since it can only
        // capture final locals.
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                // The loop stops at the first child in which findText finds the text.
                for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                    found[0] = findText(list.getChildAt(i), text);
                }
                return found[0] != null;
            }
        });
        // The view that findText returned is clicked, which may be the child itself or a view
        // inside it.
        found[0].performClick();
    }

    /** Taps the stage of that name and returns the screen opened next. */
    static Intent chooseStage(final ChooseLearningStagesActivity stages, String name) {
        // The stage buttons are added after the screen starts, so the group is polled until it has
        // children.
        final RadioGroup group = (RadioGroup) stages.findViewById(R.id.rg_choose_learning);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return group.getChildCount() > 0;
            }
        });
        // Every button with that exact text is clicked; if none matches, nothing is clicked before
        // nextStarted is called.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(name)) {
                group.getChildAt(i).performClick();
            }
        }
        return nextStarted(stages);
    }

    /**
     * Wrapped as a Callable so that waitFor polls until the latest toast equals the text; text
     * must not be null, since equals is called on it.
     */
    static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(latestToast());
            }
        };
    }
}
