package cn.taltatra.elearns.bean.event;

/**
 * 支付完成后刷新课程详情
 */
public class CourseDetailRefresh {
}
