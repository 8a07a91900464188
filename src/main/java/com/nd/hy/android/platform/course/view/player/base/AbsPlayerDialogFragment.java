/*
 * Base dialog fragment that hosts the CoursePlayer widget and runs its lifecycle for one course
 * resource. afterCreate finds the widget, publishes a weak reference to this fragment in
 * CoursePlayerLauncher, installs back-key handling and calls start. start can replace the
 * arguments and reload the restored fields, then readies the player, applies the full-screen
 * state, opens the resource and notifies the course plugin expander. finish and finishSilence both
 * post eOnCloseResource and dismiss. onDismiss clears the launcher reference and hides the
 * background unless the close was silent.
 */
package com.nd.hy.android.platform.course.view.player.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.base.BaseCourseDialogFragment;
import com.nd.hy.android.platform.course.view.expand.CourseStudyExpander;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.video.engine.model.ScaleType;

import java.lang.ref.WeakReference;

/**
 * <p>Title: AbsPlayerDialogFragment</p>
 */
public abstract class AbsPlayerDialogFragment extends BaseCourseDialogFragment implements ICoursePlayerContainer {

    public static final String BK_MINI_PLAY = "miniPlay";
    public static final String BK_FULL_SCREEN = "fullScreen";
    /** 课程数据 **/
    public static final String BK_COURSE = "course";
    /** 当前播放资源数据 **/
    public static final String BK_RESOURCE = "resource";
    
    public static final String BK_MIN_WIDTH = "width";
    public static final String BK_MIN_HEIGHT = "height";
    
    public static final String BK_READER_FIT_WIDTH = "fitWidth";
    public static final String BK_SCALE_TYPE = "scaleType";

    public static final String TAG = AbsPlayerDialogFragment.class.getSimpleName();
    
    
    /**
     * Filled from the arguments by key; start reloads them from any new bundle it receives.
     */
    @Restore(BK_MINI_PLAY)
    protected boolean mCanMiniPlay;

    @Restore(BK_FULL_SCREEN)
    protected boolean mIsFullScreen;

    @Restore(BK_MIN_WIDTH)
    protected int mMinWidth;

    @Restore(BK_MIN_HEIGHT)
    protected int mMinHeight;
    
    @Restore(BK_COURSE)
    protected PlatformCourseInfo mPlatformCourseInfo;
    
    @Restore(BK_RESOURCE)
    protected PlatformResource mPlatformResource;

    @Restore(BK_READER_FIT_WIDTH)
    protected boolean mReaderFitWidth;
    
    @Restore(BK_SCALE_TYPE)
    protected ScaleType mScaleType;

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    protected CoursePlayer mCoursePlayer;
    /**
     * Set only by finishSilence, so that onDismiss leaves the launcher reference and the
     * background view as they are.
     */
    protected boolean mFinishSilence;
    /**
     * A view outside this dialog, given through setPlayerBackground; every use checks it for null.
     */
    protected View mPlayerBackground;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.StudyCourseCoursePlayer);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!mFinishSilence) {
            // fragment销毁 单例对象移除
            if (mPlayerBackground != null) {
                mPlayerBackground.setVisibility(View.GONE);
            }
            CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        }
        
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so the dialog window settings alone decide its size.
        return layoutInflater.inflate(R.layout.plt_course_player, null);
    }
    
    /**
     * control 初始化
     */
    protected void readyPlayer() {
        // Stops any current playback first, so a second call to start with a new bundle applies
        // its settings to an idle player.
        mCoursePlayer.stop();
        mCoursePlayer.setDelegate(this).setResourceType(mPlatformResource.getType());
        mCoursePlayer.setCover(mPlatformCourseInfo.getImageUrl());
        mCoursePlayer.setCanMiniPlay(mCanMiniPlay);
        
        mCoursePlayer.setReaderFitWidth(mReaderFitWidth);
        mCoursePlayer.setScaleType(mScaleType);
        mCoursePlayer.ready();
    }
    
    /**
     * 打开资源，执行播放
     */
    protected void open(PlatformCourseInfo course, PlatformResource resource) {
        // The widget is started before open hands it the resource provider.
        mCoursePlayer.start();
        mCoursePlayer.open(new ResourceProvider(getDataLayer(), course, resource));
        // The background is shown only for video; for other types it keeps its current visibility.
        if (resource.getType() == ResourceType.VIDEO && mPlayerBackground != null) {
            mPlayerBackground.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fills the parent window here; setFullScreen in subclasses later sets the real width and
        // height.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 填充整个父window
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        /** ----------- 初始化播放器 ---------------- */
        mCoursePlayer = findViewById(R.id.cp_course_player, CoursePlayer.class);
        // A weak reference, so this static field does not keep a dismissed fragment alive.
        CoursePlayerLauncher.sCoursePlayerSoftReference = new WeakReference<AbsPlayerDialogFragment>(this);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.e(CourseStudyActivity.class.getSimpleName(), "onBackPressed course-player ");
                // Both the down and the up event of back are consumed for this dialog, but only
                // ACTION_UP acts, so one press calls onBackPressed once.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (dialog == getDialog())) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });
        // A null bundle keeps the current arguments and uses the fields already restored from
        // them.
        start(null);
    }
    
    protected abstract void onBackPressed();

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public void start(Bundle bundle) {
        
        // 填入更新的数据到arguments
        if (bundle != null) {
            // The arguments are replaced as a whole, so keys missing from the new bundle are
            // dropped; loadState then refreshes the annotated fields from it.
            getArguments().clear();
            getArguments().putAll(bundle);
            RestoreUtil.loadState(bundle, this);
        }

        readyPlayer();
        // 切换全屏
        setFullScreen(mIsFullScreen, false);
        open(mPlatformCourseInfo, mPlatformResource);
        
        // Any failure here, such as a missing plugin or a failed cast, is printed and swallowed,
        // so playback still goes ahead.
        try {
            PluginApplication<CourseStudyExpander> expanded = PluginServices
                    .getInstance().getPluginApplication(
                            "com.nd.hy.android.platform.course.view.CourseStudyExpander");
            CourseStudyExpander app = (CourseStudyExpander) expanded.getPluginContext().get();
            app.onResourceAction(OnResourceListener.Action.OPEN,
                    mPlatformResource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // Guarded because stop can be called before afterCreate has found the widget.
        if (mCoursePlayer != null) {
            mCoursePlayer.stop();
        }
    }


    @Override
    public void finish() {
        // Portrait is restored only while the fragment is attached to an activity.
        if (getActivity() != null) {
            // 恢复竖屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        EventBus.postEvent("eOnCloseResource", mPlatformResource);
        // Dismissing with state loss allowed lets this run even after the activity has saved its
        // state.
        dismissAllowingStateLoss();
    }

    
    @Override
    public void finishSilence() {
        // Set before dismissing, so that onDismiss sees it.
        mFinishSilence = true;
        EventBus.postEvent("eOnCloseResource", mPlatformResource);
        dismissAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the current full-screen state is applied again, but only
        // once the widget, dialog and activity all exist.
        if (mCoursePlayer != null && getDialog() != null && getActivity() != null) {
            setFullScreen(mIsFullScreen, true);
        }
    }

    public void setPlayerBackground(View playerBackground) {
        this.mPlayerBackground = playerBackground;
    }

    protected void onEnterFullScreen() {
        EventBus.postEvent("eventPlayerFullScreenChanged", true);
    }

    protected void onExitFullScreen() {
        EventBus.postEvent("eventPlayerFullScreenChanged", false);
    }
}
