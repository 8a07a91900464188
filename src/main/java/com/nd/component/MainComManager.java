/*
 * Process-wide singleton holding two callback registrations, a key-back handler and a certificate
 * checker, each of which can be set only once. Both setters ignore an empty caller name and log,
 * without replacing, any second registration; the getters return null until something is
 * registered.
 */
package com.nd.component;

import android.text.TextUtils;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.component.utils.MainComponentUtils;
import com.nd.smartcan.core.restful.LogHandler;

public final class MainComManager {

    /**
     * 全局唯一 MainComManager
     */
    private static volatile MainComManager mManager;

    private MainComManager() {
    }

    /**
     * 获取 MainComManager 单态
     *
     * @return MainComManager
     */
    public static MainComManager instance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads that skip the lock.
        if (mManager == null) {
            synchronized (MainComManager.class) {
                if (mManager == null) {
                    mManager = new MainComManager();
                }
            }
        }
        return mManager;
    }

    /**
     * 注册者
     */
    private ICallForKeyCodeBack mCallForKeyCodeBack;

    /**
     * 获取 注册者
     *
     * @return ICallForKeyCodeBack IKeyCodeEvent
     */
    public ICallForKeyCodeBack getCallForKeyCodeBack() {
        return mCallForKeyCodeBack;
    }

    /**
     * 设置 注册者
     *
     * @param ICallForKeyCodeBack
     *            IKeyCodeEvent
     */
    public void setCallForKeyCodeBack(String who, ICallForKeyCodeBack ICallForKeyCodeBack) {
        // The first registration with a non-empty who wins for the life of the process; this class
        // offers no way to clear it.
        if (TextUtils.isEmpty(who)) {
            return;
        }
        if (mCallForKeyCodeBack != null) {
            LogHandler.i("UcComManager", " 已经注册了一个按钮点击事件代理-----------------不能重复注册");
        } else {
            LogHandler.i("UcComManager", who + " 注册了一个按钮点击事件代理-----------------");
            mCallForKeyCodeBack = ICallForKeyCodeBack;
        }
    }

    /**
     * 注册者，对别的组件传过来的token进行校验
     */
    private ICertificate mICertificate;

    /**
     * 获取 注册者，对别的组件传过来的token进行校验
     *
     * @return ICertificate
     */
    public ICertificate getICertificate() {
        return mICertificate;
    }

    /**
     * 设置 注册者，对别的组件传过来的token进行校验
     *
     * @param ICertificate
     */
    public void setICertificate(String who, ICertificate ICertificate) {

        //appFactory上线时间
        DataCollection.stopMethodTracing(null,
                "appFactoryPerformance",
                "app_life_timeend_attachBaseContext",
                "" + (System.currentTimeMillis() - MainComponentUtils.getBeginTimeMills()));

        if (TextUtils.isEmpty(who)) {
            return;
        }
        if (mICertificate != null) {
            LogHandler.i("UcComManager", " 已经注册ct-----------------不能重复注册");
        } else {
            LogHandler.i("UcComManager", who + " 注册了ct代理-----------------");
            mICertificate = ICertificate;
        }
    }
}
