package com.nd.smartcan.frame.js;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * js调用本地方法时的上下文
 * 异步方法通过success/fail把结果回调给js
 */
public interface INativeContext {
    /**
     * 当前的上下文
     */
    Context getContext();

    /**
     * 承载js的activity代理
     */
    IActivityProxy getActivity();

    /**
     * 取得容器保存的值，例如 component_id、data_path
     * @param key 键
     * @return 值，没有则为null
     */
    Object getValue(String key);

    /**
     * 保存一个值，之后可以通过 {@link #getValue(String)} 取得
     */
    void putContextObject(String key, Object value);

    /**
     * 保存多个值
     */
    void putContextObjectMap(Map<String, Object> objects);

    /**
     * 成功回调
     */
    void success(String result);

    void success(JSONObject result);

    /**
     * 失败回调
     */
    void fail(String error);

    void fail(JSONObject error);

    /**
     * 回调js注册的监听（可多次）
     */
    void callListener(String message);

    void callListener(JSONObject message);
}
