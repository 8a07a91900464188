package com.nd.android.social.mediaRecorder.bean;

import java.io.Serializable;

/**
 * 录制完成的视频结构体
 */
public class VideoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 视频文件存放路径
	 */
	private String mVideoFilePath;
	/**
	 * 视频封面文件路径
	 */
	private String mVideoThumbImgPath;
	/**
	 * 视频文件大小
	 */
	private long mVideoSize;
	/**
	 * 视频时长(毫秒)
	 */
	private int mVideoDuration;
	/**
	 * 宽(px)
	 */
	private int mWidth;
	/**
	 * 高(px)
	 */
	private int mHeight;
	/**
	 * 获取视频文件存放路径
	 * 
	 * @return 视频文件存放路径
	 */
	public String getVideoFilePath() {
		return mVideoFilePath;
	}

	/**
	 * 设置视频文件存放路径
	 * 
	 * @param videoFilePath
	 *            视频文件存放路径
	 */
	public void setVideoFilePath(String videoFilePath) {
		this.mVideoFilePath = videoFilePath;
	}

	/**
	 * 获取视频封面文件路径
	 * 
	 * @return 视频封面文件路径
	 */
	public String getVideoThumbImgPath() {
		return mVideoThumbImgPath;
	}

	/**
	 * 设置视频封面文件路径
	 * 
	 * @param videoThumbImgPath
	 *            视频封面文件路径
	 */
	public void setVideoThumbImgPath(String videoThumbImgPath) {
		this.mVideoThumbImgPath = videoThumbImgPath;
	}

	/**
	 * 获取视频文件大小
	 * 
	 * @return 视频文件大小
	 */
	public long getVideoSize() {
		return mVideoSize;
	}

	/**
	 * 设置视频文件大小
	 * 
	 * @param videoSize
	 *            视频文件大小
	 */
	public void setVideoSize(long videoSize) {
		this.mVideoSize = videoSize;
	}

	/**
	 * 获取视频时长(毫秒)
	 * 
	 * @return 视频时长(毫秒)
	 */
	public int getVideoDuration() {
		return mVideoDuration;
	}

	/**
	 * 设置视频时长(毫秒)
	 * 
	 * @param videoDuration
	 *            视频时长(毫秒)
	 */
	public void setVideoDuration(int videoDuration) {
		this.mVideoDuration = videoDuration;
	}

	/**
	 * 获取宽(px)
	 * 
	 * @return 宽(px)
	 */
	public int getWidth() {
		return mWidth;
	}

	/**
	 * 设置宽(px)
	 * 
	 * @param width
	 *            宽(px)
	 */
	public void setWidth(int width) {
		this.mWidth = width;
	}

	/**
	 * 获取高(px)
	 * 
	 * @return 高(px)
	 */
	public int getHeight() {
		return mHeight;
	}

	/**
	 * 设置高(px)
	 * 
	 * @param height
	 *            高(px)
	 */
	public void setHeight(int height) {
		this.mHeight = height;
	}

	public String getLogString() {
		// Used only for logging; paths are printed as-is, and fields never set print as null or 0.
		return "[VideoFilePath]=" + mVideoFilePath +
				"  [VideoThumbImgPath]=" + mVideoThumbImgPath +
				"  [VideoSize]=" + mVideoSize +
				"  [VideoDuration]=" + mVideoDuration +
				"  [Width]=" + mWidth +
				"  [Height]=" + mHeight;
	}
}
