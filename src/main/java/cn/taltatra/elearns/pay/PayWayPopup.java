/*
 * A bottom-anchored popup for picking one of three payment ways, indexed 0, 1 and 2 in the radios
 * list, which reports the pick to a PayWayCallback. showAt fades a mask in and slides the panel
 * up. Hiding fades the mask out: that fade's start launches the panel slide-out, and its end hides
 * the panel and dismisses the window. currentPosition tracks the checked radio, and each radio tap
 * moves the check from it to the tapped index. Confirm reports currentPosition to the callback and
 * then hides.
 */
package cn.taltatra.elearns.pay;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.utils.DeviceUtils;
import cn.taltatra.elearns.utils.ToastUtils;
import cn.taltatra.elearns.view.MaskView;

import java.util.ArrayList;
import java.util.List;

public class PayWayPopup extends PopupWindow implements View.OnClickListener, Animation.AnimationListener {
    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    private LinearLayout payLayout;
    private RadioButton aliPayRadio, wechatPayRadio, yiWangPayRadio;
    private TextView cancelText, confirmText;
    private MaskView maskView;

    private Animation alphaInAnim, slideInAnim;
    private Animation alphaOutAnim, slideOutAnim;

    /**
     * The order of the add calls in init fixes each radio's index, which switchSelection,
     * currentPosition and the reported pay mode all rely on.
     */
    private List<RadioButton> radios = new ArrayList<>();
    /**
     * Starts at 0, so confirming without tapping any radio reports pay mode 0.
     */
    private int currentPosition = 0;
    /**
     * Must be set through setCallback before confirm is tapped, because confirm calls it without a
     * null check.
     */
    private PayWayCallback listener;

    public PayWayPopup(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popwindow_pay_way, null);
        payLayout = contentView.findViewById(R.id.pop_layout);
        aliPayRadio = contentView.findViewById(R.id.ali_pay_Txt);
        wechatPayRadio = contentView.findViewById(R.id.wechat_pay_Txt);
        yiWangPayRadio = contentView.findViewById(R.id.yiwangtong_pay_Txt);
        radios.add(aliPayRadio);
        radios.add(wechatPayRadio);
        radios.add(yiWangPayRadio);
        cancelText = contentView.findViewById(R.id.cancel_pay_Txt);
        confirmText = contentView.findViewById(R.id.comfirm_pay_Txt);
        maskView = contentView.findViewById(R.id.popup_masked);

        alphaInAnim = AnimationUtils.loadAnimation(ELearnsApplication.getInstance(), R.anim.alpha_to_one);
        slideInAnim = AnimationUtils.loadAnimation(ELearnsApplication.getInstance(), R.anim.push_bottom_in);

        alphaOutAnim = AnimationUtils.loadAnimation(ELearnsApplication.getInstance(), R.anim.alpha_to_zero);
        slideOutAnim = AnimationUtils.loadAnimation(ELearnsApplication.getInstance(), R.anim.push_bottom_out);

        // setDuration forces all four animations to 300 ms, whatever their resources specify.
        alphaInAnim.setDuration(300);
        slideInAnim.setDuration(300);
        alphaOutAnim.setDuration(300);
        slideOutAnim.setDuration(300);
        // Only the fade-out has a listener, so onAnimationStart and onAnimationEnd run just for
        // the hide sequence.
        alphaOutAnim.setAnimationListener(this);

        setupWindow();
        aliPayRadio.setOnClickListener(this);
        wechatPayRadio.setOnClickListener(this);
        yiWangPayRadio.setOnClickListener(this);
        maskView.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    private void setupWindow() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//总长度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//总高度
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(contentView);
        this.setClippingEnabled(false);
        this.update();
    }

    /**
     * Unchecks from, checks to, and returns to so the caller can store it. For example,
     * switchSelection(0, 2) moves the check from the first radio to the third and returns 2. An
     * index outside 0 to 2 throws from the list.
     */
    public int switchSelection(int from, int to) {
        radios.get(from).setChecked(false);
        radios.get(to).setChecked(true);
        return to;
    }

    /**
     * Starts the hide sequence; the rest runs from the animation callbacks below.
     */
    public void hideMask() {
        maskView.startAnimation(alphaOutAnim);
    }

    public void showAt(View view) {
        // Made visible again because the previous hide left it GONE.
        payLayout.setVisibility(View.VISIBLE);
        maskView.startAnimation(alphaInAnim);
        payLayout.startAnimation(slideInAnim);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void setCallback(PayWayCallback callback) {
        listener = callback;
    }

    /**
     * Stops both views' animations and drops all four animation fields. Call it only when the
     * popup will no longer be shown or hidden, since both of those start these animations.
     */
    public void release() {
        payLayout.clearAnimation();
        maskView.clearAnimation();

        if (slideInAnim != null) {
            slideInAnim = null;
        }
        if (alphaInAnim != null) {
            alphaInAnim = null;
        }
        if (slideOutAnim != null) {
            slideOutAnim = null;
        }
        if (alphaOutAnim != null) {
            alphaOutAnim = null;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Starts the panel slide-out alongside the mask fade, so both run over the same 300 ms.
        payLayout.startAnimation(slideOutAnim);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        payLayout.setVisibility(View.GONE);
        animation.cancel();
        payLayout.clearAnimation();
        maskView.clearAnimation();
        // The window is dismissed only after the fade ends and the panel is GONE.
        dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the mask or cancel hides the popup without reporting a choice.
            case R.id.popup_masked:
            case R.id.cancel_pay_Txt:
                hideMask();
                break;
            case R.id.ali_pay_Txt:
                currentPosition = switchSelection(currentPosition, 0);
                break;
            case R.id.wechat_pay_Txt:
                // check if the client installed
                if(!DeviceUtils.isPackageInstalled(context, "com.tencent.mm")) {
                    ToastUtils.showToast(context, "请安装微信客户端");
                    // The tap has checked the WeChat radio; the selection stays where it was.
                    switchSelection(1, currentPosition);
                    break;
                }
                currentPosition = switchSelection(currentPosition, 1);
                break;
            case R.id.yiwangtong_pay_Txt:
                currentPosition = switchSelection(currentPosition, 2);
                break;
            case R.id.comfirm_pay_Txt:
                // Each case passes the number it matched, so the callback receives currentPosition
                // itself (0, 1 or 2).
                switch (currentPosition) {
                    case 0:  // alipay
                        listener.onPaySelected(0);
                        break;
                    case 1:  // wechat pay
                        listener.onPaySelected(1);
                        break;
                    case 2:  // yiwangtong pay
                        listener.onPaySelected(2);
                        break;
                }
                // Hides after reporting, whatever the choice.
                hideMask();
                break;
        }
    }

    /**
     * payMode is the radio index: 0 for aliPayRadio, 1 for wechatPayRadio, 2 for yiWangPayRadio.
     */
    public interface PayWayCallback {
        void onPaySelected(int payMode);
    }
}
