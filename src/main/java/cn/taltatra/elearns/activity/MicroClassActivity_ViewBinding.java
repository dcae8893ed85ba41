/*
 * Fills three fields of a MicroClassActivity with views found under a source view, and keeps that
 * activity until unbind. The constructor must run before unbind, and a null target is what marks
 * the bindings as cleared.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

/**
 * Binds the toolbar title, the toolbar right item and the not-open panel. unbind clears them and
 * throws if it is called twice.
 */
public class MicroClassActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null in unbind, so null means the fields have already been
   * released.
   */
  private MicroClassActivity target;

  @UiThread
  public MicroClassActivity_ViewBinding(MicroClassActivity target, View source) {
    this.target = target;

    // The quoted description names the field when the required view can't be found or has the
    // wrong class.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
    target.lyNoOpen = Utils.findRequiredViewAsType(source, R.id.ly_no_open, "field 'lyNoOpen'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a second call fails the check above.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarRight = null;
    target.lyNoOpen = null;
  }
}
