/*
 * Logs the user out of an AccountInfoActivity. logout sends the device's system info and push
 * client id to the server and shows a loading dialog while the request runs. On success and on
 * failure alike it calls clearLoginState, so the local session ends even when the server call
 * fails. clearLoginState stops downloads, signs the analytics profile off, resets the stored login
 * flag and user data, opens the login screen and finishes the app's activities.
 */
package cn.taltatra.elearns.utils;

import android.content.Intent;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.activity.AccountInfoActivity;
import cn.taltatra.elearns.activity.LoginActivity;
import cn.taltatra.elearns.bean.UserInfo;
import cn.taltatra.elearns.bean.model.MineModel;
import cn.taltatra.elearns.http.retrofit.ObservableUtils;
import cn.taltatra.elearns.http.retrofit.ResultSubscriber;
import cn.taltatra.elearns.player.download.DownloadManagerProvider;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import org.litepal.crud.DataSupport;

import rx.functions.Action0;

public class AccountLogoutHelper {

    private AccountInfoActivity activity;

    public AccountLogoutHelper(AccountInfoActivity activity) {
        this.activity = activity;
    }

    public void logout(){
        // A null activity turns this method into a no-op, because the dialog, the lifecycle
        // binding and the navigation all need it.
        if (activity == null){
            return;
        }
        // bindToLifecycle ties the request to the activity's lifecycle, so its callbacks follow
        // that activity.
        MineModel.loginOut(DeviceUtils.getSystemInfo(),
                PushManager.getInstance().getClientid(ELearnsApplication.getInstance()))
                .compose(ObservableUtils.<String>httpModleTransformer())
                .compose(activity.bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // With no network it only shows a toast and the request is still made, so
                        // its failure then clears the login state.
                        if (!NetworkUtils.isNetworkAvailable(ELearnsApplication.getInstance())) {
                            ToastUtils.showToast(ELearnsApplication.getInstance(), "网络错误");
                        } else {
                            activity.showLoadingDialog("加载中...");
                        }
                    }
                })
                .subscribe(new ResultSubscriber<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        handleLogoutSuccess(s);
                    }

                    @Override
                    protected void onFailure(String error) {
                        // A failed Rx stream does not complete, so the dialog is dismissed here as
                        // well as in onCompleted.
                        clearLoginState();
                        activity.dismissLoadingDialog();
                    }

                    protected void handleLogoutSuccess(String s) {
                        clearLoginState();
                    }

                    @Override
                    public void onCompleted() {
                        activity.dismissLoadingDialog();
                    }
                });
    }

    //清除用户信息、登录状态
    public void clearLoginState() {
        if (activity == null){
            return;
        }
        // Clears both in-memory and stored state before navigating: the is_login flag in
        // SharedPrefUtils, the application's current user, and every stored UserInfo row.
        DownloadManagerProvider.stopAll();
        MobclickAgent.onProfileSignOff();
        SharedPrefUtils.putBoolean(activity, "is_login", false);
        ELearnsApplication.getInstance().setUserInfo(null);
        DataSupport.deleteAll(UserInfo.class);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        ELearnsApplication.getInstance().finishAll();
    }

}
