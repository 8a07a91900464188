/*
 * A single callback with no arguments or result; the implementer does both the fetching and the
 * showing itself.
 */
package com.nd.sdp.android.module.mutual.view.study;

/**
 * 学习页的悬浮图标：请求并显示项目的悬浮图标信息。
 */
public interface IFloatIconInfo {
    void requestFloatIconInfo();
}
