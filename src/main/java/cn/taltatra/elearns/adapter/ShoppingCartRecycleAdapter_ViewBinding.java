/*
 * Implements ButterKnife's Unbinder for ShoppingCartRecycleAdapter. The constructor looks up each
 * of the eight annotated views in the given root view and assigns them to the adapter's fields.
 * unbind later nulls those fields again.
 */
package cn.taltatra.elearns.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class ShoppingCartRecycleAdapter_ViewBinding implements Unbinder {
  private ShoppingCartRecycleAdapter target;

  @UiThread
  public ShoppingCartRecycleAdapter_ViewBinding(ShoppingCartRecycleAdapter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if an id is missing from source
    // or has the wrong view class. The row layout must therefore contain all eight ids with
    // matching types.
    target.itemSelect = Utils.findRequiredViewAsType(source, R.id.item_select, "field 'itemSelect'", ImageView.class);
    target.courseIv = Utils.findRequiredViewAsType(source, R.id.course_Iv, "field 'courseIv'", ImageView.class);
    target.courseTitleTxt = Utils.findRequiredViewAsType(source, R.id.course_title_Txt, "field 'courseTitleTxt'", TextView.class);
    target.coursePriceTxt = Utils.findRequiredViewAsType(source, R.id.course_price_Txt, "field 'coursePriceTxt'", TextView.class);
    target.shoppingCartItem = Utils.findRequiredViewAsType(source, R.id.shopping_cart_item, "field 'shoppingCartItem'", LinearLayout.class);
    target.courseCollection = Utils.findRequiredViewAsType(source, R.id.course_collection, "field 'courseCollection'", TextView.class);
    target.courseShare = Utils.findRequiredViewAsType(source, R.id.course_share, "field 'courseShare'", TextView.class);
    target.courseDelete = Utils.findRequiredViewAsType(source, R.id.course_delete, "field 'courseDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartRecycleAdapter target = this.target;
    // A second unbind throws IllegalStateException, because the first call nulls the stored
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the adapter's references to the row views.
    target.itemSelect = null;
    target.courseIv = null;
    target.courseTitleTxt = null;
    target.coursePriceTxt = null;
    target.shoppingCartItem = null;
    target.courseCollection = null;
    target.courseShare = null;
    target.courseDelete = null;
  }
}
