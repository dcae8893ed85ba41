/*
 * Connects MessageEmptyViewHolder's icon, tip and button fields to views in a given root, and
 * clears them again. The constructor fails if any id is missing or has the wrong view type; unbind
 * nulls all three fields.
 */
package cn.taltatra.elearns.bean;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class MessageEmptyViewHolder_ViewBinding implements Unbinder {
  private MessageEmptyViewHolder target;

  @UiThread
  public MessageEmptyViewHolder_ViewBinding(MessageEmptyViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.btnGo = Utils.findRequiredViewAsType(source, R.id.btn_go, "field 'btnGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageEmptyViewHolder target = this.target;
    // Clearing target first makes any later unbind throw, so the bindings are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTip = null;
    target.btnGo = null;
  }
}
