/*
 * Describes one course attachment (audio, document or video) as parsed from JSON with Gson and
 * stored with LitePal. Beyond getters and setters, the code decides where the attachment plays
 * from. That is a downloaded local file when downloadStatus is 1010 and the file exists on disk,
 * and the remote playUrl otherwise. Type predicates and isHasPrimaryKey let callers branch on the
 * kind of attachment and on whether the sid, course id and attachment id are all set.
 */
package cn.taltatra.elearns.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 课程课件条目数据
 */
public class CourseAttachmentBean extends DataSupport implements Serializable {

    /**
     * Filled from the JSON key "id", so the JSON id becomes the attachment id rather than the int
     * id field.
     */
    @SerializedName("id")
    private String attachmentId;

    private long attachmentSize;

    private String courseId;

    private String documentId;

    private int downloadStatus;

    private int duration;

    private String format;

    private String host;

    /**
     * Filled from the JSON key "db_id".
     */
    @SerializedName("db_id")
    private int id;

    private String localFilePath;

    private String mediaId;

    private int orderIndex;

    /**
     * AttachmentPlayRecord.newInstance uses this as the progress total for document attachments.
     */
    private int pageCount;

    private String playUrl;

    private String sid;

    private String thumbnailUrl;

    private String title;

    private String token;

    /**
     * 类型      1 音频   2 文档   3 视频
     */
    private int type;

    public String getAttachmentId() {
        return attachmentId;
    }

    public long getAttachmentSize() {
        return attachmentSize;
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

    public String getDocumentId() {
        return documentId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getDuration() {
        return duration;
    }

    public String getFormat() {
        return format;
    }

    public String getHost() {
        return host;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getPlayPath() {
        if (downloadStatus == 1010 && !TextUtils.isEmpty(localFilePath) && new File(localFilePath).exists()) {
            return type == 2 ? localFilePath : "file://" + localFilePath;
        } else
            return type != 2 ? playUrl : "";
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getSid() {
        return sid;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public boolean isAudio() {
        return type == 1;
    }

    public boolean isDocument() {
        return type == 2;
    }

    /**
     * True only when the status is 1010, the path is non-empty and the file is present right now.
     * A file deleted after download makes this false even though the status stays 1010.
     */
    public boolean isHasLocalFile() {
        return downloadStatus == 1010 && !TextUtils.isEmpty(localFilePath) && new File(localFilePath).exists();
    }

    public boolean isHasPrimaryKey() {
        //课程id，课件id，用户id都有值即说明课件缓存数据已写库
        return !TextUtils.isEmpty(sid) && !TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(attachmentId);
    }

    /**
     * True for audio (1) and video (3); documents (2) and any other code give false.
     */
    public boolean isMedia() {
        return type == 1 || type == 3;
    }

    public boolean isVideo() {
        return type == 3;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setAttachmentSize(long attachmentSize) {
        this.attachmentSize = attachmentSize;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }
}
