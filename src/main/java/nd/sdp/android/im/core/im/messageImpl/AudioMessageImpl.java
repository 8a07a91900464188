/*
 * Builds and holds voice messages whose payload is a single AudioFileImpl, made either from a
 * local recording or from a file identified by its md5. Each factory fills the file, links file
 * and message to each other, and marks the message read. When the md5-based input is incomplete or
 * yields no extension, the factories fall back to building from the local path, but only if that
 * file exists. BaseTransmitMessageImpl reads the file through getUploadFile during upload. setBurn
 * switches the message to its burn-after-read content type.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;

/**
 * 音频消息
 * 
 */
public class AudioMessageImpl extends BaseTransmitMessageImpl implements IAudioMessage {
	@Transient
	private AudioFileImpl mAudioFile;

	/**
	 * Copied into mDefaultRemainTime by the constructor.
	 */
	private final int DEFAULT_BURN_TIME = 6;

	public AudioMessageImpl() {
		contentType = ContentType.AUDIO.getStringValue();
		mDefaultRemainTime = DEFAULT_BURN_TIME;
	}

	/* (non-Javadoc)
	 * @see nd.sdp.android.im.sdk.im.message.IAudioMessage#getAudioFile()
	 */
	@Override
	public IAudioFile getAudioFile() {
		return mAudioFile;
	}

	@Override
	public void setFile(SDPFileImpl file) {
		// A null file is only logged, and a file that is not an AudioFileImpl is dropped silently,
		// so mAudioFile keeps its previous value in both cases.
		if(file == null) {
			Logger.e("chatLog", "set audio message file null");
		} else if(file instanceof AudioFileImpl) {
			mAudioFile = (AudioFileImpl)file;
		}
	}
	
	public static AudioMessageImpl newInstance(String path) throws IMException {
		File file = IMFileUtils.fileCheck(path);
		// The first entry is used as the duration; a null result or a value of zero or less means
		// the file is not usable audio and raises an error.
		int[] infos = IMFileUtils.getMediaInfo(path);
		if(infos == null || infos[0] <= 0) {
			throw new IMException(1, "Audio file invaild exception");
		}
		AudioMessageImpl msg = new AudioMessageImpl();
		AudioFileImpl imFile = new AudioFileImpl();
		IMFileUtils.initIMFileData(imFile, file);
		imFile.setDuration(infos[0]);
		msg.setFile(imFile);
		imFile.setMessage(msg);
		msg.setFilePath(path);
		msg.setRead(true);
		return msg;
	}
	
	public static AudioMessageImpl newInstanceByMd5(String md5, String fileName, int duration, long fileSize, String dentryId, String localPath) throws IMException {
		AudioMessageImpl audioMsg = null;
		boolean hasLocal = !TextUtils.isEmpty(localPath);
		// localIsFile decides whether the fallback to newInstance(localPath) is possible; without
		// an existing file every invalid-input branch below throws.
		boolean localIsFile = hasLocal && new File(localPath).exists();
		if(TextUtils.isEmpty(fileName)) {
			// A blank name becomes a random UUID with an .amr suffix, so the extension lookup
			// below works on that generated name.
			fileName = UUID.randomUUID() + ".amr";
		}
		// This overload does not check fileSize; the shorter overload below also requires fileSize
		// above zero.
		if(!TextUtils.isEmpty(md5) && duration > 0) {
			audioMsg = new AudioMessageImpl();
			AudioFileImpl imFile = new AudioFileImpl();
			imFile.setFilesize(fileSize);
			String mime = IMFileUtils.getExtensionName(fileName);
			if(TextUtils.isEmpty(mime)) {
				if(hasLocal) {
					mime = IMFileUtils.getExtensionName(localPath);
				}
			}
			if(TextUtils.isEmpty(mime)) {
				//mime 为空
				if(localIsFile) {
					// The message and file built above are discarded and replaced by one built
					// from the local file, with duration read from the media itself.
					audioMsg = newInstance(localPath);
				} else throw new IMException(0, " mime is empty ");
			} else {
				imFile.setMimeType(mime);
				// Unlike the overload below, this one records no local path and puts dentryId into
				// the file URL.
				audioMsg.setFilePath("");
				imFile.setName(fileName);
				imFile.setTransmitBytes(0);
				imFile.setUrl(dentryId);
				imFile.setMd5(md5);
				imFile.setDuration(duration);
				audioMsg.setFile(imFile);
				imFile.setMessage(audioMsg);
				audioMsg.setRead(true);
			}
		} else {
			if(localIsFile) {
				audioMsg = newInstance(localPath);
			} else throw new IMException(0, " md5 = " + md5 + ", fileSize = " + fileSize + ", duration = " + duration);
		}
		return audioMsg;
	}
	
	/**
	 * localPath为发送语音时的本地路径
	 */
	public static AudioMessageImpl newInstanceByMd5(String md5, String fileName, int duration, long fileSize, String localPath) throws IMException {
		AudioMessageImpl audioMsg = null;
		boolean hasLocal = !TextUtils.isEmpty(localPath);
		boolean localIsFile = hasLocal && new File(localPath).exists();
		if(TextUtils.isEmpty(fileName)) {
			fileName = UUID.randomUUID() + ".amr";
		}
		if(!TextUtils.isEmpty(md5) && fileSize > 0 && duration > 0) {
			audioMsg = new AudioMessageImpl();
			AudioFileImpl imFile = new AudioFileImpl();
			imFile.setFilesize(fileSize);
			String mime = IMFileUtils.getExtensionName(fileName);
			if(TextUtils.isEmpty(mime)) {
				if(hasLocal) {
					mime = IMFileUtils.getExtensionName(localPath);
				}
			}
			if(TextUtils.isEmpty(mime)) {
				//mime 为空
				if(localIsFile) {
					audioMsg = newInstance(localPath);
				} else throw new IMException(0, " mime is empty ");
			} else {
				imFile.setMimeType(mime);
				// Here the local path is kept on both file and message, while the URL stays empty
				// until an upload success fills it.
				if(!TextUtils.isEmpty(localPath)) {
					imFile.setPath(localPath);
					audioMsg.setFilePath(localPath);
				}
				imFile.setName(fileName);
				imFile.setTransmitBytes(0);
				imFile.setMd5(md5);
				imFile.setDuration(duration);
				audioMsg.setFile(imFile);
				imFile.setMessage(audioMsg);
				imFile.setUrl("");
				audioMsg.setRead(true);
			}
		} else {
			if(localIsFile) {
				audioMsg = newInstance(localPath);
			} else throw new IMException(0, " md5 = " + md5 + ", fileSize = " + fileSize + ", duration = " + duration);
		}
		return audioMsg;
	}
	
	@Override
	public SDPFileImpl getUploadFile() {
		return mAudioFile;
	}
	
	@Override
	protected File getTransmitFile() {
		if(mAudioFile != null) {
			try {
				return mAudioFile.getTransmitFile();
			} catch (IMException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	public boolean equals(Object o) {
		return (o != null && o instanceof AudioMessageImpl) ? super.equals(o) : false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean isBurn() {
		return "audio-burn/xml".equals(contentType);
	}

	public void setBurn() {
		// QoS flag 2 goes with the burn content type; isBurn checks only the content type string.
		contentType = "audio-burn/xml";
		mQosFlag = 2;
	}

}
