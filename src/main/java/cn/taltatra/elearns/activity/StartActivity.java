/*
 * Launch screen that runs a chain of steps before leaving. onCreate loads the protocol and
 * requests the start-page advert. showAdvert then displays any banner and asks for storage
 * permission; granting it leads to the phone-state request, and granting that runs
 * initPushAndLogin. A user without a stored mobile number or login flag is then sent on after a
 * two-tick countdown. A logged-in user stays until tapping skip, or enter if both advert URLs were
 * received. navigateNext picks the welcome, main or login screen and finishes this one.
 */
package cn.taltatra.elearns.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.StartPageAdvertResponse;
import cn.taltatra.elearns.bean.model.IndexModel;
import cn.taltatra.elearns.getui.ELearnsIntentService;
import cn.taltatra.elearns.getui.GTPushService;
import cn.taltatra.elearns.permission.MPermission;
import cn.taltatra.elearns.permission.OnMPermissionDenied;
import cn.taltatra.elearns.permission.OnMPermissionGranted;
import cn.taltatra.elearns.utils.ProtocolPresenter;
import cn.taltatra.elearns.utils.SharedPrefUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.igexin.sdk.PushManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * APP启动页面
 */
public class StartActivity extends BaseActivity2 {
  @BindView(R.id.iv_start)
  ImageView ivStart;
  @BindView(R.id.iv_advert)
  ImageView ivAdvert;
  @BindView(R.id.tv_click_skip)
  TextView mTvClickSkip;
  @BindView(R.id.tv_click_in)
  TextView mTvClickIn;
  /**
   * Set from the is_login preference in initPushAndLogin; the skip button uses it to choose
   * between the main screen and the login screen.
   */
  private boolean isLogin;
  /**
   * Counts the ticks left before a logged-out user moves on. The first tick after one second
   * leaves 1, and the second reaches 0 and navigates, so the wait is about two seconds.
   */
  private long countdown = 2;
  /**
   * Kept so that the tick callback, the skip button and onDestroy can all stop the countdown.
   */
  private Subscription countdownSubscription;

  private String advertDetailUrl;
  private String advertBannerUrl;

  private void navigateNext(boolean isLogin) {
    // isShowWelcome defaults to true, so the welcome screen wins until that preference holds
    // false; this screen never writes it.
    if (SharedPrefUtils.getBoolean(this, "isShowWelcome", true)) {
      startActivity(new Intent(this, WelcomeActivity.class));
    } else {
      Intent nextIntent = new Intent();
      if (isLogin) {
        nextIntent.setClass(this, TabMainActivity.class);
        SharedPrefUtils.putBoolean(this, "is_login", true);
      } else {
        nextIntent.setClass(this, LoginActivity.class);
      }
      startActivity(nextIntent);
    }
    // Every path finishes this activity, so Back does not return to the launch screen.
    finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_start;
  }

  @Override
  protected int getMenuResId() {
    return 0;
  }

  @Override
  protected void initToolbar() {
    super.initToolbar();
  }

  /**
   * 跳转APP页面时初始化个推和自动登录
   */
  private void initPushAndLogin() {
    //个推初始化push
    PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class); // 个推推送服务
    // 个推推送消息接收服务,如果需要开发者自定义消息处理逻辑，请在这里配置
    PushManager.getInstance().registerPushIntentService(getApplicationContext(), ELearnsIntentService.class);

