/*
 * Fluent helper that attaches an argument Bundle to a fragment. create wraps a fragment, each put
 * method writes into a lazily created Bundle and returns the builder for chaining, and build sets
 * the arguments and returns the same fragment. Example: create(f).putInt("id", 3).build() returns
 * f with arguments holding id=3.
 */
package com.nd.hy.android.e.train.certification.library.view.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public class FragmentBuilder<T extends Fragment> {

    private T mFragment;

    private Bundle mArgs;

    /**
     * The private constructor forces callers through create, which always sets mFragment.
     */
    private FragmentBuilder() {}

    public static <T extends Fragment> FragmentBuilder<T> create(@NonNull T fragment) {
        FragmentBuilder<T> builder = new FragmentBuilder<>();
        builder.mFragment = fragment;
        return builder;
    }

    public Bundle getArgs() {
        // The Bundle is created only on first use, so a builder with no puts never allocates one.
        if (mArgs == null) {
            mArgs = new Bundle();
        }
        return mArgs;
    }

    public T build() {
        // With no puts, setArguments is skipped and any arguments already on the fragment are
        // kept; setting arguments on a fragment that is already added throws.
        if (mArgs != null) {
            mFragment.setArguments(mArgs);
        }
        return mFragment;
    }


    /**
     * Writing the same key twice keeps only the last value, because Bundle is keyed storage.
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
