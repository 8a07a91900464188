/*
 * A FrameLayout with no behaviour of its own: each constructor only passes its arguments to the
 * matching FrameLayout constructor, so children are laid out exactly as in FrameLayout.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nd.hy.android.elearning.view.common.CommonStateFragment;

public class EleCommonStateFrameLayout extends FrameLayout {

    private CommonStateFragment mStateFragment;

    public EleCommonStateFrameLayout(Context context) {
        super(context);
    }

    public EleCommonStateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EleCommonStateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
