package com.nd.sdf.activityui.business.task;

import android.content.Context;

import com.nd.sdf.activity.ActivitySdkFactory;
import com.nd.sdf.activity.module.activity.ActApplyModule;
import com.nd.sdf.activity.module.activity.ActResultGetActs;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activity.service.activity.IActActivityService;
import com.nd.sdf.activityui.ActUICfg;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseTask;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.IActProcessView4Task;

import java.util.Map;

/**
 * The activity requests, chosen by task code:
 * <ul>
 * <li>11: activities (offset, limit, result class, search keys, scope id, scope type)</li>
 * <li>21: cached first page of the activities</li>
 * <li>22: a user's own activities (offset, limit, result class, uid, search keys)</li>
 * <li>23: cached first page of the current user's own activities</li>
 * <li>12: an activity's detail (activity id)</li>
 * <li>13: join an activity (activity id, note)</li>
 * <li>14: an activity's participants (result class, activity id, offset, limit, order)</li>
 * </ul>
 * A failed request gives its exception as the result.
 */
public class ActActivityProcessTask extends ActBaseTask {

    public static final int TASK_GET_ACTS = 11;
    public static final int TASK_GET_DETAIL = 12;
    public static final int TASK_APPLY = 13;
    public static final int TASK_GET_USERS = 14;
    public static final int TASK_GET_CACHE_ACTS = 21;
    public static final int TASK_GET_MY_ACTS = 22;
    public static final int TASK_GET_CACHE_MY_ACTS = 23;

    public ActActivityProcessTask(Context ctx, IActProcessView4Task pv4t, int code, ActCallStyle actCallStyle,
                                  ActAsyncTaskCallback cb) {
        super(ctx, pv4t, code, actCallStyle, cb);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Object... params) {
        IActActivityService service = ActivitySdkFactory.getInstance().getActActivityService();
        try {
            switch (mCode) {
                case TASK_GET_ACTS:
                    return service.getActivities((Class<?>) params[2], (Integer) params[0], (Integer) params[1],
                            (Map<String, String>) params[3], (String) params[4], (String) params[5]);
                case TASK_GET_CACHE_ACTS:
                    return orEmpty(service.getCacheActivities(String.valueOf(ActUICfg.getUid())));
                case TASK_GET_MY_ACTS:
                    return service.getMyActivities((Class<?>) params[2], (Integer) params[0], (Integer) params[1],
                            (Long) params[3], (Map<String, String>) params[4]);
                case TASK_GET_CACHE_MY_ACTS:
                    return orEmpty(service.getCacheMyActivities(String.valueOf(ActUICfg.getUid())));
                case TASK_GET_DETAIL:
                    return service.getActivityDetail(ActivityModule.class, (String) params[0]);
                case TASK_APPLY:
                    return ActivitySdkFactory.getInstance().getIActApplyService().applyActivity(ActApplyModule.class,
                            (String) params[0], params.length > 1 ? (String) params[1] : null);
                case TASK_GET_USERS:
                    return service.getActivityUsers((Class<?>) params[0], (String) params[1], (Integer) params[2],
                            (Integer) params[3], (String) params[4]);
                default:
                    return null;
            }
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected String getSubTag() {
        return "ActActivityProcessTask";
    }

    /**
     * Nothing cached reads as an empty list: a null result would end the task without calling
     * back, and the list views load from the service when the cache gives no entry.
     */
    private static ActResultGetActs orEmpty(ActResultGetActs acts) {
        return acts == null ? new ActResultGetActs() : acts;
    }
}
