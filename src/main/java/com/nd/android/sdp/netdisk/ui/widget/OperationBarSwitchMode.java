/*
 * A CompoundButton with no added behaviour, so it keeps the base checked state and toggling. The
 * shorter constructors pass a null attribute set and style 0 down to the three-argument one, and
 * the four-argument form is for API 21 and up.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class OperationBarSwitchMode extends CompoundButton {

    public OperationBarSwitchMode(Context context) {
        this(context,null);
    }

    public OperationBarSwitchMode(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OperationBarSwitchMode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public OperationBarSwitchMode(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
