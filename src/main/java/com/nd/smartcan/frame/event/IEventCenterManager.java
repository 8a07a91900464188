package com.nd.smartcan.frame.event;

import java.util.Map;

/**
 * 事件中心
 * 按类型(cmp/H5/React...)分发事件给该类型容器里注册了事件的接收方
 */
public interface IEventCenterManager {
    /**
     * 触发事件
     * @param context 触发方的上下文
     * @param event   事件名
     * @param param   事件参数
     */
    void triggerEvent(IComponentContext context, String event, Map param);

    /**
     * 事件中心的类型名
     * @return
     */
    String getType();
}
