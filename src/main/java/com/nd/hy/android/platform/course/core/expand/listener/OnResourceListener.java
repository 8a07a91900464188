package com.nd.hy.android.platform.course.core.expand.listener;

import com.nd.hy.android.platform.course.core.model.PlatformResource;

/**
 * 平台资源点击事件 <p>
 */
public interface OnResourceListener {

    /**
     * 用户行为
     */
    enum Action {
        /**
         * CLOSE is never held back by the network check in CsNetworkPlugin; only OPEN and DOWNLOAD
         * can be replayed after the user taps continue.
         */
        OPEN, CLOSE, DOWNLOAD
    }

    /**
     * 资源操作前事件
     * @param resource 资源
     * @return  true 允许执行事件 false 中断事件
     */
    boolean onBeforeResourceAction(Action action, PlatformResource resource);

    /**
     * 课程目录条目用户行为事件
     * @param action 用户行为
     * @param resource 平台资源对象
     */
    void onResourceAction(Action action, PlatformResource resource);

    /**
     * 记录当前学习的资源
     * @param resource 资源
     */
    void onRecordResource(PlatformResource resource);

    /**
     * 播放器全屏或非全屏变化事件
     */
    void onPlayerScreenSizeChanged(boolean fullScreen);

}
