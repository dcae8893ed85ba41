/*
 * Connects MineFragment's annotated fields and click method to the views of its inflated layout.
 * The constructor looks each view up by id, assigns the fields, and gives every clickable view a
 * debouncing listener that forwards to target.onClick. If a view is missing or has the wrong type,
 * the lookup fails with the quoted description. The clickable views are kept in fields so that
 * unbind can detach their listeners and clear every reference. unbind works once; a second call
 * throws.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * This and the following view fields exist only so unbind can remove the listener attached in
   * the constructor.
   */
  private View viewToolbarRight;

  private View viewLvAvatar;

  private View viewTvMineStudy;

  private View viewTvMineCollection;

  private View viewRlMineEducation;

  private View viewRlMineOto;

  private View viewRlMineMessage;

  private View viewRlMineLocal;

  private View viewRlMineInformation;

  private View viewRlMineSetting;

  private View viewRlMineAgreement;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not a TextView.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // toolbar_right is both a field and a click target, so it is found once, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onClick'");
    target.mToolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'mToolbarRight'", TextView.class);
    viewToolbarRight = view;
    // DebouncingOnClickListener drops a click arriving before the previous one has been
    // dispatched, across all debounced views, so a quick double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAcToolbarToolbar = Utils.findRequiredViewAsType(source, R.id.ac_toolbar_toolbar, "field 'mAcToolbarToolbar'", Toolbar.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    // lv_avatar has no field on the fragment; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.lv_avatar, "method 'onClick'");
    viewLvAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_study, "method 'onClick'");
    viewTvMineStudy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_collection, "method 'onClick'");
    viewTvMineCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_education, "method 'onClick'");
    viewRlMineEducation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_oto, "method 'onClick'");
    viewRlMineOto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_message, "method 'onClick'");
    viewRlMineMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_local, "method 'onClick'");
    viewRlMineLocal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_information, "method 'onClick'");
    viewRlMineInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_setting, "method 'onClick'");
    viewRlMineSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_agreement, "method 'onClick'");
    viewRlMineAgreement = view;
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
    MineFragment target = this.target;
    // Throws rather than silently returning, so a double unbind shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later call fails at the check above.
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbarRight = null;
    target.mAcToolbarToolbar = null;
    target.mIvAvatar = null;
    target.mTvNickName = null;

    // Each anonymous listener captures target, so removing the listeners keeps the views from
    // holding the fragment after unbind.
    viewToolbarRight.setOnClickListener(null);
    viewToolbarRight = null;
    viewLvAvatar.setOnClickListener(null);
    viewLvAvatar = null;
    viewTvMineStudy.setOnClickListener(null);
    viewTvMineStudy = null;
    viewTvMineCollection.setOnClickListener(null);
    viewTvMineCollection = null;
    viewRlMineEducation.setOnClickListener(null);
    viewRlMineEducation = null;
    viewRlMineOto.setOnClickListener(null);
    viewRlMineOto = null;
    viewRlMineMessage.setOnClickListener(null);
    viewRlMineMessage = null;
    viewRlMineLocal.setOnClickListener(null);
    viewRlMineLocal = null;
    viewRlMineInformation.setOnClickListener(null);
    viewRlMineInformation = null;
    viewRlMineSetting.setOnClickListener(null);
    viewRlMineSetting = null;
    viewRlMineAgreement.setOnClickListener(null);
    viewRlMineAgreement = null;
  }
}
