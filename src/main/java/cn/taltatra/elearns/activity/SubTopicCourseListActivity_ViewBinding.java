/*
 * Looks up SubTopicCourseListActivity's toolbar title and right-hand text view in the given root
 * view and stores them in the activity's fields. unbind clears both once and throws if it is
 * called again.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class SubTopicCourseListActivity_ViewBinding implements Unbinder {
  private SubTopicCourseListActivity target;

  @UiThread
  public SubTopicCourseListActivity_ViewBinding(SubTopicCourseListActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubTopicCourseListActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarRight = null;
  }
}
