/*
 * Implements the shared lifecycle of a course player shown as a frameless dialog that hosts a
 * CoursePlayer view from its layout. afterCreate binds the view, publishes this fragment through a
 * static weak reference on CoursePlayerLauncher, routes the Back key to the subclass's
 * onBackPressed and calls start. start reloads the restored fields when given a bundle, configures
 * the player through readyPlayer, applies the full-screen state, opens the resource and notifies a
 * plugin expander. Closing goes through finish or finishSilence; both post a close-resource event
 * and dismiss, but only the non-silent path hides the background view and clears the static
 * reference.
 */
package com.nd.hy.android.platform.course.core.player.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.platform.course.core.R;
import com.nd.hy.android.platform.course.core.expand.CourseStudyExpander;
import com.nd.hy.android.platform.course.core.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.nd.hy.android.platform.course.core.views.base.BaseCourseDialogFragment;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

import java.lang.ref.WeakReference;

public abstract class AbsPlayerDialogFragment extends BaseCourseDialogFragment implements ICoursePlayerContainer {

    public static final String BK_PLUGIN_PATH = "pluginPath";
    public static final String BK_MIN_WIDTH = "width";
    public static final String BK_MIN_HEIGHT = "height";
    public static final String BK_USER_ID = "userId";
    public static final String BK_RESOURCE = "resource";
    public static final String BK_COURSE = "course";
    public static final String BK_SCALE_TYPE = "scaleType";
    public static final String BK_FULL_SCREEN = "fullScreen";
    public static final String BK_READER_FIT_WIDTH = "fitWidth";
    public static final String BK_AUTO_FULLSCREEN = "autoFullScreen";
    public static final String BK_EXERCISE_PLAYER = "exercisePlayer";

    /**
     * Shared by every instance and incremented before use, so the first generated tag is
     * AbsPlayerDialogFragment2.
     */
    private static int sIndex = 1;
    protected String mTag;
    protected CoursePlayer mCoursePlayer;
    /**
     * Set by finishSilence; while true, dismissAllowingStateLoss leaves the background view and
     * the launcher's static reference untouched.
     */
    protected boolean mFinishSilence;
    @Restore(BK_PLUGIN_PATH)
    protected String mPluginPath;
    @Restore(BK_FULL_SCREEN)
    protected boolean mIsFullScreen;
    @Restore(BK_READER_FIT_WIDTH)
    protected boolean mReaderFitWidth;
    @Restore(BK_AUTO_FULLSCREEN)
    protected boolean mIsAutoFullScreen;
    @Restore(BK_MIN_WIDTH)
    protected int mMinWidth;
    @Restore(BK_MIN_HEIGHT)
    protected int mMinHeight;
    @Restore(BK_USER_ID)
    protected String mUserId;
    @Restore(BK_RESOURCE)
    protected PlatformResource mPlatformResource;
    @Restore(BK_COURSE)
    protected PlatformCourseInfo mPlatformCourseInfo;
    @Restore(BK_EXERCISE_PLAYER)
    protected Class<? extends Fragment> mExercisePlayer;
    @Restore(BK_SCALE_TYPE)
    protected ScaleType mScaleType;

    /**
     * Optional view outside the dialog, supplied by setPlayerBackground; it is shown on open,
     * hidden on a non-silent dismiss, and its height may be set by subclasses along with the
     * window.
     */
    protected View mPlayerBackground;

