/*
 * Binds a SettingActivity to its layout. The constructor finds each required view in source,
 * assigns the six annotated fields on the target, and attaches debouncing click listeners that
 * call the activity's onClick for the update, clear-cache, learning-stage and about rows. The four
 * clickable views are held here so that unbind can remove their listeners; unbind then nulls the
 * target's fields.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewCheckUpdateRl;
  private View viewRlClearCache;
  private View viewRlLearningStage;
  private View viewRlAbout;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The update row is both a bound field and a click source, so the same view is cast, stored
    // and given a listener. The other three clickable rows are only looked up for their listeners.
    view = Utils.findRequiredView(source, R.id.check_update_Rl, "field 'checkUpdateRl' and method 'onClick'");
    target.checkUpdateRl = Utils.castView(view, R.id.check_update_Rl, "field 'checkUpdateRl'", RelativeLayout.class);
    viewCheckUpdateRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These are typed lookups only. A missing id or a view of the wrong class makes the binding
    // fail inside the constructor.
    target.checkNew = Utils.findRequiredViewAsType(source, R.id.check_new, "field 'checkNew'", TextView.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
    target.mTvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", TextView.class);
    target.switchBtnStudy = Utils.findRequiredViewAsType(source, R.id.switch_btn_study, "field 'switchBtnStudy'", SwitchCompat.class);
    target.switchBtnDownload = Utils.findRequiredViewAsType(source, R.id.switch_btn_download, "field 'switchBtnDownload'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onClick'");
    viewRlClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_learning_stage, "method 'onClick'");
    viewRlLearningStage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onClick'");
    viewRlAbout = view;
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
    SettingActivity target = this.target;
    // Nulling target before the fields means any later call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkUpdateRl = null;
    target.checkNew = null;
    target.appVersion = null;
    target.mTvCache = null;
    target.switchBtnStudy = null;
    target.switchBtnDownload = null;

    // Each anonymous listener captures the activity, so removing the listeners stops the views
    // from holding a reference to it.
    viewCheckUpdateRl.setOnClickListener(null);
    viewCheckUpdateRl = null;
    viewRlClearCache.setOnClickListener(null);
    viewRlClearCache = null;
    viewRlLearningStage.setOnClickListener(null);
    viewRlLearningStage = null;
    viewRlAbout.setOnClickListener(null);
    viewRlAbout = null;
  }
}
