/*
 * Plays a downloaded course resource offline in a full-screen player view. beforeCreate reads the
 * launch extras, loads the download task by id, takes the resource type from its first
 * repository's extra JSON and sets the screen orientation from that type. afterCreate records this
 * activity in the launcher's static weak reference, finds the player view and calls open, which
 * configures the player, starts it and hands it a provider built from the task. Pressing back or
 * leaving full screen stops the player, and onDestroy clears the static reference only while it
 * still points here.
 */
package com.nd.hy.android.platform.course.core.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.nd.hy.android.platform.course.core.R;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;
import com.nd.hy.android.platform.course.core.views.base.BaseCourseActivity;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.ele.android.video.tools.FullScreenTool;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CoursePlayerActivity extends BaseCourseActivity implements ICoursePlayerContainer {

    /**
     * Starts true and nothing in this class changes it, so isFullScreen always reports true.
     */
    protected boolean mIsFullScreen = true;
    private CoursePlayer mCoursePlayer;
    private String mPluginPath;
    private long taskId;
    private DownloadTask mDownloadTask;
    private ResourceType mResourceType;
    private ScaleType mScaleType;
    private boolean readerFitWidth;
    private String mUserId;
    /**
     * Keys of the intent extras that beforeCreate reads.
     */
    public static final String BK_PLUGIN_PATH = "pluginPath";
    public static final String BK_DOWNLOAD_TASK_ID = "downloadTaskId";
    public static final String BK_SCALE_TYPE = "scaleType";
    public static final String BK_READER_FIT_WIDTH = "fitWidth";
    public static final String BK_USER_ID = "userId";

    @Override
    public void setFullScreen(boolean fullScreen) {
        // Only leaving full screen has an effect; a request to enter it does nothing.
        if (!fullScreen) {
            stop();
        }
    }

    /**
     * Does nothing; playback begins in open, which afterCreate calls.
     */
    @Override
    public void start(Bundle params) {}

    @Override
    public void stop() {
        if (mCoursePlayer != null) {
            mCoursePlayer.stop();
            // Clearing the field makes a second stop call skip the null check and do nothing.
            mCoursePlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares by identity so that destroying an older instance cannot clear the reference a
        // newer instance has registered.
        if (CoursePlayerLauncher.sCoursePlayerSoftReference != null
                && CoursePlayerLauncher.sCoursePlayerSoftReference.get() == this) {
            CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        }
    }

    @Override
    public void finishSilence() {
        finish();
    }

    private void open() {
        // Only the first repository is used; its extra data is a JSON object whose string values
        // hold the serialized course info and resource.
        ResourceRepository resourceRepository = mDownloadTask.getRepositories().get(0);
        String jsonString = resourceRepository.getExtraData();

        // Stops any earlier playback before the player is reconfigured.
        mCoursePlayer.stop();
        mCoursePlayer.setDelegate(this);
        mCoursePlayer.setResourceType(mResourceType);

        try {
            String platformCourseInfoStr = new JSONObject(jsonString).getString(
                    "repoExtraDataPlatformCourseInfo");
            PlatformCourseInfo platformCourseInfo = DownloadHelper.getMapperInstance().readValue(
                    platformCourseInfoStr, PlatformCourseInfo.class);
            mCoursePlayer.setCover(platformCourseInfo.getImageUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCoursePlayer.setOffline(true);
        mCoursePlayer.setPluginPath(mPluginPath);
        mCoursePlayer.setScaleType(mScaleType);
        mCoursePlayer.setReaderFitWidth(readerFitWidth);
        mCoursePlayer.setUserId(mUserId);

        // With no plugin path in the extras, a default is chosen by resource type: a VIDEO gets
        // "plt_vd_doc_and_exercise.xml", a DOCUMENT gets "hy_rd_configuration.xml", and any other
        // type keeps null.
        if (mPluginPath == null) {
            if (mResourceType == ResourceType.VIDEO) {
                mPluginPath = "plt_vd_doc_and_exercise.xml";
            } else if (mResourceType == ResourceType.DOCUMENT) {
                mPluginPath = "hy_rd_configuration.xml";
            }
        }
        mCoursePlayer.setPluginPath(mPluginPath);

        // The player is made ready and started before the resource provider is opened.
        mCoursePlayer.ready();
        mCoursePlayer.start();

        mCoursePlayer.open(new ResourceProvider(mDownloadTask));
    }

    @Override
    protected void beforeCreate(Bundle saveInstanceState) {
        super.beforeCreate(saveInstanceState);

        // Absent extras fall back to Bundle defaults: null strings and scale type, task id 0, fit
        // width false.
        Bundle bundle = getIntent().getExtras();
        mPluginPath = bundle.getString(BK_PLUGIN_PATH);
        mScaleType = (ScaleType) bundle.getSerializable(BK_SCALE_TYPE);
        taskId = bundle.getLong(BK_DOWNLOAD_TASK_ID);
        readerFitWidth = bundle.getBoolean(BK_READER_FIT_WIDTH);
        mUserId = bundle.getString(BK_USER_ID);
        mDownloadTask = DownloadTaskDao.getTask(taskId);
        if (mDownloadTask == null) {
            Log.e("CoursePlayerActivity", "download task not found");
            finish();
        }
        try {
            ResourceRepository resourceRepository = mDownloadTask.getRepositories().get(0);
            String jsonString = resourceRepository.getExtraData();
            String platformResourceStr = new JSONObject(jsonString).getString(
                    "repoExtraDataPlatformResource");
            PlatformResource platformResource = DownloadHelper.getMapperInstance().readValue(
                    platformResourceStr, PlatformResource.class);
            // The resource type decides orientation: VIDEO is locked to landscape while still
            // following the sensor between the two landscape sides, and every other type rotates
            // freely with the sensor.
            mResourceType = platformResource.getType();
            if (mResourceType == ResourceType.VIDEO) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CoursePlayerActivity", "download task PlatformResource not found");
            // A task whose extra data lacks a parsable resource closes the activity.
            finish();
        }

        FullScreenTool.hideNavigation(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Registered before the task check, so onDestroy can clear the reference even when nothing
        // is opened.
        CoursePlayerLauncher.sCoursePlayerSoftReference = new WeakReference<>(this);
        mCoursePlayer = (CoursePlayer) findViewById(R.id.cp_course_player);
        // beforeCreate has already called finish when the task was not found.
        if (mDownloadTask == null) {
            return;
        }
        open();
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_cs_course_player;
    }

    @Override
    public void onBackPressed() {
        // Only stops the player and does not call super, so pressing back does not finish the
        // activity here.
        stop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes null under the key the support library uses for saved fragment state, so
        // fragments are not restored when the activity is recreated.
        outState.putParcelable("android:support:fragments", null);
    }
}
