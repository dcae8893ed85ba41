/*
 * Wraps a single CommentVoBean under commentVo. The nested class is also the item type of
 * CommentVoListBean.
 */
package cn.taltatra.elearns.bean;

/**
 * 发表课程评论后返回的评论
 */
public class CommentBean {

    private CommentVoBean commentVo;

    public CommentVoBean getCommentVo() {
        return commentVo;
    }

    /**
     * 一条课程评论
     */
    public static class CommentVoBean {

        private String avatar;

        private String content;

        private String name;

        /**
         * A plain int; no range is enforced here.
         */
        private int star;

        private String time;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getName() {
            return name;
        }

        public int getStar() {
            return star;
        }

        public String getTime() {
            return time;
        }

        /**
         * name is the only field with a setter, so it is the one value callers can change after
         * the bean is filled.
         */
        public void setName(String name) {
            this.name = name;
        }
    }
}
