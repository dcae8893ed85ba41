/*
 * Event object carrying a CommentBean.CommentVoBean in a public field, which the constructor sets.
 */
package cn.taltatra.elearns.bean.event;

import cn.taltatra.elearns.bean.CommentBean;

/**
 * 新发表的课程评论
 */
public class CommentEvent {

    public CommentBean.CommentVoBean commentVoBean;

    public CommentEvent(CommentBean.CommentVoBean commentVoBean) {
        this.commentVoBean = commentVoBean;
    }
}
