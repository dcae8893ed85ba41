/*
 * Runs one screen that either resets a forgotten password or binds a phone number to the current
 * account, chosen by a boolean intent extra read in initData. initViews creates the countdown
 * helper and registers the activity as a text watcher on the phone, code and password fields, so
 * every edit re-evaluates the code link and the confirm button. Tapping the code link sends a
 * forgot-code or bind-code request, and success starts the countdown. Confirming sends phone, code
 * and password, and success stores the phone on the cached user info and closes the screen.
 */
package cn.taltatra.elearns.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.base.ToolBarActivity;
import cn.taltatra.elearns.bean.UserInfo;
import cn.taltatra.elearns.bean.model.LoginModel;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.utils.CountdownHelper;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.PhoneValidator;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.InputMyEditText;

import rx.functions.Action0;

public class FindPasswrodActivity extends ToolBarActivity implements TextWatcher {

    @BindView(R.id.edit_phone_number) InputMyEditText mEditPhoneNumber;

    @BindView(R.id.tv_get_code) TextView mTvGetCode;

    @BindView(R.id.edit_code) InputMyEditText mEditCode;

    @BindView(R.id.rb_password) RadioButton mRbPassword;

    @BindView(R.id.edit_password) InputMyEditText mEditPassword;

    @BindView(R.id.button_comfirm) Button mButtonComfirm;

    /**
     * Created in initViews, and afterTextChanged calls it, so no watcher may fire before then.
     * While it runs, afterTextChanged leaves the code link's text alone.
     */
    private CountdownHelper codeTimer;

    /**
     * Records whether the password is shown as typed; flipped by each rb_password click.
     */
    private boolean isPasswordVisible;

    /**
     * True when the launching intent sets the AccountInfoActivity extra; it picks the title, the
     * code request, the success toast and whether a result is returned.
     */
    private boolean isBindMode;

    private UserInfo userInfo;

    /**
     * Returns the validator's answer and shows the phone error toast on failure, so callers only
     * skip their request on false.
     */
    private Boolean validatePhone(String phoneNumber) {
        boolean isSuccess = PhoneValidator.validatePhone(phoneNumber);
        if (!isSuccess) {
            ToastUtils.showToast(this, getResources().getString(R.string.login_phone_error));
        }
        return isSuccess;
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_find_passwrod;
    }

    @Override protected void initToolbar(Toolbar toolbar) {
        setupToolbar(true, toolbar);
    }

    /**
     * Runs after any of the three watched fields changes and ignores s. Example: with the phone
     * empty and the timer idle, the link text is empty and only the hint shows, which onClick
     * treats as an inactive link.
     */
    @Override public void afterTextChanged(Editable s) {
        String phone = mEditPhoneNumber.getText().toString();
        String code = mEditCode.getText().toString();
        String password = mEditPassword.getText().toString();

        if (!codeTimer.isRunning()) {
            mTvGetCode.setText("");
            mTvGetCode.setHint("获取验证码");
            if (!TextUtils.isEmpty(phone)) {
                mTvGetCode.setText("获取验证码");
            }
        }

        // Confirm is enabled only when phone, code and password are all non-empty; clearing any
        // one disables it again.
        mButtonComfirm.setEnabled(false);
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(
                code)) {
            mButtonComfirm.setEnabled(true);
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override protected void initData() {
        super.initData();

        // A missing extra defaults to false, which means password reset mode.
        isBindMode = getIntent().getBooleanExtra("AccountInfoActivity", false);
        if(isBindMode){
            setToolbarTitle("手机账号绑定");
            mEditPassword.setHint("输入至少6位的密码");
            mButtonComfirm.setText("绑定");
        } else {
            setToolbarTitle("找回密码");
            mButtonComfirm.setText("确定");
        }
    }

    @Override protected BaseFragment createRootFragment() {
        return null;
    }

    @Override protected void initViews() {
        super.initViews();
        // The cached user info is read once here and edited in place when a submit succeeds.
        userInfo = ELearnsApplication.getInstance().getUserInfo();
        codeTimer = new CountdownHelper(mEditPhoneNumber);
        mEditPhoneNumber.addTextChangedListener(this);
        mEditCode.addTextChangedListener(this);
        mEditPassword.addTextChangedListener(this);
    }

    /**
     * Sends the trimmed phone, code and password plus the mode flag. bindToLifecycle unsubscribes
     * at the matching activity lifecycle event.
     */
    public void submitPasswordReset() {

        LoginModel.resetPassword(mEditPhoneNumber.getText().toString().trim(),
                mEditCode.getText().toString().trim(), mEditPassword.getText().toString().trim(),isBindMode).compose(
                ObservableUtils.httpModleTransformer()).compose(bindToLifecycle()).doOnSubscribe(new Action0() {
            @Override public void call() {
                // Runs when the request is subscribed. Offline, it only shows the network toast
                // and no loading dialog; otherwise it shows the dialog that both outcomes dismiss.
                if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                    ToastUtils.showToast(FindPasswrodActivity.this,
                            getString(R.string.network_error_message));
                } else {
                    FindPasswrodActivity.this.showLoadingDialog("加载中...");
                }
            }
        }).subscribe(new ResultSubscriber() {

            @Override protected void onSuccess(Object data) {
                handleSuccess((String) data);
            }

            @Override protected void onFailure(String message) {
                FindPasswrodActivity.this.dismissLoadingDialog();
                ToastUtils.showToast(FindPasswrodActivity.this, message);
            }

            // Both modes write the phone to the user info, mark it bound, persist it by id and put
            // it back on the application before finishing.
            protected void handleSuccess(String message) {
                FindPasswrodActivity.this.dismissLoadingDialog();
                if(isBindMode){
                    ToastUtils.showToast(FindPasswrodActivity.this, "绑定成功");
                }else {
                    ToastUtils.showToast(FindPasswrodActivity.this, "修改成功");
                }
                String phone = mEditPhoneNumber.getText().toString().trim();
                userInfo.setMobile(phone);
                userInfo.setBindMobile(true);
                userInfo.update(userInfo.getId());
                ELearnsApplication.getInstance().setUserInfo(userInfo);

                // Only bind mode hands the phone back to the caller under the number extra with
                // RESULT_OK; reset mode finishes without a result.
                if(isBindMode){
                    Intent intent = new Intent();
                    intent.putExtra("number",phone);
                    setResult(Activity.RESULT_OK,intent);
                }
                finish();
            }

            @Override public void onCompleted() {

            }
        });
    }

