/*
 * Uploads a local file to S3-style storage either as one object or as a resumable multipart
 * upload, fetching signed request data (Date, Authorization, Url, Host) from a token endpoint
 * before each storage call. The single-object path gets one token, calls putObject and then
 * confirms the result against a validation endpoint. The multipart path keeps its upload state
 * (init token, uploadId, ETag list) as JSON in SharedPreferences under a key derived from the file
 * and its chunking. It saves that state after initiation and after every finished part, so a later
 * call with the same inputs skips parts that already have ETags. Chunks are copied to temporary
 * files through GetFileImpl and deleted after each attempt, and failures are logged and reported
 * through sendErrorLog.
 */
package com.nd.smartcan.content.upload.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.datacollection.EventUtil;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.TypedMultipart;
import com.nd.android.smartcan.network.mime.TypedString;
import com.nd.android.smartcan.network.retry.RetryPolicy;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.s3.model.S3UpLoadToken;
import com.nd.smartcan.content.s3.upload.IUpLoader;
import com.nd.smartcan.content.s3.upload.UpLoaderImpl;
import com.nd.smartcan.content.upload.ExtraUploadParam;
import com.nd.smartcan.content.upload.GetFileImpl;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.content.utils.Utils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * @类 S3PlatFormAdapter
 * 
 *    适配 S3 上传行为
 */
public class S3PlatFormAdapter extends PlatformAdapter {

	private static final String TAG = S3PlatFormAdapter.class.getSimpleName();
	/**
	 * SimpleDateFormat is not thread-safe, so sendErrorLog formats with this shared instance only
	 * inside a block synchronized on it.
	 */
	private static final SimpleDateFormat LOG_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
	// 重试次数
	private static final int MAX_RETRY_TIME = 3;
	//最大连接时间，默认10秒
	private static final int DEFAULT_MAX_CONNECT_TIME = 10 * 1000;
	//最大读取时间，默认60秒
	private static final int DEFAULT_MAX_READ_TIME = 60 * 1000;
	// 默认的最大分块长度（未设置有效的分块长度时使用，默认为5M）
	private static final int DEFAULT_MAX_UPLOAD_LENGTH = 5 * 1024 * 1024;
	/**
	 * Performs every storage request (put, initiate, part, complete) and supplies the tokenParams
	 * value sent with the single-file and initiate token requests.
	 */
	private IUpLoader mS3UpLoader = null;
	/**
	 * Copies a byte range of the source file into a temporary file for one part, and deletes that
	 * file again after each attempt.
	 */
	private GetFileImpl mIGetFile = null;

	public S3PlatFormAdapter() {
		mS3UpLoader = new UpLoaderImpl();
		mIGetFile = new GetFileImpl();
	}

