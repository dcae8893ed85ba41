/*
 * Binds PrivateLetterFragment's list and refresh-layout fields to the views with those ids under a
 * source view, and nulls them on unbind. A second unbind throws.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class PrivateLetterFragment_ViewBinding implements Unbinder {
  private PrivateLetterFragment target;

  @UiThread
  public PrivateLetterFragment_ViewBinding(PrivateLetterFragment target, View source) {
    this.target = target;

    // Both lookups fail when the id is missing or the view has another type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.lyRefresh = Utils.findRequiredViewAsType(source, R.id.ly_refresh, "field 'lyRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateLetterFragment target = this.target;
    // Once target has been cleared, the binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.lyRefresh = null;
  }
}
