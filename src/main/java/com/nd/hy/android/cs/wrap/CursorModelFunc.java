package com.nd.hy.android.cs.wrap;

import android.database.Cursor;

import com.raizlabs.android.dbflow.structure.g;

import rx.functions.Func1;

/**
 * Raw Func1 that turns each cursor row into a model through the given adapter.
 */
final class CursorModelFunc implements Func1 {
    private final g adapter;

    private CursorModelFunc(g adapter) {
        this.adapter = adapter;
    }

    public static Func1 create(g adapter) {
        return new CursorModelFunc(adapter);
    }

    @Override
    public Object call(Object cursor) {
        return adapter.loadFromCursor((Cursor) cursor);
    }
}
