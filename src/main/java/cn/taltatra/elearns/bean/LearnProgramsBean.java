/*
 * Read-only learning plan entry: courseId links the plan to a course, while id identifies the plan
 * itself.
 */
package cn.taltatra.elearns.bean;

/**
 * 一对一课程套餐的学习方案
 */
public class LearnProgramsBean {

    private int courseId;

    private int id;

    private String name;

    public int getCourseId() {
        return courseId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
