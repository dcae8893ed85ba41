/*
 * Binds StartActivity's two image views and two text views from the given root view. Clicks on
 * both text views go to the one onViewClicked handler, which can tell them apart by the view it
 * receives. The constructor must run before the activity reads those fields. unbind undoes it
 * once, clearing the fields and detaching both listeners.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class StartActivity_ViewBinding implements Unbinder {
  /**
   * unbind reads this to clear the activity's fields and then sets it to null, which is how a
   * second unbind is detected.
   */
  private StartActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view, after the activity's own field
   * has been cleared.
   */
  private View viewClickIn;

  private View viewClickSkip;

  @UiThread
  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the layout lacks the id or the
    // view has another class.
    target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
    target.ivAdvert = Utils.findRequiredViewAsType(source, R.id.iv_advert, "field 'ivAdvert'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_click_in, "field 'mTvClickIn' and method 'onViewClicked'");
    target.mTvClickIn = Utils.castView(view, R.id.tv_click_in, "field 'mTvClickIn'", TextView.class);
    viewClickIn = view;
    // DebouncingOnClickListener drops further clicks until its re-enable is posted back on the
    // main thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_skip, "field 'mTvClickSkip' and method 'onViewClicked'");
    target.mTvClickSkip = Utils.castView(view, R.id.tv_click_skip, "field 'mTvClickSkip'", TextView.class);
    viewClickSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStart = null;
    target.ivAdvert = null;
    target.mTvClickIn = null;
    target.mTvClickSkip = null;

    viewClickIn.setOnClickListener(null);
    viewClickIn = null;
    viewClickSkip.setOnClickListener(null);
    viewClickSkip = null;
  }
}
