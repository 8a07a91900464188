package com.nd.smartcan.frame.event;

import android.content.Context;

/**
 * 组件之间通讯的上下文
 * 保存通讯双方的组件id及其他信息
 * 通讯双方可能是Component, 也可能是其他容器
 */
public interface IComponentContext {
    /**
     * 组件id
     * @return
     */
    public String getComponentId();

    /**
     * 上下文类型
     */
    public enum ComponentType{
        Cmp, /// Component
        Http, /// H5 Component
        React /// RN Component
    }

    /**
     * 上下文类型
     * @return
     */
    public ComponentType getComponentType();

    /**
     * 取得context
     * @return
     */
    public Context getContext();

}
