package com.nd.sdf.activityui.ui.view.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the anchored popups (CycleSelectionView): subclasses build their content in onCreate
 * and hand it to setContentView; the window is shown below the anchor and closes on a touch
 * outside.
 */
public class BetterPopupWindow {

    protected final View anchor;
    private final PopupWindow window;
    private View root;

    public BetterPopupWindow(View anchor) {
        this.anchor = anchor;
        this.window = new PopupWindow(anchor.getContext());
        this.window.setBackgroundDrawable(new ColorDrawable(0));
        this.window.setOutsideTouchable(true);
        this.window.setFocusable(true);
        this.window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Builds the content; called once, before the first show. */
    protected void onCreate() {
    }

    public void setContentView(View root) {
        this.root = root;
        this.window.setContentView(root);
    }

    public void showLikePopDownMenu() {
        if (root == null) {
            onCreate();
        }
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
