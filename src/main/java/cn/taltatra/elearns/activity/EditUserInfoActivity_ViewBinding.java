/*
 * Connects EditUserInfoActivity's annotated view fields to views found by id in the source view.
 * It routes clicks on the toolbar right text, the avatar row and the complete button to the
 * activity's onClick. The constructor performs all the binding, and unbind reverses it exactly
 * once.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.view.InputMyEditText;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind sets it to null to mark them as cleared.
   */
  private EditUserInfoActivity target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View toolbarRightView;
  private View replaceAvatarView;
  private View buttonCompleteView;

  @UiThread
  public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string only serves to name the field and method in the error raised when the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onClick'");
    target.mToolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'mToolbarRight'", TextView.class);
    toolbarRightView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before delegating to the
    // activity's single onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_replase_avatar, "field 'lvReplase_avatar' and method 'onClick'");
    target.lvReplase_avatar = Utils.castView(view, R.id.lv_replase_avatar, "field 'lvReplase_avatar'", LinearLayout.class);
    replaceAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views have no click handler, so they are only looked up and cast to their field
    // types.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", InputMyEditText.class);
    view = Utils.findRequiredView(source, R.id.button_complete, "field 'mButtonComplete' and method 'onClick'");
    target.mButtonComplete = Utils.castView(view, R.id.button_complete, "field 'mButtonComplete'", Button.class);
    buttonCompleteView = view;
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
    EditUserInfoActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarRight = null;
    target.lvReplase_avatar = null;
    target.mIvAvatar = null;
    target.mEditName = null;
    target.mButtonComplete = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which reference the
    // activity.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    replaceAvatarView.setOnClickListener(null);
    replaceAvatarView = null;
    buttonCompleteView.setOnClickListener(null);
    buttonCompleteView = null;
  }
}