    /**
     * Asks for a reset code for the trimmed phone and sends device system info with it. Success
     * starts the countdown on the code link; failure dismisses the dialog and toasts the server
     * message.
     */
    public void requestForgotCode() {

        LoginModel.sendForgotCode(mEditPhoneNumber.getText().toString().trim(),
                DeviceUtils.getSystemInfo()).compose(ObservableUtils.httpModleTransformer()).compose(bindToLifecycle()).doOnSubscribe(new Action0() {
            @Override public void call() {
                if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                    ToastUtils.showToast(FindPasswrodActivity.this, getString(R.string.network_error_message));
                } else {
                    showLoadingDialog("验证码下发中...");
                }
            }
        }).subscribe(new ResultSubscriber() {

            @Override protected void onSuccess(Object data) {
                handleSuccess((String) data);
            }

            @Override protected void onFailure(String message) {
                dismissLoadingDialog();
                ToastUtils.showToast(FindPasswrodActivity.this, message);
            }

            // The returned message is unused; only the success itself matters.
            protected void handleSuccess(String message) {
                codeTimer.start(mTvGetCode);
                dismissLoadingDialog();
            }

            @Override public void onCompleted() {

            }
        });
    }

    /**
     * Same flow as requestForgotCode but using the bind-code request, chosen by onClick when the
     * screen is in bind mode.
     */
    public void requestBindCode() {

        LoginModel.sendBindCode(mEditPhoneNumber.getText().toString().trim(),
                DeviceUtils.getSystemInfo()).compose(ObservableUtils.httpModleTransformer()).compose(bindToLifecycle()).doOnSubscribe(new Action0() {
            @Override public void call() {
                if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                    ToastUtils.showToast(FindPasswrodActivity.this, getString(R.string.network_error_message));
                } else {
                    showLoadingDialog("验证码下发中...");
                }
            }
        }).subscribe(new ResultSubscriber() {

            @Override protected void onSuccess(Object data) {
                handleSuccess((String) data);
            }

            @Override protected void onFailure(String message) {
                dismissLoadingDialog();
                ToastUtils.showToast(FindPasswrodActivity.this, message);
            }

            protected void handleSuccess(String message) {
                codeTimer.start(mTvGetCode);
                dismissLoadingDialog();
            }

            @Override public void onCompleted() {

            }
        });
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @OnClick({R.id.tv_get_code, R.id.rb_password, R.id.button_comfirm}) public void onClick(
            View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // The code link counts as active only while its text is non-empty, which
                // afterTextChanged arranges when the phone field has content and no countdown
                // runs.
                DeviceUtils.toggleKeyboard();
                if (!TextUtils.isEmpty(mTvGetCode.getText().toString()) && validatePhone(
                        mEditPhoneNumber.getText().toString())) {
                    if(isBindMode){
                        requestBindCode();
                    }else {
                        requestForgotCode();
                    }
                }
                break;
            case R.id.button_comfirm:
                // Only the phone format is checked here, because the button stays disabled unless
                // all three fields have text.
                if (validatePhone(mEditPhoneNumber.getText().toString())) {
                    submitPasswordReset();
                }
                break;
            case R.id.rb_password:
                if (isPasswordVisible) {
                    isPasswordVisible = false;
                    // The checked state is set by hand in both branches so the radio button
                    // follows the visibility flag and can turn off again.
                    mRbPassword.setChecked(false);
                    // PasswordTransformationMethod masks the characters;
                    // HideReturnsTransformationMethod in the other branch shows them as typed.
                    mEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isPasswordVisible = true;
                    mRbPassword.setChecked(true);
                    mEditPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            default:
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Resetting stops any countdown still running. The null check covers a destroy that comes
        // before initViews has created the helper.
        if (codeTimer != null) {
            codeTimer.reset();
            codeTimer = null;
        }
    }

}
