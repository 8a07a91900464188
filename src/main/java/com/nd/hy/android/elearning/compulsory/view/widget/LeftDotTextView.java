/*
 * Inflates a fixed layout into this LinearLayout and exposes only the text of its tv_content view
 * through setText, with every constructor funnelling into init.
 */
package com.nd.hy.android.elearning.compulsory.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;

public class LeftDotTextView extends LinearLayout {

    TextView textView;

    public LeftDotTextView(Context context) {
        super(context);
        init(context);
    }

    public LeftDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LeftDotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LeftDotTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing true attaches the inflated views as children of this view instead of returning a
        // detached tree.
        LayoutInflater.from(context).inflate(R.layout.ele_f_tv_left_dot, this, true);
        // The lookup is skipped in the layout editor's edit mode, so textView is only assigned at
        // runtime, and setText depends on that assignment.
        if (!isInEditMode()) {
            textView = (TextView) findViewById(R.id.tv_content);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

}
