/*
 * Wraps a fragment and gathers its arguments in a Bundle through chained put calls; build then
 * attaches that Bundle and returns the same fragment.
 */
package com.nd.hy.android.problem.util.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Fragment参数构建者
 */
public class FragmentBuilder<T extends Fragment> {
    private T mFragment;
    private Bundle mArgs;

    private FragmentBuilder() {
    }

    public static <T extends Fragment> FragmentBuilder<T> create(@NonNull T fragment) {
        FragmentBuilder<T> builder = new FragmentBuilder<>();
        builder.mFragment = fragment;
        return builder;
    }

    /**
     * The Bundle is created on the first put, so build leaves the fragment's arguments untouched
     * when nothing was added.
     */
    public Bundle getArgs() {
        if (mArgs == null) {
            mArgs = new Bundle();
        }
        return mArgs;
    }

    /**
     * Calling build again passes the same Bundle instance, including any puts made since the last
     * call.
     */
    public T build() {
        if (mArgs != null) {
            mFragment.setArguments(mArgs);
        }
        return mFragment;
    }

    /**
     * Each put returns this for chaining; putting the same key twice keeps the later value, as
     * Bundle does.
     */
    public FragmentBuilder<T> putInt(String key, int value) {
        getArgs().putInt(key, value);
        return this;
    }

    public FragmentBuilder<T> putString(String key, String value) {
        getArgs().putString(key, value);
        return this;
    }

    public FragmentBuilder<T> putParcelable(String key, Parcelable value) {
        getArgs().putParcelable(key, value);
        return this;
    }

    public FragmentBuilder<T> putBoolean(String key, boolean value) {
        getArgs().putBoolean(key, value);
        return this;
    }

    public FragmentBuilder<T> putSerializable(String key, Serializable value) {
        getArgs().putSerializable(key, value);
        return this;
    }

    public FragmentBuilder<T> putChar(String key, char value) {
        getArgs().putChar(key, value);
        return this;
    }


}
