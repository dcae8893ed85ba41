/*
 * Collects a phone number and an SMS code, then places a pre-order for a course combo and lets the
 * user pick a payment channel. The course and combo ids arrive through start()'s Intent extras,
 * and afterTextChanged keeps the get-code label and the confirm button in step with the two
 * fields. Tapping get-code calls sendVerifyCode, which records the phone number and starts a
 * countdown on success. Confirm calls submitPreOrder, which sends that recorded number with the
 * typed code and on success shows PayWayPopup, whose choice goes to PayHelper. onDestroy stops the
 * countdown, releases the popup and cancels any payment.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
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
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.base.ToolBarActivity;
import cn.taltatra.elearns.bean.CoursePreOrderBean;
import cn.taltatra.elearns.bean.model.ServiceComboDetailModel;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.pay.PayWayPopup;
import cn.taltatra.elearns.utils.CountdownHelper;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.PayHelper;
import cn.taltatra.elearns.utils.PhoneValidator;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.InputMyEditText;

import rx.functions.Action0;

public class EditPhoneActivity extends ToolBarActivity implements TextWatcher {

    @BindView(R.id.edit_phone_number)
    InputMyEditText mEditPhoneNumber;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.edit_code)
    InputMyEditText mEditCode;
    @BindView(R.id.button_comfirm)
    Button mButtonComfirm;
    @BindView(R.id.linear)
    LinearLayout linear;

    /**
     * Set to true the first time the window gains focus, so later focus gains do not open the
     * keyboard again.
     */
    private boolean focusRequested;

    /**
     * afterTextChanged reads isRunning on every edit, and a successful code request starts it on
     * the get-code label.
     */
    private CountdownHelper codeHelper;

    /**
     * Both ids are -1 when the extras are missing, and in that case confirm sends no order.
     */
    private int courseId;

    private int comboId;

    /**
     * The extra keys "couseId" and "comboId" must match the keys initData reads back.
     */
    public static void start(Context context, int couseId, int comboId) {
        Intent intent = new Intent(context, EditPhoneActivity.class);
        intent.putExtra("couseId", couseId);
        intent.putExtra("comboId", comboId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_phone;
    }

    @Override
    protected BaseFragment createRootFragment() {
        return null;
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        setupToolbar(true, toolbar);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mEditPhoneNumber.addTextChangedListener(this);
        mEditCode.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        setToolbarTitle("填写手机号码");
        // afterTextChanged calls codeHelper.isRunning(), so the helper must exist before any text
        // change reaches the watcher.
        codeHelper = new CountdownHelper(mEditPhoneNumber);
        courseId = getIntent().getIntExtra("couseId", -1);
        comboId = getIntent().getIntExtra("comboId", -1);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so it rereads both each time, whichever one changed.
        String phone = mEditPhoneNumber.getText().toString();
        String code = mEditCode.getText().toString();
        boolean isCountDown = codeHelper.isRunning();

        //如果在倒计时，那么应该显示text而不是提示
        if (!isCountDown) {
            // When no countdown is running and the phone field is empty, the label has no text and
            // only shows the hint. With any phone text, for example "1", the text becomes the
            // prompt, and that non-empty text is what onViewClicked requires.
            mTvGetCode.setText("");
            mTvGetCode.setHint("获取验证码");
            if (!TextUtils.isEmpty(phone)) {
                mTvGetCode.setText("获取验证码");
            }
        }

        // The button is disabled first and enabled only when both fields have text; for example,
        // phone "13800000000" with an empty code leaves it disabled. The number's format is not
        // checked here.
        mButtonComfirm.setEnabled(false);
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            mButtonComfirm.setEnabled(true);
        }
    }

    @OnClick({R.id.tv_get_code, R.id.button_comfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                String codeLabel = mTvGetCode.getText().toString();
                String phone = mEditPhoneNumber.getText().toString();
                // A request needs both a non-empty label and a number that PhoneValidator accepts;
                // an empty phone field leaves the label empty, so the tap is ignored.
                if (!TextUtils.isEmpty(codeLabel) && PhoneValidator.validatePhone(phone)) {
                    sendVerifyCode();
                }


                break;
            case R.id.button_comfirm:
                DeviceUtils.hideKeyboard(mEditPhoneNumber, this);

                if (courseId != -1 && comboId != -1)
                    submitPreOrder(courseId, comboId);
                break;
        }
    }

    /**
     * Created on the first successful order and reused after that.
     */
    private PayWayPopup payDialog;

    private void submitPreOrder(int courseId, int comboId) {
        // The result type goes into PayResultActivity's static state before the request is sent,
        // the price once the order gives it.
        PayResultActivity.setResultType(130);
        String code = mEditCode.getText().toString();
        // phoneNumber is the trimmed number saved by the last sendVerifyCode, not the field's
        // current text, and it is null if no code has been requested yet.
        ServiceComboDetailModel.requestPreOrder(String.valueOf(courseId), phoneNumber, code, comboId)
                .compose(ObservableUtils.httpModleTransformer())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Loading is shown when the request subscribes and hidden in onFailure or
                        // onCompleted.
                        showLoading();
                    }
                }).subscribe(new ResultSubscriber<CoursePreOrderBean>() {

            @Override
            protected void onSuccess(final CoursePreOrderBean order) {
                // The price goes into PayResultActivity's static state before the payment choice
                // is shown.
                PayResultActivity.setPayPrice(order.getCashFee());
                if (payDialog == null) {
                    payDialog = new PayWayPopup(EditPhoneActivity.this);
                }

                payDialog.showAt(linear);
                // The callback is replaced on each successful order, so a reused dialog pays with
                // this order's fee, biz type and sid.
                payDialog.setCallback(new PayWayPopup.PayWayCallback() {

                    @Override
                    public void onPaySelected(int payWay) {
                        // Loading is shown before the hand-off; a payWay other than 0, 1 or 2
                        // starts no payment.
                        EditPhoneActivity.this.showLoading();
                        String cashFee = order.getCashFee();
                        int bizType = order.getBizType();
                        String bizSid = order.getBizSid();
                        // 0 selects Alipay, 1 selects WeChat (which also takes the device's local
                        // IP address), and 2 selects payByYiWangTong.
                        if (payWay == 0) {
                            PayHelper.payByAlipay(cashFee, bizType, bizSid, EditPhoneActivity.this);
                        } else if (payWay == 1) {
                            PayHelper.payByWeChat(cashFee, bizType, bizSid, DeviceUtils.getLocalIpAddress(), EditPhoneActivity.this);
                        } else if (payWay == 2) {
                            PayHelper.payByYiWangTong(cashFee, bizType, bizSid, EditPhoneActivity.this);
                        }
                    }

                });
            }

            @Override
            protected void onFailure(String msgStr) {
                EditPhoneActivity.this.hideLoading();
                ToastUtils.showCustomToast(ELearnsApplication.getInstance(), 0, msgStr);
            }

            @Override
            public void onCompleted() {
                EditPhoneActivity.this.hideLoading();
            }

        });
    }

    // save phoneNumber
    private String phoneNumber;

    /**
     * The trimmed number is saved so that submitPreOrder later sends the same number the code was
     * sent to.
     */
    public void sendVerifyCode() {
        phoneNumber = mEditPhoneNumber.getText().toString().trim();
        ServiceComboDetailModel.requestOtoServiceCode(phoneNumber)
                .compose(ObservableUtils.httpModleTransformer())
                .compose(bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // When offline, this only shows a toast and skips the loading indicator;
                        // the subscription itself goes ahead.
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(ELearnsApplication.getInstance(), getString(R.string.network_error_message));
                        } else {
                            showLoading();
                        }
                    }
                }).subscribe(new ResultSubscriber() {

            @Override
            protected void onSuccess(Object t) {
                // A successful response starts the countdown on the get-code label, which
                // afterTextChanged then leaves alone while it runs.
                startCountdown((String) t);
            }

            @Override
            protected void onFailure(String msgStr) {
                EditPhoneActivity.this.hideLoading();
                ToastUtils.showCustomToast(ELearnsApplication.getInstance(), 0, msgStr);
            }

            @Override
            public void onCompleted() {
                EditPhoneActivity.this.hideLoading();
            }

            protected void startCountdown(String time) {
                codeHelper.start(mTvGetCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is reset and dropped, the popup is released if it was ever created, and
        // PayHelper.cancelPay runs whether or not a payment was started.
        if (codeHelper != null) {
            codeHelper.reset();
            codeHelper = null;
        }
        if (payDialog != null) {
            payDialog.release();
        }
        PayHelper.cancelPay();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //窗口首次获得焦点时让手机号输入框获取焦点并弹出软键盘
        if (hasFocus && !focusRequested) {
            // The field is made focusable before the keyboard is requested for it.
            mEditPhoneNumber.setFocusable(true);
            mEditPhoneNumber.setFocusableInTouchMode(true);
            DeviceUtils.showKeyboard(mEditPhoneNumber);
            focusRequested = true;
        }

    }
}
