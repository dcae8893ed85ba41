/*
 * Response carrying only thirdPartyName, a String that reads null when unset.
 */
package cn.taltatra.elearns.bean;

/**
 * 绑定第三方账号结果
 */
public class ThirdpartyBean extends BaseResponse {

    private String thirdPartyName;

    public String getThirdPartyName() {
        return thirdPartyName;
    }
}
