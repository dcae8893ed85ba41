/*
 * Builds and holds one user's playback progress for a single course attachment, stored through
 * LitePal's DataSupport. newInstance copies the user sid from the application's user info, and the
 * attachment id and type from a CourseAttachmentBean. It then picks what totalLength measures from
 * the type: page count for documents, duration for everything else.
 */
package cn.taltatra.elearns.bean;

import cn.taltatra.elearns.ELearnsApplication;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 课件播放记录
 */
public class AttachmentPlayRecord extends DataSupport implements Serializable {

    private String attachmentId;

    private String courseId;

    private int playRecord;

    private String sid;

    private int totalLength;

    private int type;

    /**
     * Requires getUserInfo() to be non-null, or this throws NullPointerException. courseId and
     * playRecord keep null and 0 here. Example: type 2 with 12 pages gives totalLength 12; type 3
     * with duration 300 gives 300.
     */
    public static AttachmentPlayRecord newInstance(CourseAttachmentBean attachmentBean) {
        AttachmentPlayRecord record = new AttachmentPlayRecord();
        record.setSid(ELearnsApplication.getInstance().getUserInfo().getSid());
        record.setAttachmentId(attachmentBean.getAttachmentId());
        record.setType(attachmentBean.getType());
        if (record.getType() == 2) {
            //文档课件
            record.setTotalLength(attachmentBean.getPageCount());
        } else {
            record.setTotalLength(attachmentBean.getDuration());
        }
        return record;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    /**
     * Returns DataSupport's row id unchanged, as a public method.
     */
    @Override
    public long getBaseObjId() {
        return super.getBaseObjId();
    }

    public String getCourseId() {
        return courseId;
    }

    public int getPlayRecord() {
        return playRecord;
    }

    public String getSid() {
        return sid;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public int getType() {
        return type;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setPlayRecord(int playRecord) {
        this.playRecord = playRecord;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public void setType(int type) {
        this.type = type;
    }
}
