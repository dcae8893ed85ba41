/*
 * Binds ToolBarActivity's toolbar and title fields to views found by id under the given source
 * view, and sets them back to null on unbind. Each lookup requires the view to exist with the
 * stated type. unbind drops its reference to the target first, so a second call throws
 * IllegalStateException.
 */
package cn.taltatra.elearns.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class ToolBarActivity_ViewBinding implements Unbinder {
  private ToolBarActivity target;

  @UiThread
  public ToolBarActivity_ViewBinding(ToolBarActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.ac_toolbar_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolBarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
