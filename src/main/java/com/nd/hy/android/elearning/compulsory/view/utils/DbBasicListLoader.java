/*
 * Loads all rows of model type T matching the loader's criteria as a list, for the hermes loader
 * framework. onCreateLoader makes a throwaway instance of T to get its content-provider query URI.
 * It then combines that URI with the projection, selection, arguments and sort order from
 * AbsLoader into a CursorLoader. convertData turns the resulting cursor into model objects for the
 * listener.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 通用从数据库中获取列表的工具方法。
 */
public class DbBasicListLoader<T extends BaseProviderModel> extends AbsLoader<List<T>> {
    private Class<T> mClazz;

    public DbBasicListLoader(Class<T> clazz, IUpdateListener<List<T>> listener) {
        super(listener);
        mClazz = clazz;
    }

    public DbBasicListLoader(Class<T> clazz, IUpdateListener<List<T>> listener, ProviderCriteria pc) {
        super(listener, pc);
        mClazz = clazz;

    }

    /**
     * Starts with an empty list, so a null cursor or a conversion exception (which is only logged)
     * yields an empty list rather than null.
     */
    @Override
    public List<T> convertData(Cursor data) {
        List<T> demoPapers = new ArrayList<>();
        if (data == null) {
            return demoPapers;
        }
        try {
            demoPapers = SqlUtils.convertToList(mClazz, data);
        } catch (Exception e) {
            Ln.e(e);
        }
        return demoPapers;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = null;
        try {
            // Needs an accessible no-argument constructor on T. A reflection failure is printed
            // and leaves uri null for the fallback below.
            T t = mClazz.newInstance();
            uri = t.getQueryUri();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // An empty URI replaces null so the CursorLoader constructor always gets a value.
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
