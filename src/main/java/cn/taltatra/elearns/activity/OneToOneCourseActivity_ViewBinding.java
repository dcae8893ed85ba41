/*
 * Connects OneToOneCourseActivity's view fields to views looked up by id in the given layout and
 * sends taps on the consult and buy buttons to its onClick(View). The constructor fails with an
 * error naming the field if any required view is absent or of another type. It keeps both button
 * views so that unbind() can detach their listeners later. unbind() may run only once: it nulls
 * the target's fields and listeners, and any later call throws IllegalStateException.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class OneToOneCourseActivity_ViewBinding implements Unbinder {
  private OneToOneCourseActivity target;

  /**
   * Kept only so unbind() can remove the listener set on this button.
   */
  private View viewBtnBuy;

  private View viewBtnConsult;

  @UiThread
  public OneToOneCourseActivity_ViewBinding(final OneToOneCourseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or a view of the wrong class raises an error that
    // names the field.
    target.tvEducationTitle = Utils.findRequiredViewAsType(source, R.id.tv_education_title, "field 'tvEducationTitle'", TextView.class);
    target.tvEducationPrice = Utils.findRequiredViewAsType(source, R.id.tv_education_price, "field 'tvEducationPrice'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
    target.pbWeb = Utils.findRequiredViewAsType(source, R.id.pb_web, "field 'pbWeb'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    // The button is fetched once and used both for the typed field and for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_consult, "field 'btnConsult' and method 'onClick'");
    target.btnConsult = Utils.castView(view, R.id.btn_consult, "field 'btnConsult'", Button.class);
    viewBtnConsult = view;
    // The debouncing listener ignores taps that arrive together, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    viewBtnBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OneToOneCourseActivity target = this.target;
    // target is cleared before anything else, so a second unbind() fails here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEducationTitle = null;
    target.tvEducationPrice = null;
    target.toolbarRight = null;
    target.pbWeb = null;
    target.webView = null;
    target.btnConsult = null;
    target.btnBuy = null;

    viewBtnConsult.setOnClickListener(null);
    viewBtnConsult = null;
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
  }
}
