package com.nd.hy.android.hermes.frame.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

/**
 * Stand-in for the hermes frame's cursor loader callbacks: a subclass makes the loader for its
 * content Uri; each loaded cursor is converted and handed to the listener. The criteria (or a
 * selection set on the loader) give the selection and its arguments.
 */
public abstract class AbsLoader<T> implements LoaderManager.LoaderCallbacks<Cursor> {

    private final IUpdateListener<T> mListener;
    private final ProviderCriteria mCriteria;
    private String mSelection;
    private String[] mSelectionArgs;

    public AbsLoader(IUpdateListener<T> listener) {
        this(listener, null);
    }

    public AbsLoader(IUpdateListener<T> listener, ProviderCriteria criteria) {
        mListener = listener;
        mCriteria = criteria;
    }

    public abstract T convertData(Cursor data);

    @Override
    public abstract Loader<Cursor> onCreateLoader(int id, Bundle args);

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mListener != null) {
            mListener.onUpdate(convertData(data));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    protected String[] getProjection() {
        return null;
    }

    public void setSelection(String selection, String[] selectionArgs) {
        mSelection = selection;
        mSelectionArgs = selectionArgs;
    }

    protected String getSelection() {
        if (mSelection != null) {
            return mSelection;
        }
        return mCriteria == null ? null : mCriteria.getWhereClause();
    }

    protected String[] getArguments() {
        if (mSelection != null) {
            return mSelectionArgs;
        }
        return mCriteria == null ? null : mCriteria.getWhereParams();
    }

    protected String getSortOrder() {
        return null;
    }
}
