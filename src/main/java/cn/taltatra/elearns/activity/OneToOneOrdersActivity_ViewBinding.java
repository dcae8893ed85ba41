/*
 * Each field is looked up by id in the given layout, and the lookup fails with an error naming the
 * field if the view is missing or of another class. unbind() nulls those fields on
 * OneToOneOrdersActivity once; any later call throws IllegalStateException.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

/**
 * Binds the toolbar title, list and refresh layout.
 */
public class OneToOneOrdersActivity_ViewBinding implements Unbinder {
  private OneToOneOrdersActivity target;

  @UiThread
  public OneToOneOrdersActivity_ViewBinding(OneToOneOrdersActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.lyRefresh = Utils.findRequiredViewAsType(source, R.id.ly_refresh, "field 'lyRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneToOneOrdersActivity target = this.target;
    // target doubles as the one-shot guard, because it is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.rvList = null;
    target.lyRefresh = null;
  }
}
