/*
 * Wires CourseDetailDirectoryFragment to its layout. The constructor finds course_comment_Rv in
 * the root view and assigns it to courseCommentRv, and unbind sets that field back to null.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class CourseDetailDirectoryFragment_ViewBinding implements Unbinder {
  private CourseDetailDirectoryFragment target;

  @UiThread
  public CourseDetailDirectoryFragment_ViewBinding(CourseDetailDirectoryFragment target,
      View source) {
    this.target = target;

    target.courseCommentRv = Utils.findRequiredViewAsType(source, R.id.course_comment_Rv, "field 'courseCommentRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailDirectoryFragment target = this.target;
    // A second unbind finds target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseCommentRv = null;
  }
}
