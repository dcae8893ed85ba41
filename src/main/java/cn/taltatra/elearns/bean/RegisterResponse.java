/*
 * Read-only result: sid, token and mobile are Strings and bindMobile is a flag. The field biz_type
 * keeps its underscore, so its getter is getBiz_type(). Missing values read null, 0 or false.
 */
package cn.taltatra.elearns.bean;

/**
 * 登录、注册、第三方登录结果，biz_type 为 1 时需先选择学段
 */
public class RegisterResponse extends BaseResponse {

    private int biz_type;

    private boolean bindMobile;

    private String mobile;

    private String sid;

    private String token;

    public int getBiz_type() {
        return biz_type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSid() {
        return sid;
    }

    public String getToken() {
        return token;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }
}
