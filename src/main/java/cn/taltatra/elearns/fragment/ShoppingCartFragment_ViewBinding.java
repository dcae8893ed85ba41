/*
 * Binds the cart fragment's eight view fields to views found by id in the inflated layout, and
 * clears them again on unbind. The constructor assigns each field through
 * Utils.findRequiredViewAsType, passing the field name for its error message. unbind nulls the
 * same fields and drops the stored target.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class ShoppingCartFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value afterwards marks the bindings as
   * released.
   */
  private ShoppingCartFragment target;

  @UiThread
  public ShoppingCartFragment_ViewBinding(ShoppingCartFragment target, View source) {
    this.target = target;

    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", ImageView.class);
    target.selectAll = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'selectAll'", LinearLayout.class);
    target.coursePayBtn = Utils.findRequiredViewAsType(source, R.id.course_pay_Btn, "field 'coursePayBtn'", Button.class);
    target.totalPriceTxt = Utils.findRequiredViewAsType(source, R.id.total_price_Txt, "field 'totalPriceTxt'", TextView.class);
    target.shoppingCartRl = Utils.findRequiredViewAsType(source, R.id.shopping_cart_Rl, "field 'shoppingCartRl'", RelativeLayout.class);
    target.shoppingCartEmpty = Utils.findRequiredViewAsType(source, R.id.shopping_cart_empty, "field 'shoppingCartEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartFragment target = this.target;
    // A second unbind call fails here with IllegalStateException instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarRight = null;
    target.recyclerView = null;
    target.selectIcon = null;
    target.selectAll = null;
    target.coursePayBtn = null;
    target.totalPriceTxt = null;
    target.shoppingCartRl = null;
    target.shoppingCartEmpty = null;
  }
}
