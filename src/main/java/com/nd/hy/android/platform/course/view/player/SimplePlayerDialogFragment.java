/*
 * Plays a course resource in a frameless dialog window pinned to the top-left corner, switching it
 * between a small fixed size and a near-full-screen size. newInstance marks the arguments for mini
 * play, and the base class then builds and starts the player. setFullScreen chooses the screen
 * orientation by resource type, toggles the navigation bars, resizes the dialog window and the
 * optional background view to match, and then calls the base enter or exit hook. The back key
 * first leaves full screen; only when the window is already small does it stop playback and close
 * the dialog.
 */
package com.nd.hy.android.platform.course.view.player;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayerDialogFragment;
import com.nd.hy.android.video.tools.FullScreenTool;

/**
 * <p>Title: SimplePlayerDialogFragment</p>
 * <p>Description: 简单播放</p>
 */
public class SimplePlayerDialogFragment extends AbsPlayerDialogFragment {

    /**
     * Writes the mini-play flag into the caller's own bundle, which is then used as the fragment
     * arguments, so the BK_MINI_PLAY field of the base class reads true.
     */
    public static SimplePlayerDialogFragment newInstance(Bundle args) {
        args.putSerializable(BK_MINI_PLAY, true);
        SimplePlayerDialogFragment simplePlayerDialogFragment = new SimplePlayerDialogFragment();
        simplePlayerDialogFragment.setArguments(args);
        return simplePlayerDialogFragment;
    }


    @Override
    protected void onBackPressed() {
        // When the window is small, back stops playback and calls finish, which restores portrait,
        // posts the close event and dismisses. In full screen it only asks the player widget to
        // leave full screen and keeps the dialog open.
        if (!isFullScreen()) {
            stop();
            finish();
        } else {
            mCoursePlayer.setFullScreen(false);
        }
    }


    @Override
    public void setFullScreen(boolean fullScreen, boolean changeOrientation) {

        // 根据资源类型处理横竖屏效果
        if (mPlatformResource.getType() == ResourceType.VIDEO) {
            // 视频：全屏横屏，非全屏竖屏
            getActivity().setRequestedOrientation(fullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (mPlatformResource.getType() == ResourceType.DOCUMENT) {
            // Documents in full screen follow the sensor and may show in either orientation, while
            // videos are held to landscape; both return to portrait when small.
            if (fullScreen) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            // An unknown type leaves the orientation unchanged and only logs a warning; the
            // navigation and size changes below still run.
            Log.w("SimplePlayerDialog", "ResourceType error, " + mPlatformResource.getType());
        }

        // 切换状态栏
        if (fullScreen) {
            FullScreenTool.hideNavigation(getActivity());
        } else {
            FullScreenTool.showNavigation(getActivity());
        }

        // Stored before the resize and the hooks, so isFullScreen already reports the new state
        // while they run.
        mIsFullScreen = fullScreen;
        Window window;
        WindowManager.LayoutParams lp;
        // 尺寸变化
        int[] dimens = AndroidUtil.getScreenDimention(getContext());
        int screenWidth = dimens[0];
        int screenHeight = dimens[1];
        window = getDialog().getWindow();
        lp = window.getAttributes();
        if (fullScreen) {
            // 全屏
            lp.width = screenWidth;
            // Full-screen height leaves room for the status bar; for example, a 1080 by 1920
            // screen with a 72-pixel status bar gives a 1080 by 1848 window.
            lp.height = screenHeight - AndroidUtil.getStatusBarHeight(getContext());
        } else {
            // These sizes come from the BK_MIN_WIDTH and BK_MIN_HEIGHT arguments.
            lp.width = mMinWidth;
            lp.height = mMinHeight;
        }
        // Touches outside the dialog window are passed on to the windows behind it instead of
        // being taken by the dialog.
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.gravity = Gravity.TOP | Gravity.LEFT; // 从左上浮出
        window.setAttributes(lp);

        // 更新背景
        if (mPlayerBackground != null) {
            ViewGroup.LayoutParams layoutParams = mPlayerBackground.getLayoutParams();
            // The background view takes the new window height so it stays the same height as the
            // player.
            layoutParams.height = lp.height;
            mPlayerBackground.setLayoutParams(layoutParams);
        }


        // 通知
        if (fullScreen) {
            // The base hooks post eventPlayerFullScreenChanged with true or false.
            onEnterFullScreen();
        } else {
            onExitFullScreen();
        }

    }

}
