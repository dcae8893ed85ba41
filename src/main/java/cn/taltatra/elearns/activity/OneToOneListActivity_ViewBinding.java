/*
 * Binds OneToOneListActivity's toolbar title and right-hand text view to views in the given
 * layout, failing if either id is missing or of another type. unbind() clears both fields and may
 * be called only once; a second call throws IllegalStateException.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class OneToOneListActivity_ViewBinding implements Unbinder {
  private OneToOneListActivity target;

  @UiThread
  public OneToOneListActivity_ViewBinding(OneToOneListActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneToOneListActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated call is detected by the check
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarRight = null;
  }
}
