/*
 * View callback that the comment presenter fires after each page has been merged.
 */
package cn.taltatra.elearns.mvp.contract;

/**
 * 课程评论列表
 */
public interface CommentContract {

    interface CommentView {
        // 新一页评论已加入列表
        void onCommentsAppended();
    }
}
