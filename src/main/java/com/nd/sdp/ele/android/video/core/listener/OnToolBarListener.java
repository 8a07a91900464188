/*
 * Callbacks for the start and end of a toolbar action and for its enabled state changing.
 */
package com.nd.sdp.ele.android.video.core.listener;

/**
 * 工具栏（控制条）显示与隐藏的回调
 */
public interface OnToolBarListener {

    void onToolBarActionStart();

    void onToolBarActionEnd();

    void onToolBarStateChanged(boolean enabled);
}
