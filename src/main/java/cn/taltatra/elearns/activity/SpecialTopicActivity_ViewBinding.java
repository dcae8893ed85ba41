/*
 * Binds the list view of a SpecialTopicActivity. The constructor finds the required RecyclerView
 * in source and assigns it to rvList. unbind nulls rvList again, and it throws if called a second
 * time because target is cleared first.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class SpecialTopicActivity_ViewBinding implements Unbinder {
  private SpecialTopicActivity target;

  @UiThread
  public SpecialTopicActivity_ViewBinding(SpecialTopicActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
