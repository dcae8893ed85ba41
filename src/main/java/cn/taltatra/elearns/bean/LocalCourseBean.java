/*
 * Records a course that a user has cached locally, stored with LitePal. newInstance copies the
 * user sid and the course id, name and cover from a CourseDetailBean. cacheSize and fileCount
 * start at 0 and change only through their setters. isHasPrimaryKey reports whether both sid and
 * courseId are filled.
 */
package cn.taltatra.elearns.bean;

import android.text.TextUtils;

import cn.taltatra.elearns.ELearnsApplication;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 已缓存在本地的课程数据
 */
public class LocalCourseBean extends DataSupport implements Serializable {

    private long cacheSize;

    private String courseId;

    private String coverImg;

    private int fileCount;

    private String sid;

    private String title;

    /**
     * Returns null when detailBean is null or no user info is present, so callers must check the
     * result. The numeric id becomes text, e.g. 42 becomes "42".
     */
    public static LocalCourseBean newInstance(CourseDetailBean detailBean) {
        LocalCourseBean courseBean = null;
        if (detailBean != null && ELearnsApplication.getInstance().getUserInfo() != null) {
            courseBean = new LocalCourseBean();
            courseBean.setSid(ELearnsApplication.getInstance().getUserInfo().getSid());
            courseBean.setCourseId(String.valueOf(detailBean.getId()));
            courseBean.setTitle(detailBean.getName());
            courseBean.setCoverImg(detailBean.getPicUrl());
        }
        return courseBean;
    }

    /**
     * Returns DataSupport's row id unchanged, as a public method.
     */
    @Override
    public long getBaseObjId() {
        return super.getBaseObjId();
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either missing value gives false.
     */
    public boolean isHasPrimaryKey() {
        //课程id，用户id都有值即说明课程缓存数据已写库
        return !TextUtils.isEmpty(sid) && !TextUtils.isEmpty(courseId);
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
