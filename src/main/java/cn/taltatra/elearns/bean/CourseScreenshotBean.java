/*
 * A single screenshot URL; it is Serializable, so CourseDetailBean can hold a list of them and
 * still be serialized.
 */
package cn.taltatra.elearns.bean;

import java.io.Serializable;

/**
 * 课程截图
 */
public class CourseScreenshotBean implements Serializable {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
