/*
 * Fluent wrapper over one Bundle: each put writes into it and returns this, so calls chain, as in
 * Arguments.create().putInt(k, 1).get().
 */
package com.nd.hy.android.problem.core.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Builds the data bundle of an event.
 */
public class Arguments {

    /**
     * Every get call returns this same Bundle, so puts made after get still show in a bundle
     * already handed out; a repeated key replaces the earlier value.
     */
    private final Bundle mBundle = new Bundle();

    public static Arguments create() {
        return new Arguments();
    }

    public Arguments putInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public Arguments putString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Arguments putBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Arguments putSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    public Arguments putParcelable(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public Bundle get() {
        return mBundle;
    }
}
