/*
 * Full-screen activity that plays one downloaded course resource offline. beforeCreate reads the
 * intent extras, loads the download task, parses the resource type from the first repository's
 * JSON extra data and picks the orientation, finishing if either read fails. afterCreate registers
 * the activity with CoursePlayerLauncher through a weak reference, finds the CoursePlayer view and
 * opens the task. Back, stop and leaving full screen halt the player and drop it; onDestroy clears
 * the registration.
 */
package com.nd.hy.android.platform.course.view.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.base.BaseCourseActivity;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.video.engine.model.ScaleType;
import com.nd.hy.android.video.tools.FullScreenTool;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CoursePlayerActivity extends BaseCourseActivity implements ICoursePlayerContainer {

    /**
     * Intent extra keys read in beforeCreate; the extras bundle must be present, or reading them
     * throws.
     */
    public static final String BK_SCALE_TYPE = "scaleType";
    public static final String BK_DOWNLOAD_TASK_ID = "downloadTaskId";
    public static final String BK_READER_FIT_WIDTH = "fitWidth";
    /**
     * 播放形式
     */
    private ScaleType mScaleType;
    /**
     * 当前任务id
     */
    private long taskId;
    /**
     * 任务
     */
    private DownloadTask mDownloadTask;
    /**
     * 视频播放view
     */
    private CoursePlayer mCoursePlayer;
    private ResourceType mResourceType;

    protected boolean mIsFullScreen = true;

    private boolean readerFitWidth;

    private void open(){
        // The first repository carries the JSON extra data, and the course info inside it is
        // itself a JSON string that the mapper parses.
        ResourceRepository resourceRepository = (ResourceRepository) mDownloadTask.getRepositories().get(0);
        String jsonString = resourceRepository.getExtraData();

        mCoursePlayer.stop();
        mCoursePlayer.setDelegate(this);
        mCoursePlayer.setResourceType(mResourceType);
        try {
            JSONObject json = new JSONObject(jsonString);
            String platformCourseInfoStr = json.getString("repoExtraDataPlatformCourseInfo");
            PlatformCourseInfo platformCourseInfo = DownloadHelper.getMapperInstance().readValue(platformCourseInfoStr, PlatformCourseInfo.class);
            mCoursePlayer.setCover(platformCourseInfo.getImageUrl());
        } catch (Exception e){
            e.printStackTrace();
        }
        mCoursePlayer.setOffline(true);
        mCoursePlayer.setScaleType(mScaleType);
        //代表文档播放器是否需要充满宽度显示
        mCoursePlayer.setReaderFitWidth(readerFitWidth);
        // ready and start come before open, which hands the player a provider built from the
        // download task.
        mCoursePlayer.ready();
        mCoursePlayer.start();
        mCoursePlayer.open(new ResourceProvider(mDownloadTask));
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // beforeCreate has already asked to finish when the task was not found, so nothing is
        // opened.
        if (mDownloadTask == null) {
            return;
        }
        resumeResourceData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Storing null under the support library's fragment-state key keeps fragments from being
        // restored on recreation; the player is rebuilt from the task instead.
        outState.putParcelable("android:support:fragments", null);
    }

    @Override
    protected void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        mScaleType = (ScaleType) getIntent().getExtras().getSerializable(BK_SCALE_TYPE);
        taskId = getIntent().getExtras().getLong(BK_DOWNLOAD_TASK_ID);
        readerFitWidth = getIntent().getExtras().getBoolean(BK_READER_FIT_WIDTH);
        mDownloadTask = DownloadTaskDao.getTask(taskId);
        if (mDownloadTask == null) {
            Log.e("CoursePlayerActivity", "download task not found");
            finish();
        }
        try {
            ResourceRepository resourceRepository = (ResourceRepository) mDownloadTask.getRepositories().get(0);
            String jsonString = resourceRepository.getExtraData();
            JSONObject json = new JSONObject(jsonString);
            String platformResourceStr = json.getString("repoExtraDataPlatformResource");
            PlatformResource platformResource = DownloadHelper.getMapperInstance().readValue(platformResourceStr, PlatformResource.class);
            mResourceType = platformResource.getType();
            // Video is locked to landscape in either direction by the sensor; documents and every
            // other type follow the sensor freely.
            if (mResourceType == ResourceType.VIDEO) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.e("CoursePlayerActivity", "download task PlatformResource not found");
            finish();
        }
        FullScreenTool.hideNavigation(this);
    }

    private void resumeResourceData(){
        // The weak reference lets the launcher reach this container without keeping the activity
        // alive.
        CoursePlayerLauncher.sCoursePlayerSoftReference = new WeakReference<ICoursePlayerContainer>(this);
        mCoursePlayer = (CoursePlayer) findViewById(R.id.cp_course_player);
        open();
    }

    @Override
    public void start(Bundle bundle) {
    }

    @Override
    public void setFullScreen(boolean isFullScreen, boolean changeOrientation) {
        // Leaving full screen stops playback; entering it does nothing because the activity starts
        // in full screen.
        if (!isFullScreen) {
            stop();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plt_course_player;
    }

    /**
     * super is not called, so back stops and releases the player rather than finishing the
     * activity here.
     */
    @Override
    public void onBackPressed() {
        stop();
    }

    @Override
    public void stop() {
        if (mCoursePlayer != null) {
            mCoursePlayer.stop();
            mCoursePlayer = null;
        }
    }

    @Override
    public void finishSilence() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points here, so a newer player activity's
        // registration is kept.
        if (CoursePlayerLauncher.sCoursePlayerSoftReference != null
                && CoursePlayerLauncher.sCoursePlayerSoftReference.get() == this) {
            CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        }
    }
}
