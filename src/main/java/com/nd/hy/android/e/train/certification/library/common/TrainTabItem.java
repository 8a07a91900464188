/*
 * Plain holder for one tab: a title string resource id, the Fragment class to show, and its
 * argument Bundle, each readable and replaceable through getters and setters.
 */
package com.nd.hy.android.e.train.certification.library.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TrainTabItem {
    int mTitleResId;
    Bundle mArguments;
    /**
     * Holds a class rather than an instance; nothing here creates the fragment.
     */
    Class<? extends Fragment> mFragmentClazz;

    public TrainTabItem(int titleResId,
                        Class<? extends Fragment> fragmentClazz,
                        Bundle mArguments) {
        this.mTitleResId = titleResId;
        this.mFragmentClazz = fragmentClazz;
        // The bundle is stored by reference, so later changes the caller makes to it show through
        // getArguments.
        this.mArguments = mArguments;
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
