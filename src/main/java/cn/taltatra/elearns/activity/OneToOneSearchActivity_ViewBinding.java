/*
 * Binds OneToOneSearchActivity's cancel text view and search box to views in the given layout,
 * requiring each to exist with the expected class. unbind() nulls both fields and may run only
 * once; repeating it throws IllegalStateException.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.view.InputMyEditText;

public class OneToOneSearchActivity_ViewBinding implements Unbinder {
  private OneToOneSearchActivity target;

  @UiThread
  public OneToOneSearchActivity_ViewBinding(OneToOneSearchActivity target, View source) {
    this.target = target;

    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", InputMyEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneToOneSearchActivity target = this.target;
    // Clearing target first makes any repeated unbind() hit the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancle = null;
    target.editSearch = null;
  }
}
