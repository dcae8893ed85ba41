/*
 * One page of comments that uses CommentBean.CommentVoBean as its item type; the list is null if
 * it was never filled.
 */
package cn.taltatra.elearns.bean;

import java.util.List;

/**
 * 课程评论列表（一页）
 */
public class CommentVoListBean {

    private List<CommentBean.CommentVoBean> commentVoList;

    public List<CommentBean.CommentVoBean> getCommentVoList() {
        return commentVoList;
    }
}
