/*
 * Shows the outcome of a payment: an icon, a title, a tip and two buttons whose text depends on
 * success and on a result type. The success flag comes from the Intent built by start(). The
 * result type and paid amount are static fields set through setResultType() and setPayPrice(), so
 * callers set them before starting the screen. On success the first button opens a screen chosen
 * by result type and then closes this one. The second button, shown only on success, just closes
 * it.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.utils.TextStyleHelper;

/**
 * 支付结果
 */

public class PayResultActivity extends BaseActivity2 {
    @BindView(R.id.result_icon)
    ImageView resultIcon;
    @BindView(R.id.result_title)
    TextView resultTitle;
    @BindView(R.id.result_tip)
    TextView resultTip;
    @BindView(R.id.result_Btn1)
    Button resultBtn1;
    @BindView(R.id.result_Btn2)
    Button resultBtn2;

    private boolean isSuccess;
    /**
     * Shared by every instance and not reset here; 100 by default. Types 120 and 130 get their own
     * texts, and every other type uses the default texts.
     */
    private static int resultType = 100;
    /**
     * Read only for type 130 on success, where it fills the tip and is passed to the text styling
     * helper.
     */
    private static String payPrice;

    public static void setResultType(int resultType) {
        PayResultActivity.resultType = resultType;
    }

    public static void start(Context context, boolean isSuccess) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        context.startActivity(intent);
    }

    public static void setPayPrice(String payPrice1) {
        payPrice = payPrice1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initData() {
        super.initData();

        setToolbarTitle(R.string.pay_result);

        // Defaults to false, so an Intent without the extra shows the failure screen.
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        resultIcon.setImageResource(isSuccess ? R.mipmap.icon_success : R.mipmap.icon_pay_fail);
        resultTitle.setText(isSuccess ? R.string.pay_success : R.string.pay_failed);
        // On failure the second button is hidden, leaving only the first.
        resultBtn2.setVisibility(isSuccess ? View.VISIBLE : View.GONE);

        switch (resultType) {
            case 120:
                resultTip.setText(isSuccess ? R.string.pay_success_tip2 : R.string.pay_failed_tip2);
                resultBtn1.setText(isSuccess ? R.string.pay_study : R.string.pay_return);
                resultBtn2.setText(R.string.pay_known);
                break;
            case 130:
                if (isSuccess) {
                    // The price fills the single placeholder of pay_success_tip3; for example,
                    // payPrice "50" is substituted into that text.
                    String tip = String.format(getResources().getString(
                            R.string.pay_success_tip3), payPrice);
                    TextStyleHelper.getInstance().setSpanText(this, R.style.styleTvContacts1, tip, payPrice, resultTip);
                } else {
                    resultTip.setText(R.string.pay_failed_tip2);
                }
                resultBtn1.setText(isSuccess ? R.string.pay_study : R.string.pay_return);
                resultBtn2.setText(R.string.pay_known);
                break;
            // Covers 100, 110 and any other type not handled above.
            default:
                resultTip.setText(isSuccess ? R.string.pay_success_tip1 : R.string.pay_failed_tip1);
                resultBtn1.setText(isSuccess ? R.string.pay_study : R.string.pay_known);
                resultBtn2.setText(R.string.pay_known);
                break;
        }
    }

    @OnClick({R.id.result_Btn1, R.id.result_Btn2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.result_Btn1:
                onResultButtonClick();
                break;
            case R.id.result_Btn2:
                finish();
                break;
        }
    }

    private void onResultButtonClick() {
        // On failure nothing is opened and the screen just closes.
        if (isSuccess) {
            switch (resultType) {
                case 100:
                case 110:
                    // 跳转到 我的学习
                    Intent intent = new Intent(this, MineStudyCollectionActivity.class);
                    intent.putExtra("title", "我的学习");
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    break;
                case 120:
                    MineEducationActivity.start(this, 0);
                    break;
                case 130:
                    startActivity(new Intent(this, OneToOneOrdersActivity.class));
                    break;
                // Any other success type opens nothing.
                default:
                    break;
            }
        }
        // Reached in every branch, so the first button always closes this screen.
        finish();
    }
}
