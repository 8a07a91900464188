package com.nd.hy.android.ele.exam.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.commons.ui.SimpleHeader;

/**
 * The exam pages' title bar: the common header, whose left button can go back from an activity.
 */
public class ExamSimpleHeader extends SimpleHeader {

    public ExamSimpleHeader(Context context) {
        super(context);
    }

    public ExamSimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamSimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the left button as a back arrow that finishes the activity.
     */
    public void bindBackAction(final Activity activity) {
        bindLeftView(com.nd.hy.android.ele.exam.R.drawable.hyee_ic_header_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
