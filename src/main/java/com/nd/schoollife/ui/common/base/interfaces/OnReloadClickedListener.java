/*
 * Implemented by a screen that offers to load again after a failed load.
 */
package com.nd.schoollife.ui.common.base.interfaces;

/**
 * 加载失败后点击重新加载
 */
public interface OnReloadClickedListener {
    void onReloadClicked();
}
