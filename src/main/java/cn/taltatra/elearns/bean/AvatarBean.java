/*
 * Response with the linked account's avatar, name and path, plus code and errorInfo from
 * BaseResponse; it has getters only.
 */
package cn.taltatra.elearns.bean;

/**
 * 绑定的第三方账号信息（昵称、头像）
 */
public class AvatarBean extends BaseResponse {

    private String avatar;

    private String name;

    private String path;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
