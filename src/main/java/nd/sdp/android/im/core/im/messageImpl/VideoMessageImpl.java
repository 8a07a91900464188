/*
 * Models a video message made of a video file and a thumbnail image, both uploaded before the
 * message is complete. The two local paths are stored together in localPath as thumbnail path,
 * separator, video path, and setFilePath splits them back into the file objects. getUploadFile
 * hands out the thumbnail first while it has no URL, then the video. isAllUploaded reports
 * completion once the thumbnail is no longer the pending file. The factories either probe a local
 * video and thumbnail or take all metadata from parameters, and setBurn switches to the
 * burn-after-read content type.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoThumb;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

public class VideoMessageImpl extends BaseTransmitMessageImpl implements IVideoMessage{
	/**
	 * Separator joining the thumbnail and video paths in localPath. It must not occur inside
	 * either path, or setFilePath would split at the wrong place.
	 */
	private final static String combined = new String(new byte[]{0x01, 0x09, 0x03, 0x07});
	
	/**
	 * Default countdown for burn-after-read video messages, applied in the constructor.
	 */
	private final int DEFAULT_BURN_TIME = 6;
	
	@Transient
	private VideoFileImpl mVideoFile;

	
	@Transient
	private VideoThumb mThumb = null;

	public VideoMessageImpl(){
		contentType = ContentType.VIDEO.getStringValue();
		mDefaultRemainTime = DEFAULT_BURN_TIME;
	}

	@Override
	public IVideoFile getVideoFile() {
		return mVideoFile;
	}

	/**
	 * 为消息设置文件
	 * @param pFile
	 */
	@Override
	public void setFile(SDPFileImpl pFile) {
		// A null file only logs, and a file of another type is ignored, so the current video file
		// is kept in both cases.
		if (pFile == null) {
			Logger.e("chatLog","set video message file null");
		} else if (pFile instanceof VideoFileImpl) {
			mVideoFile = (VideoFileImpl) pFile;
		}
	}

	@Override
	public SDPFileImpl getUploadFile() {
		// Upload order: while a thumbnail exists without a URL it is returned first. Once it has a
		// URL, or when there is no thumbnail, the video file is returned.
		if (mThumb != null && TextUtils.isEmpty(mThumb.getUrl())) {
			//视频消息上传时，如果缩略图没有URL,就需要上传缩略图
			return mThumb;
		} else {
			return mVideoFile;
		}
	}


	/**
	 * 获取缩略图
	 * @return 视频缩略图
	 */
	@Override
	public PictureFileImpl getThumb() {
		return mThumb;
	}

	/**
	 * 设置缩略图
	 * @param pThumb 缩略图
	 */
	public void setThumb(VideoThumb pThumb) {
		this.mThumb = pThumb;
	} 
	
	@Override
	void setFilePath(String pFilePath) {
		// Empty input is ignored, so an existing combined path is not overwritten.
		if(TextUtils.isEmpty(pFilePath)){
			return;
		}
		localPath = pFilePath;
		String[] paths = localPath.split(combined);
		// Fewer than two parts means the separator was missing. localPath is still updated, but
		// the file objects keep their paths.
		if (paths.length < 2) {
			Logger.e("VideoMessageImpl","localPath err " + localPath);
			return;
		}
		// Only file objects that already exist receive paths, so setFile and setThumb must run
		// before this for the split to reach them.
		if(mThumb != null){
			mThumb.setPath(paths[0]);
		}
		if(mVideoFile != null){
			mVideoFile.setPath(paths[1]);
		}
	}

	/**
	 * 构建Video消息
	 * @param thumbPath 缩略图路径
	 * @param videoPath 视频路径
	 * @return 视频消息
	 */
	public static VideoMessageImpl newInstance(String thumbPath, String videoPath) throws IMException {
		//视频文件检测
		File videoFile = IMFileUtils.fileCheck(videoPath);
		//文件解析
		int[] mediainfo = IMFileUtils.getMediaInfo(videoPath);
		// mediainfo is read as duration, width, height. A missing result or a non-positive
		// duration rejects the file.
		if(mediainfo == null || mediainfo[0] <=0){
			throw new IMException(1,"Video file invaild exception");
		}

		//构造消息
		VideoMessageImpl message = new VideoMessageImpl();
		VideoFileImpl file = new VideoFileImpl();
		IMFileUtils.initIMFileData(file, videoFile);
		file.setDuration(mediainfo[0]);
		file.setWidth(mediainfo[1]);
		file.setHeight(mediainfo[2]);
		file.setPath(videoPath);
		message.setFile(file);
		// Example: thumbnail "/a/t.jpg" and video "/a/v.mp4" are stored as "/a/t.jpg", the
		// separator, then "/a/v.mp4". No thumbnail exists yet at this point, so the split only
		// sets the video path.
		message.setFilePath(thumbPath + combined + videoPath);
		message.setRead(true);
		// The thumbnail is created after setFilePath ran, so that split never reached it. Its data
		// comes from the file check and the bitmap probe.
		message.setThumb(thumbPath);
		return message;
	}

	/**
	 * 生成视频消息
	 * @param vedioMd5
	 * @param videoPath
	 * @param videoMime
	 * @param videoWidth
	 * @param videoHeight
	 * @param videoSize
	 * @param videoDuration
	 * @param thumbMd5
	 * @param thumbPath
	 * @param thumbMime
	 * @param thumbWidth
	 * @param thumbHeight
	 * @param thumbSize
	 * @return
	 * @throws IMException
	 */
	public static VideoMessageImpl newInstance(String vedioMd5,
	                                           String videoPath, String videoMime, int videoWidth,
	                                           int videoHeight, int videoSize, int videoDuration, String thumbMd5,
	                                           String thumbPath, String thumbMime, int thumbWidth,
	                                           int thumbHeight, int thumbSize) throws IMException {

		VideoMessageImpl message = new VideoMessageImpl();
		VideoFileImpl file = new VideoFileImpl();
		file.setMimeType(videoMime);
		file.setFilesize(videoSize);
		file.setDuration(videoDuration);
		file.setWidth(videoWidth);
		file.setHeight(videoHeight);
		file.setMd5(vedioMd5);
		// The md5 also serves as the file name, here and for the thumbnail below.
		file.setName(vedioMd5);
		file.setPath(videoPath);
		message.setFile(file);

		VideoThumb thumb = new VideoThumb();
		thumb.setMd5(thumbMd5);
		thumb.setName(thumbMd5);
		thumb.setMimeType(thumbMime);
		thumb.setWidth(thumbWidth);
		thumb.setHeight(thumbHeight);
		thumb.setFilesize(thumbSize);
		thumb.setPath(thumbPath);
		
		message.setThumb(thumb);
		// Both files are attached before this call, so the split assigns both paths again with the
		// same values.
		message.setFilePath(thumbPath + combined + videoPath);
		message.setRead(true);

		return message;
	}

	/**
	 * 设置视频缩略图
	 * @param path 缩略图路径
	 * @throws IMException 文件检查异常
	 */
	public void setThumb(String path) throws IMException {
		// An exception from fileCheck leaves the current thumbnail in place, because mThumb is
		// replaced only after it.
		File file = IMFileUtils.fileCheck(path);
		// 设置缩略图
		mThumb = new VideoThumb();
		IMFileUtils.initIMFileData(mThumb, file);
		BitmapFactory.Options option = new BitmapFactory.Options();
		// inJustDecodeBounds makes decodeFile read only the image size into outWidth and
		// outHeight, without decoding pixels.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, option);
		mThumb.setHeight(option.outHeight);
		mThumb.setWidth(option.outWidth);
	}

	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o != null
				&& o instanceof VideoMessageImpl) {
			flag = super.equals(o);
		}
		return flag;
	}
	

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	protected boolean isAllUploaded() {
		// True once getUploadFile has moved past the thumbnail, that is, when the thumbnail has a
		// URL or there is no thumbnail.
		return !getUploadFile().equals(mThumb);
	}


	@Override
	public boolean isBurn() {
		// Case is ignored when matching the burn content type.
		return "video-burnAfterRead/xml".equalsIgnoreCase(contentType);
	}
	
	public void setBurn() {
		this.contentType = "video-burnAfterRead/xml";
		this.mQosFlag = 2;
	}
}
