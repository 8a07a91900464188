/*
 * Runs area requests in the background for ActBaseTask, choosing by the task code the base class
 * holds. A remote load replaces the local copy with the fetched list, and a local read gives an
 * empty list when there is no copy. Any exception is returned as the result instead of thrown, and
 * an unknown code returns null.
 */
package com.nd.sdf.activityui.business.task;

import android.content.Context;

import com.nd.sdf.activity.ActivitySdkFactory;
import com.nd.sdf.activity.module.area.ResultAreaList;
import com.nd.sdf.activity.service.area.IActAreaService;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseTask;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.IActProcessView4Task;

/**
 * Area loads: code 1 fetches the areas under a parent id (params[0]) from the service and keeps
 * them as the local copy; code 2 reads the local copy (an empty list when there is none).
 */
public class ActAreaProcessTask extends ActBaseTask {

    public static final int TASK_GET_AREAS = 1;
    public static final int TASK_GET_CACHE_AREAS = 2;

    public ActAreaProcessTask(Context ctx, IActProcessView4Task pv4t, int code, ActCallStyle actCallStyle,
                              ActAsyncTaskCallback cb) {
        super(ctx, pv4t, code, actCallStyle, cb);
    }

    @Override
    protected Object doInBackground(Object... params) {
        IActAreaService service = ActivitySdkFactory.getInstance().getAreaService();
        try {
            switch (mCode) {
                case TASK_GET_AREAS:
                    // A null or empty params array asks for a null parent id.
                    String parentId = params != null && params.length > 0 ? (String) params[0] : null;
                    ResultAreaList areas = service.getAreas(ResultAreaList.class, false, parentId, 0);
                    // Only a non-null response replaces the local copy; a null one keeps the old
                    // areas.
                    if (areas != null) {
                        // Clearing before saving leaves no old areas behind the new list.
                        service.clearCacheAreas();
                        service.saveAreas(areas);
                    }
                    return areas;
                case TASK_GET_CACHE_AREAS:
                    ResultAreaList cached = service.getCacheAreas();
                    return cached == null ? new ResultAreaList() : cached;
                default:
                    return null;
            }
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected String getSubTag() {
        return "ActAreaProcessTask";
    }
}
