/*
 * Runs a CursorLoader over the DownloadTask table through the ActiveAndroid content provider URI
 * and hands the rows to an IUpdateListener as DownloadTask objects. The projection, selection,
 * arguments and sort order are plain fields read in onCreateLoader, so the setters must run before
 * the loader is created or restarted to take effect; all start as null, meaning all columns of all
 * rows in the provider's default order. A null cursor or a loader reset reaches the listener as a
 * null list, while a query with no rows gives an empty list.
 */
package com.nd.hy.android.download.ui.views;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.activeandroid.content.ContentProvider;
import com.nd.hy.android.download.core.data.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表加载类
 */
@Deprecated
public class DownloadTaskLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = DownloadTaskLoader.class.getSimpleName();

    protected String[] projection;
    protected String selection;
    protected String[] arguments;
    protected String sortOrder;

    protected Context context;
    protected IUpdateListener listener;

    /**
     * @param context
     * @param listener 数据更新监听
     */
    public DownloadTaskLoader(Context context, IUpdateListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    /**
     * 创建Loader
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(
                context, 
                ContentProvider.createUri(DownloadTask.class, null), 
                projection, 
                selection, 
                arguments, 
                sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (listener != null) {
            // Stays null when no cursor arrives, so the listener must accept a null list.
            List<DownloadTask> result = null;

            if (data != null) {
                result = new ArrayList<>();

                // Iterates from the first row.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    DownloadTask task = new DownloadTask();
                    // Each row becomes a new task filled by loadFromCursor from the cursor's
                    // current row.
                    task.loadFromCursor(data);

                    result.add(task);
                }
            }

            listener.onUpdate(result);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (listener != null) {
            listener.onUpdate(null);
        }
    }

    /**
     * 设置查询条件
     * @param selection
     * @param arguments
     */
    public void setSelection(String selection, String[] arguments) {
        this.selection = selection;
        this.arguments = arguments;
    }

    /**
     * 设置查询列
     * @param projection
     */
    public void setProjection(String[] projection) {
        this.projection = projection;
    }

    /**
     * 设置排序
     * @param sortOrder
     */
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

}
