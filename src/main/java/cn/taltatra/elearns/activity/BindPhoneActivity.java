/*
 * Shows the user's current bound phone number and, after a first tap on the confirm button, turns
 * the same screen into a form for binding a new number with a verification code. The confirm
 * button has two roles, chosen by isChangingPhone: the first tap switches the layout and creates
 * the countdown and text watchers, and later taps submit the new number. Requesting a code and
 * submitting both go through MineModel with the same transformer and lifecycle binding, check the
 * network when subscribed, and toast the message on failure. A successful submit hands the new
 * number back to the caller under the "number" extra and closes the screen.
 */
package cn.taltatra.elearns.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.model.MineModel;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.utils.CountdownHelper;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.PhoneValidator;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.InputMyEditText;

import rx.functions.Action0;

public class BindPhoneActivity extends BaseActivity2 implements TextWatcher {

    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.lv_phone_number)
    LinearLayout mLvPhoneNumber;
    @BindView(R.id.edit_phone_number)
    InputMyEditText mEditPhoneNumber;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.edit_code)
    InputMyEditText mEditCode;
    @BindView(R.id.lv_upadte_number)
    LinearLayout mLvUpadteNumber;
    @BindView(R.id.button_comfirm)
    Button mButtonComfirm;

    /**
     * Created on the first confirm tap, so it is null until change mode starts; the text watchers
     * and the code-request success path both call it.
     */
    private CountdownHelper codeCountDown;
    /**
     * False while the current number is shown; true means the next confirm tap submits. Nothing
     * sets it back to false.
     */
    private boolean isChangingPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setToolbarTitle("手机账号绑定");
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initData() {
        super.initData();
        // The caller passes the current number under the "number" key; the same key carries the
        // new number back in submitNewPhone.
        String number = getIntent().getStringExtra("number");
        mTvNumber.setText(number);

    }

    @OnClick({R.id.tv_get_code, R.id.button_comfirm})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_get_code:

                DeviceUtils.toggleKeyboard();
                // An empty label means afterTextChanged found the phone field empty with no
                // countdown running, so the tap is ignored; otherwise the number must also pass
                // PhoneValidator, which shows a toast on failure.
                if (!TextUtils.isEmpty(mTvGetCode.getText().toString()) && validatePhone(mEditPhoneNumber.getText().toString())) {
                    sendBindCode();
                }
                break;
            case R.id.button_comfirm:
                // First tap enters change mode. The watchers are added only after codeCountDown
                // exists, because afterTextChanged calls isRunning on it.
                if (!isChangingPhone) {
                    updateTitle("更换手机号");
                    mButtonComfirm.setText("绑定");
                    // This disables the confirm button, so the submit branch can be reached only
                    // after afterTextChanged enables it again.
                    showChangePhoneMode();
                    codeCountDown = new CountdownHelper(mEditPhoneNumber);
                    mEditPhoneNumber.addTextChangedListener(this);
                    mEditCode.addTextChangedListener(this);
                    DeviceUtils.showKeyboard(mEditPhoneNumber);
                } else {
                    // The button is enabled here only when both fields are non-empty, so this runs
                    // with a phone and a code typed.
                    submitNewPhone();
                }
                break;
        }
    }

    public void updateTitle(String title) {
        setToolbarTitle(title);
    }

    public void showChangePhoneMode() {

        mLvPhoneNumber.setVisibility(View.GONE);
        mLvUpadteNumber.setVisibility(View.VISIBLE);
        mButtonComfirm.setEnabled(false);
        isChangingPhone = true;
    }

    /**
     * Returns the validator's verdict unchanged; the toast is shown only when it fails.
     */
    private Boolean validatePhone(final String phone) {
        boolean valid = PhoneValidator.validatePhone(phone);
        if (!valid) {
            ToastUtils.showToast(this, getResources().getString(R.string.login_phone_error));
        }
        return valid;
    }

    public void sendBindCode() {

        // The typed number is trimmed and sent with device info; the HTTP transformer is applied
        // before the lifecycle binding ties the subscription to this activity.
        MineModel.sendChangeBindCode(mEditPhoneNumber.getText().toString().trim(),
                DeviceUtils.getSystemInfo())
                .compose(ObservableUtils.httpModleTransformer())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The network check runs when subscribed and only chooses between a toast
                        // and the loading dialog; it does not cancel the request.
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(BindPhoneActivity.this, getString(R.string.network_error_message));
                        } else {
                            showLoadingDialog("验证码下发中...");
                        }
                    }
                })
                .subscribe(new ResultSubscriber<String>() {
                    // Left empty because handleResult and onFailure already dismiss the dialog.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onSuccess(String result) {
                        handleResult(result);

                    }


                    @Override
                    protected void onFailure(String message) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(BindPhoneActivity.this, message);
                    }

                    protected void handleResult(String result) {
                        // Starts the countdown on the get-code label; while it runs,
                        // afterTextChanged leaves the label alone.
                        codeCountDown.start(mTvGetCode);
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * Submits the trimmed new number with device info and the trimmed code from the second field.
     */
    public void submitNewPhone() {
        MineModel.sendChangeBindPhone(mEditPhoneNumber.getText().toString().trim(),
                DeviceUtils.getSystemInfo(),
                mEditCode.getText().toString().trim())
                .compose(ObservableUtils.httpModleTransformer())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(BindPhoneActivity.this, getString(R.string.network_error_message));
                        } else {
                            showLoadingDialog("加载中...");
                        }
                    }
                })
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Unlike sendBindCode, the dialog is dismissed on completion here, since
                        // the success path only sets the result and finishes.
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(String result) {
                        handleResult(result);

                    }


                    @Override
                    protected void onFailure(String message) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(BindPhoneActivity.this, message);
                    }

                    protected void handleResult(String result) {
                        // The trimmed new number is returned with RESULT_OK under the key the
                        // caller used to pass the old one.
                        Intent intent = new Intent();
                        intent.putExtra("number", mEditPhoneNumber.getText().toString().trim());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after edits in either field, since this activity watches both; it rebuilds the label
     * and the button state from the current texts.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phone = mEditPhoneNumber.getText().toString();
        String code = mEditCode.getText().toString();

        // Example: with no countdown running and an empty phone field, the label text becomes
        // empty and only the hint shows, which makes a get-code tap a no-op; typing "1" sets the
        // text back.
        if (!codeCountDown.isRunning()) {
            mTvGetCode.setText("");
            mTvGetCode.setHint("获取验证码");
            if (!TextUtils.isEmpty(phone)) {
                mTvGetCode.setText("获取验证码");
            }
        }

        // Disabled first, then enabled only if both fields have text, e.g. phone "138" with an
        // empty code stays disabled.
        mButtonComfirm.setEnabled(false);

        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            mButtonComfirm.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown exists only if change mode was entered; it is reset before the reference
        // is dropped.
        if (codeCountDown != null) {
            codeCountDown.reset();
            codeCountDown = null;
        }
    }
}
