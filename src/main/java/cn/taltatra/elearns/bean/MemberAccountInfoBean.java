/*
 * Response for account info, holding one MemberInfoIndexVoBean that getMemberInfoIndexVo()
 * returns, or null when not set. Every field of the inner bean is a String, including period, so
 * callers get text rather than a numeric id.
 */
package cn.taltatra.elearns.bean;

/**
 * 用户账号信息
 */
public class MemberAccountInfoBean extends BaseResponse {

    private MemberInfoIndexVoBean memberInfoIndexVo;

    public MemberInfoIndexVoBean getMemberInfoIndexVo() {
        return memberInfoIndexVo;
    }

    public static class MemberInfoIndexVoBean {

        private String avatar;

        private String city;

        private String mobile;

        private String name;

        private String period;

        /**
         * thirdParty is plain text, and this class does not split or parse it.
         */
        private String thirdParty;

        public String getAvatar() {
            return avatar;
        }

        public String getCity() {
            return city;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getPeriod() {
            return period;
        }

        public String getThirdParty() {
            return thirdParty;
        }
    }
}
