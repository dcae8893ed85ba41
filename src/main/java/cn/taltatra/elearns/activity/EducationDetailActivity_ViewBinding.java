/*
 * Looks up the detail screen's views in a root view, stores them in the activity's fields, and
 * routes clicks on the collection and buy buttons to the activity's single onClick method. unbind
 * reverses this by clearing every field and detaching both click listeners, and it may run only
 * once per binding.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class EducationDetailActivity_ViewBinding implements Unbinder {
  private EducationDetailActivity target;

  /**
   * Kept so unbind can remove the click listener, because by then the activity's own button field
   * has already been nulled.
   */
  private View viewBtnCollection;

  private View viewBtnBuy;

  @UiThread
  public EducationDetailActivity_ViewBinding(final EducationDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type; the quoted text names the field in that error.
    target.tvEducationTitle = Utils.findRequiredViewAsType(source, R.id.tv_education_title, "field 'tvEducationTitle'", TextView.class);
    target.tvEducationPrice = Utils.findRequiredViewAsType(source, R.id.tv_education_price, "field 'tvEducationPrice'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_collection, "field 'btnCollection' and method 'onClick'");
    target.btnCollection = Utils.castView(view, R.id.btn_collection, "field 'btnCollection'", Button.class);
    viewBtnCollection = view;
    // The debouncing listener ignores a second tap that arrives in the same frame as the first,
    // then forwards the view to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    viewBtnBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loadProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_web, "field 'loadProgressBar'", ProgressBar.class);
    target.lyBottom = Utils.findRequiredViewAsType(source, R.id.ly_bottom, "field 'lyBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationDetailActivity target = this.target;
    // A second unbind call fails here rather than touching fields and listeners that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEducationTitle = null;
    target.tvEducationPrice = null;
    target.webView = null;
    target.btnCollection = null;
    target.btnBuy = null;
    target.loadProgressBar = null;
    target.lyBottom = null;

    viewBtnCollection.setOnClickListener(null);
    viewBtnCollection = null;
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
  }
}
