/*
 * Session record stored through LitePal, since it extends DataSupport. Each setter changes only
 * the in-memory object, and a change reaches the table only after the caller saves it. Every field
 * except id has a setter; id is a long read through getId() with no setter in this class. periodId
 * is an int that reads 0 until setPeriodId is called.
 */
package cn.taltatra.elearns.bean;

import org.litepal.crud.DataSupport;

/**
 * 当前登录用户（会话）信息
 */
public class UserInfo extends DataSupport {

    private String avatar;

    private boolean bindMobile;

    private long id;

    private String mobile;

    private String nickName;

    private int periodId;

    private String sid;

    private String token;

    public String getAvatar() {
        return avatar;
    }

    public long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPeriodId() {
        return periodId;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
