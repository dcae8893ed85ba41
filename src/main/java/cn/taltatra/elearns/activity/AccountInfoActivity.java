/*
 * Account details screen. On start it loads the member's profile from the server, shows it, and
 * saves the changed fields into the shared UserInfo through LitePal. Each row click opens an
 * editor or picker with its own request code, and onActivityResult applies the result that comes
 * back. The avatar goes through three steps: picking an image (1001), cropping it (1003), then
 * uploading it. Binding a third-party account goes through an OAuth dialog and then
 * bindOtherAccount. The three network calls share one pattern: work on the io scheduler, callbacks
 * on the main thread, and a lifecycle binding.
 */
package cn.taltatra.elearns.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.base.ToolBarActivity;
import cn.taltatra.elearns.bean.MemberAccountInfoBean;
import cn.taltatra.elearns.bean.ThirdpartyBean;
import cn.taltatra.elearns.bean.UploadAvatarBean;
import cn.taltatra.elearns.bean.UserInfo;
import cn.taltatra.elearns.bean.event.UpdateUserInfoEvent;
import cn.taltatra.elearns.bean.model.MineModel;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.imgselectlib.ImgSelActivity;
import cn.taltatra.elearns.imgselectlib.ImgSelConfig;
import cn.taltatra.elearns.socialize.OAuthInfo;
import cn.taltatra.elearns.socialize.OAuthShareDialog;
import cn.taltatra.elearns.socialize.SocialShareManager;
import cn.taltatra.elearns.utils.AccountLogoutHelper;
import cn.taltatra.elearns.utils.ActivityStack;
import cn.taltatra.elearns.utils.CircleCrop;
import cn.taltatra.elearns.utils.FormatUtils;
import cn.taltatra.elearns.utils.ImgSelConfigFactory;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.Popupwindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息
 */
public class AccountInfoActivity extends ToolBarActivity implements Popupwindow.WindowCallBack {

    /**
     * No extra toolbar setup is needed. The title comes from initToolbar().
     */
    @Override
    protected void initToolbar(Toolbar toolbar) {

    }

    /**
     * Its visibility doubles as state. GONE means a third-party account is already bound, and
     * onClick checks it before offering binding.
     */
    @BindView(R.id.iv_other_bind_right)
    ImageView iv_other_bind_right;

