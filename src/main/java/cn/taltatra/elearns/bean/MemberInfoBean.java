/*
 * Response for the member home view, carrying only an avatar and a name inside MemberIndexVoBean.
 * That is a smaller set than MemberAccountInfoBean's inner bean.
 */
package cn.taltatra.elearns.bean;

/**
 * 用户信息首页
 */
public class MemberInfoBean extends BaseResponse {

    private MemberIndexVoBean memberIndexVo;

    public MemberIndexVoBean getMemberIndexVo() {
        return memberIndexVo;
    }

    public static class MemberIndexVoBean {

        private String avatar;

        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }
}
