/*
 * Loads one database row of model type T for the hermes loader framework. onCreateLoader makes a
 * throwaway instance of T only to ask it for its content-provider query URI. It then builds a
 * CursorLoader from that URI plus the projection, selection, arguments and sort order kept by
 * AbsLoader. When the cursor arrives, convertData maps it to a single model. The listener passed
 * in gets that model.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.AbsLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.structure.provider.BaseProviderModel;

/**
 * 通用读取DB中的单个实体类。
 */
public class DbBasicDataLoader<T extends BaseProviderModel> extends AbsLoader<T> {
    private Class<T> mClazz;

    public DbBasicDataLoader(Class<T> clazz, IUpdateListener<T> listener) {
        super(listener);
        mClazz = clazz;
    }

    public DbBasicDataLoader(Class<T> clazz, IUpdateListener<T> listener, ProviderCriteria pc) {
        super(listener, pc);
        mClazz = clazz;

    }

    /**
     * Returns null for a null cursor or when conversion throws; the exception is only logged, so
     * callers must handle null.
     */
    @Override
    public T convertData(Cursor data) {
        T sBasicTask = null;
        if (data == null) {
            return sBasicTask;
        }
        try {
            sBasicTask = (T) SqlUtils.convertToModel(false, mClazz, data);
        } catch (Exception e) {
            Ln.e(e);
        }
        return sBasicTask;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = null;
        try {
            // T needs an accessible no-argument constructor. If reflection fails, the error is
            // printed and uri stays null.
            T t = mClazz.newInstance();
            uri = t.getQueryUri();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Falls back to an empty URI so CursorLoader still receives a non-null value when no query
        // URI was found.
        if (uri == null) {
            uri = Uri.parse("");
        }
        return new CursorLoader(AppContextUtil.getContext(),
                uri,
                getProjection(),
                getSelection(),
                getArguments(),
                getSortOrder());
    }
}
