package com.nd.module_im.contactCache;

/**
 * 显示名字接口
 */
public interface IContactDisplayName<T> {
    /**
     * 得到显示名称
     * @return CharSequence
     */
    CharSequence getDisplayName(T value);
}
