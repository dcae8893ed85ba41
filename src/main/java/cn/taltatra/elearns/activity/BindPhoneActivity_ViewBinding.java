/*
 * Binds BindPhoneActivity's seven view fields from source and sends taps on the get-code label and
 * the confirm button to its onClick(View), which switches on view id. It implements Unbinder
 * directly, with no base binding, so unbind clears every field and both listeners itself and
 * throws if called twice.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.view.InputMyEditText;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks bindings as already cleared.
   */
  private BindPhoneActivity target;

  /**
   * Kept apart from the target's fields so unbind can still reach these views after nulling the
   * activity's references.
   */
  private View viewGetCode;

  private View viewConfirm;

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mLvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.lv_phone_number, "field 'mLvPhoneNumber'", LinearLayout.class);
    target.mEditPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'mEditPhoneNumber'", InputMyEditText.class);
    // Views that are both fields and click sources are looked up once and then cast to the field
    // type.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    viewGetCode = view;
    // Both listeners capture target, which is why unbind detaches them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", InputMyEditText.class);
    target.mLvUpadteNumber = Utils.findRequiredViewAsType(source, R.id.lv_upadte_number, "field 'mLvUpadteNumber'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_comfirm, "field 'mButtonComfirm' and method 'onClick'");
    target.mButtonComfirm = Utils.castView(view, R.id.button_comfirm, "field 'mButtonComfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNumber = null;
    target.mLvPhoneNumber = null;
    target.mEditPhoneNumber = null;
    target.mTvGetCode = null;
    target.mEditCode = null;
    target.mLvUpadteNumber = null;
    target.mButtonComfirm = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