	/**
	 * Returns the Dentry from the validation PUT, or null when putObject does not report "success"
	 * or all validation attempts fail; token parsing errors are rethrown.
	 */
	@Override
	public Dentry upload(UUID session, Dentry mDentry, String remoteUrl, Map<String, Object> requestPropertyHashMap,
			File mUpLoadFile) throws Exception {

		// 本地文件MD5
		String mMd5 = Md5.getFileMD5(mUpLoadFile);
		// 文件总长度
		long mLength = mUpLoadFile.length();
		// 文件名
		String mFileName = mDentry.getName();
		// 远端路径
		String mPath = mDentry.getPath();
		// 获取上传Token参数
		String mUploadTokenStr = getUploadToken(remoteUrl, mFileName, mPath, mMd5, mLength, requestPropertyHashMap,
				session);
		// 解析Token参数，为后续上传使用
		S3UpLoadToken mUpLoadToken = null;
		try {
			// The token endpoint's response body is parsed here; a ResourceException is logged and
			// rethrown, so no storage request is made with an unparsed token.
			mUpLoadToken = ClientResourceUtils.stringToObj(mUploadTokenStr, S3UpLoadToken.class);
		} catch (ResourceException e) {
			if (e != null) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			throw e;
		}
		// 封装S3 上传所需参数
		Map<String, Object> uploadData = new HashMap<String, Object>();
		// These four entries are the signing data the uploader needs; every storage call in this
		// class builds the same four keys from its own token.
		uploadData.put("Date", mUpLoadToken.mUpLoadParams.getmUploadDate());
		uploadData.put("Authorization", mUpLoadToken.mUpLoadParams.getmUploadToken());
		uploadData.put("Url", mUpLoadToken.mUpLoadParams.getmUploadUrl());
		uploadData.put("Host", mUpLoadToken.mUpLoadParams.getmUploadHost());
		// 上传文件
		String result = mS3UpLoader.putObject(uploadData, mUpLoadFile);
		// Only the exact string "success" leads to validation; any other result skips the loop and
		// returns null.
		if (result.equals("success")) {
			// Validation is attempted up to MAX_RETRY_TIME times, and the first attempt that
			// returns a Dentry ends the method.
			for (int i = 0; i < MAX_RETRY_TIME; i++) {
				//验证是不是真的上传成功了
				String path_ = Utils.urlEncode(mUpLoadToken.mPath);
				// The query uses the path and dentry id from the server's token, not the local
				// Dentry, and the session UUID in its string form.
				String validUrl = "${ContentBaseUrl}dentries/actions/valid?session="
						+ session + "&path=" + path_
						+ "&dentryid=" + mUpLoadToken.mDentryId;
				ClientResource cr = new ClientResource(validUrl);
				cr.setConnectionTimeout(DEFAULT_MAX_CONNECT_TIME);
				cr.setReadTimeout(DEFAULT_MAX_READ_TIME);
				try {
					// A ResourceException here does not end the method; it is logged and reported,
					// and the loop tries the same request again.
					return cr.put(Dentry.class);
				} catch (ResourceException e) {
					if (e != null) {
						try{
							Log.e(TAG, Log.getStackTraceString(e));
							// Any exception thrown while logging or reporting is swallowed so it
							// cannot break out of the retry loop.
							sendErrorLog(validUrl,
									null, cr.getHeader(), null, 0, "failure", Log.getStackTraceString(e), session);
						}catch (Exception e1){}
					}
				}
			}
		}
		// Reached when the put did not succeed or all three validation PUTs threw.
		return null;

	}