    /**
     * Caches the tag on the first call, so one instance always returns the same tag while separate
     * instances get different suffixes.
     */
    public String generateTag() {
        if (mTag == null) {
            mTag = AbsPlayerDialogFragment.class.getSimpleName() + ++sIndex;
        }
        return mTag;
    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.EleCsCoursePlayer);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (!mFinishSilence) {
            if (mPlayerBackground != null) {
                mPlayerBackground.setVisibility(View.GONE);
            }
            // The static reference set in afterCreate is cleared only on this non-silent path.
            CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_cs_course_player, null);
    }

    /**
     * Stops any current playback before reconfiguring, then pushes the restored fields into the
     * player. mPlatformResource and mPlatformCourseInfo must be non-null by this point, because
     * both are dereferenced here.
     */
    protected void readyPlayer() {
        mCoursePlayer.stop();
        mCoursePlayer.setDelegate(this)
                .setResourceType(mPlatformResource.getType());
        mCoursePlayer.setCover(mPlatformCourseInfo.getImageUrl());
        mCoursePlayer.setReaderFitWidth(mReaderFitWidth);
        mCoursePlayer.setScaleType(mScaleType);
        mCoursePlayer.setPluginPath(mPluginPath);
        mCoursePlayer.setUserId(mUserId);
        mCoursePlayer.setExercisePlayer(mExercisePlayer);
        mCoursePlayer.ready();
    }

    /**
     * Starts the player and then hands it the course and resource wrapped in a ResourceProvider;
     * the background view becomes visible only after that.
     */
    protected void open(PlatformCourseInfo course, PlatformResource resource) {
        mCoursePlayer.start();
        mCoursePlayer.open(new ResourceProvider(course, resource));
        if (mPlayerBackground != null) {
            mPlayerBackground.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // MATCH_PARENT for both width and height is the starting size before setFullScreen
        // resizes the window.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mCoursePlayer = findViewById(R.id.cp_course_player, CoursePlayer.class);
        CoursePlayerLauncher.sCoursePlayerSoftReference = new WeakReference<>(this);
        View coverView = findViewById(R.id.v_course_player_cover, View.class);
        mCoursePlayer.setCoverView(coverView);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.e(CourseStudyActivity.class.getSimpleName(), "onBackPressed course-player ");
                // Back is consumed on both ACTION_DOWN and ACTION_UP, but onBackPressed runs only
                // on ACTION_UP, so one press triggers it once; other keys return false and keep
                // their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && dialog == getDialog()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });
        // Called with null, so the first start uses the fields already restored instead of new
        // arguments.
        start(null);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public void start(Bundle arguments) {
        // A non-null bundle replaces the arguments entirely and reloads every @Restore field from
        // it, which lets a running dialog switch to another resource; readyPlayer then stops the
        // previous playback.
        if (arguments != null) {
            getArguments().clear();
            getArguments().putAll(arguments);
            RestoreUtil.loadState(arguments, this);
        }
        readyPlayer();
        // Reapplies the stored full-screen state after the player is configured and before the
        // resource is opened.
        setFullScreen(mIsFullScreen);
        open(mPlatformCourseInfo, mPlatformResource);

        // The expander is reached through a bridge call and its plugin application; any exception
        // on the way, including one from a null result, is caught and printed, so start still
        // completes.
        try {
            CourseStudyExpander expander = (CourseStudyExpander) MethodBridge.call("com.nd.hy.android.platform.course.getCourseStudyExpander");
            PluginApplication<CourseStudyExpander> application = PluginServices.getInstance().getPluginApplication(expander.getAppId());
            CourseStudyExpander courseStudyExpander = application.getPluginContext().get();
            courseStudyExpander.onResourceAction(OnResourceListener.Action.OPEN, mPlatformResource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // Checked because stop may be called before afterCreate has bound the player.
        if (mCoursePlayer != null) {
            mCoursePlayer.stop();
        }
    }

    @Override
    public void finish() {
        if (getActivity() != null) {
            // Resets the orientation to portrait before dismissing, so closing from full screen
            // leaves the activity upright; finishSilence skips this reset.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        EventBus.postEvent("com.nd.hy.android.platform.course.OnCloseResource", mPlatformResource);
        dismissAllowingStateLoss();
    }

    @Override
    public void finishSilence() {
        mFinishSilence = true;
        EventBus.postEvent("com.nd.hy.android.platform.course.OnCloseResource", mPlatformResource);
        dismissAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the window size for the new screen dimensions, but only when the player view,
        // dialog and activity all exist.
        if (mCoursePlayer != null && getDialog() != null && getActivity() != null) {
            setFullScreen(mIsFullScreen);
        }
    }

    public void setPlayerBackground(View playerBackground) {
        mPlayerBackground = playerBackground;
    }

    /**
     * Subclasses call these after resizing; listeners get true on enter and false on exit under
     * the same event name.
     */
    protected void onEnterFullScreen() {
        EventBus.postEvent("com.nd.hy.android.platform.course.PlayerFullScreenChanged", true);
    }

    protected void onExitFullScreen() {
        EventBus.postEvent("com.nd.hy.android.platform.course.PlayerFullScreenChanged", false);
    }

    /**
     * Invoked only when the Back key is released while this dialog has focus, through the key
     * listener set in afterCreate.
     */
    protected abstract void onBackPressed();
}