    @BindView(R.id.rl_mine_avatar)
    RelativeLayout rl_mine_avatar;
    @BindView(R.id.iv_mine_avatar)
    ImageView mIvMineAvatar;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.tv_learning_stage)
    TextView mTvLearningStage;
    @BindView(R.id.tv_phone_account)
    TextView mTvPhoneAccount;
    @BindView(R.id.tv_other_account)
    TextView mTvOtherAccount;
    @BindView(R.id.tv_city)
    TextView mTvCity;

    private ImgSelConfig imgSelConfig;
    /**
     * Reused by every click branch that starts an editor, so it only holds the last launched
     * intent.
     */
    private Intent intent;
    private OAuthShareDialog shareLoginHelper;
    /**
     * Taken from the application in initData. The server callbacks and result handlers write into
     * it and persist it with update(getId()).
     */
    private UserInfo userInfo;
    private AccountLogoutHelper logoutHelper;
    private Popupwindow popupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accont_info;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("个人信息");
    }

    @Override
    protected BaseFragment createRootFragment() {
        return null;
    }

    /**
     * userInfo must be assigned before loadAccountInfo, because its success callback writes into
     * that object.
     */
    @Override
    protected void initData() {
        super.initData();
        imgSelConfig = ImgSelConfigFactory.createImgSelConfig(ELearnsApplication.getInstance(), false, true);
        userInfo = ELearnsApplication.getInstance().getUserInfo();
        loadAccountInfo();
    }

    /**
     * doOnSubscribe only shows a toast when offline; the request still runs. A non-zero code shows
     * the server's error text. On success, the avatar, name and mobile are copied only when
     * non-empty, while period and city are always set. Loading is hidden in both onFailure and
     * onCompleted.
     */
    public void loadAccountInfo() {
        MineModel.requestAccountInformation().subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(ELearnsApplication.getInstance(), "网络未连接");
                        } else {
                            showLoading();
                        }
                    }
                })
                .subscribe(new ResultSubscriber<MemberAccountInfoBean>() {
                    @Override
                    protected void onSuccess(MemberAccountInfoBean memberAccountInfoBean) {
                        if (memberAccountInfoBean != null) {
                            if (memberAccountInfoBean.getCode() != 0) {
                                ToastUtils.showToast(ELearnsApplication.getInstance(), memberAccountInfoBean.getErrorInfo());
                            } else {
                                MemberAccountInfoBean.MemberInfoIndexVoBean member = memberAccountInfoBean.getMemberInfoIndexVo();
                                if (member != null) {
                                    if (!TextUtils.isEmpty(member.getAvatar())) {
                                        loadAvatar(member.getAvatar());
                                        userInfo.setAvatar(member.getAvatar());
                                    }
                                    if (!TextUtils.isEmpty(member.getName())) {
                                        userInfo.setNickName(member.getName());
                                        mTvNickName.setText(member.getName());
                                    }
                                    if (!TextUtils.isEmpty(member.getMobile())) {
                                        userInfo.setMobile(member.getMobile());
                                        // The stored mobile stays unmasked, and only the displayed
                                        // text goes through maskPhoneNumber.
                                        mTvPhoneAccount.setText(FormatUtils.maskPhoneNumber(member.getMobile()));
                                    }
                                    mTvLearningStage.setText(member.getPeriod());
                                    // A non-empty third-party name hides the arrow, which marks
                                    // the account as bound and blocks re-binding in onClick.
                                    if (!TextUtils.isEmpty(member.getThirdParty())) {
                                        iv_other_bind_right.setVisibility(View.GONE);
                                        mTvOtherAccount.setText(member.getThirdParty());
                                    } else {
                                        iv_other_bind_right.setVisibility(View.VISIBLE);
                                        mTvOtherAccount.setText("");
                                    }
                                    mTvCity.setText(member.getCity());
                                    // Saves this row by id and then republishes the object, so
                                    // later getUserInfo calls return the updated data.
                                    userInfo.update(userInfo.getId());
                                    ELearnsApplication.getInstance().setUserInfo(userInfo);
                                }

                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showToast(ELearnsApplication.getInstance(), message);
                        hideLoading();
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }
                });
    }

    /**
     * Skips the load once the activity is finishing, so Glide is not started for a screen that is
     * going away. The default avatar serves as both placeholder and error image, and the result is
     * cropped to a circle.
     */
    private void loadAvatar(String url) {
        if (!this.isFinishing()) {
            Glide.with(this).load(url)
                    .placeholder(R.mipmap.icon_login_avatar)
                    .transform(new CircleCrop(ELearnsApplication.getInstance()))
                    .error(R.mipmap.icon_login_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mIvMineAvatar);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed to the social manager first and before the null check, so OAuth results reach it
        // even when no data comes back.
        SocialShareManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                // Both phone flows (103 from the empty-phone path, 104 from rebinding) return a
                // "number" extra. It is shown unmasked, marked as bound and saved.
                case 103://找回密码完成
                case 104://修改完成
                    if (resultCode == RESULT_OK) {
                        String number = data.getStringExtra("number");//手机号
                        if (!TextUtils.isEmpty(number)) {
                            mTvPhoneAccount.setText(number);
                            userInfo.setMobile(number);
                            userInfo.setBindMobile(true);
                            userInfo.update(userInfo.getId());
                            ToastUtils.showCustomToast(this, R.mipmap.toast_ok, "手机账号绑定成功");
                        }
                    }
                    break;
                case 102://修改昵称完成
                    if (resultCode == RESULT_OK) {
                        String name = data.getStringExtra("name");
                        // Only the label is updated here. Other screens find out through the
                        // TYPE_NAME event.
                        mTvNickName.setText(name);
                        EventBus.getDefault().post(new UpdateUserInfoEvent(UpdateUserInfoEvent.TYPE_NAME));
                    }
                    break;
                case 100://选择阶段完成
                    if (resultCode == RESULT_OK) {
                        String period = data.getStringExtra("period");
                        mTvLearningStage.setText(period);
                    }
                    break;
                case 101://选择城市完成
                    if (resultCode == RESULT_OK) {
                        String city = data.getStringExtra("city");
                        mTvCity.setText(city);
                    }
                    break;
                case 1001://图片选择
                    if (resultCode == RESULT_OK) {
                        List<String> result = data.getStringArrayListExtra("result");
                        // Only the first selected path is cropped, even if several come back.
                        if (result != null && result.size() > 0) {
                            openCropActivity(result.get(0));
                        }
                    }
                    break;
                case 1003:  // cropped image
                    if (resultCode == RESULT_OK) {
                        String path = data.getStringExtra("cropImagePath");
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            // The crop screen can return a path whose file was never written, so
                            // the upload runs only when the file exists.
                            if (file.exists()) {
                                uploadAvatar(file);
                            } else {
                                ToastUtils.showToast(this, "保存失败");
                            }
                        }
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.rl_mine_avatar, R.id.rl_nick_name, R.id.rl_learning_stage, R.id.rl_phone_account, R.id.rl_other_account, R.id.rl_city, R.id.tv_login_out})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mine_avatar:
                ImgSelActivity.start(this, imgSelConfig, 1001);
                break;
            case R.id.rl_nick_name:
                intent = new Intent(this, EditUserInfoActivity.class);
                intent.putExtra("AccountInfoActivity", true);
                startActivityForResult(intent, 102);
                break;
            case R.id.rl_learning_stage:
                intent = new Intent(this, ChooseLearningStagesActivity.class);
                intent.putExtra("AccountInfoActivity", true);
                intent.putExtra("Period", mTvLearningStage.getText().toString());
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_phone_account:
                // An empty phone label (nothing loaded, or no mobile) opens FindPasswrodActivity
                // with 103. Otherwise BindPhoneActivity opens with the stored number and 104.
                if (TextUtils.isEmpty(mTvPhoneAccount.getText().toString())) {
                    intent = new Intent(this, FindPasswrodActivity.class);
                    intent.putExtra("AccountInfoActivity", true);
                    startActivityForResult(intent, 103);
                } else {
                    intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("number", userInfo.getMobile());
                    startActivityForResult(intent, 104);
                }
                break;
            case R.id.rl_other_account:
                // Offers binding only while the arrow is visible, meaning nothing is bound yet.
                // The dialog is built once, but its listener is replaced on every tap.
                if (iv_other_bind_right.getVisibility() != View.GONE) {
                    if (shareLoginHelper == null) {
                        shareLoginHelper = new OAuthShareDialog(this);
                    }
                    shareLoginHelper.setListener(new SocialShareManager.OAuthCallback() {
                        @Override
                        public void onComplete(SHARE_MEDIA platform, int action, OAuthInfo platformInfo) {
                            // Maps the platform to the server's bind type: WEIXIN gives 1, QQ
                            // gives 2, SINA gives 3, and any other platform gives 0. For example,
                            // a QQ login calls bindOtherAccount(2, uid, name, iconUrl).
                            int type = 0;
                            switch (platform) {
                                case WEIXIN:
                                    type = 1;
                                    break;
                                case SINA:
                                    type = 3;
                                    break;
                                case QQ:
                                    type = 2;
                                    break;
                                default:
                                    break;
                            }

                            bindOtherAccount(type, platformInfo.getUid(), platformInfo.getName(), platformInfo.getIconUrl());
                        }
                    });
                    shareLoginHelper.show();
                }
                break;
            case R.id.rl_city:
                intent = new Intent(this, ChooseCityActivity.class);
                intent.putExtra("AccountInfoActivity", true);
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_login_out:
                // The popup is built once and anchored to the avatar row. Its callback is this
                // activity, so confirming the popup ends in onLoginout.
                if (popupWindow == null) {
                    popupWindow = new Popupwindow(rl_mine_avatar);
                    popupWindow.setWindowCallBack(this);
                    popupWindow.findView(1);
                }
                popupWindow.showPopup();
                break;
        }
    }

    /**
     * Uses the same request pattern as loadAccountInfo, but with a dialog and a connection-error
     * toast. On success it shows the returned name and hides the arrow, so the row cannot start
     * another bind.
     */
    public void bindOtherAccount(int bindWay, String bindWayUid, String thirdPartyName, String iconUrl) {

        MineModel.bindOther(bindWay, bindWayUid, thirdPartyName, iconUrl)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showConnectError(AccountInfoActivity.this);
                        } else {
                            showLoadingDialog(getResources().getString(R.string.loading));
                        }
                    }
                })
                .subscribe(new ResultSubscriber<ThirdpartyBean>() {
                    @Override
                    protected void onSuccess(ThirdpartyBean thirdpartyBean) {
                        if (thirdpartyBean != null) {
                            if (thirdpartyBean.getCode() != 0) {
                                ToastUtils.showToast(ELearnsApplication.getInstance(), thirdpartyBean.getErrorInfo());
                            } else {
                                mTvOtherAccount.setText(thirdpartyBean.getThirdPartyName());
                                iv_other_bind_right.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showToast(ELearnsApplication.getInstance(), message);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * The crop screen replies under request code 1003 with a "cropImagePath" extra, which
     * onActivityResult then uploads.
     */
    public void openCropActivity(String path) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 1003);
    }

    /**
     * On success with a non-empty URL, it saves the URL into userInfo, reloads the avatar, deletes
     * the local cropped file and posts TYPE_AVATAR. On an error code or an empty URL, the file is
     * kept and nothing changes.
     */
    public void uploadAvatar(final File file) {
        MineModel.requestUpdateAvatar(file)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(ELearnsApplication.getInstance(), "网络未连接");
                        } else {
                            showLoadingDialog("上传头像中...");
                        }
                    }
                })
                .subscribe(new ResultSubscriber<UploadAvatarBean>() {
                    @Override
                    protected void onSuccess(UploadAvatarBean uploadAvatarBean) {
                        if (uploadAvatarBean != null) {
                            if (uploadAvatarBean.getCode() != 0) {
                                ToastUtils.showToast(ELearnsApplication.getInstance(), uploadAvatarBean.getErrorInfo());
                            } else {
                                if (uploadAvatarBean != null) {
                                    String url = uploadAvatarBean.getUrl();
                                    if (!TextUtils.isEmpty(url)) {
                                        userInfo.setAvatar(url);
                                        userInfo.update(userInfo.getId());
                                        loadAvatar(url);
                                        file.delete();
                                        EventBus.getDefault().post(new UpdateUserInfoEvent(UpdateUserInfoEvent.TYPE_AVATAR));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showToast(ELearnsApplication.getInstance(), message);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the popup and drops the reference, so it is not kept past this activity.
        if (popupWindow != null) {
            popupWindow.onDestroy();
            popupWindow = null;
        }
        ActivityStack.release();
    }

    /**
     * Called from the logout popup. Each call builds a new helper for this activity.
     */
    @Override
    public void onLoginout() {
        logoutHelper = new AccountLogoutHelper(this);
        logoutHelper.logout();
    }
}
