/*
 * Static requests for the profile page, account details, third-party binding, avatar change,
 * mobile change, logout and the user's study list. Each returns the service Observable
 * unsubscribed.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.MemberAccountInfoBean;
import cn.taltatra.elearns.bean.MemberInfoBean;
import cn.taltatra.elearns.bean.MineCoursesBean;
import cn.taltatra.elearns.bean.ThirdpartyBean;
import cn.taltatra.elearns.bean.UploadAvatarBean;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;
import cn.taltatra.elearns.utils.ImagePartFactory;

import java.io.File;

import rx.Observable;

/**
 * 我的、账号信息相关请求
 */
public class MineModel {

    // 我的首页用户信息
    public static Observable<MemberInfoBean> requestMineAccountInfo() {
        return RetrofitClient.getService().getMemberIndex();
    }

    // 账号信息
    public static Observable<MemberAccountInfoBean> requestAccountInformation() {
        return RetrofitClient.getService().getMemberAccountInfo();
    }

    // 绑定第三方账号
    public static Observable<ThirdpartyBean> bindOther(int type, String openId, String name, String avatar) {
        // type, openId, name and avatar are forwarded unchanged, in the same order
        // LoginModel.requestOtherLogin uses.
        return RetrofitClient.getService().bindThirdparty(type, openId, name, avatar);
    }

    // 更新头像
    public static Observable<UploadAvatarBean> requestUpdateAvatar(File file) {
        // Wraps the File with ImagePartFactory as LoginModel.uploadAvatar does, but goes to
        // updateAvatar rather than uploadAvatar.
        return RetrofitClient.getService().updateAvatar(ImagePartFactory.createImagePart(file));
    }

    // 更换绑定手机的验证码
    public static Observable<HttpModle<String>> sendChangeBindCode(String mobile, String deviceInfo) {
        return RetrofitClient.getService().sendChangeMobileCode(mobile, deviceInfo);
    }

    // 更换绑定手机
    public static Observable<HttpModle<String>> sendChangeBindPhone(String mobile, String deviceInfo, String code) {
        // The order is mobile, deviceInfo, then code, and code is the one sent by
        // sendChangeBindCode; LoginModel.resetPassword puts code right after mobile instead.
        return RetrofitClient.getService().changeMobile(mobile, deviceInfo, code);
    }

    // 退出登录
    public static Observable<HttpModle<String>> loginOut(String deviceInfo, String clientId) {
        // deviceInfo precedes clientId here, the reverse of LoginModel.requestLogin.
        return RetrofitClient.getService().logout(deviceInfo, clientId);
    }

    // 我的学习（分页）
    public static Observable<MineCoursesBean> requestMyStudyCourses(int pageNo, int pageSize) {
        return RetrofitClient.getService().getMyStudyCourses(pageNo, pageSize);
    }
}
