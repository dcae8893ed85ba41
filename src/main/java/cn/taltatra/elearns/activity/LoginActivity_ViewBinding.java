/*
 * Connects LoginActivity's annotated fields to the views under a given root view and routes taps
 * on nine views to its onClick. The constructor looks up each view by id, fails for any missing
 * required view, and assigns the typed views to the activity's fields. It also keeps each
 * clickable view in its own field. unbind reverses this once: it clears the activity fields,
 * detaches the nine listeners and drops the references. A second call throws.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.view.InputMyEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings were already
   * released.
   */
  private LoginActivity target;

  /**
   * The clickable views are held here so unbind can remove their listeners, including the three
   * social views that have no field in the activity.
   */
  private View viewTvGetCode;
  private View viewRbPassword;
  private View viewButtonLogin;
  private View viewRegisterTip;
  private View viewTvRegister;
  private View viewTvForgetPassword;
  private View viewWeixinLogin;
  private View viewQqLogin;
  private View viewWeiboLogin;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id under source and casts the view to the given class.
    // The string names the field in the error raised when the view is missing or of another type.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.ac_toolbar_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mEditPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'mEditPhoneNumber'", InputMyEditText.class);
    // A view that is both a field and a click target is found once, cast for the field, stored
    // here and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    viewTvGetCode = view;
    // DebouncingOnClickListener drops clicks that come too soon after a previous one. It then
    // forwards to onClick, whose switch dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", InputMyEditText.class);
    target.mLinearCode = Utils.findRequiredViewAsType(source, R.id.linear_code, "field 'mLinearCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_password, "field 'mRbPassword' and method 'onClick'");
    target.mRbPassword = Utils.castView(view, R.id.rb_password, "field 'mRbPassword'", RadioButton.class);
    viewRbPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", InputMyEditText.class);
    view = Utils.findRequiredView(source, R.id.button_login, "field 'mButtonLogin' and method 'onClick'");
    target.mButtonLogin = Utils.castView(view, R.id.button_login, "field 'mButtonLogin'", Button.class);
    viewButtonLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_tip, "field 'mRegisterTip' and method 'onClick'");
    target.mRegisterTip = Utils.castView(view, R.id.register_tip, "field 'mRegisterTip'", TextView.class);
    viewRegisterTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLvmageView = Utils.findRequiredViewAsType(source, R.id.lvmageView, "field 'mLvmageView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'onClick'");
    target.mTvRegister = Utils.castView(view, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'mTvforgetPassword' and method 'onClick'");
    target.mTvforgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'mTvforgetPassword'", TextView.class);
    viewTvForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLvOtherLogin = Utils.findRequiredViewAsType(source, R.id.lv_other_login, "field 'mLvOtherLogin'", LinearLayout.class);
    // The social login views are bound only for clicks; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.tv_weixin_login, "method 'onClick'");
    viewWeixinLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq_login, "method 'onClick'");
    viewQqLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weibo_login, "method 'onClick'");
    viewWeiboLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views while the activity object may still be alive.
    target.mToolBar = null;
    target.mToolbarTitleTv = null;
    target.mEditPhoneNumber = null;
    target.mTvGetCode = null;
    target.mEditCode = null;
    target.mLinearCode = null;
    target.mRbPassword = null;
    target.mEditPassword = null;
    target.mButtonLogin = null;
    target.mRegisterTip = null;
    target.mLvmageView = null;
    target.mTvRegister = null;
    target.mTvforgetPassword = null;
    target.mLvOtherLogin = null;

    // Each stored view loses its listener, so a late tap can no longer reach the activity.
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewRbPassword.setOnClickListener(null);
    viewRbPassword = null;
    viewButtonLogin.setOnClickListener(null);
    viewButtonLogin = null;
    viewRegisterTip.setOnClickListener(null);
    viewRegisterTip = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewTvForgetPassword.setOnClickListener(null);
    viewTvForgetPassword = null;
    viewWeixinLogin.setOnClickListener(null);
    viewWeixinLogin = null;
    viewQqLogin.setOnClickListener(null);
    viewQqLogin = null;
    viewWeiboLogin.setOnClickListener(null);
    viewWeiboLogin = null;
  }
}
