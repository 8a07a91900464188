/*
 * Hosts the recording screen: a preview SurfaceView filling the height above a single button,
 * driven by a RecorderCore that uses this activity as both its callback and its record listener.
 * Options and any earlier video come from the intent extras MediaRecorderFactory sets. The preview
 * starts once the surface exists, and the button toggles recording. RecorderCore calls back to
 * attach the camera and the recorder to that surface. When a long-enough clip stops, the activity
 * saves a cover, returns a VideoInfo as its result and finishes; an error finishes it as canceled.
 */
package com.nd.android.social.mediaRecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.MediaRecordListener;
import com.nd.android.social.mediaRecorder.internal.RecorderCore;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制视频页面：预览，按一下开始录，再按一下停止；够长的视频作为结果返回（其封面：首帧，存为视频旁的 jpg）
 */
public class MediaRecorderActivity extends Activity implements RecorderCore.Callback, MediaRecordListener {

    /**
     * Built in onCreate and released in onDestroy; the button and all callbacks go through it.
     */
    private RecorderCore mRecorderCore;
    private SurfaceView mSurfaceView;
    private Button mBtnRecord;
    private RecorderOption mOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mSurfaceView = new SurfaceView(this);
        // Height 0 with weight 1 gives the preview all the height the button doesn't use.
        root.addView(mSurfaceView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mBtnRecord = new Button(this);
        mBtnRecord.setText(android.R.string.ok);
        root.addView(mBtnRecord);
        setContentView(root);

        // Null when the caller passed no option, for example a null one through the factory.
        mOption = (RecorderOption) getIntent().getSerializableExtra(MediaRecorderFactory.EXTRA_RECORDER_OPTION);
        if (mOption == null) {
            // A default of 480 x 320, with RecorderOption's other defaults.
            mOption = new RecorderOption(480, 320);
        }
        mRecorderCore = new RecorderCore(this, this);
        mRecorderCore.setRecorderOption(mOption);
        mRecorderCore.setMediaRecordListener(this);
        VideoInfo videoInfo = (VideoInfo) getIntent().getSerializableExtra(MediaRecorderFactory.EXTRA_VIDEO_INFO);
        if (videoInfo != null) {
            mRecorderCore.setVideoInfo(videoInfo);
        }
        if (savedInstanceState != null) {
            // Only a recreated activity has a bundle; a first launch skips this.
            mRecorderCore.onRestoreInstanceState(savedInstanceState);
        }
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The preview needs a surface, so it starts each time the surface is created.
                mRecorderCore.startCameraPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        mBtnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorderCore.isRecording()) {
                    mRecorderCore.stopRecordMedia();
                } else {
                    mRecorderCore.startRecordMedia();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRecorderCore.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRecorderCore.release();
    }

    @Override
    public boolean onStartCameraPreview(RecorderOption videoOption, Camera camera, boolean isFrontCamera) {
        try {
            // RecorderCore hands over its camera here; returning false tells it the preview
            // surface could not be set.
            camera.setPreviewDisplay(mSurfaceView.getHolder());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onSetPreviewDisplay(MediaRecorder mediaRecorder) {
        // The recorder previews on the same surface as the camera.
        mediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
    }

    @Override
    public void onStart(String videoFilePath) {
    }

    @Override
    public void onRecordingUpdate(String videoFilePath, int recordDuration) {
    }

    @Override
    public void onError(String videoFilePath, String errorCode, String errorMessage) {
        // Any recording error ends the page as canceled, with no VideoInfo.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onStop(String videoFilePath, boolean isTooShort) {
        if (isTooShort) {
            // A too-short clip sets no result and leaves the page open.
            return;
        }
        VideoInfo info = new VideoInfo();
        info.setVideoFilePath(videoFilePath);
        info.setVideoThumbImgPath(saveCover(videoFilePath));
        // getRecordDuration is in seconds, so 12 seconds is stored as 12000.
        info.setVideoDuration(mRecorderCore.getRecordDuration() * 1000);
        // File.length gives bytes, or 0 when the file is missing.
        info.setVideoSize(new File(videoFilePath).length());
        // Width and height are the requested option size, not values read back from the file.
        info.setWidth(mOption.getVideoWidth());
        info.setHeight(mOption.getVideoHeight());
        Intent data = new Intent();
        data.putExtra(MediaRecorderFactory.EXTRA_VIDEO_INFO, info);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The video's first frame as a jpg beside it (its path; null when the frame can't be had). */
    private static String saveCover(String videoFilePath) {
        // A trailing lowercase .mp4 is replaced and .jpg is appended. For example, video_1.mp4
        // becomes video_1.jpg, while clip.3gp becomes clip.3gp.jpg.
        File cover = new File(videoFilePath.replaceAll("\\.mp4$", "") + ".jpg");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFilePath);
            // Time 0 microseconds, the start of the clip; a null frame ends in the
            // RuntimeException branch, so the cover path is null.
            Bitmap frame = retriever.getFrameAtTime(0);
            FileOutputStream out = new FileOutputStream(cover);
            try {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            return cover.getPath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The release has its own try, so a failure there can't replace the returned path.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
