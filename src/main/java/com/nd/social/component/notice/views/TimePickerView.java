package com.nd.social.component.notice.views;

import android.content.Context;

/**
 * The posting page's date and time picker: the activity part's picker (milliseconds, whole
 * minutes).
 */
public class TimePickerView extends com.nd.sdf.activityui.ui.view.TimePickerView {

    public TimePickerView(Context context) {
        super(context);
    }
}
