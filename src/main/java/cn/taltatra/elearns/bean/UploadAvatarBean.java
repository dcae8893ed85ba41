/*
 * Read-only upload result in which path and url are both Strings, null when absent.
 */
package cn.taltatra.elearns.bean;

/**
 * 上传头像结果：url 为头像地址，path 为保存用户信息时提交的路径
 */
public class UploadAvatarBean extends BaseResponse {

    private String path;

    private String url;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
