package cn.taltatra.elearns.bean.event;

/**
 * 私信已读，刷新列表中的未读状态
 */
public class PrivateLetterEvent {
}
