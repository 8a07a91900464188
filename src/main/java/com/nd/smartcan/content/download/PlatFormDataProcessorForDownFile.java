/*
 * Downloads a file to storeParam through a ".tmp" sibling file, and resumes with an HTTP Range
 * header when a partial temp file exists. processData gets a stream from the listener's decoder
 * and copies it to the temp file in 1024-byte reads. It reports progress and checks the listener's
 * stop and pause flags between reads. When the copy finishes, the temp file is renamed to the
 * target; a pause keeps the temp file for a later resume, and a stop deletes it. mTotalSize
 * persists on the instance and can be preset with setmTotalSize.
 */
package com.nd.smartcan.content.download;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * CS下载实体外部文件类
 * 
 */
public class PlatFormDataProcessorForDownFile
		implements
			IDataProcessor {

	private static final String TAG = "PlatFormDataProcessorForDownFile";

	private static final int DEFAULT_SOCKET_BUFFER_SIZE = 32 * 1024;

	/**
	 * Taken from the first stream's availableLong only while it is zero or below, so a preset
	 * value or one from an earlier call is kept.
	 */
	private long mTotalSize;

	/**
	 * A per-instance buffer that every read reuses.
	 */
	private byte[] mFileIOBuffer = new byte[1024];

	private static final int CHUNK_SIZE = 32 * 1024;

	private static final String TEMP_IMAGE_POSTFIX = ".tmp";

	@Override
	public Object onPreExecute() {
		return null;
	}

	@Override
	public Object processData(String requsetParam, String storeParam,
			IDataProcessListenerForAdapter mIDataProcessListener,
			Object postData, Map<String, Object> requestPropertyHashMap,
			Object lastDealWith) throws Exception {

		OutputStream mOutputStream = null;
		ContentLengthInputStream mStream = null;
		File mImageFile = new File(storeParam);
		File tempFile = new File(mImageFile.getAbsolutePath()
				+ TEMP_IMAGE_POSTFIX);

		try {
			String httpUrl = requsetParam;
			long localSize = 0;
			boolean mAppendMode = false;

			// Checked before any request, so a task that is already stopped or paused opens no
			// stream.
			if (mIDataProcessListener.isStop()) {
				Logger.w(TAG, "还没有开始下载检查发现，任务被终止---------------");
				return null;
			} else if (mIDataProcessListener.isPause()) {
				Logger.w(TAG, "还没有开始下载检查发现，任务被暂停---------------");
				return null;
			}

			mStream = mIDataProcessListener.getDecodeFile().getStream(httpUrl,
					postData, requestPropertyHashMap);

			if (mStream != null) {
				if (mTotalSize <= 0) {
					mTotalSize = mStream.availableLong();
				}
			}

			if (tempFile.exists() && tempFile.isFile()) {
				mAppendMode = true;
				localSize = tempFile.length();
				// For example, with a total of 1000, a temp file of 1000 or more is deleted and
				// the download restarts from zero, while a temp file of 400 resumes with
				// "bytes=400-".
				if (localSize >= mTotalSize) {
					// 临时文件不小于总大小, 删除以前的临时文件
					tempFile.delete();
					localSize = 0;
				}
			}
			if (localSize > 0) {
				Logger.i(TAG, "断点续传从{" + localSize + "}下载" + httpUrl);
				String range = "bytes=" + localSize + "-";
				Logger.i(TAG, "requesting byte range " + range);
				if (requestPropertyHashMap == null) {
					// The caller's map is modified in place by the Range entry; when the caller
					// passed null, a new map is created.
					requestPropertyHashMap = new HashMap<String, Object>();
				}
				requestPropertyHashMap.put("Range", range);
				// The first stream is closed and requested again with the Range header. Counting
				// then starts from localSize.
				mStream.close();
				mStream = mIDataProcessListener.getDecodeFile().getStream(
						httpUrl, postData, requestPropertyHashMap);
			}
			mOutputStream = FileUtils.openOutput(tempFile, mAppendMode,
					CHUNK_SIZE);

			if ((mOutputStream != null) && (mStream != null)) {
				long size = localSize;
				while (true) {

					if (mIDataProcessListener.isStop()
							|| mIDataProcessListener.isPause()) {
						break;
					}
					final int read = mStream.read(mFileIOBuffer);
					// A read of zero or less ends the copy; end of stream returns -1.
					if (read <= 0)
						break;
					mOutputStream.write(mFileIOBuffer, 0, read);
					size += read;
					// Progress is cumulative, including the bytes already present in the temp
					// file, measured against mTotalSize.
					mIDataProcessListener.onNotifyProgress(size, mTotalSize);
				}
				mOutputStream.flush();
				// Pause is checked before stop, so if both flags are set the temp file is kept.
				if (mIDataProcessListener.isPause()) {
					Logger.w(TAG, "下载检查发现，任务被暂停，不会删除临时文件---------------");
					return null;
				} else if (mIDataProcessListener.isStop()) {
					Logger.w(TAG, "下载检查发现，任务被终止---------------");
					if (tempFile.exists() && tempFile.isFile()) {
						tempFile.delete();
					}
					return null;
				}
				// The old target is deleted only after the pause and stop checks, just before the
				// rename; a failed rename is reported as an error.
				if (mImageFile.exists() && mImageFile.isFile()) {
					// The target is removed first so that the rename can take its place.
					mImageFile.delete();
				}
				if (!tempFile.renameTo(mImageFile)) {
					throw new IOException("rename failed: " + tempFile.getAbsolutePath());
				}
				return mImageFile;
			} else {
				// A missing output or input stream returns null without touching either file.
				return null;
			}
		} catch (IOException e) {
			Logger.w(TAG, "processData:" + e.getMessage());
			// The exception is logged and rethrown. The finally block closes both streams on every
			// path.
			throw e;
		} finally {
			IoUtils.closeSilently(mOutputStream);
			IoUtils.closeSilently(mStream);
		}
	}

	@Override
	public Object onPostExecute(Object processedData) {
		return processedData;
	}

	public long getmTotalSize() {
		return mTotalSize;
	}

	/**
	 * Returns this so calls can be chained. Setting a positive value before processData keeps the
	 * size from being read off the stream.
	 */
	public PlatFormDataProcessorForDownFile setmTotalSize(long mTotalSize) {
		this.mTotalSize = mTotalSize;
		return this;
	}

}
