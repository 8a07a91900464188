package com.nd.sdf.activityui.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.R;

/**
 * Shows an activity's fields on its views.
 */
public final class ActivityUiUtil {

    private ActivityUiUtil() {
    }

    /** Sets the text; an empty text hides the view. */
    public static void setViewText(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** "joined/limit", or "joined/unlimited" when the limit is 0 or less. */
    public static String getJoinInfo(Context context, int joinNum, int joinLimit) {
        String limit = joinLimit > 0 ? String.valueOf(joinLimit) : context.getString(R.string.act_str_act_join_num_unlimited);
        return context.getString(R.string.act_str_join_info, joinNum, limit);
    }

    /** The begin and end time, each as the service gives it ("yyyy-MM-dd HH:mm"). */
    public static void handleTime(Context context, TextView tvStart, String beginDate, TextView tvEnd, String endDate) {
        tvStart.setText(context.getString(R.string.act_str_begin_time, beginDate == null ? "" : beginDate));
        tvEnd.setText(context.getString(R.string.act_str_end_time, endDate == null ? "" : endDate));
    }

    /** The status text of ActivityModule.STATUS_*; an unknown status hides the view. */
    public static void handleAtyStatus(Context context, TextView tvStatus, int status) {
        int res;
        switch (status) {
            case ActivityModule.STATUS_NOT_BEGUN:
                res = R.string.act_str_status_not_begun;
                break;
            case ActivityModule.STATUS_RUNNING:
                res = R.string.act_str_status_running;
                break;
            case ActivityModule.STATUS_ENDED:
                res = R.string.act_str_status_ended;
                break;
            default:
                tvStatus.setVisibility(View.GONE);
                return;
        }
        tvStatus.setText(res);
        tvStatus.setVisibility(View.VISIBLE);
    }
}
