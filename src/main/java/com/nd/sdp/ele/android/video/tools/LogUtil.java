/*
 * Builds and emits the player's diagnostic log lines. Each event method formats a localized
 * resource string, passes it to outputLog, and prints any exception instead of passing it on.
 * outputLog writes only when init enabled logging, and the output type given to init chooses
 * logcat or standard output, with or without the root Logger. The check and buffer methods time
 * their phases with RecordTimeUtil under the keys "check" and "buffer", so each ...Start call must
 * come before its matching ...End call. The first check time of a round stays in static fields
 * until checkVideoFinish starts a new round.
 */
package com.nd.sdp.ele.android.video.tools;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.nd.hy.android.logger.core.Logger;
import com.nd.sdp.ele.android.video.R;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;

import java.util.List;
import java.util.Map;

/**
 * 日志工具类
 */
public class LogUtil {

    /**
     * Tag used for logcat by both outputLog overloads.
     */
    public static final String TAG = "VideoLog";

    /**
     * Accepted values for logOutputType in init; outputLog ignores any other value, so an unknown
     * type drops every message without notice.
     */
    public static final int SYSTEM_OUT_LOG = 2;
    public static final int SYSTEM_OUT_LOG_AND_WRITE = 3;
    public static final int ANDROID_LOG = 0;
    public static final int ANDROID_LOG_AND_WRITE = 1;

    /**
     * Defaults to logcat only; only init assigns it.
     */
    private static int mLogOutputType = ANDROID_LOG;
    /**
     * 是否输出日志
     */
    private static boolean mEnableOutputLog = false;

    /**
     * Duration in milliseconds of the first check in the current round; firstVideoInfo adds it to
     * the buffer time.
     */
    private static long mFirstCheckTime = 0;
    /**
     * When 0, the next checkVideoEnd stores its time as the first check. checkVideoEnd raises it
     * to 1 and only checkVideoFinish sets it back to 0, so later checks in the same round leave
     * mFirstCheckTime unchanged.
     */
    private static int mCheckCount = 0;

    /**
     * Logger.init runs only when enableOutputLog is true. With it false, outputLog(String) writes
     * nothing, whatever the output type.
     */
    public static void init(Application application, boolean enableOutputLog, int logOutputType) {
        mEnableOutputLog = enableOutputLog;
        mLogOutputType = logOutputType;

        if (enableOutputLog) {
            Logger.init(application);
        }
    }

    /**
     * Uses the simple class name of obj as the tag, so obj must not be null; this call ignores
     * both the enable flag and the output type.
     */
    public static void showDebugLog(Object obj, String msg) {
        Log.d(obj.getClass().getSimpleName(), msg);
    }

