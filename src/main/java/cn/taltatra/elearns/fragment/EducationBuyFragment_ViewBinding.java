/*
 * Wires EducationBuyFragment to its shared list layout. The constructor finds rv_list and
 * ly_refresh in the root view and assigns them to rvList and lyRefresh, and unbind sets both
 * fields back to null.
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

public class EducationBuyFragment_ViewBinding implements Unbinder {
  private EducationBuyFragment target;

  @UiThread
  public EducationBuyFragment_ViewBinding(EducationBuyFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.lyRefresh = Utils.findRequiredViewAsType(source, R.id.ly_refresh, "field 'lyRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationBuyFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.lyRefresh = null;
  }
}
