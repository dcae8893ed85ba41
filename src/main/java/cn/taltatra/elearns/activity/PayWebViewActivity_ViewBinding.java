/*
 * Binds PayWebViewActivity's web view, parent layout and toolbar after the parent class's binding
 * has run. unbind releases them and then hands over to the parent's unbind. A second unbind
 * throws.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.ToolBarActivity_ViewBinding;
import cn.taltatra.elearns.view.ProgressWebView;

public class PayWebViewActivity_ViewBinding extends ToolBarActivity_ViewBinding {
  private PayWebViewActivity target;

  @UiThread
  public PayWebViewActivity_ViewBinding(PayWebViewActivity target, View source) {
    // The parent binding runs first, so inherited fields are in place before these lookups.
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    target.lyParent = Utils.findRequiredViewAsType(source, R.id.ly_parent, "field 'lyParent'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.ac_toolbar_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PayWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.lyParent = null;
    target.mToolbar = null;

    // The parent's cleanup runs last, after this class has released its own fields.
    super.unbind();
  }
}
