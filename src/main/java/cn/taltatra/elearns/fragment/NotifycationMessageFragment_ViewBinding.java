/*
 * Binds NotifycationMessageFragment's toolbar and its two red-dot image views, on top of the
 * bindings its superclass makes for the pager. unbind clears this level's fields first, then
 * delegates to the superclass, and throws if called a second time.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseTogglePagerFragment_ViewBinding;

public class NotifycationMessageFragment_ViewBinding extends BaseTogglePagerFragment_ViewBinding {
  private NotifycationMessageFragment target;

  @UiThread
  public NotifycationMessageFragment_ViewBinding(NotifycationMessageFragment target, View source) {
    // The superclass binds its own views first, so they are in place before this level assigns its
    // fields.
    super(target, source);
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.ac_toolbar_toolbar, "field 'toolbar'", Toolbar.class);
    target.mTvRed1 = Utils.findRequiredViewAsType(source, R.id.tv_red1, "field 'mTvRed1'", ImageView.class);
    target.mTvRed2 = Utils.findRequiredViewAsType(source, R.id.tv_red2, "field 'mTvRed2'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotifycationMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mTvRed1 = null;
    target.mTvRed2 = null;

    // Called last, so the superclass clears its own fields only after this level has passed its
    // repeat check.
    super.unbind();
  }
}
