/*
 * Connects PayResultActivity's view fields to views found in a source view, and sends taps on its
 * two buttons to the activity. The constructor looks up each view by id and assigns the icon,
 * title, tip and both buttons. It keeps the two button views so that unbind can later remove their
 * listeners. unbind undoes all of this and may run only once.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind clears it. A null value means the bindings are already
   * released, so a second unbind throws.
   */
  private PayResultActivity target;

  private View resultBtn1View;

  private View resultBtn2View;

  @UiThread
  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    target.resultIcon = Utils.findRequiredViewAsType(source, R.id.result_icon, "field 'resultIcon'", ImageView.class);
    target.resultTitle = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'resultTitle'", TextView.class);
    target.resultTip = Utils.findRequiredViewAsType(source, R.id.result_tip, "field 'resultTip'", TextView.class);
    // If the view is missing, the required lookup throws instead of leaving the field null.
    // castView throws in the same way if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.result_Btn1, "field 'resultBtn1' and method 'onClick'");
    target.resultBtn1 = Utils.castView(view, R.id.result_Btn1, "field 'resultBtn1'", Button.class);
    resultBtn1View = view;
    // Both buttons call the same onClick and pass the tapped view, so the activity tells them
    // apart by view id. Debouncing drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.result_Btn2, "field 'resultBtn2' and method 'onClick'");
    target.resultBtn2 = Utils.castView(view, R.id.result_Btn2, "field 'resultBtn2'", Button.class);
    resultBtn2View = view;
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
    PayResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultIcon = null;
    target.resultTitle = null;
    target.resultTip = null;
    target.resultBtn1 = null;
    target.resultBtn2 = null;

    // The listeners are removed from the kept views so that the anonymous listeners, which hold
    // the activity, no longer reach it.
    resultBtn1View.setOnClickListener(null);
    resultBtn1View = null;
    resultBtn2View.setOnClickListener(null);
    resultBtn2View = null;
  }
}
