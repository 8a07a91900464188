/*
 * Lets a GIF cache ask whether a key is still in use.
 */
package com.nd.android.weiboui.widget.gif;

/**
 * 问使用者某个GIF缓存的key是否还在用（在用的不被清出缓存）
 */
public interface ICheckUsingKeyInterface {
    boolean isKeyUsing(Object key);
}
