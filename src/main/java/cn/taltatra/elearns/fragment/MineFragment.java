/*
 * Shows the signed-in user's profile screen, with the avatar, the nickname and a set of rows that
 * each open another activity. loadData fetches member info off the main thread. On a zero result
 * code, updateUserInfo writes the avatar and name into the application's shared UserInfo, saves it
 * back and refreshes the views. initView registers the fragment with the default EventBus, so each
 * UpdateUserInfoEvent is delivered on the main thread and redraws one view from UserInfo;
 * onDestroy unregisters it. All row clicks go through one switch on the view id.
 */
package cn.taltatra.elearns.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.AccountInfoActivity;
import cn.taltatra.elearns.activity.MineEducationActivity;
import cn.taltatra.elearns.activity.MineLocalStudyActivity;
import cn.taltatra.elearns.activity.MineStudyCollectionActivity;
import cn.taltatra.elearns.activity.NotifycationMessageActivity;
import cn.taltatra.elearns.activity.OneToOneOrdersActivity;
import cn.taltatra.elearns.activity.SettingActivity;
import cn.taltatra.elearns.activity.WebViewActivity;
import cn.taltatra.elearns.base.BaseFragment2;
import cn.taltatra.elearns.bean.MemberInfoBean;
import cn.taltatra.elearns.bean.UserInfo;
import cn.taltatra.elearns.bean.event.UpdateUserInfoEvent;
import cn.taltatra.elearns.bean.model.MineModel;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.utils.CircleCrop;
import cn.taltatra.elearns.utils.NetworkUtils;
import cn.taltatra.elearns.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseFragment2 {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;
    @BindView(R.id.ac_toolbar_toolbar)
    Toolbar mAcToolbarToolbar;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    /**
     * Reused by the study and collection branches of onClick; the agreement branch declares a
     * local with the same name that shadows it.
     */
    private Intent intent;
    /**
     * Set in initView, where this fragment is registered. onDestroy unregisters it and nulls it,
     * so that release runs at most once.
     */
    private EventBus eventBus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        mToolbarTitle.setText("");
        mToolbarRight.setText("");
        // The color is resolved through the application instance rather than the fragment's own
        // context.
        mAcToolbarToolbar.setBackgroundColor(ContextCompat.getColor(ELearnsApplication.getInstance(), R.color.TC3));
        mToolbarRight.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_mine_password);
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mToolbarRight.setCompoundDrawables(null, null, drawable, null);

        // Registration happens after the bound views have been set up above, so an event can
        // safely update mIvAvatar or mTvNickName from here on.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    /**
     * An empty avatar keeps the stored one and leaves the image untouched. The nickname view first
     * shows the mobile number and is overwritten only when userName is non-empty, so a member with
     * no name shows the phone number. For example, avatar "" and userName null change nothing in
     * UserInfo and show only the mobile number.
     */
    public void updateUserInfo(String avatar, String userName) {
        UserInfo userInfo = ELearnsApplication.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(avatar)) {
            userInfo.setAvatar(avatar);
            loadAvatar(avatar);
        }
        mTvNickName.setText(userInfo.getMobile());

        if (!TextUtils.isEmpty(userName)) {
            userInfo.setNickName(userName);
            mTvNickName.setText(userName);
        }
        // Both setters run before update and setUserInfo, so the saved object and the one put back
        // on the application carry the new values.
        userInfo.update(userInfo.getId());

        ELearnsApplication.getInstance().setUserInfo(userInfo);
    }

    @Override
    protected void loadData() {
        requestAccountInfo();
    }

    /**
     * The request runs on the IO scheduler and its callbacks run on the main thread.
     * bindToLifecycle ends the subscription with the fragment's lifecycle, so callbacks do not
     * reach views that are already gone.
     */
    public void requestAccountInfo() {
        MineModel.requestMineAccountInfo()
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .compose(this.<MemberInfoBean>bindToLifecycle())
            .subscribe(new ResultSubscriber<MemberInfoBean>() {
                @Override
                protected void onSuccess(MemberInfoBean response) {
                    // A null response changes nothing. A non-zero code only shows the server's
                    // error text, and the current avatar and name stay.
                    if (response != null) {
                        if (response.getCode() != 0) {
                            ToastUtils.showToast(ELearnsApplication.getInstance(), response.getErrorInfo());
                        } else {
                            MemberInfoBean.MemberIndexVoBean memberIndexVoBean = response.getMemberIndexVo();
                            if (memberIndexVoBean != null) {
                                updateUserInfo(memberIndexVoBean.getAvatar(), memberIndexVoBean.getName());
                            }
                        }
                    }
                }

                @Override
                protected void onFailure(String errorInfo) {
                    // When the device is offline, the page switches to the no-network state.
                    // Otherwise the content is shown with the error text, so a server failure does
                    // not blank the page.
                    if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                        ToastUtils.showToast(getActivity(), "网络未连接");
                        showNoNetwork();
                    } else {
                        showSucceed();
                        ToastUtils.showToast(ELearnsApplication.getInstance(), errorInfo);
                    }
                }

                @Override
                public void onCompleted() {
                    // Leaves the loading state once the stream ends.
                    showSucceed();
                }

            });
    }

    /**
     * Toolbar_right, the avatar and the information row fall through to the same account screen.
     * Study and collection open the same activity and differ only by title and type (3 or 4).
     * Education, one-to-one orders and messages go through startActivityWithAnimation; the rest
     * use plain startActivity.
     */
    @OnClick({R.id.toolbar_right, R.id.rl_mine_information, R.id.tv_mine_study, R.id.tv_mine_collection, R.id.rl_mine_education,
        R.id.rl_mine_oto, R.id.rl_mine_message, R.id.rl_mine_local, R.id.rl_mine_setting, R.id.lv_avatar,R.id.rl_mine_agreement})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right:
            case R.id.lv_avatar://头像
            case R.id.rl_mine_information:
                startActivity(new Intent(getActivity(), AccountInfoActivity.class));
                break;
            case R.id.tv_mine_study://我的学习
                intent = new Intent(getActivity(), MineStudyCollectionActivity.class);
                intent.putExtra("title", "我的学习");
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.tv_mine_collection://我的收藏
                intent = new Intent(getActivity(), MineStudyCollectionActivity.class);
                intent.putExtra("title", "我的收藏");
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.rl_mine_education://我的学历
                startActivityWithAnimation(new Intent(getContext(), MineEducationActivity.class));
                break;
            case R.id.rl_mine_oto://一对一课程
                startActivityWithAnimation(new Intent(getContext(), OneToOneOrdersActivity.class));
                break;
            case R.id.rl_mine_message://我的消息
                startActivityWithAnimation(new Intent(getContext(), NotifycationMessageActivity.class));
                break;
            case R.id.rl_mine_local://本地缓存
                startActivity(new Intent(getActivity(), MineLocalStudyActivity.class));
                break;
            case R.id.rl_mine_setting://系统设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_mine_agreement://用户协议
                // This local shadows the intent field only inside this branch.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", ELearnsApplication.getInstance().getProtocolUrl());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus = null;
        }
    }

    /**
     * The new values are read from the application's UserInfo rather than from the event, so the
     * poster must store them there before posting. Any type other than TYPE_AVATAR is handled as a
     * name change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateUserInfoEvent updateUserInfoEvent) {

        UserInfo userInfo = ELearnsApplication.getInstance().getUserInfo();

        if (updateUserInfoEvent.type == UpdateUserInfoEvent.TYPE_AVATAR) {
            loadAvatar(userInfo.getAvatar());
        } else {
            mTvNickName.setText(userInfo.getNickName());
        }

    }

    /**
     * Skipped while the host activity is finishing. Glide.with(this) ties the request to the
     * fragment's lifecycle, the same icon serves as placeholder and error image, and
     * DiskCacheStrategy.ALL caches both the source and the circle-cropped result.
     */
    private void loadAvatar(String avatar) {
        if (!getBaseActivity().isFinishing()) {
            Glide.with(this)
                .load(avatar)
                .placeholder(R.mipmap.icon_login_avatar)
                .transform(new CircleCrop(ELearnsApplication.getInstance()))
                .error(R.mipmap.icon_login_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mIvAvatar);
        }
    }
}
