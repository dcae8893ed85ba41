/*
 * Looks up TabMainActivity's four tab containers, their icons and indicator texts, and the
 * ViewPager in the given root view, and assigns them to the activity's fields. Clicks on the four
 * tabs and on the pager are routed to the activity's onClick. Each view given a listener is also
 * kept in a field of this object, so unbind can detach the listener after clearing the activity's
 * fields. The constructor must finish before the activity reads any of those fields, and unbind
 * can succeed only once.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class TabMainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a second call.
   */
  private TabMainActivity target;

  /**
   * This field and the four view fields below exist only so unbind can remove the click listeners
   * set in the constructor.
   */
  private View viewTabIndex;

  private View viewTabClassification;

  private View viewTabShoppingCart;

  private View viewTabMine;

  private View viewHomepageViewpager;

  @UiThread
  public TabMainActivity_ViewBinding(final TabMainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // class; the message names the quoted field.
    target.tabIndexIcon = Utils.findRequiredViewAsType(source, R.id.tab_index_icon, "field 'tabIndexIcon'", ImageView.class);
    target.idIndicatorIndex = Utils.findRequiredViewAsType(source, R.id.id_indicator_index, "field 'idIndicatorIndex'", TextView.class);
    // The untyped view found here is both cast into the activity's field and kept in viewTabIndex
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tab_index, "field 'tabIndex' and method 'onClick'");
    target.tabIndex = Utils.castView(view, R.id.tab_index, "field 'tabIndex'", RelativeLayout.class);
    viewTabIndex = view;
    // DebouncingOnClickListener drops clicks until its re-enable is posted back on the main
    // thread. The flag is shared by all such listeners, so a tap on a second tab in that same
    // moment is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabClassificationIcon = Utils.findRequiredViewAsType(source, R.id.tab_classification_icon, "field 'tabClassificationIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_classification, "field 'tabClassification' and method 'onClick'");
    target.tabClassification = Utils.castView(view, R.id.tab_classification, "field 'tabClassification'", RelativeLayout.class);
    viewTabClassification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabShoppingCartIcon = Utils.findRequiredViewAsType(source, R.id.tab_shopping_cart_icon, "field 'tabShoppingCartIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_shopping_cart, "field 'tabShoppingCart' and method 'onClick'");
    target.tabShoppingCart = Utils.castView(view, R.id.tab_shopping_cart, "field 'tabShoppingCart'", RelativeLayout.class);
    viewTabShoppingCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabMineIcon = Utils.findRequiredViewAsType(source, R.id.tab_mine_icon, "field 'tabMineIcon'", ImageView.class);
    target.idIndicatorMine = Utils.findRequiredViewAsType(source, R.id.id_indicator_mine, "field 'idIndicatorMine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_mine, "field 'tabMine' and method 'onClick'");
    target.tabMine = Utils.castView(view, R.id.tab_mine, "field 'tabMine'", RelativeLayout.class);
    viewTabMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager also gets a listener forwarding to onClick, where its id matches no case.
    view = Utils.findRequiredView(source, R.id.homepage_viewpager, "field 'homepageViewpager' and method 'onClick'");
    target.homepageViewpager = Utils.castView(view, R.id.homepage_viewpager, "field 'homepageViewpager'", ViewPager.class);
    viewHomepageViewpager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two indicator texts are looked up after the pager; each lookup is independent, so the
    // order has no effect on the result.
    target.idIndicatorClassification = Utils.findRequiredViewAsType(source, R.id.id_indicator_classification, "field 'idIndicatorClassification'", TextView.class);
    target.idIndicatorShoppingCart = Utils.findRequiredViewAsType(source, R.id.id_indicator_shopping_cart, "field 'idIndicatorShoppingCart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMainActivity target = this.target;
    // this.target is cleared before anything else, so a repeated unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabIndexIcon = null;
    target.idIndicatorIndex = null;
    target.tabIndex = null;
    target.tabClassificationIcon = null;
    target.tabClassification = null;
    target.tabShoppingCartIcon = null;
    target.tabShoppingCart = null;
    target.tabMineIcon = null;
    target.idIndicatorMine = null;
    target.tabMine = null;
    target.homepageViewpager = null;
    target.idIndicatorClassification = null;
    target.idIndicatorShoppingCart = null;

    // The anonymous listeners capture the activity, so removing them stops the views from calling
    // into it and from holding it after unbind.
    viewTabIndex.setOnClickListener(null);
    viewTabIndex = null;
    viewTabClassification.setOnClickListener(null);
    viewTabClassification = null;
    viewTabShoppingCart.setOnClickListener(null);
    viewTabShoppingCart = null;
    viewTabMine.setOnClickListener(null);
    viewTabMine = null;
    viewHomepageViewpager.setOnClickListener(null);
    viewHomepageViewpager = null;
  }
}