	/**
	 * Returns the Dentry with id and parent id from the init token once completion succeeds,
	 * returns null on stop or pause, and throws when tokens, initiation, file access or part
	 * retries fail.
	 */
	@Override
	public Dentry multipartUpload(Context mContext,IDataProcessListenerForAdapter listener, UUID session, com.nd.smartcan.content.model.Dentry mDentry, String remoteUrl,
			Object extra, Map<String, Object> requestPropertyHashMap, java.io.File mUpLoadFile)
			throws Exception {
		// Holds the failure thrown when one part fails MAX_RETRY_TIME times in a row; a later
		// failure to close the source file replaces it with that IOException.
		Exception exception = new DaoException(1000, "尝试次数超过三次，返回失败");
		//获得本地文件的长度
		long fileLength = mUpLoadFile.length();
		//获得远端文件路径
		String mPath = mDentry.getPath();
		//获得远端文件名
		String mFileName = mDentry.getName();
		//获得分块上传的参数文件名
		String fileName = "";
		// This name is only used to name the temporary part copies: the file's own name, replaced
		// by a non-empty "name" entry from the request properties.
		if(mUpLoadFile.exists())
			fileName = mUpLoadFile.getName();
		if(requestPropertyHashMap != null){
			String tmpName = (String)requestPropertyHashMap.get("name");
			if(!TextUtils.isEmpty(tmpName)){
				fileName = tmpName;
			}
		}
		//分块长度
		int MAX_UPLOAD_LENGTH = DEFAULT_MAX_UPLOAD_LENGTH;
		// A positive maxUploadLength from ExtraUploadParam overrides the 5 MiB default; zero or
		// negative keeps the default.
		if (extra != null && (extra instanceof ExtraUploadParam)){
			ExtraUploadParam param = (ExtraUploadParam)extra;
			if(param.maxUploadLength > 0)
				MAX_UPLOAD_LENGTH = param.maxUploadLength;
		}
		//计算总分块数
		int chunks = (int)Math.ceil((1.0f * fileLength  / MAX_UPLOAD_LENGTH));
		//每次上传文件的开始位置
		long lastUpFilePos = 0;
		// Stays null until an init token is parsed or restored from the saved status.
		S3UpLoadToken mUpLoadTokenInit = null;
		// Counts consecutive failed attempts on the current part; it is reset to zero whenever a
		// part is uploaded or skipped.
		int retryTime = 0;
		// Zero-based index of the next part; the server numbers parts from one, so requests send
		// chunk + 1.
		int chunk = 0;
		//初始化分块上传所需的参数
		Map<String,Object> uploadInitData = null;
		String uploadId = null;
		String fileMd5Str = Md5.getFileMD5(mUpLoadFile);
		//分片全局唯一Key，会存入pref中保存使用，长度太大用MD5
		String keyTmp = MD5.getMD5(fileMd5Str + chunks + mPath + mFileName + MAX_UPLOAD_LENGTH); //如果这几个都没有改变，则认为是相同的文件，是同一个文件共同操作的分块上传
		// The hashed part covers file MD5, part count, path, name and part size, so changing any
		// of them starts a new upload; for example a 12 MiB file at 5 MiB parts gives ceil(2.4) =
		// 3 parts in that hash.
		String key = keyTmp + "_" + mFileName;
		// A missing or empty stored string means there is nothing to resume, and a fresh status
		// object is used.
		String mPlatformStatusJson = new SharedPreferencesUtil(mContext).getString(key);
		S3PlatformUploadStatus mS3PlatformUploadStatus = null;
		if (mPlatformStatusJson == null || mPlatformStatusJson.equals(""))
		{
			mS3PlatformUploadStatus = new S3PlatformUploadStatus();
		} else {
			// Otherwise the saved JSON is restored, bringing back the init token, uploadId and any
			// ETags from an earlier call.
			mS3PlatformUploadStatus = ClientResourceUtils.stringToObj(mPlatformStatusJson, S3PlatformUploadStatus.class);
		}
		// Without a saved init token a new multipart upload is initiated; the token is requested
		// up to three times, and a parse failure moves on to the next attempt.
		if (mS3PlatformUploadStatus.getInit_token() == null){
			// 封装需要分块上传的数据的一些共同参数
			uploadInitData = new HashMap<String, Object>();
			for (int i = 0; i < MAX_RETRY_TIME; i++) {
				//获取初始化分块上传的Token信息
				String mInitiateMultipartUploadToken = getInitiateMultipartUploadToken(remoteUrl, mFileName, mPath,
						fileMd5Str, mUpLoadFile.length(), requestPropertyHashMap,session);
				try {
					mUpLoadTokenInit = ClientResourceUtils.stringToObj(mInitiateMultipartUploadToken,
							S3UpLoadToken.class);
					uploadInitData.put("Date", mUpLoadTokenInit.mUpLoadParams.getmUploadDate());
					uploadInitData.put("Authorization", mUpLoadTokenInit.mUpLoadParams.getmUploadToken());
					uploadInitData.put("Url", mUpLoadTokenInit.mUpLoadParams.getmUploadUrl());
					uploadInitData.put("Host", mUpLoadTokenInit.mUpLoadParams.getmUploadHost());
					break;
				} catch (ResourceException e) {
					if (e != null) {
						try {
							Log.e(TAG, Log.getStackTraceString(e));
						}catch (Exception e1){}
					}
				}
			}
			// All three token attempts failed, so the method stops before anything is saved.
			if (mUpLoadTokenInit == null) {
				Exception exception1 = new Exception("初始化分块上传的Token信息获取");
				Log.e(TAG, Log.getStackTraceString(exception1));
				throw exception1;
			}
			//初始化上传信息（获得uploadID）
			uploadId = mS3UpLoader.initiateMultipartUpload(uploadInitData);
			Log.d(TAG,"从接口取初始化分块上传结果：uploadId=" + uploadId);
			if (uploadId == null || TextUtils.isEmpty(uploadId)) {
				Exception exception1 = new Exception("初始化分块上传失败");
				Log.e(TAG, Log.getStackTraceString(exception1));
				throw exception1;
			}
			// The uploadId and init token are saved at once, so a call interrupted before any part
			// finishes still reuses this upload.
			mS3PlatformUploadStatus.setUpload_id(uploadId);
			mS3PlatformUploadStatus.setInit_token(mUpLoadTokenInit);
			new SharedPreferencesUtil(mContext).putString(key, ClientResourceUtils.turnObjectToJsonParams(mS3PlatformUploadStatus));
		}else{
			//从缓存取已初始化好的分块上传信息
			mUpLoadTokenInit = mS3PlatformUploadStatus.getInit_token();
			uploadId = mS3PlatformUploadStatus.getUpload_id();
			Log.d(TAG,"从缓存取初始化的分块上传结果：uploadId=" + uploadId);
		}
		// Only the restored branch can get here with an empty uploadId, since the fresh branch
		// already threw; the saved status is wiped so the next call initiates again.
		if (TextUtils.isEmpty(uploadId)){
			new SharedPreferencesUtil(mContext).putString(key, "");
			Exception exception1 = new Exception("初始化分块上传失败");
			if (exception1 != null) {
				try {
					Log.e(TAG, Log.getStackTraceString(exception1));
				}catch (Exception e){}
			}
			throw exception1;
		}
		//分块统一的eTag集合
		ArrayList<String> etags = null;
		// The ETag list grows only when a part succeeds and parts go strictly in order, so its
		// size equals the number of leading parts already uploaded.
		if (mS3PlatformUploadStatus.getEtags() == null){
			etags = new ArrayList<String>();
			mS3PlatformUploadStatus.setEtags(etags);
			new SharedPreferencesUtil(mContext).putString(key, ClientResourceUtils.turnObjectToJsonParams(mS3PlatformUploadStatus));
		}else{
			etags = mS3PlatformUploadStatus.getEtags();
		}
		// 遍历所有的分块
		while (lastUpFilePos < fileLength && retryTime < MAX_RETRY_TIME) {
			//每个分块的结束位置
			long endPos = lastUpFilePos + MAX_UPLOAD_LENGTH;
			// 避免结束位置越界
			if (endPos > fileLength) {
				// The last part is cut short at the file end; with 12 MiB at 5 MiB parts the
				// ranges start at 0, 5 and 10 MiB, and each next part starts at this endPos.
				endPos = fileLength;
			}
			// A zero-length file never enters the loop and goes straight to completion with an
			// empty ETag list.
			Log.d(TAG,"读取要上传的分块位置 lastUpFilePos=" + lastUpFilePos + " endPos=" + endPos);
			//从每一块的开始位置开始截取copy一份临时文件用来分块上传
			java.io.RandomAccessFile wantUpLoadAcc = null;
			try {
				// The source is reopened read-only for each pass; if it cannot be opened the
				// exception is rethrown and the saved status is kept.
				wantUpLoadAcc = new java.io.RandomAccessFile(mUpLoadFile.getPath(), "r");
			} catch (FileNotFoundException e) {
				if (e != null) {
					try {
						Log.e(TAG, Log.getStackTraceString(e));
					}catch (Exception e1){}
				}
				exception = e;
				throw e;
			}
			// The copy is made before the stop, pause and skip checks, so each of those paths
			// deletes it again.
			java.io.File copyFile = mIGetFile.getCopyFileWithName(mContext, fileName, wantUpLoadAcc, lastUpFilePos, endPos);
			try {
				wantUpLoadAcc.close();
			} catch (IOException e) {
				if (e != null) {
					try{
						Log.e(TAG, Log.getStackTraceString(e));
					}catch (Exception e1){}
				}
				// A failure to close is recorded but not thrown, and the copy that was already
				// made is still used.
				exception = e;
			}
			Log.d(TAG,"拷贝获取上传的文件");
			// A null copy is treated as lack of local storage and aborts the whole upload.
			if (copyFile == null) {
				exception = new Exception("分包失败，本地存储空间不足");
				if (exception != null) {
					try {
						Log.e(TAG, Log.getStackTraceString(exception));
					}catch (Exception e){}
				}
				throw exception;
			}
			// Stop returns null like pause does; the saved status is also left as it was.
			if(listener.isStop()){
				mIGetFile.dealWithAfterUpLoad(copyFile);
				Log.d(TAG, "停止上传,删除临时文件 ");
				return null;
			}
			// On pause the method returns without touching the saved status, so a later call with
			// the same file and settings resumes from the stored uploadId and ETags. The chunk
			// copy made in this pass is deleted before returning.
			if(listener.isPause()){
				mIGetFile.dealWithAfterUpLoad(copyFile);
				return null;
			}
			//如果已经上传过就略过这一块，继续上传下一块;
			//但是本地最后一次上传成功的S3的eTag集合的条数只可能与chunk相等或比chunk多1，都为上传成功
			if (chunk + 1 <= etags.size()) {
				lastUpFilePos = endPos;
				chunk++;
				retryTime = 0;
				//最后删除拷贝的那一份上传文件，清理垃圾
				mIGetFile.dealWithAfterUpLoad(copyFile);
				Log.d(TAG,"第{" + String.valueOf(chunk)+ "}分块已经上传服务端，无需再次上传");
				continue;
			}
			// 封装上传当前分块所需的参数
			Map<String, Object> multipartUploadPartData = new HashMap<String, Object>();
			//获取第几个分块的Token信息所需的参数
			String multipartUploadPartTokenParams = "{" + "\"uploadId\":" + "\""+ uploadId + "\"" + "," + "\"objectName\":" + "\""+ mUpLoadTokenInit.mUpLoadParams.getmObjectName() + "\"" + "," + "\"chunkNum\":"+ (chunk + 1) + "}";
			// The part token request carries JSON with the uploadId, the object name from the init
			// token and the one-based chunkNum, so part 0 asks for chunkNum 1.
			S3UpLoadToken mUpLoadToken = null;
			//获取当前分块的上传Token
			for (int i = 0; i < MAX_RETRY_TIME; i++) {
				//获取signatures token参数
				String multipartUploadPartToken = getMultipartUploadPartToken(remoteUrl, mFileName, mPath,
						multipartUploadPartTokenParams, requestPropertyHashMap, session);
				try {
					mUpLoadToken = ClientResourceUtils.stringToObj(multipartUploadPartToken, S3UpLoadToken.class);
					multipartUploadPartData.put("Date", mUpLoadToken.mUpLoadParams.getmUploadDate());
					multipartUploadPartData.put("Authorization", mUpLoadToken.mUpLoadParams.getmUploadToken());
					multipartUploadPartData.put("Url", mUpLoadToken.mUpLoadParams.getmUploadUrl());
					multipartUploadPartData.put("Host", mUpLoadToken.mUpLoadParams.getmUploadHost());
					break;
				} catch (ResourceException e) {
					if (e != null) {
						try {
							Log.e(TAG, Log.getStackTraceString(e));
						}catch (Exception e1){}
					}
				}
			}
			// Three failed token attempts abort the method instead of counting as a part retry;
			// the saved status stays so a later call can resume.
			if (mUpLoadToken == null) {
				exception = new Exception("第N个分块上传的Token信息获取失败：" + multipartUploadPartTokenParams);
				Log.e(TAG, Log.getStackTraceString(exception));
				throw exception;
			}
			// An empty result is treated as a failed part; a non-empty one is the part's ETag.
			String result = mS3UpLoader.multipartUploadPartByFile(multipartUploadPartData,uploadId,copyFile);
			Log.d(TAG,"第{" + String.valueOf(chunk + 1)+ "}分块上传结果："+result);
			//判断，如果单个分块上传得出的ETag为空，说明单个分块上传失败，则进行重试即可
			if (!TextUtils.isEmpty(result)) {
				//上传成功获得ETag
				listener.onNotifyProgress(endPos, fileLength);
				etags.add(result);
				// Persisting the status right after adding the ETag is what lets a resumed call
				// skip this part.
				new SharedPreferencesUtil(mContext).putString(key, ClientResourceUtils.turnObjectToJsonParams(mS3PlatformUploadStatus));
				//更新最后上传的位置信息
				lastUpFilePos = endPos;
				chunk++;
				retryTime = 0;
				//最后删除拷贝的那一份上传文件，清理垃圾
				mIGetFile.dealWithAfterUpLoad(copyFile);
				Log.d(TAG,"第{" + String.valueOf(chunk) + "}分块上传成功，并删除第{" + String.valueOf(chunk) + "}分块的临时文件");
			} else {
				//上传失败，删除当前分块的临时文件后重试
				mIGetFile.dealWithAfterUpLoad(copyFile);
				Log.d(TAG,"第{" + String.valueOf(chunk+1) + "}分块上传失败，尝试重新上传...同时删除第{" + String.valueOf(chunk+1) + "}分块的临时文件");
				// After three failures of the same part the loop condition ends the loop and the
				// method throws below.
				retryTime++;
			}
		}
		//最大尝试次数尝试失败，返回
		if (retryTime >= MAX_RETRY_TIME) {
			// Thrown with the last recorded exception; the saved status is not cleared, so
			// finished parts are kept for a later call.
			throw exception;
		}
		//合并分块上传
		Map<String, Object> uploadCompleteData = new HashMap<String, Object>();
		// 完成上传的共同参数
		String completeMultipartUploadTokenParams = "{" + "\"uploadId\":" + "\"" + uploadId + "\"" + "," + "\"objectName\":" + "\"" + mUpLoadTokenInit.mUpLoadParams.getmObjectName() + "\"" + "}";
		// The completion token request uses the same JSON as the part requests but without a
		// chunkNum.
		S3UpLoadToken mUpLoadToken = null;
		for(int i = 0;i < MAX_RETRY_TIME; i++){
			String completeMultipartUploadToken = getCompleteMultipartUploadToken(remoteUrl, mFileName, mPath,
					completeMultipartUploadTokenParams, requestPropertyHashMap, session);
			try {
				mUpLoadToken = ClientResourceUtils.stringToObj(completeMultipartUploadToken, S3UpLoadToken.class);
				uploadCompleteData.put("Date", mUpLoadToken.mUpLoadParams.getmUploadDate());
				uploadCompleteData.put("Authorization", mUpLoadToken.mUpLoadParams.getmUploadToken());
				uploadCompleteData.put("Url", mUpLoadToken.mUpLoadParams.getmUploadUrl());
				uploadCompleteData.put("Host", mUpLoadToken.mUpLoadParams.getmUploadHost());
				break;
			} catch (ResourceException e) {
				if (e != null) {
					try{
						Log.e(TAG, Log.getStackTraceString(e));
					}catch (Exception e1){}
				}
			}
		}
		// Failing to get a completion token clears the saved status, so the next call initiates a
		// new upload and re-sends every part.
		if (mUpLoadToken == null) {
			new SharedPreferencesUtil(mContext).putString(key, "");
			Exception exception1 = new Exception("完成分块上传的Token信息获取失败：" + completeMultipartUploadTokenParams);
			if (exception1 != null) {
				try {
					Log.e(TAG, Log.getStackTraceString(exception1));
				}catch (Exception e){}
			}
			throw exception1;
		}

		try {
		   // The ETags are passed in part order, as collected or restored above.
		   mS3UpLoader.completeMultipartUpload(uploadCompleteData,uploadId,etags);
		} catch (Exception e) {
			// A failed completion also clears the saved status before the exception is rethrown.
			new SharedPreferencesUtil(mContext).putString(key, "");
			if (e != null) {
				try {
					Log.e(TAG, Log.getStackTraceString(e));
				}catch (Exception e1){}
			}
			throw e;
		}
		// On success the saved status is cleared so the same file can later be uploaded again from
		// scratch.
		new SharedPreferencesUtil(mContext).putString(key, "");
		// Ids come from the init token, not from the completion token.
		mDentry.setDentryId(mUpLoadTokenInit.mDentryId);
		mDentry.setParentId(mUpLoadTokenInit.mParentId);
		return mDentry;
	}
	/**
	 * 获取单个文件上传Token
	 */
	private String getUploadToken(String getUploadTokenUrl, String name, String path, String md5, long size,
			Map<String, Object> requestPropertyHashMap,UUID session) {
		// 创建网络请求客户端
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		//创建网络请求
		NetworkRequest networkRequest = new NetworkRequest();
		//设置连接时间
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		//设置读取时间
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		//请求Token url不重试
		RetryPolicy policy = networkRequest.getRetryPolicy();
		// Retries are turned off here, so the caller's loops are the only retries for token
		// requests.
		policy.setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);
		//设置请求参数
		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		// The caller's properties go in first so the fixed keys below replace any entries with the
		// same names.
		mParamsMap.putAll(requestPropertyHashMap);
		mParamsMap.put("name", name);
		mParamsMap.put("path", path);
		mParamsMap.put("md5", md5);
		mParamsMap.put("size", size);
		mParamsMap.put("tokenParams", mS3UpLoader.getTokenParams(0));	//获取分块上传或单文件上传类型(0:单文件;1:分块)
		TypedMultipart multipart = new TypedMultipart();
		if (null != mParamsMap && !mParamsMap.isEmpty()) {
			Iterator<String> iterator = mParamsMap.keySet().iterator();
			while (iterator.hasNext()) {
				final String key = iterator.next();
				// Every value is sent as text through toString, so size goes as its decimal
				// digits.
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);
		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				try{
					Log.e(TAG, Log.getStackTraceString(e));
					// A request failure is logged and reported with the request headers but not
					// rethrown; the response stays null and is passed on as is.
					sendErrorLog(getUploadTokenUrl, null, networkRequest.getHeaders(),null, 0, "failure", Log.getStackTraceString(e), session);
				}catch (Exception e1){}
			}
		}
		// The body read here is the JSON that the caller parses into an S3UpLoadToken.
		return ClientResourceUtils.readFromInputStream(response);
	}
	
	/**
	 * 获取分块上传初始化的Token参数
	 */
	private String getInitiateMultipartUploadToken(String getUploadTokenUrl, String name, String path, String md5,
			long size, Map<String, Object> requestPropertyHashMap,UUID session) {
		// 创建网络请求客户端
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		//创建网络请求
		NetworkRequest networkRequest = new NetworkRequest();
		//设置连接时间
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		//设置读取时间
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		//请求Token url不重试
		RetryPolicy policy = networkRequest.getRetryPolicy();
		policy.setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);
		//设置请求参数
		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		// Unlike getUploadToken, a null property map is allowed here and simply adds nothing.
		if (requestPropertyHashMap != null)
			mParamsMap.putAll(requestPropertyHashMap);
		mParamsMap.put("name", name);
		mParamsMap.put("path", path);
		mParamsMap.put("md5", md5);
		mParamsMap.put("size", size);
		// Initiation also sends the file MD5 and size, which the part and completion token
		// requests do not.
		mParamsMap.put("direct", 1);
		mParamsMap.put("chunkType", 1); //分块上传中初始化块的类型 (1.初始化块 2.中间块 3结束块)
		mParamsMap.put("tokenParams", mS3UpLoader.getTokenParams(1));	//获取分块上传或单文件上传类型(0:单文件;1:分块)
		TypedMultipart multipart = new TypedMultipart();
		if (null != mParamsMap && !mParamsMap.isEmpty()) {
			Iterator<String> iterator = mParamsMap.keySet().iterator();
			while (iterator.hasNext()) {
				final String key = iterator.next();
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);
		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				try {
					Log.e(TAG, Log.getStackTraceString(e));
					sendErrorLog(getUploadTokenUrl, null, networkRequest.getHeaders(),null, 0, "failure", Log.getStackTraceString(e), session);
				}catch (Exception e1){}
			}
		}
		// The parsed result supplies the object name and the ids later copied onto the returned
		// Dentry.
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * 获取第N个分块文件上传的Token参数
	 */
	private String getMultipartUploadPartToken(String getUploadTokenUrl, String name, String path, String tokenParams,
			Map<String, Object> requestPropertyHashMap,UUID session) {
		// 创建网络请求客户端
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		//创建网络请求
		NetworkRequest networkRequest = new NetworkRequest();
		//设置连接时间
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		//设置读取时间
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		//请求Token url不重试
		RetryPolicy policy = networkRequest.getRetryPolicy();
		policy.setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);
		//设置请求参数
		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		// Same form as the initiate request, but without md5 and size, and with the caller's JSON
		// as tokenParams.
		if (requestPropertyHashMap != null)
			mParamsMap.putAll(requestPropertyHashMap);
		mParamsMap.put("name", name);
		mParamsMap.put("path", path);
		mParamsMap.put("direct", 1);
		mParamsMap.put("chunkType", 2); //分块上传中中间块的类型 (1.初始化块 2.中间块 3结束块)
		// The tokenParams JSON carries uploadId, objectName and chunkNum, tying this token to one
		// part of one upload.
		mParamsMap.put("tokenParams", tokenParams);
		TypedMultipart multipart = new TypedMultipart();
		if (null != mParamsMap && !mParamsMap.isEmpty()) {
			Iterator<String> iterator = mParamsMap.keySet().iterator();
			while (iterator.hasNext()) {
				final String key = iterator.next();
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);
		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				try {
					Log.e(TAG, Log.getStackTraceString(e));
					sendErrorLog(getUploadTokenUrl, null, networkRequest.getHeaders(),null, 0, "failure", Log.getStackTraceString(e), session);
				}catch (Exception e1){}
			}
		}
		// The parsed result's signing data is used for exactly one part attempt.
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * 获取分块上传完成的Token参数
	 */
	private String getCompleteMultipartUploadToken(String getUploadTokenUrl, String name, String path,
			String tokenParams, Map<String, Object> requestPropertyHashMap,UUID session) {
		// 创建网络请求客户端
		NetworkClientOkImpl networkClient = new NetworkClientOkImpl();
		//创建网络请求
		NetworkRequest networkRequest = new NetworkRequest();
		//设置连接时间
		networkRequest.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
		//设置读取时间
		networkRequest.readTimeoutMs(DEFAULT_MAX_READ_TIME);
		//请求Token url不重试
		RetryPolicy policy = networkRequest.getRetryPolicy();
		policy.setMaxNumRetries(0);
		networkRequest.resetUrl(getUploadTokenUrl);
		networkRequest.method(1);
		//设置请求参数
		HashMap<String, Object> mParamsMap = new HashMap<String, Object>();
		// Completion sends no direct flag, only name, path, chunkType 3 and the caller's JSON.
		if (requestPropertyHashMap != null)
			mParamsMap.putAll(requestPropertyHashMap);
		mParamsMap.put("name", name);
		mParamsMap.put("path", path);
		mParamsMap.put("chunkType", 3); //分块上传中结束块的类型 (1.初始化块 2.中间块 3结束块)
		mParamsMap.put("tokenParams", tokenParams);
		TypedMultipart multipart = new TypedMultipart();
		if (null != mParamsMap && !mParamsMap.isEmpty()) {
			Iterator<String> iterator = mParamsMap.keySet().iterator();
			while (iterator.hasNext()) {
				final String key = iterator.next();
				multipart.addPart(key, new TypedString(mParamsMap.get(key).toString()));
			}
		}
		networkRequest.output(multipart);
		HttpResponse response = null;
		try {
			response = networkClient.performRequest(networkRequest);
		} catch (PerformException e) {
			if (e != null) {
				try {
					Log.e(TAG, Log.getStackTraceString(e));
					sendErrorLog(getUploadTokenUrl, null, networkRequest.getHeaders(),null, 0, "failure", Log.getStackTraceString(e), session);
				}catch (Exception e1){}
			}
		}
		// The parsed result signs the single completion request.
		return ClientResourceUtils.readFromInputStream(response);
	}

	/**
	 * 收集错误日志并上报
	 */
	public void sendErrorLog(String url, Object extra, List<Header> requestPropertyHashMap,Map<String, String> responseHashMap,int retry_times,String status,String error,UUID mSession){
		Map<String, Object> log = new HashMap<String, Object>();
		// Locking the shared formatter keeps concurrent reports from corrupting each other's time
		// strings.
		synchronized (LOG_SDF) {
			log.put("time", DateUtil.getDateString(LOG_SDF));
		}
		log.put("ip", Tools.getHostIp());
		// uid and elapsed_time are always sent as empty strings.
		log.put("uid", "");
		log.put("platform", SystemInfoUtil.getModel());
		log.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
		log.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
		log.put("elapsed_time", "");
		log.put("deviceId", Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
		log.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
		log.put("session", mSession);
		log.put("status", status);
		log.put("retry_times", retry_times);

		Map<String, Object> request = new HashMap<String, Object>();
		request.put("url", url);
		// The header list is stored as given, without conversion.
		request.put("header", requestPropertyHashMap);
		if (extra != null) {
			// A non-null extra becomes the body text; every call in this class passes null, so the
			// body is empty.
			request.put("body", String.valueOf(extra));
		} else {
			request.put("body", "");
		}
		log.put("request", request);
		// The response entry is added only when a map is given; every call in this class passes
		// null, so it is left out.
		if (responseHashMap != null) {
			log.put("response", responseHashMap);
		}
		log.put("error", error);

		// The event is sent with the application context, the fixed event name "appfactoryfile"
		// and this class's simple name.
		EventUtil.e(AppContextUtils.getContext(), "appfactoryfile", S3PlatFormAdapter.class.getSimpleName(), log);
	}

}
