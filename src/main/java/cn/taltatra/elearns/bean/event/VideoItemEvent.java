/*
 * Pairs an action type with the attachment it concerns, so one event class serves both a play
 * request and a list highlight; receivers branch with isType.
 */
package cn.taltatra.elearns.bean.event;

import cn.taltatra.elearns.bean.CourseAttachmentBean;

/**
 * 课件播放事件：TYPE_PLAY 请求播放，TYPE_REFRESH_LIST 通知目录标记正在播放的课件
 */
public class VideoItemEvent {

    public static final int TYPE_PLAY = 1;
    public static final int TYPE_REFRESH_LIST = 2;

    private int type;

    /**
     * Stored as passed, with no null check.
     */
    private CourseAttachmentBean videoAttachment;

    public VideoItemEvent(int type, CourseAttachmentBean videoAttachment) {
        this.type = type;
        this.videoAttachment = videoAttachment;
    }

    public CourseAttachmentBean getVideoAttachment() {
        return videoAttachment;
    }

    public boolean isType(int type) {
        return this.type == type;
    }
}
