/*
 * Parceler-annotated data for one tab of the main study screen: a title string resource id, the
 * Fragment class to show and its argument bundle. StudyTabItem$$Parcelable writes and reads these
 * fields directly, which is why they are package-private.
 */
package com.nd.hy.android.platform.course.view.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.parceler.Parcel;

/**
 * 主界面tab数据项
 */
@Parcel
public class StudyTabItem {
    /**
     * Zero until set when built with the no-arg constructor.
     */
    int mTitleResId;
    Class<? extends Fragment> mFragmentClazz;
    Bundle mArguments;

    /**
     * Needed by the parcel wrapper, which fills the fields after construction.
     */
    public StudyTabItem() {

    }

    public StudyTabItem(int titleResId, Class<? extends Fragment> clazz, Bundle arguments) {
        mTitleResId = titleResId;
        mFragmentClazz = clazz;
        mArguments = arguments;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public void setTitleResId(int titleResId) {
        mTitleResId = titleResId;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle arguments) {
        mArguments = arguments;
    }

    public Class<? extends Fragment> getFragmentClazz() {
        return mFragmentClazz;
    }

    public void setFragmentClazz(Class<? extends Fragment> fragmentClazz) {
        mFragmentClazz = fragmentClazz;
    }
}
