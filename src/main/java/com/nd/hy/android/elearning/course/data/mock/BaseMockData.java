/*
 * Loads mock answers by opening an asset, reading it whole into a string and binding it with the
 * shared Jackson mapper, either to one object or to an ArrayList of the given element class;
 * buildResult then wraps a value in an Observable that emits it once and completes.
 */
package com.nd.hy.android.elearning.course.data.mock;

import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Reads the mock platform's answers from JSON files in the app's assets.
 */
public class BaseMockData {

    protected Context mContext;

    public BaseMockData(Context context) {
        mContext = context;
    }

    protected <T> T getMockData(Context context, String assetPath, Class<T> clazz) {
        try {
            return ObjectMapperUtils.getMapperInstance().readValue(readAsset(context, assetPath), clazz);
        } catch (Exception e) {
            // Any open, read or parse failure leaves as an unchecked RuntimeException around the
            // cause, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    protected <T> List<T> getMockDataList(Context context, String assetPath, Class<T> clazz) {
        try {
            // Passing the element class keeps it past erasure; with ArrayList alone Jackson would
            // bind each element as a map.
            JavaType type = ObjectMapperUtils.constructParametricType(ArrayList.class, clazz);
            return ObjectMapperUtils.getMapperInstance().readValue(readAsset(context, assetPath), type);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected <T> Observable<T> buildResult(T result) {
        return Observable.just(result);
    }

    private String readAsset(Context context, String assetPath) throws Exception {
        InputStream in = context.getAssets().open(assetPath);
        try {
            return IOUtils.readToString(in);
        } finally {
            in.close();
        }
    }
}
