package com.nd.module_im.viewInterface.burn;

/**
 * Activity刷新页面回调接口
 */
public interface BurnCallback {

    /**
     * 重置Activity的一些特效
     *
     * @param burn 是否阅后即焚
     */
    void resetActivity(boolean burn);
}
