package com.nd.hy.android.elearning.view.menu;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The navigation pages' menu: a popup over the activity that it was made for.
 */
public class EleMenuPopupWindow extends PopupWindow {

    public EleMenuPopupWindow(Activity activity) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
    }
}
