/*
 * Wires the account-info screen's views into AccountInfoActivity fields and routes taps on six
 * rows and the logout text to its single onClick(View), then undoes all of that in unbind. The
 * constructor first lets the toolbar base bind its own views, then looks up each id in source,
 * failing with the quoted description if a view is missing or of the wrong type. References to the
 * clickable views are kept in fields so that unbind can detach their listeners. unbind may run
 * once; after it, target is null and a second call throws.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.ToolBarActivity_ViewBinding;

public class AccountInfoActivity_ViewBinding extends ToolBarActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private AccountInfoActivity target;

  /**
   * Clickable views are held here, apart from the target's fields, because only rl_mine_avatar is
   * also stored on the activity; the other rows exist here only as listener hosts.
   */
  private View viewMineAvatar;

  private View viewPhoneAccount;

  private View viewNickName;

  private View viewOtherAccount;

  private View viewLearningStage;

  private View viewCity;

  private View viewLoginOut;

  @UiThread
  public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The avatar row is both a field and a click source, so it is found once and then cast,
    // instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.rl_mine_avatar, "field 'rl_mine_avatar' and method 'onClick'");
    target.rl_mine_avatar = Utils.castView(view, R.id.rl_mine_avatar, "field 'rl_mine_avatar'", RelativeLayout.class);
    viewMineAvatar = view;
    // Every listener forwards to the same onClick, which tells the views apart by id; the
    // debouncing base drops a tap that comes before an earlier handled tap has cleared on the next
    // frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_mine_avatar, "field 'mIvMineAvatar'", ImageView.class);
    target.mTvPhoneAccount = Utils.findRequiredViewAsType(source, R.id.tv_phone_account, "field 'mTvPhoneAccount'", TextView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mTvOtherAccount = Utils.findRequiredViewAsType(source, R.id.tv_other_account, "field 'mTvOtherAccount'", TextView.class);
    target.mTvLearningStage = Utils.findRequiredViewAsType(source, R.id.tv_learning_stage, "field 'mTvLearningStage'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.iv_other_bind_right = Utils.findRequiredViewAsType(source, R.id.iv_other_bind_right, "field 'iv_other_bind_right'", ImageView.class);
    // From here each row is bound for clicks only, so the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.rl_phone_account, "method 'onClick'");
    viewPhoneAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nick_name, "method 'onClick'");
    viewNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_other_account, "method 'onClick'");
    viewOtherAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_learning_stage, "method 'onClick'");
    viewLearningStage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_city, "method 'onClick'");
    viewCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onClick'");
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountInfoActivity target = this.target;
    // A second unbind fails here rather than running over already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before anything else makes any later unbind hit the check above.
    this.target = null;

    target.rl_mine_avatar = null;
    target.mIvMineAvatar = null;
    target.mTvPhoneAccount = null;
    target.mTvNickName = null;
    target.mTvOtherAccount = null;
    target.mTvLearningStage = null;
    target.mTvCity = null;
    target.iv_other_bind_right = null;

    // Listeners are detached because each anonymous listener captures the activity through target.
    viewMineAvatar.setOnClickListener(null);
    viewMineAvatar = null;
    viewPhoneAccount.setOnClickListener(null);
    viewPhoneAccount = null;
    viewNickName.setOnClickListener(null);
    viewNickName = null;
    viewOtherAccount.setOnClickListener(null);
    viewOtherAccount = null;
    viewLearningStage.setOnClickListener(null);
    viewLearningStage = null;
    viewCity.setOnClickListener(null);
    viewCity = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;

    // The base clears the toolbar bindings last, mirroring the constructor, which bound them
    // first.
    super.unbind();
  }
}
