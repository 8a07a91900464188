/*
 * Describes one tab of a study screen: its title resource, the Fragment class to show along with
 * that fragment's arguments Bundle, and whether the tab is shown automatically. Every constructor
 * runs the no-arg one, which takes the next value of a static counter as the item's id. Ids within
 * a process therefore start at 1 and increase by one per item. The fields are package-private
 * because the parcel wrapper reads and writes them directly.
 */
package com.nd.hy.android.platform.course.core.views.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.parceler.Parcel;

/**
 * 课程模块信息
 */
@Parcel(parcelsIndex = false)
public class StudyTabItem {
    int mId;
    int mTitleResId;
    Bundle mArguments;
    Class<? extends Fragment> mFragmentClazz;
    /**
     * This is true unless the four-argument constructor or setAutoShow sets it to false.
     */
    boolean mAutoShow = true;

    public StudyTabItem() {
        // The counter is pre-incremented, so the first item gets 1 and the second gets 2.
        mId = ++sAutoIncreaseId;
    }

    public StudyTabItem(int titleResId, Class<? extends Fragment> fragmentClazz, Bundle arguments) {
        // Calling this() first ensures the item gets its id.
        this();
        mTitleResId = titleResId;
        mFragmentClazz = fragmentClazz;
        mArguments = arguments;
    }

    public StudyTabItem(int titleResId, Class<? extends Fragment> fragmentClazz, Bundle arguments, boolean autoShow) {
        this(titleResId, fragmentClazz, arguments);
        mAutoShow = autoShow;
    }

    /**
     * 获取Id
     *
     * @return ID
     */
    public int getId() {
        // No setter exists for the id; only a parcel read replaces the value the constructor
        // assigned.
        return mId;
    }

    /**
     * 获取标题资源ID
     *
     * @return 标题资源ID
     */
    public int getTitleResId() {
        return mTitleResId;
    }

    /**
     * 设置标题资源ID
     *
     * @param titleResId 标题资源ID
     */
    public void setTitleResId(int titleResId) {
        mTitleResId = titleResId;
    }

    /**
     * 获取 Fragment参数
     *
     * @return Bundle
     */
    public Bundle getArguments() {
        return mArguments;
    }

    /**
     * 设置 Fragment 参数
     *
     * @param arguments 参数
     */
    public void setArguments(Bundle arguments) {
        mArguments = arguments;
    }

    /**
     * 获取Fragment类
     *
     * @return Fragment类
     */
    public Class<? extends Fragment> getFragmentClazz() {
        return mFragmentClazz;
    }

    /**
     * 设置Fragment类
     *
     * @param fragmentClazz Fragment类
     */
    public void setFragmentClazz(Class<? extends Fragment> fragmentClazz) {
        mFragmentClazz = fragmentClazz;
    }

    /**
     * 是否自动显示
     *
     * @return bool
     */
    public boolean isAutoShow() {
        return mAutoShow;
    }

    /**
     * 设置是否自动显示
     *
     * @param autoShow autoShow
     */
    public void setAutoShow(boolean autoShow) {
        mAutoShow = autoShow;
    }

    /**
     * The counter is shared by all instances and holds the last id handed out. It starts at 0.
     */
    private static int sAutoIncreaseId;
}
