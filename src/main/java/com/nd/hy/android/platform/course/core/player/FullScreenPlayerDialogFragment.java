/*
 * Runs the course player as a full-screen dialog. It marks itself full screen and hides the
 * navigation bar on creation, and undoes both in finish(), which the back key also calls.
 * setFullScreen(true) locks orientation by resource type and stretches the dialog window over the
 * screen below the status bar, resizing the background view to match. setFullScreen(false) closes
 * the dialog instead of shrinking it.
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
import com.nd.sdp.ele.android.video.tools.FullScreenTool;

public class FullScreenPlayerDialogFragment extends AbsPlayerDialogFragment {

    public static FullScreenPlayerDialogFragment newInstance(Bundle bundle) {
        FullScreenPlayerDialogFragment f = new FullScreenPlayerDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFullScreen = true;
        onEnterFullScreen();
        FullScreenTool.hideNavigation(getActivity());
    }

    @Override
    protected void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Stops the player before the base finish, then restores the normal window mode and
        // navigation bar on the same activity.
        mCoursePlayer.stop();
        super.finish();
        onExitFullScreen();
        FullScreenTool.showNavigation(getActivity());
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        mIsFullScreen = fullScreen;
        // Videos follow the sensor in landscape only and documents rotate freely; any other type
        // logs a warning and is held in portrait.
        if (mPlatformResource.getType() == ResourceType.VIDEO) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (mPlatformResource.getType() == ResourceType.DOCUMENT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            Log.w("SimplePlayerDialog", "ResourceType error, " + mPlatformResource.getType());
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (fullScreen) {
            // 设置宽度为屏幕全宽
            int[] dim = AndroidUtil.getScreenDimention(getContext());
            int screenWidth = dim[0];
            int height = dim[1];
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = screenWidth;
            lp.height = height - AndroidUtil.getStatusBarHeight(getContext());
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            dialogWindow.setAttributes(lp);
            if (mPlayerBackground != null) {
                ViewGroup.LayoutParams pLp = mPlayerBackground.getLayoutParams();
                pLp.height = lp.height;
                mPlayerBackground.setLayoutParams(pLp);
            }
        } else {
            // This dialog has no windowed mode, so leaving full screen closes it.
            finish();
        }
    }

}
