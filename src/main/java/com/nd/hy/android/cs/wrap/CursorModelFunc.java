/*
 * Adapts a DBFlow model adapter to an RxJava function, so that each Cursor emitted by a query
 * becomes one loaded model object.
 */
package com.nd.hy.android.cs.wrap;

import android.database.Cursor;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import rx.functions.Func1;

final class CursorModelFunc implements Func1 {
    private final ModelAdapter adapter;

    private CursorModelFunc(ModelAdapter adapter) {
        this.adapter = adapter;
    }

    public static Func1 create(ModelAdapter adapter) {
        return new CursorModelFunc(adapter);
    }

    @Override
    public Object call(Object cursor) {
        return adapter.loadFromCursor((Cursor) cursor);
    }
}
