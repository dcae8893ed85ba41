/*
 * Binds the hot education screen's list and reset button into the activity's fields and clears
 * them again in unbind. No click listeners are attached here, because the activity wires the
 * button itself in initListeners.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class HotEducationActivity_ViewBinding implements Unbinder {
  private HotEducationActivity target;

  @UiThread
  public HotEducationActivity_ViewBinding(HotEducationActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.buttonResetLoad = Utils.findRequiredViewAsType(source, R.id.button_reset_load, "field 'buttonResetLoad'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotEducationActivity target = this.target;
    // Calling unbind a second time throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.buttonResetLoad = null;
  }
}
