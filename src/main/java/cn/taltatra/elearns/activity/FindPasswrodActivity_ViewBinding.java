/*
 * Binds the find-password screen's six views into the activity's fields after the base toolbar
 * binding has done its own work. Clicks on the code link, the password toggle and the confirm
 * button all go to the activity's one onClick method. unbind clears the fields and listeners, then
 * hands off to the base unbind.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.ToolBarActivity_ViewBinding;
import cn.taltatra.elearns.view.InputMyEditText;

public class FindPasswrodActivity_ViewBinding extends ToolBarActivity_ViewBinding {
  private FindPasswrodActivity target;

  /**
   * These three hold the clickable views so unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View viewTvGetCode;

  private View viewRbPassword;

  private View viewButtonComfirm;

  @UiThread
  public FindPasswrodActivity_ViewBinding(final FindPasswrodActivity target, View source) {
    // The base binding runs first, so whatever the base class binds is in place before this class
    // does its lookups.
    super(target, source);

    this.target = target;

    View view;
    target.mEditPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'mEditPhoneNumber'", InputMyEditText.class);
    // findRequiredView throws when the id is absent, naming both the field and the onClick method
    // in the message.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    viewTvGetCode = view;
    // Each listener ignores a second tap that arrives in the same frame as the first, then
    // forwards the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", InputMyEditText.class);
    view = Utils.findRequiredView(source, R.id.rb_password, "field 'mRbPassword' and method 'onClick'");
    target.mRbPassword = Utils.castView(view, R.id.rb_password, "field 'mRbPassword'", RadioButton.class);
    viewRbPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", InputMyEditText.class);
    view = Utils.findRequiredView(source, R.id.button_comfirm, "field 'mButtonComfirm' and method 'onClick'");
    target.mButtonComfirm = Utils.castView(view, R.id.button_comfirm, "field 'mButtonComfirm'", Button.class);
    viewButtonComfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FindPasswrodActivity target = this.target;
    // A second unbind throws here instead of reaching listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPhoneNumber = null;
    target.mTvGetCode = null;
    target.mEditCode = null;
    target.mRbPassword = null;
    target.mEditPassword = null;
    target.mButtonComfirm = null;

    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewRbPassword.setOnClickListener(null);
    viewRbPassword = null;
    viewButtonComfirm.setOnClickListener(null);
    viewButtonComfirm = null;

    // The base unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
