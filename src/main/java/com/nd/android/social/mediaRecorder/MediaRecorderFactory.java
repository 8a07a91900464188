/*
 * Opens MediaRecorderActivity for a result, passing the recording options and an optional earlier
 * video as extras under the keys the activity reads. The activity sends its VideoInfo back under
 * the same video key.
 */
package com.nd.android.social.mediaRecorder;

import android.app.Activity;
import android.content.Intent;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;

/**
 * 打开录制视频页面；录好的视频以 VideoInfo（extra "video_info"）在 onActivityResult 中返回
 */
public class MediaRecorderFactory {

    /**
     * The activity reads both keys in onCreate and writes EXTRA_VIDEO_INFO into its result intent.
     */
    public static final String EXTRA_RECORDER_OPTION = "recorder_option";
    public static final String EXTRA_VIDEO_INFO = "video_info";

    public static void toRecordVideoActivity(Activity activity, RecorderOption option, int requestCode) {
        toRecordVideoActivity(activity, option, null, requestCode);
    }

    /**
     * @param videoInfo 已录好的视频，再次进入时显示它
     */
    public static void toRecordVideoActivity(Activity activity, RecorderOption option, VideoInfo videoInfo, int requestCode) {
        Intent intent = new Intent(activity, MediaRecorderActivity.class);
        // A null option is still put; the activity then falls back to 480 x 320.
        intent.putExtra(EXTRA_RECORDER_OPTION, option);
        // Without a video the extra is left out, and the activity reads null.
        if (videoInfo != null) {
            intent.putExtra(EXTRA_VIDEO_INFO, videoInfo);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
