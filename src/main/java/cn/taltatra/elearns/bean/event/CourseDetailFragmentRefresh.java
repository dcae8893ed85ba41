/*
 * Carries a reloaded CourseDetailBean to subscribers; the bean is set once in the constructor and
 * only read back through the getter.
 */
package cn.taltatra.elearns.bean.event;

import cn.taltatra.elearns.bean.CourseDetailBean;

/**
 * 课程详情重新加载后刷新各页
 */
public class CourseDetailFragmentRefresh {

    private CourseDetailBean courseDetailBean;

    public CourseDetailFragmentRefresh(CourseDetailBean courseDetailBean) {
        this.courseDetailBean = courseDetailBean;
    }

    public CourseDetailBean getCourseDetailBean() {
        return courseDetailBean;
    }
}
