/*
 * Binds BaseTogglePagerFragment's tab strip and pager fields to views found by id under the given
 * source view, and clears them on unbind. findRequiredViewAsType fails when a view is missing or
 * of the wrong type. The target reference is dropped on the first unbind, so a second unbind
 * throws IllegalStateException.
 */
package cn.taltatra.elearns.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class BaseTogglePagerFragment_ViewBinding implements Unbinder {
  private BaseTogglePagerFragment target;

  @UiThread
  public BaseTogglePagerFragment_ViewBinding(BaseTogglePagerFragment target, View source) {
    this.target = target;

    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mTabViewpager = Utils.findRequiredViewAsType(source, R.id.tab_viewpager, "field 'mTabViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTogglePagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTablayout = null;
    target.mTabViewpager = null;
  }
}
