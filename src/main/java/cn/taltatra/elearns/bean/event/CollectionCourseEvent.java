package cn.taltatra.elearns.bean.event;

/**
 * 取消课程收藏后通知收藏列表移除该课程
 */
public class CollectionCourseEvent {
}
