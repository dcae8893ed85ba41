package cn.taltatra.elearns.bean;

/**
 * 课程收藏分页数据，与 CoursesCollectionBean 同一接口同一结构
 */
public class CourseCollectionResponse extends CoursesCollectionBean {
}
