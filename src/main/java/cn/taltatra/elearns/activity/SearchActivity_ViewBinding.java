/*
 * Links SearchActivity's query field and recycler view to views found in the source view, and
 * sends taps on the cancel view to the activity's onClick, which takes no argument. The cancel
 * view is kept only so that unbind can remove its listener. unbind clears the fields and the
 * listener and may run only once; a second call throws.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.view.InputMyEditText;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View cancelView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", InputMyEditText.class);
    target.mRecyclerviewSearch = Utils.findRequiredViewAsType(source, R.id.recyclerview_search, "field 'mRecyclerviewSearch'", RecyclerView.class);
    // The cancel view is looked up without a field, and the required lookup throws if it is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onClick'");
    cancelView = view;
    // Debouncing drops repeat taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditSearch = null;
    target.mRecyclerviewSearch = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