    String mobile = ELearnsApplication.getInstance().getUserInfo().getMobile();
    isLogin = SharedPrefUtils.getBoolean(this, "is_login", false);
    if (TextUtils.isEmpty(mobile) || !isLogin) {// 未设置手机号或isLogin为false都是未登陆状态
      // 延时2秒跳转
      countdownSubscription = Observable.interval(1000L, TimeUnit.MILLISECONDS)
              .compose(bindToLifecycle())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                  countdown--;
                  if (countdown == 0) {
                    countdownSubscription.unsubscribe();
                    navigateNext(false);
                  }
                }
              });
    } else {
      // Logged-in users get no timer; they stay on this screen until they tap skip or enter.
      mTvClickSkip.setVisibility(View.VISIBLE);
      // Enter is offered only when the advert reply supplied both a banner URL and a detail URL.
      if (!TextUtils.isEmpty(advertDetailUrl) && !TextUtils.isEmpty(advertBannerUrl)) {
        mTvClickIn.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * 请求存储权限
   */
  private void requestStoragePermission() {
    // Request code 100 ties this request to the storage grant and denial handlers below; the
    // result reaches them through onRequestPermissionsResult.
    MPermission.with(this).addRequestCode(100)
            .permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").request();
  }

  @OnMPermissionGranted(100)
  public void onStoragePermissionGranted() {
    //请求电话权限
    requestPhonePermission();
  }

  @OnMPermissionDenied(100)
  public void onStoragePermissionDenied() {
    // Only the grant handler continues the chain; this path shows a dialog with the storage tip
    // instead.
    showPermissionDialog(getString(R.string.permission_external_storage_tip), true);
  }

  /**
   * 请求电话权限
   */
  private void requestPhonePermission() {
    // Request code 110 matches the phone-state handlers below.
    MPermission.with(this).addRequestCode(110).permissions("android.permission.READ_PHONE_STATE").request();
  }

  @OnMPermissionGranted(110)
  public void onReadPhonePermissionGranted() {
    // Push setup and the login check therefore run only after both permissions have been granted.
    initPushAndLogin();
  }

  @OnMPermissionDenied(110)
  public void onReadPhonePermissionDenied() {
    showPermissionDialog(getString(R.string.permission_read_phone_state_tip), true);
  }

  /**
   * 获取广告信息
   */
  private void loadStartAdvert() {
    // The permission chain starts from this reply. showAdvert runs once the advert request
    // answers, whether or not the reply reports success, and when the request fails.
    IndexModel.requestStartPageAdvert()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(new Action1<StartPageAdvertResponse>() {
              @Override
              public void call(StartPageAdvertResponse response) {
                // Only a successful reply sets the URLs. The banner is preloaded so that the later
                // load in showAdvert may be served from Glide's cache.
                if (response.isRequestSuccess()) {
                  advertBannerUrl = response.getBannerUrl();
                  advertDetailUrl = response.getDetailUrl();
                  if (!TextUtils.isEmpty(advertBannerUrl)) {
                    Glide.with(getApplicationContext())
                            .load(advertBannerUrl)
                            .priority(Priority.HIGH)
                            .preload();
                  }
                }
                showAdvert();
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // Without an advert the start screen goes on as for a reply without one.
                showAdvert();
              }
            });
  }

  /**
   * 显示广告
   */
  protected void showAdvert() {
    if (!TextUtils.isEmpty(advertBannerUrl)) {
      ivStart.setVisibility(View.GONE);
      ivAdvert.setVisibility(View.VISIBLE);
      // With a banner, permissions are asked only after the image is ready, so the advert is on
      // screen during the prompts; an image that fails to load asks them too.
      Glide.with(this)
              .load(advertBannerUrl)
              .into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                  ivAdvert.setImageDrawable(resource);
                  requestStoragePermission();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                  requestStoragePermission();
                }
              });
    } else {
      // With no banner, the start image stays on screen and the permission chain begins at once.
      requestStoragePermission();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Forwarding the result lets MPermission call the annotated handler that matches the request
    // code.
    MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new ProtocolPresenter(this).loadProtocol();
    // This request begins the whole chain that ends in navigation.
    loadStartAdvert();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The countdown is created only in the logged-out branch of initPushAndLogin, so it may be
    // null here.
    if (countdownSubscription != null) {
      countdownSubscription.unsubscribe();
    }
  }

  @OnClick({R.id.tv_click_skip, R.id.tv_click_in})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_click_skip:
        // Skip is shown only to logged-in users, for whom no countdown was started, so the
        // subscription is usually null here.
        if (countdownSubscription != null) {
          countdownSubscription.unsubscribe();
        }
        navigateNext(isLogin);
        break;
      case R.id.tv_click_in:
        Intent mainIntent = new Intent(this, TabMainActivity.class);
        // Enter stores the login flag and passes the advert detail URL to the main screen as
        // urlH5, bypassing the welcome check in navigateNext.
        SharedPrefUtils.putBoolean(this, "is_login", true);
        mainIntent.putExtra("urlH5", advertDetailUrl);
        startActivity(mainIntent);
        finish();
        break;
    }
  }
}
