/*
 * Holds one page address, the protocol String, which reads null when unset.
 */
package cn.taltatra.elearns.bean;

/**
 * H5页面地址（用户协议）
 */
public class H5UrlBean {

    private String protocol;

    public String getProtocol() {
        return protocol;
    }
}
