/*
 * Logs video playback diagnostics. init stores a global switch and an output mode, and outputLog
 * sends each message to Logcat, standard output and/or the root Logger to match. The event helpers
 * build localized messages from string resources and pass them to outputLog. Check and buffer
 * timings come from RecordTimeUtil under the keys "check" and "buffer", so each start helper must
 * run before its matching end helper. The first check time of a round is kept in static state and
 * added to the buffer time to report time to first playback, and checkVideoFinish starts a new
 * round. The event helpers pass their exceptions to ExceptionReporter instead of throwing.
 */
package com.nd.hy.android.video.tools;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.hy.nd.android.video.common.report.ExceptionReporter;
import com.nd.hy.android.logger.core.Logger;
import com.nd.hy.android.video.R;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.ErrorInfo;

import java.util.List;
import java.util.Map;

public class LogUtil {
	
	public static final String TAG = "VideoLog";
	/**
	 * Output modes for init; the _AND_WRITE modes also send the message to the root Logger, and a
	 * value outside 0 to 3 makes outputLog emit nothing because the switch has no default.
	 */
	public static final int ANDROID_LOG = 0;
	public static final int ANDROID_LOG_AND_WRITE = 1;
	public static final int SYSTEM_OUT_LOG = 2;
	public static final int SYSTEM_OUT_LOG_AND_WRITE = 3;
	
	// 日志输出类型
	private static int mLogOutputType = ANDROID_LOG;
	private static boolean mEnableOutputLog = false;
	/**
	 * Duration of the first connection check in the current round, in milliseconds; mCheckCount
	 * stays 0 until that first check ends and is set back to 0 by checkVideoFinish.
	 */
	private static long mFirstCheckTime = 0;
	private static int mCheckCount = 0;
	
	/**
	 * 初始化日志设置
	 * @param application
	 * @param enableOutputLog
	 * @param logOutputType
	 */
	public static void init(Application application, boolean enableOutputLog, int logOutputType) {
		// The root Logger is initialized only when output is enabled; the two-argument outputLog
		// still writes to it whatever this flag is.
		mEnableOutputLog = enableOutputLog;
		mLogOutputType = logOutputType;
		if (enableOutputLog) {
			Logger.init(application);
		}
	}

	/**
	 * 显示Debug日志
	 * @param obj
	 * @param msgToLog
	 */
	public static void showDebugLog(Object obj, String msgToLog){
		// Uses the caller's simple class name as the tag and ignores both the enable flag and the
		// output mode.
		Log.d(obj.getClass().getSimpleName(), msgToLog);
	}
	
	/**
	 * 输出日志
	 * @param log
	 */
	public static void outputLog(String log) {
		if (mEnableOutputLog) {
			switch (mLogOutputType) {
			case ANDROID_LOG:
				Log.d(TAG, log);
				break;
			case ANDROID_LOG_AND_WRITE:
				Log.d(TAG, log);
				Logger.getRootLogger().debug(log);
				break;
			case SYSTEM_OUT_LOG:
				System.out.println(log);
				break;
			case SYSTEM_OUT_LOG_AND_WRITE:
				System.out.println(log);
				Logger.getRootLogger().debug(log);
				break;
			}
		}
	}
	
	/**
	 * 输出指定的日志
	 * @param log 日志
	 * @param showLog 此日志是否输出
	 */
	public static void outputLog(String log, boolean showLog) {
		// Bypasses mEnableOutputLog and mLogOutputType: when showLog is true it writes to both
		// Logcat and the root Logger.
		if (showLog) {
			Log.d(TAG, log);
			Logger.getRootLogger().debug(log);
		}
	}
	
