/*
 * Drives the account screen end to end against the test server. Each test opens the screen through
 * openAccountInfo, opens a child screen from one of its rows, and hands that screen's result back
 * with returnResult. It then checks both the rows and what member() reads back from the server.
 * The cases cover nickname and learning stage, a gallery photo cropped into the avatar, a mobile
 * change confirmed by a texted code, a WeChat binding, logging out, and a WeChat-only account
 * binding its first mobile. The field main is set only by openAccountInfo and is read later to
 * check the Mine tab, so tests that use it must open the screen through that helper.
 */
package cn.taltatra.elearns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.JobSupport;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.MemberAccountInfoBean;
import cn.taltatra.elearns.bean.UserInfo;
import cn.taltatra.elearns.bean.model.MineModel;
import cn.taltatra.elearns.imgselectlib.ImgSelActivity;
import cn.taltatra.elearns.utils.SharedPrefUtils;
import cn.taltatra.elearns.utils.StorageUtils;

import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

public class AccountInfoActivityTest extends JobSupport {

    /**
     * Stays null in a test that starts the account screen directly, as the social-account test
     * does; only openAccountInfo assigns it.
     */
    private TabMainActivity main;

    /** Logs in, opens the Mine tab and from it the account screen, once it shows the member. */
    private AccountInfoActivity openAccountInfo() {
        main = logIn();
        click(main, R.id.tab_mine);
        // The information row is tapped only once the member's name shows on the Mine tab, so the
        // tab's account data is loaded first.
        waitFor(() -> screenText(main.getWindow().getDecorView()).contains("王小明"));
        click(main, R.id.rl_mine_information);
        final AccountInfoActivity info = follow(nextStarted(main));
        // The city row filling in marks the account info as loaded; every test reads other rows
        // right after this returns.
        waitFor(() -> text(info, R.id.tv_city).equals("北京"));
        return info;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MemberAccountInfoBean.MemberInfoIndexVoBean member() {
        // Asks the server directly and blocks for the first emission, so assertions check what was
        // stored rather than what a screen shows.
        return MineModel.requestAccountInformation().toBlocking().first().getMemberInfoIndexVo();
    }

    private Map<String, String> weChatUser() {
        Map<String, String> user = new HashMap<>();
        user.put("uid", "wx-openid-1");
        user.put("name", "小明的微信");
        // The icon URL points at the test server, so any fetch of the WeChat icon is answered
        // locally.
        user.put("iconurl", server.baseUrl() + "/files/pic/wx.png");
        return user;
    }

    @Test
    public void nicknameAndStageChangeOnTheServerAndOnMine() {
        AccountInfoActivity info = openAccountInfo();
        // The mobile row shows the account's number masked, with its middle four digits starred.
        assertEquals("138****8000", text(info, R.id.tv_phone_account));

        click(info, R.id.rl_nick_name);
        Intent toEdit = nextStarted(info);
        final EditUserInfoActivity edit = follow(toEdit);
        // A name of only spaces keeps the complete button disabled; the padded name typed next
        // must be saved trimmed on the account screen, the Mine tab and the server alike.
        type(edit, R.id.edit_name, "   ");
        assertFalse(edit.findViewById(R.id.button_complete).isEnabled());
        type(edit, R.id.edit_name, " 小明同学 ");
        click(edit, R.id.button_complete);
        waitFor(edit::isFinishing);
        // The account row is checked only after the edit screen's result has been handed back to
        // the account screen.
        returnResult(info, toEdit, edit);
        assertEquals("小明同学", text(info, R.id.tv_nick_name));
        // The Mine tab's own nickname view is checked without going back to it, so the change must
        // reach that tab while it stays open underneath.
        assertEquals("小明同学", text(main, R.id.tv_nick_name));
        assertEquals("小明同学", member().getName());

        click(info, R.id.rl_learning_stage);
        Intent toStage = nextStarted(info);
        final ChooseLearningStagesActivity stage = follow(toStage);
        final RadioGroup group = (RadioGroup) stage.findViewById(R.id.rg_choose_learning);
        // The stage choices arrive from the server; with three of them, the one at index 1 is
        // expected to be 初中.
        waitFor(() -> group.getChildCount() == 3);
        // A tap on a choice is enough: the stage screen finishes without any confirm button.
        group.getChildAt(1).performClick();
        waitFor(stage::isFinishing);
        returnResult(info, toStage, stage);
        assertEquals("初中", text(info, R.id.tv_learning_stage));
        assertEquals("初中", member().getPeriod());
    }

    @Test
    public void aPickedAndCroppedPhotoBecomesTheAvatar() throws Exception {
        // A 300 by 300 JPEG is written to the app's files, so the gallery provider below has a
        // real image to return.
        final File photo = new File(app.getFilesDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Every MediaStore query gets one row whose only value is the photo's path, so the picker
        // lists exactly this image; MatrixCursor needs one value per requested column, so this
        // relies on the picker asking for a single column.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() { // the gallery
            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor images = new MatrixCursor(columns);
                images.addRow(new Object[]{photo.getPath()});
                return images;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        AccountInfoActivity info = openAccountInfo();
        // The avatar before the change is kept so the wait below can tell when the upload has
        // replaced it.
        String before = ELearnsApplication.getInstance().getUserInfo().getAvatar();

        click(info, R.id.rl_mine_avatar);
        Intent toPicker = nextStarted(info);
        final ImgSelActivity picker = follow(toPicker);
        final RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_img_sel);
        // Two cells are expected: the camera cell, then the one photo the provider returned.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick(); // the first cell is the camera
        returnResult(info, toPicker, picker);

        // The account screen starts the cropper itself once it gets the picked path back.
        Intent toCrop = nextStarted(info);
        CropImageActivity crop = follow(toCrop);
        click(crop, R.id.saveBt);
        // The cropper writes its file under StorageUtils.rootDir and passes the path back in the
        // cropImagePath extra.
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("cropImagePath");
        assertTrue(cropped, cropped.startsWith(StorageUtils.rootDir));
        returnResult(info, toCrop, crop);

        waitFor(() -> !ELearnsApplication.getInstance().getUserInfo().getAvatar().equals(before));
        String avatar = ELearnsApplication.getInstance().getUserInfo().getAvatar();
        // The new avatar must equal the server's copy and be downloadable with HTTP 200, and the
        // cropped file must have been deleted afterwards.
        assertEquals(avatar, member().getAvatar());
        assertEquals(200, ((HttpURLConnection) new URL(avatar).openConnection()).getResponseCode());
        assertFalse(new File(cropped).exists());
    }

    @Test
    public void changingTheMobileAsksForTheTextedCode() {
        AccountInfoActivity info = openAccountInfo();
        click(info, R.id.rl_phone_account);
        Intent toBind = nextStarted(info);
        final BindPhoneActivity bind = follow(toBind);
        // The bind screen first shows the current mobile; confirming there moves it on to entering
        // a new number.
        assertEquals(MOBILE, text(bind, R.id.tv_number));
        click(bind, R.id.button_comfirm);
        // A seven-digit number is refused with a toast before any code is requested.
        type(bind, R.id.edit_phone_number, "1370013");
        click(bind, R.id.tv_get_code);
        assertEquals("请输入正确的手机号码", latestToast());
        type(bind, R.id.edit_phone_number, "13700137000");
        click(bind, R.id.tv_get_code);
        waitFor(() -> server.codeFor("13700137000") != null);
        // The wrong code is whichever of 000000 and 111111 differs from the one the server sent,
        // so the rejection never depends on which code was issued.
        type(bind, R.id.edit_code, "000000".equals(server.codeFor("13700137000")) ? "111111" : "000000");
        click(bind, R.id.button_comfirm);
        waitFor(() -> "验证码错误".equals(latestToast()));
        // A wrong code leaves the bind screen open so the user can try again.
        assertFalse(bind.isFinishing());

        type(bind, R.id.edit_code, server.codeFor("13700137000"));
        click(bind, R.id.button_comfirm);
        waitFor(bind::isFinishing);
        returnResult(info, toBind, bind);
        assertEquals("13700137000", text(info, R.id.tv_phone_account));
        assertEquals("13700137000", member().getMobile());
    }

    @Test
    public void bindingWeChatShowsTheBoundAccount() {
        AccountInfoActivity info = openAccountInfo();
        click(info, R.id.rl_other_account);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_menu)).performItemClick(null, 0, 0);
        waitFor(() -> "未安装微信".equals(latestToast())); // no WeChat app to authorise
        // The next authorisation yields weChatUser's map, giving the uid, name and icon that the
        // binding sends.
        UMShareAPI.setNextPlatformInfo(weChatUser());
        click(info, R.id.rl_other_account);
        GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_menu);
        menu.performItemClick(null, 0, 0); // WeChat
        final TextView bound = (TextView) info.findViewById(R.id.tv_other_account);
        waitFor(() -> bound.getText().toString().equals("微信 小明的微信"));
        // Once an account is bound, the arrow beside its row is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.iv_other_bind_right).getVisibility());
        // The server keeps the binding as the platform name, a space and the WeChat nickname.
        assertEquals("微信 小明的微信", member().getThirdParty());
    }

    @Test
    public void loggingOutClearsTheAccountAndOpensLogin() {
        AccountInfoActivity info = openAccountInfo();
        click(info, R.id.tv_login_out);
        // The logout confirmation is a popup window, so its action is reached through the
        // application's latest popup.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_popup_action).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        assertTrue(info.isFinishing());
        assertTrue(main.isFinishing());
        // Reading with a default of true makes this fail if the flag were only removed; it must be
        // stored as false, and the local UserInfo table must be empty.
        assertFalse(SharedPrefUtils.getBoolean(app, "is_login", true));
        assertEquals(0, DataSupport.count(UserInfo.class));
    }

    @Test
    public void aSocialAccountBindsAMobileWithTheTextedCode() {
        SharedPrefUtils.putBoolean(app, "isShowWelcome", false);
        LoginActivity login = start(LoginActivity.class);
        UMShareAPI.setNextPlatformInfo(weChatUser());
        click(login, R.id.tv_weixin_login);
        nextStarted(login); // on to the first-time stage choice; the account has no mobile yet
        // The account screen is started directly here, so main stays null in this test.
        final AccountInfoActivity info = start(AccountInfoActivity.class);
        waitFor(() -> text(info, R.id.tv_other_account).equals("微信 小明的微信"));
        // An account created through WeChat starts with an empty mobile row.
        assertEquals("", text(info, R.id.tv_phone_account));
        click(info, R.id.rl_phone_account);
        Intent toBind = nextStarted(info);
        // With no mobile yet, the row opens FindPasswrodActivity rather than BindPhoneActivity,
        // and that screen also takes a password.
        final FindPasswrodActivity bind = follow(toBind);
        type(bind, R.id.edit_phone_number, "13700137000");
        click(bind, R.id.tv_get_code);
        waitFor(() -> server.codeFor("13700137000") != null);
        type(bind, R.id.edit_code, server.codeFor("13700137000"));
        type(bind, R.id.edit_password, "abc123");
        click(bind, R.id.button_comfirm);
        waitFor(bind::isFinishing);
        returnResult(info, toBind, bind);
        assertEquals("13700137000", text(info, R.id.tv_phone_account));
        assertEquals("13700137000", member().getMobile());
    }
}
