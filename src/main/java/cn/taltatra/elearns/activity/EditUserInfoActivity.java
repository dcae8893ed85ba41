/*
 * Lets the user set a nickname and, during first-time profile setup, an avatar. It works in one of
 * two modes, chosen in initViews from the "AccountInfoActivity" intent extra: nickname-only
 * editing, or a profile-setup screen with a skip button. In profile-setup mode, tapping the avatar
 * row goes through a camera permission request (code 120) and then the image picker (request code
 * 100). onActivityResult uploads the first picked file, and a successful upload stores the server
 * path in avatarPath and the avatar URL in userInfo. When the "is_other_login" preference is set,
 * fetchAvatar pre-fills the avatar and name from the server. The complete button is enabled only
 * for a non-blank name, and submitUserInfo sends the name, avatarPath and mode together.
 */
package cn.taltatra.elearns.activity;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.AvatarBean;
import cn.taltatra.elearns.bean.UploadAvatarBean;
import cn.taltatra.elearns.bean.UserInfo;
import cn.taltatra.elearns.bean.model.LoginModel;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.imgselectlib.ImgSelActivity;
import cn.taltatra.elearns.imgselectlib.ImgSelConfig;
import cn.taltatra.elearns.permission.MPermission;
import cn.taltatra.elearns.permission.OnMPermissionDenied;
import cn.taltatra.elearns.permission.OnMPermissionGranted;
import cn.taltatra.elearns.utils.ActivityStack;
import cn.taltatra.elearns.utils.CircleCrop;
import cn.taltatra.elearns.utils.ImgSelConfigFactory;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.SharedPrefUtils;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.InputMyEditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class EditUserInfoActivity extends BaseActivity2 implements TextWatcher {

    @BindView(R.id.toolbar_right) TextView mToolbarRight;
    @BindView(R.id.lv_replase_avatar) LinearLayout lvReplase_avatar;
    @BindView(R.id.iv_avatar) ImageView mIvAvatar;
    @BindView(R.id.edit_name) InputMyEditText mEditName;
    @BindView(R.id.button_complete) Button mButtonComplete;

    /**
     * Built only in profile-setup mode in initViews. In nickname-only mode it stays null, and the
     * avatar row that leads to the picker is hidden there.
     */
    private ImgSelConfig imgSelConfig;
    /**
     * Server-side avatar path sent by submitUserInfo. It is set by a successful upload or by
     * fetchAvatar, and stays null if neither has succeeded.
     */
    private String avatarPath;
    /**
     * The application's current user, read in initViews. updateUserInfo changes this object and
     * hands it back to the application.
     */
    private UserInfo userInfo;
    private boolean isOtherLogin;
    /**
     * True when opened with the "AccountInfoActivity" extra. It hides the avatar row, makes a
     * successful submit return a result instead of opening the main screen, and lets the back key
     * work.
     */
    private boolean isFromAccountInfo;

    /**
     * 更新图像
     *
     * @param src 图片路径
     */
    private void loadAvatar(String src) {
        // Skips the image load once the activity is finishing, for example when a network response
        // arrives after finish() was called. Glide shows the default avatar icon both while
        // loading and on error.
        if (!isFinishing()) {
            Glide.with(this)
                    .load(src)
                    .placeholder(R.mipmap.icon_login_avatar)
                    .transform(new CircleCrop(this))
                    .error(R.mipmap.icon_login_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mIvAvatar);
        }
    }

    /**
     * 申请相机权限
     */
    private void requestCameraPermission() {
        // Request code 120 must match the @OnMPermissionGranted(120) and @OnMPermissionDenied(120)
        // handlers below. MPermission finds those handlers through the forwarding in
        // onRequestPermissionsResult.
        MPermission.with(this).addRequestCode(120)
                .permissions(Manifest.permission.CAMERA)
                .request();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(File avatarFile) {
        // Runs the upload on the io scheduler and handles results on the main thread.
        // bindToLifecycle stops delivery when the activity's lifecycle ends.
        LoginModel.uploadAvatar(avatarFile)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // With no network this only shows a toast; the upload is still subscribed
                        // and will report through onFailure.
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(EditUserInfoActivity.this, "网络未连接");
                        } else {
                            showLoadingDialog("上传头像中...");
                        }
                    }
                })
                .subscribe(new ResultSubscriber<UploadAvatarBean>() {

                    @Override
                    protected void onSuccess(UploadAvatarBean uploadAvatarBean) {
                        if (uploadAvatarBean != null) {
                            // A non-zero code means the server rejected the upload. The error text
                            // is shown, and the avatar image, avatarPath and userInfo are left
                            // unchanged.
                            if (uploadAvatarBean.getCode() != 0) {
                                dismissLoadingDialog();
                                ToastUtils.showToast(ELearnsApplication.getInstance(), uploadAvatarBean.getErrorInfo());
                                return;
                            }

                            dismissLoadingDialog();
                            // Shows the locally picked file rather than the returned URL.
                            // localAvatarPath was set in onActivityResult just before this upload
                            // started.
                            loadAvatar(localAvatarPath);

                            // The path is kept for submitUserInfo, while the URL goes into the
                            // stored user info. The empty name argument leaves the nickname
                            // untouched.
                            avatarPath = uploadAvatarBean.getPath();
                            updateUserInfo(uploadAvatarBean.getUrl(), "");
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(EditUserInfoActivity.this, errorMsg);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }
                });
    }

    /**
     * 更新本地存储的用户信息
     */
    public void updateUserInfo(String avatarUrl, String userName) {
        // A null or empty argument leaves that field as it is, so each caller passes "" for the
        // field it is not changing. For example, (url, "") changes only the avatar and ("Ann", "")
        // would change only the nickname.
        if(!TextUtils.isEmpty(avatarUrl)){
            userInfo.setAvatar(avatarUrl);
        }
        if(!TextUtils.isEmpty(userName)){
            userInfo.setNickName(userName);
        }

        // Persists the changed object under the user's id and then republishes the same object to
        // the application, so later readers see the new values.
        userInfo.update(userInfo.getId());
        ELearnsApplication.getInstance().setUserInfo(userInfo);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Disables the button first and re-enables it only for non-blank text. For example, "   "
        // leaves it disabled, while " Ann " enables it because the trimmed text is "Ann".
        mButtonComplete.setEnabled(false);

        if(!TextUtils.isEmpty(mEditName.getText().toString().trim())){
            mButtonComplete.setEnabled(true);
        }
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mEditName.addTextChangedListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The boolean extra defaults to false when absent, which selects profile-setup mode.
        isFromAccountInfo = getIntent().getBooleanExtra("AccountInfoActivity", false);

        if(isFromAccountInfo){
            setToolbarTitle("修改昵称");
            lvReplase_avatar.setVisibility(View.GONE);
            setLeftText("取消");
        }else{
            imgSelConfig = ImgSelConfigFactory.createImgSelConfig(this, false, true);
            setToolbarTitle("填写个人信息");
            mToolbarRight.setVisibility(View.VISIBLE);
            mToolbarRight.setText("跳过");
        }

        // userInfo must be loaded before fetchAvatar starts, because fetchAvatar's success path
        // calls updateUserInfo on it.
        userInfo = ELearnsApplication.getInstance().getUserInfo();
        isOtherLogin = SharedPrefUtils.getBoolean(this, "is_other_login", false);

        if(isOtherLogin){
            fetchAvatar();
        }
    }


    /**
     * 获取潜在头像
     */
    public void fetchAvatar() {
        // Pre-fills the avatar and name from the server. Its subscription chain is the same as
        // uploadAvatar's: io scheduler, main-thread delivery, lifecycle binding, and a network
        // check that only toasts.
        LoginModel.getAvatar()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(EditUserInfoActivity.this, "网络未连接");
                        } else {
                            showLoading();
                        }
                    }
                })
                .subscribe(new ResultSubscriber<AvatarBean>() {
                    @Override
                    protected void onSuccess(AvatarBean avatarBean) {
                        hideLoading();

                        if (avatarBean != null) {
                            // A non-zero code shows the server's error and leaves avatarPath and
                            // the fields as they are.
                            if (avatarBean.getCode() != 0) {
                                ToastUtils.showToast(ELearnsApplication.getInstance(), avatarBean.getErrorInfo());
                                return;
                            }

                            // The fetched path is kept so that submitting without picking a new
                            // image still sends an avatar.
                            avatarPath = avatarBean.getPath();
                            String name = avatarBean.getName();

                            if(!TextUtils.isEmpty(name)){
                                mEditName.setText(name);
                                // Moves the cursor to the end of the pre-filled name, e.g. to
                                // position 3 for "Ann".
                                mEditName.setSelection(name.length());
                            }

                            loadAvatar(avatarBean.getAvatar());
                            updateUserInfo(avatarBean.getAvatar(), "");
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        hideLoading();
                        ToastUtils.showToast(EditUserInfoActivity.this, errorMsg);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }
                });
    }

    /**
     * 提交个人信息
     */
    public void submitUserInfo(){
        // Sends the trimmed name, avatarPath (null if no avatar was uploaded or fetched) and the
        // mode flag. The loading indicator is hidden in onSuccess and onFailure, because
        // onCompleted here does nothing.
        LoginModel.addUserinfo(mEditName.getText().toString().trim(), avatarPath, isFromAccountInfo)
                .compose(ObservableUtils.httpModleTransformer())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(EditUserInfoActivity.this, "网络未连接");
                        } else {
                            showLoading();
                        }
                    }
                })
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onSuccess(String s) {
                        hideLoading();
                        // Only the nickname is updated locally; the avatar was already stored when
                        // it was uploaded or fetched.
                        updateUserInfo("", mEditName.getText().toString().trim());

                        // In nickname-only mode the caller receives RESULT_OK with the new name
                        // under "name". In profile-setup mode the main tab screen is opened
                        // instead. The activity finishes in both cases.
                        if(isFromAccountInfo){
                            Intent intent = new Intent();
                            intent.putExtra("name", mEditName.getText().toString().trim());
                            setResult(RESULT_OK, intent);
                        }else{
                            startActivity(new Intent(EditUserInfoActivity.this, TabMainActivity.class));
                        }

                        finish();
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        hideLoading();
                        ToastUtils.showToast(EditUserInfoActivity.this, errorMsg);
                    }
                });
    }

    /**
     * Local file path of the image picked last. It is written in onActivityResult and read by
     * uploadAvatar's success handler to show the image.
     */
    private String localAvatarPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 matches the request code passed to ImgSelActivity.start. A cancelled pick,
        // missing data or an empty "result" list starts no upload.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            List<String> list = data.getStringArrayListExtra("result");

            if (list != null && list.size() > 0) {
                // Only the first selected image is used when the picker returns several.
                localAvatarPath = list.get(0);
                uploadAvatar(new File(localAvatarPath));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding here is what lets MPermission call the methods annotated with code 120.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(120)
    public void onCameraPermissionGranted() {
        // Opens the picker with the config built in initViews. Its result comes back to
        // onActivityResult with code 100.
        ImgSelActivity.start(this, imgSelConfig, 100);
    }

    @OnMPermissionDenied(120)
    public void onCameraPermissionDenied() {
        showPermissionDialog(getString(R.string.permission_camera_tip), false);
    }

    @OnClick({R.id.lv_replase_avatar, R.id.button_complete, R.id.toolbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv_replase_avatar:
                requestCameraPermission(); // 申请拍照权限
                break;

            case R.id.button_complete: // 完成
                submitUserInfo();
                break;

            case R.id.toolbar_right: // 跳过
                // Skipping opens the main screen without submitting, so the nickname is neither
                // sent nor stored locally.
                startActivity(new Intent(this, TabMainActivity.class));
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ActivityStack.clear() runs on every destroy, including the finish() calls after submit
        // or skip.
        ActivityStack.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In profile-setup mode the back key is consumed, so the screen can only be left through
        // skip or complete. In nickname-only mode the key gets its default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(!isFromAccountInfo){
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
