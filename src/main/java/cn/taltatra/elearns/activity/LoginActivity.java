/*
 * Drives one screen that switches between phone login and phone registration, and also offers
 * third-party login through social OAuth. The registerMode flag decides which controls
 * showModeViews shows, and afterTextChanged recomputes the submit button state from the three
 * input fields on every edit. Login and registration requests run on the io scheduler, are bound
 * to the activity lifecycle, and on success store a UserInfo through saveUserInfo before moving to
 * another screen. Password login, and third-party login whose biz_type is not 1, then call
 * requestConfiguration, which reads that freshly saved UserInfo and opens the main tab screen.
 */
package cn.taltatra.elearns.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.BaseDataBean;
import cn.taltatra.elearns.bean.RegisterResponse;
import cn.taltatra.elearns.bean.UserInfo;
import cn.taltatra.elearns.bean.model.LoginModel;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.socialize.OAuthInfo;
import cn.taltatra.elearns.socialize.SocialShareManager;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.SharedPrefUtils;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.utils.PhoneValidator;
import cn.taltatra.elearns.utils.CountdownHelper;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.TextStyleHelper;
import cn.taltatra.elearns.view.InputMyEditText;

import com.igexin.sdk.PushManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Acts as its own TextWatcher. findStateViews registers it on all three input fields, so
 * afterTextChanged runs after an edit to any of them.
 */
public class LoginActivity extends BaseActivity2 implements TextWatcher {

