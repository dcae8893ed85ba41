/*
 * Assigns PrivateLetterDetailActivity's logo image, title, time and content views from the source
 * view by id, and clears them again in unbind. Each lookup throws if the view is missing or has
 * the wrong type. unbind may run only once; a second call throws because target is already null.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class PrivateLetterDetailActivity_ViewBinding implements Unbinder {
  private PrivateLetterDetailActivity target;

  @UiThread
  public PrivateLetterDetailActivity_ViewBinding(PrivateLetterDetailActivity target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateLetterDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvContent = null;
  }
}
