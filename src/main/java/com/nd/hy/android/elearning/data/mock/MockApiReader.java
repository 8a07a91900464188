/*
 * Turns an API call name into an Observable that, on each subscription, opens the matching JSON
 * asset and parses it with the shared Jackson mapper. The target type is found by reflection: the
 * first method named that way in the interface's getMethods() supplies its Observable's type
 * argument. Subclasses pass each method's own name to read().
 */
package com.nd.hy.android.elearning.data.mock;

import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Reads a mock client's answers: the assets file ele_mock/<call>.json, as the type the API's call
 * emits.
 */
class MockApiReader {

    private final Context mContext;
    private final Class<?> mApi;

    MockApiReader(Context context, Class<?> api) {
        mContext = context;
        mApi = api;
    }

    <T> Observable<T> read(final String call) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                ObjectMapper mapper = ObjectMapperUtils.getMapperInstance();
                JavaType type = mapper.getTypeFactory().constructType(resultType(call));
                // Opened only when subscribed; a missing asset throws IOException, which
                // fromCallable delivers to the subscriber as onError.
                InputStream in = mContext.getAssets().open("ele_mock/" + call + ".json");
                try {
                    return mapper.readValue(in, type);
                } finally {
                    in.close();
                }
            }
        });
    }

    private Type resultType(String call) {
        for (Method method : mApi.getMethods()) {
            if (method.getName().equals(call)) {
                // Needs a parameterized return such as Observable<X>; for Observable<List<X>> the
                // argument is List<X> itself, so that file must hold a JSON array.
                return ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            }
        }
        throw new IllegalArgumentException(call);
    }
}
