/*
 * Static requests for sign-in, registration, verification codes, password reset and mobile
 * binding, plus the first-run profile steps: period, city, avatar and nickname. Each returns the
 * service Observable unsubscribed. Login and registration return RegisterResponse, while most
 * setters return HttpModle<String>. Two methods pick between endpoints by a boolean, and the
 * avatar upload first wraps the File with ImagePartFactory.
 */
package cn.taltatra.elearns.bean.model;

import cn.taltatra.elearns.bean.AvatarBean;
import cn.taltatra.elearns.bean.BaseDataBean;
import cn.taltatra.elearns.bean.H5UrlBean;
import cn.taltatra.elearns.bean.HotCityBean;
import cn.taltatra.elearns.bean.LearningStagsBean;
import cn.taltatra.elearns.bean.RegisterResponse;
import cn.taltatra.elearns.bean.UploadAvatarBean;
import cn.taltatra.elearns.http.retrofit.HttpModle;
import cn.taltatra.elearns.http.retrofit.RetrofitClient;
import cn.taltatra.elearns.utils.ImagePartFactory;

import java.io.File;

import rx.Observable;

/**
 * 登录、注册及首次填写资料相关请求
 */
public class LoginModel {

    // 手机号密码登录
    public static Observable<RegisterResponse> requestLogin(String mobile, String password, String clientId, String deviceInfo) {
        // clientId and deviceInfo go with password login and registration; third-party login sends
        // clientId but no deviceInfo.
        return RetrofitClient.getService().doLogin(mobile, password, clientId, deviceInfo);
    }

    // 第三方登录
    public static Observable<RegisterResponse> requestOtherLogin(int type, String openId, String name, String headerUrl,
            String clientId) {
        return RetrofitClient.getService().registerThirdParty(type, openId, name, headerUrl, clientId);
    }

    // 注册
    public static Observable<RegisterResponse> requestRegisterAccount(String mobile, String code, String password,
            String clientId, String deviceInfo) {
        // code is the one requested through requestAuthCode for this mobile.
        return RetrofitClient.getService().register(mobile, code, password, clientId, deviceInfo);
    }

    // 注册验证码
    public static Observable<HttpModle<String>> requestAuthCode(String mobile, String deviceInfo) {
        // The three code senders share one signature but hit separate endpoints, so calling the
        // wrong one sends a code for a different flow.
        return RetrofitClient.getService().sendRegisterCode(mobile, deviceInfo);
    }

    // 忘记密码验证码
    public static Observable<HttpModle<String>> sendForgotCode(String mobile, String deviceInfo) {
        return RetrofitClient.getService().sendForgotPasswordCode(mobile, deviceInfo);
    }

    // 绑定手机验证码
    public static Observable<HttpModle<String>> sendBindCode(String mobile, String deviceInfo) {
        return RetrofitClient.getService().sendBindMobileCode(mobile, deviceInfo);
    }

    // 绑定手机号（isBindMode）或重设密码
    public static Observable<HttpModle<String>> resetPassword(String mobile, String code, String password, boolean isBindMode) {
        // isBindMode true sends bindMobile, false sends forgotPassword. Both take the same mobile,
        // code and password, so the code must come from the matching sender, sendBindCode or
        // sendForgotCode.
        return isBindMode ? RetrofitClient.getService().bindMobile(mobile, code, password)
                : RetrofitClient.getService().forgotPassword(mobile, code, password);
    }

    // 用户配置信息
    public static Observable<BaseDataBean> requestConfiguration() {
        return RetrofitClient.getService().getMemberConfiguration();
    }

    // 通用学段
    public static Observable<LearningStagsBean> requestGetLearningStages() {
        return RetrofitClient.getService().getCommonPeriods();
    }

    // 更新学段
    public static Observable<HttpModle<String>> updateLearningStages(int periodId) {
        // periodId is sent as is; 0 or an unknown id is not filtered here.
        return RetrofitClient.getService().updatePeriod(periodId);
    }

    // 热门城市
    public static Observable<HotCityBean> hotCity() {
        return RetrofitClient.getService().getHotCities();
    }

    // 更新地区
    public static Observable<HttpModle<String>> updateCity(int cityId) {
        return RetrofitClient.getService().updateCity(cityId);
    }

    // 第三方账号的头像与昵称
    public static Observable<AvatarBean> getAvatar() {
        return RetrofitClient.getService().getThirdPartyInfo();
    }

    // 上传头像
    public static Observable<UploadAvatarBean> uploadAvatar(File file) {
        // ImagePartFactory turns the File into an upload part before the call; whether the file
        // exists is not checked here.
        return RetrofitClient.getService().uploadAvatar(ImagePartFactory.createImagePart(file));
    }

    // 从账号信息进入时只改昵称，否则保存昵称和头像
    public static Observable<HttpModle<String>> addUserinfo(String name, String path, boolean isFromAccountInfo) {
        // isFromAccountInfo true sends updateName and drops path; false sends addUserInfo with
        // both name and path.
        return isFromAccountInfo ? RetrofitClient.getService().updateName(name)
                : RetrofitClient.getService().addUserInfo(name, path);
    }

    // 用户协议等H5地址
    public static Observable<HttpModle<H5UrlBean>> requestH5() {
        return RetrofitClient.getService().getH5Url();
    }
}
