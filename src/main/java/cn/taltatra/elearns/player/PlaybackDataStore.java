/*
 * Static helpers over the DataSupport ORM that store a user's offline courses, their attachments
 * and a playback position per attachment, with every query filtered by the user's sid. Saves act
 * as upserts: a lookup by natural key (sid plus course or attachment id) decides whether an
 * existing row is updated or a fresh row is inserted. The download observers call updateLocalPath
 * to record file paths and completion, and the player reads positions back through
 * getPlayPosition.
 */
package cn.taltatra.elearns.player;

import android.text.TextUtils;

import cn.taltatra.elearns.bean.AttachmentPlayRecord;
import cn.taltatra.elearns.bean.CourseAttachmentBean;
import cn.taltatra.elearns.bean.LocalCourseBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class PlaybackDataStore {

    /**
     * Upsert keyed by sid and attachmentId. When a row exists, update(objId) writes this object's
     * values onto that row instead of adding a duplicate.
     */
    public static void savePlayRecord(AttachmentPlayRecord record) {
        if (record == null) {
            return;
        }

        long objId = getRecordObjId(record.getSid(), record.getAttachmentId());
        if (objId > 0) {
            record.update(objId);
        } else {
            // clearSavedState makes the ORM treat the object as new, so save inserts a row instead
            // of updating whatever row the object may have been loaded from.
            record.clearSavedState();
            record.save();
        }
    }

    public static void deleteAttachment(CourseAttachmentBean attachment) {
        // Objects whose isHasPrimaryKey is false are skipped. Deleting by all three keys removes
        // every matching row, including duplicates.
        if (attachment == null || !attachment.isHasPrimaryKey()) {
            return;
        }
        DataSupport.deleteAll(CourseAttachmentBean.class,
                "sid=? and courseid=? and attachmentid=?",
                attachment.getSid(),
                attachment.getCourseId(),
                attachment.getAttachmentId());
    }

    /**
     * Inserts the course if it is missing, then stamps the attachment with the course's sid and
     * courseId so findAttachments can find it. An attachment that already exists is not updated.
     */
    public static void saveAttachment(LocalCourseBean course, CourseAttachmentBean attachment) {
        if (course == null || !course.isHasPrimaryKey()
                || attachment == null || TextUtils.isEmpty(attachment.getAttachmentId())) {
            return;
        }

        if (!hasSavedCourse(course.getSid(), course.getCourseId())) {
            course.clearSavedState();
            course.save();
        }

        attachment.setSid(course.getSid());
        attachment.setCourseId(course.getCourseId());
        if (!hasSavedAttachment(attachment.getSid(), attachment.getCourseId(), attachment.getAttachmentId())) {
            attachment.clearSavedState();
            attachment.save();
        }
    }

    /**
     * Matches rows by playUrl when one is given, otherwise by docId, and sets the path on every
     * match, since one file can back several attachment rows. For example, DocDownloadTask passes
     * "" as playUrl, which selects the docId query. complete sets status 1010, which
     * DownloadStatusHelper's codes define as finished.
     */
    public static void updateLocalPath(String sid, String playUrl, String docId, String localPath, boolean complete) {
        if (TextUtils.isEmpty(playUrl) && TextUtils.isEmpty(docId)) {
            return;
        }
        List<CourseAttachmentBean> attachmentBeans;
        if (!TextUtils.isEmpty(playUrl)) {
            attachmentBeans = DataSupport.where("sid=? and playurl=?", sid, playUrl).find(CourseAttachmentBean.class);
        } else {
            attachmentBeans = DataSupport.where("sid=? and documentid=?", sid, docId).find(CourseAttachmentBean.class);
        }
        if(attachmentBeans==null) {
            return;
        }
        for (CourseAttachmentBean attachmentBean : attachmentBeans) {
            if (complete) {
                attachmentBean.setDownloadStatus(1010);
            }
            attachmentBean.setLocalFilePath(localPath);
            attachmentBean.update(attachmentBean.getBaseObjId());
        }
    }

    public static void deleteCourse(LocalCourseBean course) {
        if(course==null||!course.isHasPrimaryKey()) {
            return;
        }
        DataSupport.deleteAll(LocalCourseBean.class, "sid=? and courseid=?", course.getSid(), course.getCourseId());
    }

    /**
     * Returns null, not an empty list, for an empty sid, so callers must check for null.
     */
    public static List<LocalCourseBean> findCourses(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return null;
        }
        return DataSupport.where("sid=?", sid).find(LocalCourseBean.class);
    }

    public static List<CourseAttachmentBean> findAttachments(LocalCourseBean course) {
        if (course == null || !course.isHasPrimaryKey()) {
            return null;
        }

        // The order by clause is appended to the condition string, so attachments come back sorted
        // by orderindex.
        return DataSupport.where("sid=? and courseid=? order by orderindex",
                course.getSid(), course.getCourseId())
                .find(CourseAttachmentBean.class);
    }

    public static AttachmentPlayRecord findPlayRecord(String sid, String attachmentId) {
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(attachmentId)) {
            return null;
        }

        List<AttachmentPlayRecord> records = DataSupport.where("sid=? and attachmentid=?", sid, attachmentId)
                .find(AttachmentPlayRecord.class);
        // Only the first of any duplicate records is returned.
        return (records != null && !records.isEmpty()) ? records.get(0) : null;
    }

    /**
     * Returns the saved position, or 0 when there is no record or the position has reached the
     * total length. For example, 120 of 300 gives 120, and 300 of 300 gives 0.
     */
    public static int getPlayPosition(String sid, String attachmentId) {
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(attachmentId)) {
            return 0;
        }

        List<AttachmentPlayRecord> records = DataSupport.where("sid=? and attachmentid=?", sid, attachmentId)
                .find(AttachmentPlayRecord.class);
        if (records != null && !records.isEmpty()) {
            AttachmentPlayRecord record = records.get(0);
            //已播完，下次从头播放
            return record.getPlayRecord() < record.getTotalLength() ? record.getPlayRecord() : 0;
        }
        return 0;
    }

    private static long getRecordObjId(String sid, String attachmentId) {
        List<AttachmentPlayRecord> records = DataSupport.where("sid=? and attachmentid=?", sid, attachmentId)
                .find(AttachmentPlayRecord.class);
        if (records != null && !records.isEmpty()) {
            return records.get(0).getBaseObjId();
        }
        // -1 means no row; savePlayRecord inserts when the id is not above 0.
        return -1;
    }

    private static boolean hasSavedCourse(String sid, String courseId) {
        List<LocalCourseBean> courses = DataSupport.where("sid=? and courseid=?", sid, courseId)
                .find(LocalCourseBean.class);
        // Checking baseObjId > 0 confirms the found row is really persisted, not just that the
        // list is non-empty.
        return courses != null && !courses.isEmpty() && courses.get(0).getBaseObjId() > 0;
    }

    private static boolean hasSavedAttachment(String sid, String courseId, String attachmentId) {
        List<CourseAttachmentBean> attachmentBeans = DataSupport.where("sid=? and courseid=? and attachmentid=?",
                sid, courseId, attachmentId)
                .find(CourseAttachmentBean.class);
        return attachmentBeans != null && !attachmentBeans.isEmpty()
                && attachmentBeans.get(0).getBaseObjId() > 0;
    }
}
