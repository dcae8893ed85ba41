/*
 * Binds EditPhoneActivity's five @BindView fields by resource id, after the base ToolBarActivity
 * binding has run. Clicks on the get-code label and the confirm button go to onViewClicked. Both
 * clickable views are also kept privately so unbind can remove their listeners. unbind nulls the
 * target fields, detaches those listeners and then calls the superclass; a second call throws
 * IllegalStateException.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.ToolBarActivity_ViewBinding;
import cn.taltatra.elearns.view.InputMyEditText;

public class EditPhoneActivity_ViewBinding extends ToolBarActivity_ViewBinding {
    /**
     * Non-null from construction until unbind, which nulls it so that a repeated unbind is
     * detected.
     */
    private EditPhoneActivity target;

    /**
     * Kept only so unbind can detach the click listener that forwards to onViewClicked.
     */
    private View tvGetCodeView;
    private View buttonComfirmView;

    @UiThread
    public EditPhoneActivity_ViewBinding(EditPhoneActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
        target.mEditPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'mEditPhoneNumber'", InputMyEditText.class);
        // A missing id throws, with a message naming both the field and onViewClicked; castView
        // then checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onViewClicked'");
        target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
        tvGetCodeView = view;
        // Both listeners call the same onViewClicked, which switches on the view's id, and
        // debouncing drops rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", InputMyEditText.class);
        view = Utils.findRequiredView(source, R.id.button_comfirm, "field 'mButtonComfirm' and method 'onViewClicked'");
        target.mButtonComfirm = Utils.castView(view, R.id.button_comfirm, "field 'mButtonComfirm'", Button.class);
        buttonComfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditPhoneActivity target = this.target;
        // The first call nulls target, so any later unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields are null; code such as afterTextChanged must not
        // run against them after unbind.
        target.linear = null;
        target.mEditPhoneNumber = null;
        target.mTvGetCode = null;
        target.mEditCode = null;
        target.mButtonComfirm = null;

        // Removing the listeners stops the views from keeping references to the old activity.
        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;
        buttonComfirmView.setOnClickListener(null);
        buttonComfirmView = null;

        // The superclass is unbound last, the reverse of the constructor's order.
        super.unbind();
    }
}