    public static void outputLog(String msg) {
        if (mEnableOutputLog) {
            // Example: init(app, true, SYSTEM_OUT_LOG_AND_WRITE) makes each message go to standard
            // output and to the root Logger's debug level; init(app, false, any type) makes every
            // call do nothing.
            switch (mLogOutputType) {
                case ANDROID_LOG:
                    Log.d(TAG, msg);
                    break;
                case ANDROID_LOG_AND_WRITE:
                    Log.d(TAG, msg);
                    Logger.getRootLogger().debug(msg);
                    break;
                case SYSTEM_OUT_LOG:
                    System.out.println(msg);
                    break;
                case SYSTEM_OUT_LOG_AND_WRITE:
                    System.out.println(msg);
                    Logger.getRootLogger().debug(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ignores the init settings: when isDebug is true it writes to both logcat and the root
     * Logger, and when false it does nothing.
     */
    public static void outputLog(String msg, boolean isDebug) {
        if (isDebug) {
            Log.d(TAG, msg);
            Logger.getRootLogger().debug(msg);
        }
    }

    public static void checkVideosInfo(Context context, Map<Quality, List<Video>> videosInfo) {
        try {
            // formatInfo renders the map before the resource string is formatted; if either step
            // throws, the catch below only prints the exception.
            String text = context.getString(R.string.plt_vd_log_check_videos_info, formatInfo(context, videosInfo));
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void checkVideoStart(Context context, Video video) {
        try {
            String text = context.getString(R.string.plt_vd_log_check_video_start, video.getVideoUrl());
            // Starts the "check" timer that checkVideoEnd stops; a second start before the end
            // overwrites the start time.
            RecordTimeUtil.recordTimeStart("check");
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void responseCode(int responseCode) {
        try {
            String text = "response code --> " + responseCode;
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void contentType(String contentType) {
        try {
            String text = "content type --> " + contentType;
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void readByteSuccess() {
        try {
            String text = "read byte success";
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void checkFormatError(Context context, Video video) {
        try {
            String text = context.getString(R.string.plt_vd_log_url_format_error);
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void checkConnectTimeout(Context context, Video video) {
        try {
            String text = context.getString(R.string.plt_vd_log_url_connect_timeout);
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void checkReadTimeout(Context context, Video video) {
        try {
            String text = context.getString(R.string.plt_vd_log_url_read_timeout);
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void checkVideoEnd(Context context, Video video, boolean success) {
        try {
            // Needs an earlier checkVideoStart. Without a "check" entry the lookup yields null,
            // unboxing it throws, and the catch below only prints the exception, so no line is
            // logged.
            long checkTime = RecordTimeUtil.recordTimeEnd("check");
            // Example: checks taking 120 ms and then 300 ms in one round leave mFirstCheckTime at
            // 120 until checkVideoFinish resets the counter.
            if (mCheckCount == 0) {
                mFirstCheckTime = checkTime;
                ++mCheckCount;
            }
            // The success or failure text is appended after the elapsed-time text, giving one
            // combined log line.
            String text = context.getString(R.string.plt_vd_log_check_video_end, checkTime);
            if (success) {
                text += context.getString(R.string.plt_vd_log_check_video_success);
            } else {
                text += context.getString(R.string.plt_vd_log_check_video_fail);
            }
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void bufferVideoStart(Context context, Video video) {
        try {
            String text = context.getString(R.string.plt_vd_log_buffer_video_start, video.getVideoUrl());
            // Starts the "buffer" timer that bufferVideoEnd stops.
            RecordTimeUtil.recordTimeStart("buffer");
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void bufferVideoEnd(Context context, Video video) {
        try {
            long bufferTime = RecordTimeUtil.recordTimeEnd("buffer");
            String text = context.getString(R.string.plt_vd_log_buffer_video_end, bufferTime);
            outputLog(text);
            // Runs after the buffer line, so the combined first-check plus buffer total is always
            // logged second.
            firstVideoInfo(context, bufferTime);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    private static void firstVideoInfo(Context context, long bufferTime) {
        try {
            // Example: mFirstCheckTime 120 and bufferTime 800 report 920 ms. If no checkVideoEnd
            // has run yet, mFirstCheckTime is 0 and only the buffer time is reported;
            // checkVideoFinish does not clear it, so the previous round's value is used until the
            // next checkVideoEnd.
            String text = context.getString(R.string.plt_vd_log_first_video_info, mFirstCheckTime + bufferTime);
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * Resets only the counter; the next checkVideoEnd then overwrites mFirstCheckTime.
     */
    public static void checkVideoFinish() {
        mCheckCount = 0;
    }

    public static void onPlayError(Context context, ErrorInfo errorInfo) {
        try {
            String text = context.getString(R.string.plt_vd_log_play_error, errorInfo.getExtraInfo());
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void retryPlay(Context context, Video video) {
        try {
            String text = context.getString(R.string.plt_vd_log_play_error_retry, video.getVideoUrl());
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void unsupportedMedia(Context context, Video video) {
        try {
            String text = context.getString(R.string.plt_vd_log_play_error_unsupported_type, video.getVideoUrl());
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void undecode(Context context, Video video) {
        try {
            String text = context.getString(R.string.plt_vd_log_play_error_undecode, video.getVideoUrl());
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void unknown(Context context, Video video) {
        try {
            String text = context.getString(R.string.plt_vd_log_play_error_unkonwn, video.getVideoUrl());
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void removeVideo(Context context, Video video) {
        try {
            String text = context.getString(R.string.plt_vd_log_play_error_remove_video, video.getVideoUrl());
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void reLoadPlay(Context context, Video video) {
        try {
            String text = context.getString(R.string.plt_vd_log_play_error_remove_reload);
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    public static void supportVideoType(Context context,String videoType) {
        try {
            String text = context.getString(R.string.plt_vd_log_support_video_type, videoType);
            outputLog(text);
        } catch (Exception e) {
            com.nd.sdp.ele.android.video.common.log.Logger.printStackTrace(e);
        }
    }

    /**
     * Writes a leading newline, then, in the map's iteration order, one localized line per quality
     * followed by one "url: " line per video. Example: {HD: [a, b]} gives "\n<HD line>\nurl:
     * a\nurl: b\n". On any exception, such as a null map or a null group list, it returns ""
     * rather than a partial string, because info is assigned only after the loop finishes.
     */
    public static String formatInfo(Context context, Map<Quality, List<Video>> videosInfo) {
        String info = "";
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("\n");
            for (Quality quality : videosInfo.keySet()) {
                builder.append(context.getString(R.string.plt_vd_log_check_video_quality, quality.toString()));
                builder.append("\n");
                for (Video video : videosInfo.get(quality)) {
                    builder.append("url: ");
                    builder.append(video.getVideoUrl());
                    builder.append("\n");
                }
            }
            info = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

}