    @BindView(R.id.button_login)
    Button mButtonLogin;
    @BindView(R.id.ac_toolbar_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.edit_phone_number)
    InputMyEditText mEditPhoneNumber;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.edit_code)
    InputMyEditText mEditCode;
    @BindView(R.id.linear_code)
    LinearLayout mLinearCode;
    @BindView(R.id.rb_password)
    RadioButton mRbPassword;
    @BindView(R.id.edit_password)
    InputMyEditText mEditPassword;
    @BindView(R.id.register_tip)
    TextView mRegisterTip;
    @BindView(R.id.lvmageView)
    LinearLayout mLvmageView;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.tv_forget_password)
    TextView mTvforgetPassword;
    @BindView(R.id.lv_other_login)
    LinearLayout mLvOtherLogin;

    /**
     * A countdown built around the phone field. A successful requestAuthCode starts it on the
     * get-code label, and onBackPressed resets it when leaving register mode. While it runs,
     * afterTextChanged leaves that label alone.
     */
    private CountdownHelper phoneInputHelper;

    /**
     * Only the register link sets this to true, and only back navigation sets it to false. Every
     * visibility rule in showModeViews reads it.
     */
    private boolean registerMode;//true 注册 false 登录

    private boolean passwordVisible;//密码是否可见

    private SocialShareManager socialAuthHelper;

    /**
     * Only ever assigned 0, just before a password login. Third-party logins pass their type, 1 to
     * 3, straight to login without storing it here.
     */
    private int loginType;

    /**
     * openId, unionId and accessToken are filled by the OAuth callback in startOtherLogin, and
     * login reads them only when its type is above 0.
     */
    private String openId;

    private String unionId;

    private String accessToken;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getFragmentContainerId() {
        return 0;
    }

    @Override
    protected void findStateViews() {
        super.findStateViews();
        // The register-mode toolbar starts hidden and its title is fixed here. showModeViews only
        // toggles its visibility afterwards.
        mToolBar.setVisibility(View.GONE);
        mToolbarTitleTv.setText("注册");
        phoneInputHelper = new CountdownHelper(mEditPhoneNumber);
        // All three fields report to the same afterTextChanged, so the button state and the
        // get-code label follow an edit to any of them.
        mEditPhoneNumber.addTextChangedListener(this);
        mEditCode.addTextChangedListener(this);
        mEditPassword.addTextChangedListener(this);
        // Styles the 《用户协议》 part of the register tip. Tapping the tip opens the agreement page
        // through onClick.
        TextStyleHelper.getInstance().setSpanText(this, R.style.styleTvContacts, getString(R.string.register_tip), "《用户协议》", mRegisterTip);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // The inherited toolbar's navigation arrow goes through onBackPressed. In register mode it
        // therefore returns to login instead of closing the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    // 切换登录/注册界面
    void showModeViews() {
        // Every control is set from registerMode alone, so calling this after any change to the
        // flag leaves the screen consistent. Register mode shows the toolbar, the code row, the
        // eye toggle and the agreement tip. Login mode shows the register link, forget-password,
        // mLvmageView and the other-login row.
        mToolBar.setVisibility(registerMode ? View.VISIBLE : View.GONE);
        mTvRegister.setVisibility(registerMode ? View.GONE : View.VISIBLE);
        mLvmageView.setVisibility(registerMode ? View.GONE : View.VISIBLE);
        mLinearCode.setVisibility(registerMode ? View.VISIBLE : View.GONE);
        mTvforgetPassword.setVisibility(registerMode ? View.GONE : View.VISIBLE);
        mRbPassword.setVisibility(registerMode ? View.VISIBLE : View.GONE);
        mLvOtherLogin.setVisibility(registerMode ? View.GONE : View.VISIBLE);
        mRegisterTip.setVisibility(!registerMode ? View.GONE : View.VISIBLE);
        mButtonLogin.setText(registerMode ? "注册" : "登录");
        mEditPassword.setHint(registerMode ? "输入至少6位的密码" : "输入密码");
        // Each mode switch masks and clears the password, so typed text never carries across
        // modes. Clearing the text also fires afterTextChanged, which disables the button because
        // the password is now empty.
        mEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEditPassword.setText("");
    }

    @OnClick({R.id.tv_get_code, R.id.rb_password, R.id.register_tip, R.id.tv_weixin_login, R.id.tv_qq_login, R.id.tv_weibo_login, R.id.button_login, R.id.tv_register, R.id.tv_forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                DeviceUtils.toggleKeyboard();
                String phoneNumber = mEditPhoneNumber.getText().toString().trim();
                String codeLabel = mTvGetCode.getText().toString();
                // The label text is empty only while the phone field is empty and no countdown
                // runs, because afterTextChanged then leaves just a hint; such a tap does nothing.
                // A non-empty but invalid number gets the error toast from checkPhoneNumber
                // instead of a request.
                if (!TextUtils.isEmpty(codeLabel) && checkPhoneNumber(phoneNumber)) {
                    requestAuthCode();
                }
                break;
            case R.id.rb_password:
                // passwordVisible flips on each tap. HideReturnsTransformationMethod shows the
                // password as plain text, and PasswordTransformationMethod masks it again.
                if (passwordVisible) {
                    passwordVisible = false;
                    mRbPassword.setChecked(false);
                    mEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordVisible = true;
                    mRbPassword.setChecked(true);
                    mEditPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.register_tip:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", ELearnsApplication.getInstance().getProtocolUrl());
                startActivity(intent);
                break;
            case R.id.tv_weixin_login:
                // The first argument is the login type sent to the server: 1, 2 and 3 for the
                // three social services, while 0 is used for phone and password.
                startOtherLogin(1, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_qq_login:
                startOtherLogin(2, SHARE_MEDIA.QQ);
                break;
            case R.id.tv_weibo_login:
                startOtherLogin(3, SHARE_MEDIA.SINA);
                break;
            case R.id.button_login:
                // Without a connection no request is made, and the toast is the only feedback.
                if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                    ToastUtils.showToast(LoginActivity.this, "网络未连接");
                    return;
                }
                if (registerMode) {
                    register();
                } else {
                    loginType = 0;
                    login(loginType);
                }
                break;
            case R.id.tv_register:
                // Registration happens on this same screen; only the visible controls change.
                registerMode = true;
                showModeViews();
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, FindPasswrodActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the phone error toast before returning false, so callers only need to test the result.
     */
    private Boolean checkPhoneNumber(String phoneNumber) {
        boolean validatePass = PhoneValidator.validatePhone(phoneNumber);
        if (!validatePass) {
            ToastUtils.showToast(this, getResources().getString(R.string.login_phone_error));
            return false;
        }
        return true;
    }

    private void startOtherLogin(final int type, SHARE_MEDIA shareMedia) {
        // The phone field is cleared first, so after a third-party login the stored mobile comes
        // only from the server response. If the response mobile is also empty, phoneNo is "" and
        // saveUserInfo leaves the mobile unset.
        mEditPhoneNumber.setText("");
        // Kept in a field so that onActivityResult can pass the OAuth screen's result back to it.
        socialAuthHelper = SocialShareManager.getInstance(this);
        socialAuthHelper.fetchOAuthInfo(this, shareMedia, new SocialShareManager.OAuthCallback() {
            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, OAuthInfo oAuthInfo) {
                // Copies the three OAuth values into the fields that login reads, then logs in
                // with the given type.
                openId = oAuthInfo.getName();
                unionId = oAuthInfo.getIconUrl();
                accessToken = oAuthInfo.getUid();
                login(type);
            }
        });
    }

    /**
     * 登录
     */
    public void login(final int type) {
        // Client id from the push SDK. It is sent with both the third-party and the password login
        // request.
        String cId = PushManager.getInstance().getClientid(this);
        Observable<RegisterResponse> loginObservable;
        // A type above 0 selects the third-party request built from the OAuth fields. Type 0 sends
        // the trimmed phone and password together with device info.
        if (type > 0) {
            loginObservable = LoginModel.requestOtherLogin(type, accessToken, openId, unionId, cId);
        } else {
            loginObservable = LoginModel.requestLogin(mEditPhoneNumber.getText().toString().trim(), mEditPassword.getText().toString().trim(), cId, DeviceUtils.getSystemInfo());
        }
        // If the model returns no observable, nothing happens, not even the loading indicator.
        if (loginObservable != null) {
            // The request runs on the io scheduler and results arrive on the main thread.
            // bindToLifecycle unsubscribes when the activity's lifecycle ends.
            loginObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Loading is shown at subscription, and both terminal callbacks hide
                            // it. An error also shows the network error message.
                            showLoading();
                        }
                    }).compose(LoginActivity.this.<RegisterResponse>bindToLifecycle())
                    .subscribe(new Subscriber<RegisterResponse>() {
                        @Override
                        public void onCompleted() {
                            hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            ToastUtils.showNetworkError(LoginActivity.this);
                        }

                        @Override
                        public void onNext(RegisterResponse response) {
                            // A non-zero code is a server-side failure, and its errorInfo is
                            // shown. A zero code is treated as success.
                            if (response != null && response.getCode() != 0) {
                                ToastUtils.showToast(LoginActivity.this, response.getErrorInfo());
                            } else {
                                // Password login always counts as bound to a mobile. Third-party
                                // login takes the flag from the response.
                                boolean bindMobile = true;
                                if (type > 0) {
                                    bindMobile = response.isBindMobile();
                                }
                                // Prefers the mobile from the response and falls back to the typed
                                // phone. For example, a password login whose response mobile is
                                // empty stores the typed number.
                                String phoneNo = TextUtils.isEmpty(response.getMobile()) ? mEditPhoneNumber.getText().toString().trim() : response.getMobile();
                                saveUserInfo(response.getSid(), response.getToken(), phoneNo, bindMobile);
                                // 登录成功
                                if(response.getBiz_type() != 1){
                                    requestConfiguration();
                                }else {
                                    SharedPrefUtils.putBoolean(LoginActivity.this, "is_other_login", true);
                                    startActivity(new Intent(LoginActivity.this, ChooseLearningStagesActivity.class));
                                    finish();
                                }

                            }
                        }
                    });
        }
    }

    public void saveUserInfo(String sid, String token, String mobile, boolean bindMobile) {
        // Builds a fresh UserInfo each time and sets only the non-empty strings. It then persists
        // it with save() and publishes it on the application object, where requestConfiguration
        // later reads it. For example, an empty token leaves the token unset rather than storing
        // "".
        UserInfo userInfo = new UserInfo();
        if (!TextUtils.isEmpty(sid)) {
            userInfo.setSid(sid);
        }
        if (!TextUtils.isEmpty(token)) {
            userInfo.setToken(token);
        }
        if (!TextUtils.isEmpty(mobile)) {
            userInfo.setMobile(mobile);
        }
        userInfo.setBindMobile(bindMobile);
        userInfo.save();
        ELearnsApplication.getInstance().setUserInfo(userInfo);
    }


    /**
     * 动态改变登录按钮
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Reads all three fields whichever one changed, because one watcher serves them all.
        String phoneNumberString = mEditPhoneNumber.getText().toString();
        String codeString = mEditCode.getText().toString();
        String passwordString = mEditPassword.getText().toString();

        // 按钮开关倒计时状态
        if (!phoneInputHelper.isRunning()) {
            // Outside a countdown, the label shows only a hint while the phone field is empty and
            // the real text otherwise. The get-code tap tests exactly this label text.
            mTvGetCode.setText("");
            mTvGetCode.setHint("获取验证码");
            if (!TextUtils.isEmpty(phoneNumberString)) {
                mTvGetCode.setText("获取验证码");
            }
        }
        // The button is disabled by default and enabled once phone and password are both
        // non-empty; registering also needs the code.
        mButtonLogin.setEnabled(false);
        // For example, login mode with phone and password filled enables the button even when the
        // code is empty. Register mode with the same input stays disabled until a code is typed.
        if (!TextUtils.isEmpty(phoneNumberString) && !TextUtils.isEmpty(passwordString)) {
            if (registerMode && !TextUtils.isEmpty(codeString)) {
                mButtonLogin.setEnabled(true);

            } else if (!registerMode) {
                mButtonLogin.setEnabled(true);
            }
        }
    }

    /**
     * Only afterTextChanged does work; the other two TextWatcher callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 请求验证码
     */
    public void requestAuthCode() {
        // Uses the trimmed phone number that onClick has already passed through checkPhoneNumber.
        LoginModel.requestAuthCode(mEditPhoneNumber.getText().toString().trim(), DeviceUtils.getSystemInfo())
                .compose(ObservableUtils.httpModleTransformer())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Without a network, the toast is shown in place of the loading indicator.
                        // The subscription itself still goes ahead.
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(LoginActivity.this, getString(R.string.network_error_message));
                        } else {
                            showLoading();
                        }
                    }
                })
                .subscribe(new ResultSubscriber() {
                    @Override
                    protected void onSuccess(Object result) {
                        // Casts the result to String before handing it on. handleCodeSent does not
                        // use the value.
                        handleCodeSent((String) result);
                    }

                    @Override
                    protected void onFailure(String message) {
                        hideLoading();
                        ToastUtils.showToast(LoginActivity.this, message);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }
                });
    }

    /**
     * Starts the countdown on the get-code label, which from then on keeps afterTextChanged from
     * rewriting it, and hides the loading indicator.
     */
    protected void handleCodeSent(String result) {
        phoneInputHelper.start(mTvGetCode);
        hideLoading();
    }

    /**
     * 注册
     */
    public void register() {
        // Sends the trimmed phone, code and password together with the push client id and device
        // info.
        LoginModel.requestRegisterAccount(mEditPhoneNumber.getText().toString().trim(), mEditCode.getText().toString().trim() , mEditPassword.getText().toString().trim(), PushManager.getInstance().getClientid(this), DeviceUtils.getSystemInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                }).compose(LoginActivity.this.<RegisterResponse>bindToLifecycle())
                .subscribe(new Subscriber<RegisterResponse>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable error) {
                        hideLoading();
                        ToastUtils.showNetworkError(LoginActivity.this);
                    }

                    @Override
                    public void onNext(RegisterResponse response) {
                        // On success the typed phone is stored as the mobile and the account
                        // counts as bound. Registration goes straight to the learning-stage
                        // chooser without requestConfiguration.
                        if (response != null && response.getCode() != 0) {
                            ToastUtils.showToast(LoginActivity.this, response.getErrorInfo());
                        } else {
                            saveUserInfo(response.getSid(), response.getToken(), mEditPhoneNumber.getText().toString().trim(), true);
                            startActivity(new Intent(LoginActivity.this, ChooseLearningStagesActivity.class));
                            finish();
                        }
                    }
                });
    }
    /**
     * 获取配置信息
     */
    public void requestConfiguration() {
        // Needs the UserInfo that saveUserInfo placed on the application object, since a returned
        // periodId is written into it.
        LoginModel.requestConfiguration()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .compose(LoginActivity.this.<BaseDataBean>bindToLifecycle())
                .subscribe(new Subscriber<BaseDataBean>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable error) {
                        hideLoading();
                        ToastUtils.showNetworkError(LoginActivity.this);
                    }

                    @Override
                    public void onNext(BaseDataBean response) {
                        if (response != null) {
                            if (response.getCode() != 0) {
                                ToastUtils.showToast(LoginActivity.this, response.getErrorInfo());
                            } else {
                                if (response.getData() != null) {
                                    UserInfo userInfo = ELearnsApplication.getInstance().getUserInfo();
                                    userInfo.setPeriodId(response.getData().getPeriodId());
                                    // Updating by the record's id writes the period change to the
                                    // stored copy.
                                    userInfo.update(userInfo.getId());
                                }
                                // These flags are written only after the configuration loads
                                // successfully. A failure here leaves is_login unset by this
                                // screen and keeps the user on it.
                                SharedPrefUtils.putBoolean(LoginActivity.this, "is_login", true);
                                SharedPrefUtils.putBoolean(LoginActivity.this, "is_other_login", false);
                                startActivity(new Intent(LoginActivity.this, TabMainActivity.class));
                                finish();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // socialAuthHelper is non-null only after a third-party login has started. Otherwise only
        // the superclass handles the result.
        if (socialAuthHelper != null) {
            socialAuthHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // In register mode, Back returns to login mode and resets the countdown instead of closing
        // the screen.
        if (registerMode) {
            registerMode = false;
            phoneInputHelper.reset();
            showModeViews();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the Back key in register mode, so only the mode switch happens. In login mode
        // the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && registerMode) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button behaves like Back, and the superclass result is still returned.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
