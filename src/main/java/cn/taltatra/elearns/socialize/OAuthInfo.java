/*
 * Holds the account data from a social login as plain strings: access and refresh tokens, expiry,
 * user id, display name and avatar URL. fromMap builds an instance from a string map keyed by
 * field name. Only uid, name and icon URL have getters, so the other fields can be written from
 * outside but not read back.
 */
package cn.taltatra.elearns.socialize;

import java.io.Serializable;
import java.util.Map;

/**
 * 授权信息
 */
public class OAuthInfo implements Serializable {
    private String accessToken;
    private String refreshToken;
    private String expiration;
    private String uid;
    private String name;
    private String iconurl;

    /**
     * Returns null for a null map. A missing key leaves that field null instead of failing. Keys
     * must match exactly; for example, the avatar is read from the lowercase key iconurl.
     */
    public static OAuthInfo fromMap(Map<String, String> infoMap) {
        if (infoMap == null) return null;
        OAuthInfo info = new OAuthInfo();
        info.setAccessToken(infoMap.get("accessToken"));
        info.setExpiration(infoMap.get("expiration"));
        info.setRefreshToken(infoMap.get("refreshToken"));
        info.setUid(infoMap.get("uid"));
        info.setName(infoMap.get("name"));
        info.setIconUrl(infoMap.get("iconurl"));
        return info;
    }

    public String getUid() {
        return uid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getName() {
        return name;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getIconUrl() {
        return iconurl;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconurl = iconUrl;
    }

    /**
     * Prints every field in declaration order, with null fields shown as the text null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "OAuthInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", expiration='" + expiration + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", iconurl='" + iconurl + '\'' +
                '}';
    }
}
