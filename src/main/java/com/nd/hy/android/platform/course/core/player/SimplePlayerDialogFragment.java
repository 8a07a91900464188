/*
 * Provides the concrete player dialog, which switches between an inline player and full screen by
 * locking the screen orientation and resizing its window. start reuses the base flow and then
 * honours a one-time automatic full-screen request. setFullScreen picks the orientation from the
 * resource type, sizes the dialog window to the screen or to the stored minimum size, and matches
 * the background view's height to it. It then fires the base enter or exit event. Back leaves full
 * screen first, and only stops and closes the player when it is already inline.
 */
package com.nd.hy.android.platform.course.core.player;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.player.base.AbsPlayerDialogFragment;

public class SimplePlayerDialogFragment extends AbsPlayerDialogFragment {

    /**
     * The bundle becomes the fragment arguments; the base start(Bundle) replaces them later only
     * when it is given a non-null bundle.
     */
    public static SimplePlayerDialogFragment newInstance(Bundle bundle) {
        SimplePlayerDialogFragment fragment = new SimplePlayerDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBackPressed() {
        if (!isFullScreen()) {
            stop();
            finish();
        } else {
            if (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == getActivity().getRequestedOrientation()
                    || ActivityInfo.SCREEN_ORIENTATION_SENSOR == getActivity().getRequestedOrientation()) {
            }
            setFullScreen(false);
        }
    }

    @Override
    public void start(Bundle arguments) {
        super.start(arguments);
        // Cleared after first use, so only one start call enters full screen automatically; later
        // calls keep whatever mIsFullScreen holds after the base start has applied it.
        if (mIsAutoFullScreen) {
            setFullScreen(true);
            mIsAutoFullScreen = false;
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        mIsFullScreen = fullScreen;
        // Video goes to sensor landscape in full screen, documents may rotate freely with the
        // sensor, and any other type is logged and kept in portrait; the inline state is always
        // portrait.
        if (mPlatformResource.getType() == ResourceType.VIDEO) {
            getActivity().setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (mPlatformResource.getType() == ResourceType.DOCUMENT) {
            if (fullScreen) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else {
            Log.w("SimplePlayerDialog", "ResourceType error, " + mPlatformResource.getType());
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        int[] screenSize = AndroidUtil.getScreenDimention(getContext());
        int w = screenSize[0];
        int h = screenSize[1];
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        if (fullScreen) {
            layoutParams.width = w;
            // Full-screen height leaves room for the status bar, e.g. a 1080x1920 screen with a 60
            // px status bar gives a 1080x1860 window.
            layoutParams.height = h - AndroidUtil.getStatusBarHeight(getContext());
        } else {
            layoutParams.width = mMinWidth;
            layoutParams.height = mMinHeight;
        }
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the views behind it,
        // and top-left gravity anchors the inline window at the screen origin.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        window.setAttributes(layoutParams);
        if (mPlayerBackground != null) {
            ViewGroup.LayoutParams lp = mPlayerBackground.getLayoutParams();
            // The background view takes the window height so the area behind the player keeps the
            // same size as the player in both states.
            lp.height = layoutParams.height;
            mPlayerBackground.setLayoutParams(lp);
        }

        if (fullScreen){
            onEnterFullScreen();
        } else {
            onExitFullScreen();
        }
    }
}
