/*
 * Shows an exercise screen by creating the Fragment class stored in the course info's extra data
 * under BK_EXERCISE_CLASS, giving it the ResourceProvider as an argument and placing it in the
 * course player view's container. start removes any fragment left by an earlier open, hides the
 * cover view, forces portrait and leaves full screen. The static TAG links open and stop: open
 * records the fragment's simple class name, and stop removes whatever fragment carries that tag.
 */
package com.nd.hy.android.platform.course.core.player.exercise;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;

public class ExercisePlayer extends AbsPlayer {

    /**
     * Tag of the fragment most recently added by open. It is static, so every instance shares it,
     * and it stays null until the first open.
     */
    public static String TAG;

    public static final String BK_EXERCISE_CLASS = "bk_exercise_class";

    public ExercisePlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        super(delegate, coursePlayer);
    }

    /**
     * The bundle is ignored; all configuration comes from the ResourceProvider passed to open.
     */
    @Override
    public void setArguments(Bundle bundle) {

    }

    @Override
    public void start() {
        // Calling start after open therefore removes the fragment that open added.
        stop();
        if (mCoverView != null) {
            mCoverView.setVisibility(View.GONE);
        }
        mDelegate.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mDelegate.setFullScreen(false);
    }

    @Override
    public void stop() {

        // Any failure is logged and swallowed, so stop never throws to its caller.
        try {
            Fragment fragment =
                    mDelegate.getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment != null) {
                FragmentTransaction ft =
                        mDelegate.getSupportFragmentManager().beginTransaction();
                ft.remove(fragment);
                // A plain commit would throw once the activity has saved its state; this variant
                // lets the removal go through anyway.
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    @Override
    public void open(ResourceProvider contentProvider) {
        PlatformCourseInfo platformCourseInfo = contentProvider.getPlatformCourseInfo();
        // The extra-data value must be a Fragment subclass with an accessible no-argument
        // constructor.
        @SuppressWarnings("unchecked")
        Class<? extends Fragment> fClass = (Class<Fragment>) platformCourseInfo.getExData().get(BK_EXERCISE_CLASS);
        if (fClass == null) {
            Ln.e("未配置练习准备页！");
            return;
        }
        Fragment fragment = null;
        try {
            // On either caught exception fragment stays null, so the check below logs the class
            // name and returns.
            fragment = fClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (fragment == null) {
            Ln.e("Exercise Fragment Create Fail! " + fClass.getName());
            return;
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("exercise_provider", contentProvider);
            fragment.setArguments(bundle);
            // stop later finds the fragment under this simple class name.
            TAG = fragment.getClass().getSimpleName();
            FragmentTransaction ft = mDelegate.getSupportFragmentManager().beginTransaction();
            // This swaps out whatever fragment already sits in the container whose id is the
            // course player view's id.
            ft.replace(mCoursePlayer.getId(), fragment, TAG);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.e(e);
        }
    }

}
