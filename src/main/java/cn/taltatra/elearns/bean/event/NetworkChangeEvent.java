package cn.taltatra.elearns.bean.event;

/**
 * 网络状态变化
 */
public class NetworkChangeEvent {
}
