/*
 * Builds a row of two plain TextViews in code, title on the left and content on its right; both
 * constructors run the same init, so the children exist before setTitle or setContent is called,
 * and those setters only replace text.
 */
package com.nd.hy.android.elearning.compulsory.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One item of a task's introduction: its title and, beside it, its content.
 */
public class TaskIntroItemTextView extends LinearLayout {

    private TextView tvTitle;
    private TextView tvContent;

    public TaskIntroItemTextView(Context context) {
        super(context);
        init(context);
    }

    public TaskIntroItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // HORIZONTAL makes the order of addView the left-to-right order on screen.
        setOrientation(HORIZONTAL);
        tvTitle = new TextView(context);
        tvContent = new TextView(context);
        addView(tvTitle);
        addView(tvContent);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }
}