	/**
	 * 打印播放线路质量信息
	 * @param mQualityVideos
	 */
	public static void checkVideosInfo(Context context, Map<Quality, List<Video>> mQualityVideos) {
		try {
			String log = context.getString(R.string.plt_vd_log_check_videos_info, formatInfo(context, mQualityVideos));
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 打印开始进行视频连接检测日志
	 * @param context
	 * @param video
	 */
	public static void checkVideoStart(Context context, Video video) {
		try {
			String log = context.getString(R.string.plt_vd_log_check_video_start, video.getVideoUrl());
			// Start mark for the "check" timer that checkVideoEnd reads; a later checkVideoStart
			// overwrites it.
			RecordTimeUtil.recordTimeStart("check");
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 打印响应码日志
	 * @param responsecode 
	 */
	public static void responseCode(int responsecode){
		try{
			String log = "response code --> " + responsecode;
			outputLog(log);
		}catch(Exception e){
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 打印返回值类型日志
	 * @param type 
	 */
	public static void contentType(String type){
		try{
			String log = "content type --> " + type;
			outputLog(log);
		}catch(Exception e){
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 打印读字节成功日志
	 */
	public static void readByteSuccess(){
		try{
			String log = "read byte success";
			outputLog(log);
		}catch(Exception e){
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 打印播放连接格式错误日志
	 * @param context
	 * @param video
	 */
	public static void checkFormatError(Context context, Video video) {
		try {
			String log = context.getString(R.string.plt_vd_log_url_format_error);
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 打印播放连接连接服务器错误日志
	 * @param context
	 * @param video
	 */
	public static void checkConnectTimeout(Context context, Video video) {
		try {
			String log = context.getString(R.string.plt_vd_log_url_connect_timeout);
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 打印播放连接读取视频数据错误日志
	 * @param context
	 * @param video
	 */
	public static void checkReadTimeout(Context context, Video video) {
		try {
			String log = context.getString(R.string.plt_vd_log_url_read_timeout);
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 打印检测视频结束日志
	 * @param context
	 * @param video
	 * @param success
	 */
	public static void checkVideoEnd(Context context, Video video, boolean success) {
		try {
			long time = RecordTimeUtil.recordTimeEnd("check");
			// Only the first check to end after a reset is kept. Example: checks of 800 ms and
			// then 300 ms leave mFirstCheckTime at 800 until checkVideoFinish sets mCheckCount
			// back to 0.
			if (mCheckCount == 0) {
				mFirstCheckTime = time;
				mCheckCount++;
			}
			// The success or failure suffix is appended to the timed message, so one log line
			// carries both the duration and the outcome.
			String log = context.getString(R.string.plt_vd_log_check_video_end, time);
			if (success) {
				log += context.getString(R.string.plt_vd_log_check_video_success);
			} else {
				log += context.getString(R.string.plt_vd_log_check_video_fail);
			}
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 打印播放器缓冲开始进行日志
	 * @param context
	 * @param video
	 */
	public static void bufferVideoStart(Context context, Video video) {
		try {
			String log = context.getString(R.string.plt_vd_log_buffer_video_start, video.getVideoUrl());
			RecordTimeUtil.recordTimeStart("buffer");
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 打印播放器缓冲结束日志
	 * @param context
	 * @param video
	 */
	public static void bufferVideoEnd(Context context, Video video) {
		try {
			// Needs a prior bufferVideoStart; the elapsed buffer time is logged and then handed on
			// for the time-to-first-play line.
			long time = RecordTimeUtil.recordTimeEnd("buffer");
			String log = context.getString(R.string.plt_vd_log_buffer_video_end, time);
			outputLog(log);
			firstVideoInfo(context, time);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 打印第一次播放视频信息
	 * @param context
	 * @param time
	 */
	private static void firstVideoInfo(Context context, long time) {
		try {
			// Adds the first check time to the buffer time: an 800 ms first check plus 1200 ms of
			// buffering logs 2000. If no check has ended since the class loaded, mFirstCheckTime
			// is still 0 and only the buffer time is counted.
			String log = context.getString(R.string.plt_vd_log_first_video_info, time + mFirstCheckTime);
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 一次测试视频连接结束
	 */
	public static void checkVideoFinish() {
		// Only the counter is reset; mFirstCheckTime keeps its old value until the next
		// checkVideoEnd replaces it.
		mCheckCount = 0;
	}
	
	/**
	 * 打印播放报错日志
	 * @param context
	 * @param errorInfo
	 */
	public static void onPlayError(Context context, ErrorInfo errorInfo) {
		try {
			String log = context.getString(R.string.plt_vd_log_play_error, errorInfo.getExtraInfo());
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 播放失败重新播放日志
	 * @param context
	 * @param video
	 */
	public static void retryPlay(Context context, Video video) {
		try {
			String log = context.getString(R.string.plt_vd_log_play_error_retry, video.getVideoUrl());
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 不支持的音视频格式
	 * @param context
	 * @param video
	 */
	public static void unsupportedMedia(Context context, Video video) {
		try {
			String log = context.getString(R.string.plt_vd_log_play_error_unsupported_type, video.getVideoUrl());
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 打印日志：解码失败
	 * @param context
	 * @param video
	 */
	public static void undecode(Context context, Video video) {
		try {
			String log = context.getString(R.string.plt_vd_log_play_error_undecode, video.getVideoUrl());
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 出现未知错误
	 * @param context
	 * @param video
	 */
	public static void unknown(Context context, Video video) {
		try {
			String log = context.getString(R.string.plt_vd_log_play_error_unkonwn, video.getVideoUrl());
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 播放失败移除视频
	 * @param context
	 * @param video
	 */
	public static void removeVideo(Context context, Video video) {
		try {
			String log = context.getString(R.string.plt_vd_log_play_error_remove_video, video.getVideoUrl());
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 重新加载视频日志
	 * @param context
	 * @param video
	 */
	public static void reLoadPlay(Context context, Video video) {
		try {
			String log = context.getString(R.string.plt_vd_log_play_error_remove_reload);
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 打印支持的视频格式日志
	 * @param context
	 * @param types
	 */
	public static void supportVideoType(Context context, String types) {
		try {
			String log = context.getString(R.string.plt_vd_log_support_video_type, types);
			outputLog(log);
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
	
	/**
	 * 格式化视频信息
	 * @param qualityVideos
	 * @return info
	 */
	public static String formatInfo(Context context, Map<Quality, List<Video>> qualityVideos) {
		// Assigned only after the whole text is built, so a failure part way through returns ""
		// rather than partial text.
		String info = "";
		try {
			StringBuilder infoBuilder = new StringBuilder();
			infoBuilder.append("\n");
			// Output is a leading newline, then for each quality a localized heading line followed
			// by one "url: ..." line per video, in the map's iteration order.
			for (Quality quality : qualityVideos.keySet()) {
				infoBuilder.append(context.getString(R.string.plt_vd_log_check_video_quality, quality.toString()));
				infoBuilder.append("\n");
				for (Video video : qualityVideos.get(quality)) {
					infoBuilder.append("url: ");
					infoBuilder.append(video.getVideoUrl());
					infoBuilder.append("\n");
				}
			}
			info = infoBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return info;
	}
}
