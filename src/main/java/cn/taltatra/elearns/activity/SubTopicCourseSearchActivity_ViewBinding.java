/*
 * Looks up SubTopicCourseSearchActivity's cancel text view and InputMyEditText search field in the
 * given root view and assigns them to the activity. unbind clears both fields and rejects a second
 * call.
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

public class SubTopicCourseSearchActivity_ViewBinding implements Unbinder {
  private SubTopicCourseSearchActivity target;

  @UiThread
  public SubTopicCourseSearchActivity_ViewBinding(SubTopicCourseSearchActivity target, View source) {
    this.target = target;

    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    // The view under this id must be an InputMyEditText, not just any view, or the lookup throws.
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", InputMyEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubTopicCourseSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancle = null;
    target.editSearch = null;
  }
}
