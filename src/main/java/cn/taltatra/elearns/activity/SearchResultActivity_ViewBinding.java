/*
 * Wires a SearchResultActivity to its layout. The constructor finds the search field and the
 * cancel view in source, stores the field on the target, and sends clicks on both views to the
 * activity's onClick through debouncing listeners. Both views are kept here so that unbind can
 * detach their listeners later.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.view.InputMyEditText;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  private View viewEditSearch;
  private View viewTvCancle;

  @UiThread
  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method so that a missing view produces a
    // readable error; the edit_search view must exist in the layout.
    view = Utils.findRequiredView(source, R.id.edit_search, "field 'mEditSearch' and method 'onClick'");
    target.mEditSearch = Utils.castView(view, R.id.edit_search, "field 'mEditSearch'", InputMyEditText.class);
    viewEditSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onClick'");
    viewTvCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // Because target is nulled before the views are cleared, a second unbind fails at this check
    // instead of acting on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditSearch = null;

    viewEditSearch.setOnClickListener(null);
    viewEditSearch = null;
    viewTvCancle.setOnClickListener(null);
    viewTvCancle = null;
  }
}
