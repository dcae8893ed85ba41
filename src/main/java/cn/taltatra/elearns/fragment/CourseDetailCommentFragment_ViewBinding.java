/*
 * Wires CourseDetailCommentFragment to its layout. The constructor finds comment_recycleView in
 * the given root view and stores it in the fragment's mRecyclerView field, and unbind clears that
 * field again.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class CourseDetailCommentFragment_ViewBinding implements Unbinder {
  private CourseDetailCommentFragment target;

  @UiThread
  public CourseDetailCommentFragment_ViewBinding(CourseDetailCommentFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycleView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailCommentFragment target = this.target;
    // The target reference acts as a one-shot flag: the first unbind clears it, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
