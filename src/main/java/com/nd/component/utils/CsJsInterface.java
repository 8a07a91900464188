/*
 * Exposes the content-service (CS) operations to JavaScript through the IJsModule bridge: sync
 * methods return protocol strings or raw URLs, and async methods report through the INativeContext
 * callbacks. The download and upload methods share one flow: validate the top-level param, parse
 * the "detailParam" JSON string, rebuild a Dentry with an optional INode from nested JSON strings,
 * then hand off to Dentry.download or dentry.upload. A per-call DataProcessListener carries that
 * context and turns transfer events into callListener, success and fail calls. readJson2Map and
 * getCsFileSize are shared helpers that turn loose JSON input into the types those SDK calls take.
 */
package com.nd.component.utils;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.model.INode;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js地址代理
 */
public class CsJsInterface implements IJsModule {

	/**
	 * Log tag used by every Logger call in this class, including those in the inner listener.
	 */
	private static final String TAG = "CsJsInterface";

	/**
	 * Returns a protocol success message whose "returnMessage" holds the CS upload URL for the
	 * "session" token, or a protocol error message. A missing session becomes the empty string
	 * from optString and is still passed on; any exception from CsManager is turned into an error
	 * message, not thrown.
	 */
	@JsMethod(sync = true)
	public String getUpLoadUrl(INativeContext context, JSONObject param) {

		if (param == null) {
			Logger.w(TAG, "param is null");
			return ProtocolUtils.getErrorMessage(false, "param is null");
		}
		// optString yields "" rather than null when the key is absent, so csToken is never null
		// here.
		String csToken = param.optString("session");
		String returnStr = null;

		try {
			returnStr = CsManager.getUploadCsUrl(csToken);
			returnStr = ProtocolUtils.getSuccessMessage(true, "returnMessage",returnStr);
		} catch (Exception e) {
			Logger.e(TAG,"getMACContent" + e.getMessage());
			returnStr = ProtocolUtils.getErrorMessage(false,
					"调用出错:" + e.getMessage());
		}
		return returnStr;
	}

	/**
	 * Unlike getUpLoadUrl, this returns the bare URL string and not a protocol message, and it
	 * returns null on a null param, an empty path or any exception. The JS caller must treat null
	 * as failure.
	 */
	@JsMethod(sync = true)
	public String getDownLoadUrlByPath(INativeContext context, JSONObject param) {
		if (param == null) {
			Logger.w(TAG, "param is null");
			return null;
		}
		String path = param.optString("path");
		String csToken = param.optString("session");
		String returnStr = null;
		if(TextUtils.isEmpty(path)){
			Logger.w(TAG, "path param is null");
			return returnStr;
		}
		// An absent "size" gives 0, which getCsFileSize maps to its default SIZE_160.
		int size = param.optInt("size");

		try {
			returnStr = CsManager.getDownCsUrlByRangePath(path, csToken,getCsFileSize(size));
		} catch (Exception e) {
			Logger.e(TAG,"getDownLoadUrlByPath" + e.getMessage());
		}
		return returnStr;
	}
	
	
	/**
	 * Async download. Every failure path ends in context.fail, and a result only arrives later
	 * through DataProcessListener. Validation order matters: localUrl, then detailParam, then
	 * session, so the first missing field decides the message.
	 */
	@JsMethod(sync = false)
	public void downLoadFile(INativeContext context, JSONObject param) {
		if (param == null) {
			Logger.w(TAG, "param is null");
			context.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
			return;
		}
		String localUrl = param.optString("localUrl");
		if (TextUtils.isEmpty(localUrl)) {
			context.fail(ProtocolUtils.getErrorMessage(false, "localUrl param  is null"));
			return;
		}
		
		String detailParam = param.optString("detailParam");
		if (TextUtils.isEmpty(detailParam)) {
			context.fail(ProtocolUtils.getErrorMessage(false, "detailParam param  is null"));
			return;
		}
		
		try{
			// detailParam arrives as a JSON string, not a nested object, so it is parsed here;
			// malformed text throws JSONException, which the catch below reports through
			// context.fail.
			JSONObject detailJson = new JSONObject(detailParam);
			if(detailJson == null ){
				context.fail(ProtocolUtils.getErrorMessage(false, "detailParam is not a json string"));
				return;
			}
			// Checked before UUID.fromString because an empty string would make that call throw
			// with a less telling message.
			if (TextUtils.isEmpty(detailJson.optString("session"))) {
				context.fail(ProtocolUtils.getErrorMessage(false, "session is null"));
				return;
			}
			
			// UUID.fromString throws IllegalArgumentException on a malformed value; the outer
			// catch turns that into context.fail with the exception message.
			UUID session = UUID.fromString(detailJson.optString("session"));
			
			// "dentry" is itself a JSON string. If it is absent, optString returns "" and parsing
			// "" throws JSONException, which ends in the catch below.
			JSONObject dentryJsonObj = new JSONObject(detailJson.optString("dentry")) ;
			if(dentryJsonObj == null ){
				context.fail(ProtocolUtils.getErrorMessage(false, "detailParam does not have dentry param"));
				return;
			}
			
			// The Dentry is built field by field from JSON. The four UUID fields are set only when
			// present, so absent ones keep whatever Dentry's constructor leaves there, while
			// numeric fields fall back to 0 through optLong and optInt.
			Dentry  dentry = new Dentry() ;
			dentry.setPath(dentryJsonObj.optString("path"));
			if (!TextUtils.isEmpty(dentryJsonObj.optString("dentryId"))) {
				dentry.setDentryId(UUID.fromString(dentryJsonObj.optString("dentryId"))) ;
			}
			
			if (!TextUtils.isEmpty(dentryJsonObj.optString("parentId"))) {
				dentry.setParentId(UUID.fromString(dentryJsonObj.optString("parentId"))) ;
			}
			
			if (!TextUtils.isEmpty(dentryJsonObj.optString("serviceId"))) {
				dentry.setServiceId(UUID.fromString(dentryJsonObj.optString("serviceId"))) ;
			}
			
			if (!TextUtils.isEmpty(dentryJsonObj.optString("inodeId"))) {
				dentry.setINodeId(UUID.fromString(dentryJsonObj.optString("inodeId"))) ;
			}
			dentry.setName(dentryJsonObj.optString("name"));
			dentry.setOtherName(dentryJsonObj.optString("otherName"));
			
			dentry.setCreateAt(dentryJsonObj.optLong("createAt"));
			dentry.setExpireAt(dentryJsonObj.optLong("expireAt"));
			dentry.setFlag(dentryJsonObj.optInt("flag"));
			// The JSON key is "hit" while the setter is setHits; callers must send "hit".
			dentry.setHits(dentryJsonObj.optInt("hit"));
			// readJson2Map gives null for an absent "info" and throws JSONException for malformed
			// text, aborting the whole call.
			dentry.setInfo(readJson2Map(dentryJsonObj.optString("info")));
			dentry.setScope(dentryJsonObj.optInt("scope"));
			dentry.setType(dentryJsonObj.optInt("type"));
			dentry.setUpdateAt(dentryJsonObj.optLong("updateAt"));
			dentry.setUid(dentryJsonObj.optLong("uid"));
			
			// The inode is optional; without an "inode" string the Dentry carries no INode and
			// download proceeds with only the dentry fields.
			String inodeStr = dentryJsonObj.optString("inode");
			if (!TextUtils.isEmpty(inodeStr)) {
				JSONObject inodeJsonObj = new JSONObject(inodeStr) ;
				if(inodeJsonObj != null ){
					INode inode = new INode() ;
					if (!TextUtils.isEmpty(inodeJsonObj.optString("inodeId"))) {
						inode.setINodeId(UUID.fromString(inodeJsonObj.optString("inodeId"))) ;
					} 
					inode.setMd5( inodeJsonObj.optString("md5"));
					inode.setCreateAt( inodeJsonObj.optLong("createAt")) ;
					inode.setExt(inodeJsonObj.optString("ext"));
					inode.setIP(inodeJsonObj.optString("ip"));
					inode.setLinks(inodeJsonObj.optInt("links"));
					inode.setMeta(readJson2Map(inodeJsonObj.optString("meta")));
					inode.setMIME(inodeJsonObj.optString("mime"));
					inode.setSize(inodeJsonObj.optLong("size"));
					
					dentry.setINode(inode);
				}
			}
			
			// These four values come from detailParam, not from the dentry JSON; "name" here is
			// passed as oldFilePath, separate from the dentry's own name.
			int size = detailJson.optInt("size");
			boolean isAttachFile = detailJson.optBoolean("attachment");
			String oldFilePath = detailJson.optString("name");
			
			String ext = detailJson.optString("ext");
			
			// The listener uses the default changeData=true, so the final result reaches JS as a
			// flattened, single-quoted JSON string.
			Dentry.download(localUrl, dentry, size, isAttachFile, session, new DataProcessListener(context),
					oldFilePath,ext);
			
		}catch (Exception e) {
			Logger.w(TAG, e.getMessage());
			context.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
		}

	}
	
	
	/**
	 * Async upload of the file at localUrl. It builds the Dentry exactly as downLoadFile does and
	 * adds upload limits and optional ExtendUploadData before calling dentry.upload.
	 */
	@JsMethod(sync = false)
	public void upLoadFile(INativeContext context, JSONObject param) {
		if (param == null) {
			Logger.w(TAG, "param is null");
			context.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
			return;
		}
		
		String localUrl = param.optString("localUrl");
		if (TextUtils.isEmpty(localUrl)) {
			context.fail(ProtocolUtils.getErrorMessage(false, "localUrl param  is null"));
			return;
		}
		String detailParam = param.optString("detailParam");
		if (TextUtils.isEmpty(detailParam)) {
			context.fail(ProtocolUtils.getErrorMessage(false, "detailParam param  is null"));
			return;
		}
		
		try{
			JSONObject detailJson = new JSONObject(detailParam);
			if(detailJson == null ){
				context.fail(ProtocolUtils.getErrorMessage(false, "detailParam is not a json string"));
				return;
			}
			if (TextUtils.isEmpty(detailJson.optString("session"))) {
				context.fail(ProtocolUtils.getErrorMessage(false, "session is null"));
				return;
			}
			UUID session = UUID.fromString(detailJson.optString("session"));
			JSONObject dentryJsonObj = new JSONObject(detailJson.optString("dentry")) ;
			if(dentryJsonObj == null ){
				context.fail(ProtocolUtils.getErrorMessage(false, "detailParam does not have dentry param"));
				return;
			}
			
			Dentry  dentry = new Dentry() ;
			dentry.setPath(dentryJsonObj.optString("path"));
			if (!TextUtils.isEmpty(dentryJsonObj.optString("dentryId"))) {
				dentry.setDentryId(UUID.fromString(dentryJsonObj.optString("dentryId"))) ;
			}
			
			if (!TextUtils.isEmpty(dentryJsonObj.optString("parentId"))) {
				dentry.setParentId(UUID.fromString(dentryJsonObj.optString("parentId"))) ;
			}
			
			if (!TextUtils.isEmpty(dentryJsonObj.optString("serviceId"))) {
				dentry.setServiceId(UUID.fromString(dentryJsonObj.optString("serviceId"))) ;
			}
			
			if (!TextUtils.isEmpty(dentryJsonObj.optString("inodeId"))) {
				dentry.setINodeId(UUID.fromString(dentryJsonObj.optString("inodeId"))) ;
			}
			dentry.setName(dentryJsonObj.optString("name"));
			dentry.setOtherName(dentryJsonObj.optString("otherName"));
			
			dentry.setCreateAt(dentryJsonObj.optLong("createAt"));
			dentry.setExpireAt(dentryJsonObj.optLong("expireAt"));
			dentry.setFlag(dentryJsonObj.optInt("flag"));
			dentry.setHits(dentryJsonObj.optInt("hit"));
			dentry.setInfo(readJson2Map(dentryJsonObj.optString("info")));
			dentry.setScope(dentryJsonObj.optInt("scope"));
			dentry.setType(dentryJsonObj.optInt("type"));
			dentry.setUpdateAt(dentryJsonObj.optLong("updateAt"));
			dentry.setUid(dentryJsonObj.optLong("uid"));
			
			String inodeStr = dentryJsonObj.optString("inode");
			if (!TextUtils.isEmpty(inodeStr)) {
				JSONObject inodeJsonObj = new JSONObject(inodeStr) ;
				if(inodeJsonObj != null ){
					INode inode = new INode() ;
					
					if (!TextUtils.isEmpty(inodeJsonObj.optString("inodeId"))) {
						inode.setINodeId(UUID.fromString(inodeJsonObj.optString("inodeId"))) ;
					} 
					
					inode.setMd5( inodeJsonObj.optString("md5"));
					inode.setCreateAt( inodeJsonObj.optLong("createAt")) ;
					inode.setExt(inodeJsonObj.optString("ext"));
					inode.setIP(inodeJsonObj.optString("ip"));
					inode.setLinks(inodeJsonObj.optInt("links"));
					inode.setMeta(readJson2Map(inodeJsonObj.optString("meta")));
					inode.setMIME(inodeJsonObj.optString("mime"));
					inode.setSize(inodeJsonObj.optLong("size"));
					
					dentry.setINode(inode);
				}
			}
			
			// Absent limits become 0. What 0 means is left to dentry.upload.
			int maxUploadLength = detailJson.optInt("maxUploadLength");
			int maxConnectTime= detailJson.optInt("maxConnectTime");
			// maxReadTime is looked up in detailParam first and falls back to the top-level param.
			// For example, if detailParam lacks it and param has 30000, 30000 is used; if both
			// lack it, 0.
			int maxReadTime = detailJson.optInt("maxReadTime", param.optInt("maxReadTime"));
			
			// extendData is always created and passed, even when "extendUploadData" is absent, so
			// upload never receives null here.
			ExtendUploadData extendData = new ExtendUploadData() ;
			String extendUploadDataStr = detailJson.optString("extendUploadData");
			if (!TextUtils.isEmpty(extendUploadDataStr)) {
				JSONObject extendJsonObj = new JSONObject(extendUploadDataStr) ;
				if(extendJsonObj != null ){
					if (!TextUtils.isEmpty(extendJsonObj.optString("dentryId"))) {
						extendData.setDentryId(UUID.fromString(extendJsonObj.optString("dentryId"))) ;
					} 
					extendData.setExpireDays(extendJsonObj.optInt("expireDays"));
					extendData.setFilePath(extendJsonObj.optString("filePath"));
					extendData.setOtherName(extendJsonObj.optString("otherName"));
					if (!TextUtils.isEmpty(extendJsonObj.optString("parentId"))) {
						extendData.setParentId(UUID.fromString(extendJsonObj.optString("parentId"))) ;
					} 
					// infoJson and metaJson are kept as JSONObject, unlike the dentry's info and
					// the inode's meta, which go through readJson2Map into a Map.
					if (!TextUtils.isEmpty(extendJsonObj.optString("infoJson"))) {
						extendData.setInfoJson(new JSONObject(extendJsonObj.optString("infoJson")));
					}
					if (!TextUtils.isEmpty(extendJsonObj.optString("metaJson"))) {
						extendData.setMetaJson(new JSONObject(extendJsonObj.optString("metaJson")));
					}
					
				}
			}
			
			// Unlike download, upload also needs the Android context from context.getContext().
			dentry.upload(localUrl, extendData, context.getContext(), session, new DataProcessListener(context),maxUploadLength,
					maxConnectTime,maxReadTime);
			
		}catch (Exception e) {
			Logger.w(TAG, e.getMessage());
			context.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
		}

	}
	
	/**
	 * Returns a protocol success message holding the UUID that JsTempFileManager gives for the
	 * path; an empty path yields a protocol error message instead.
	 */
	@JsMethod(sync = true)
	public String getUUIDbyPath(INativeContext context, JSONObject param) {
		if (param == null) {
			Logger.w(TAG, "param is null");
			return ProtocolUtils.getErrorMessage(false, "param is null");
		}
		
		String path = param.optString("path");
		if(TextUtils.isEmpty(path)){
			return ProtocolUtils.getErrorMessage(false, "path is null");
		}
		
		return ProtocolUtils.getSuccessMessage(true, "returnMessage",JsTempFileManager.instance().getUUid(path, 0, 0));

	}
	
	/**
	 * Same upload flow as upLoadFile, except that the file is named by a uuid and resolved to a
	 * local path through JsTempFileManager, and the final result is passed to JS unchanged.
	 */
	@JsMethod(sync = false)
	public void upLoadFileByUUID(INativeContext context, JSONObject param) {
		if (param == null) {
			Logger.w(TAG, "param is null");
			context.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
			return;
		}
		
		String uuid = param.optString("uuid");
		if (TextUtils.isEmpty(uuid)) {
			context.fail(ProtocolUtils.getErrorMessage(false, "uuid is null"));
			return;
		}
		
		// An unknown uuid gives an empty path and fails before any JSON parsing is attempted.
		String localUrl = JsTempFileManager.instance().getFilePathByUUid(uuid);
		if (TextUtils.isEmpty(localUrl)) {
			context.fail(ProtocolUtils.getErrorMessage(false, "file path is not exist"));
			return;
		}
		
		String detailParam = param.optString("detailParam");
		if (TextUtils.isEmpty(detailParam)) {
			context.fail(ProtocolUtils.getErrorMessage(false, "detailParam param  is null"));
			return;
		}
		
		try{
			JSONObject detailJson = new JSONObject(detailParam);
			if(detailJson == null ){
				context.fail(ProtocolUtils.getErrorMessage(false, "detailParam is not a json string"));
				return;
			}
			if (TextUtils.isEmpty(detailJson.optString("session"))) {
				context.fail(ProtocolUtils.getErrorMessage(false, "session is null"));
				return;
			}
			UUID session = UUID.fromString(detailJson.optString("session"));
			JSONObject dentryJsonObj = new JSONObject(detailJson.optString("dentry")) ;
			if(dentryJsonObj == null ){
				context.fail(ProtocolUtils.getErrorMessage(false, "detailParam does not have dentry param"));
				return;
			}
			
			Dentry  dentry = new Dentry() ;
			dentry.setPath(dentryJsonObj.optString("path"));
			if (!TextUtils.isEmpty(dentryJsonObj.optString("dentryId"))) {
				dentry.setDentryId(UUID.fromString(dentryJsonObj.optString("dentryId"))) ;
			}
			
			if (!TextUtils.isEmpty(dentryJsonObj.optString("parentId"))) {
				dentry.setParentId(UUID.fromString(dentryJsonObj.optString("parentId"))) ;
			}
			
			if (!TextUtils.isEmpty(dentryJsonObj.optString("serviceId"))) {
				dentry.setServiceId(UUID.fromString(dentryJsonObj.optString("serviceId"))) ;
			}
			
			if (!TextUtils.isEmpty(dentryJsonObj.optString("inodeId"))) {
				dentry.setINodeId(UUID.fromString(dentryJsonObj.optString("inodeId"))) ;
			}
			dentry.setName(dentryJsonObj.optString("name"));
			dentry.setOtherName(dentryJsonObj.optString("otherName"));
			
			dentry.setCreateAt(dentryJsonObj.optLong("createAt"));
			dentry.setExpireAt(dentryJsonObj.optLong("expireAt"));
			dentry.setFlag(dentryJsonObj.optInt("flag"));
			dentry.setHits(dentryJsonObj.optInt("hit"));
			dentry.setInfo(readJson2Map(dentryJsonObj.optString("info")));
			dentry.setScope(dentryJsonObj.optInt("scope"));
			dentry.setType(dentryJsonObj.optInt("type"));
			dentry.setUpdateAt(dentryJsonObj.optLong("updateAt"));
			dentry.setUid(dentryJsonObj.optLong("uid"));
			
			String inodeStr = dentryJsonObj.optString("inode");
			if (!TextUtils.isEmpty(inodeStr)) {
				JSONObject inodeJsonObj = new JSONObject(inodeStr) ;
				if(inodeJsonObj != null ){
					INode inode = new INode() ;
					
					if (!TextUtils.isEmpty(inodeJsonObj.optString("inodeId"))) {
						inode.setINodeId(UUID.fromString(inodeJsonObj.optString("inodeId"))) ;
					} 
					
					inode.setMd5( inodeJsonObj.optString("md5"));
					inode.setCreateAt( inodeJsonObj.optLong("createAt")) ;
					inode.setExt(inodeJsonObj.optString("ext"));
					inode.setIP(inodeJsonObj.optString("ip"));
					inode.setLinks(inodeJsonObj.optInt("links"));
					inode.setMeta(readJson2Map(inodeJsonObj.optString("meta")));
					inode.setMIME(inodeJsonObj.optString("mime"));
					inode.setSize(inodeJsonObj.optLong("size"));
					
					dentry.setINode(inode);
				}
			}
			
			int maxUploadLength = detailJson.optInt("maxUploadLength");
			int maxConnectTime= detailJson.optInt("maxConnectTime");
			int maxReadTime = detailJson.optInt("maxReadTime", param.optInt("maxReadTime"));
			
			ExtendUploadData extendData = new ExtendUploadData() ;
			String extendUploadDataStr = detailJson.optString("extendUploadData");
			if (!TextUtils.isEmpty(extendUploadDataStr)) {
				JSONObject extendJsonObj = new JSONObject(extendUploadDataStr) ;
				if(extendJsonObj != null ){
					if (!TextUtils.isEmpty(extendJsonObj.optString("dentryId"))) {
						extendData.setDentryId(UUID.fromString(extendJsonObj.optString("dentryId"))) ;
					} 
					extendData.setExpireDays(extendJsonObj.optInt("expireDays"));
					extendData.setFilePath(extendJsonObj.optString("filePath"));
					extendData.setOtherName(extendJsonObj.optString("otherName"));
					if (!TextUtils.isEmpty(extendJsonObj.optString("parentId"))) {
						extendData.setParentId(UUID.fromString(extendJsonObj.optString("parentId"))) ;
					} 
					if (!TextUtils.isEmpty(extendJsonObj.optString("infoJson"))) {
						extendData.setInfoJson(new JSONObject(extendJsonObj.optString("infoJson")));
					}
					if (!TextUtils.isEmpty(extendJsonObj.optString("metaJson"))) {
						extendData.setMetaJson(new JSONObject(extendJsonObj.optString("metaJson")));
					}
					
				}
			}
			
			// changeData=false makes onNotifyPostExecute return the upload result as is
			// (JSONObject, its toString, or "" when null) rather than the flattened wrapper used
			// by upLoadFile.
			dentry.upload(localUrl, extendData, context.getContext(), session, new DataProcessListener(context,false),maxUploadLength,
					maxConnectTime,maxReadTime);
			
		}catch (Exception e) {
			Logger.w(TAG, e.getMessage());
			context.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
		}

	}

	/**
	 * The name string this module reports to the JS framework through IJsModule.
	 */
	@Override
	public String getEntryName() {
		return "sdp.cs,cs";
	}
	
	
	/**
	 * Bridges one transfer's callbacks to the INativeContext of the JS call that started it; each
	 * download or upload call creates its own instance, so contexts are never shared between
	 * calls.
	 */
	private class DataProcessListener implements IDataProcessListener {

		/**
		 * The JS call context that every callback reports to; set once in a constructor.
		 */
		private INativeContext mNativeContext;

		/**
		 * When true, the final result is wrapped together with the URLs and flattened into a
		 * single-quoted string; when false, the raw result is returned. Only upLoadFileByUUID
		 * passes false.
		 */
		private boolean changeData = true ;
		
		public DataProcessListener(INativeContext context) {
			this.mNativeContext = context;
		}
		
		public DataProcessListener(INativeContext context,boolean changeData) {
			this.mNativeContext = context;
			this.changeData = changeData ;
		}


		/**
		 * Intentionally empty: JS gets no event when a transfer starts, only progress and
		 * completion.
		 */
		@Override
		public void onNotifyBeginExecute(String remoteUrl, String localFilePath,
				boolean isDownFile) {

		}

		/**
		 * Sends each progress step to JS through callListener, so it may fire many times before
		 * the final success or fail.
		 */
		@Override
		public void onNotifyProgress(String remoteUrl, String localFilePath,
				boolean isDownFile, long curLen, long totalLen) {
			JSONObject json = new JSONObject() ;
			try {
				json.put("progress", curLen);
				json.put("total",totalLen);
			} catch (JSONException e) {
				mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
						e.getMessage()));
			}

			
			// Backslashes are removed and double quotes become single quotes before wrapping, e.g.
			// {"progress":512,"total":2048} becomes {'progress':512,'total':2048}, so JS receives
			// a string that is not strict JSON.
			mNativeContext.callListener(ProtocolUtils.getSuccessMessage(true, "returnMessage", json.toString().replace("\\", "").replace("\"", "'")));

		}

		/**
		 * Delivers the final result as the success callback of the JS call.
		 */
		@Override
		public void onNotifyPostExecute(String remoteUrl, String localFilePath,
				boolean isDownFile, Object result) {
			JSONObject json = new JSONObject() ;
			try {
				json.put("remoteUrl", remoteUrl);
				json.put("localFilePath", localFilePath);
				json.put("isDownFile",isDownFile);
				// The result object is stored as given; its string form inside the JSON depends on
				// its type.
				json.put("result", result);
			} catch (JSONException e) {
				mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
						e.getMessage()));
			}
			if (changeData) {
				mNativeContext.success(ProtocolUtils.getSuccessMessage(true,
						"returnMessage", json.toString().replace("\\", "")
								.replace("\"", "'")));	
			}else {
				// A null result is reported as success with an empty string, so JS still sees
				// completion.
				if(result != null){
					if(result instanceof JSONObject){
						mNativeContext.success((JSONObject)result);
					}else {
						mNativeContext.success(result.toString());
					}
					
				}else {
					mNativeContext.success("");
				}
				
			}
			

		}

		/**
		 * Reports a transfer failure with only the exception's message; the URLs and the direction
		 * flag are not included.
		 */
		@Override
		public void onNotifyPostFail(String remoteUrl, String localFilePath,
				boolean isDownFile, Exception exception) {
			mNativeContext.fail(ProtocolUtils.getErrorMessage(false,
					exception.getMessage()));
		}

	}
	
	
	/**
	 * Turns a JSON object string into a HashMap of its top-level keys. It returns null, not an
	 * empty map, for null or empty input, and malformed JSON throws JSONException to the caller.
	 * Nested values stay as returned by JSONObject.get, so a nested object remains a JSONObject
	 * rather than a Map.
	 */
	private Map<String,Object> readJson2Map(String mateStr) throws IOException, JSONException{
		Map<String, Object> map = null;

		// 判断Json是否是空的
		if (TextUtils.isEmpty(mateStr)) {
			return map;
		}
		map = new HashMap<String, Object>();
		
			JSONObject jsonObject = new JSONObject(mateStr);
			if (null != jsonObject) {
				Iterator<String> iterator = jsonObject.keys();
				String jsonKey = null;
				Object jsonValue = null;

				while (iterator.hasNext()) {
					// Each value is fetched by key, so the map holds exactly the keys the iterator
					// yields, and a later duplicate key cannot occur since JSONObject keys are
					// unique.
					jsonKey = iterator.next()+"";
					jsonValue = jsonObject.get(jsonKey);
					map.put(jsonKey, jsonValue);
				}
		
		}
		return map;
	}
	
	/**
	 * Like getDownLoadUrlByPath but keyed by dentry id: it returns the bare URL, or null on a null
	 * param, an empty dentryId or an exception.
	 */
	@JsMethod(sync = true)
	public String getDownLoadUrlByDentryId(INativeContext context, JSONObject param) {
		if (param == null) {
			Logger.w(TAG, "param is null");
			return null;
		}
		
		String dentryId = param.optString("dentryId");
		String csToken = param.optString("session");
		String returnStr = null;
		
		if(TextUtils.isEmpty(dentryId)){
			Logger.w(TAG, "dentryId param is null");
			return returnStr;
		}
		
		int size = param.optInt("size");
		try {
			// The size goes through getCsFileSize, so sizes it does not list fall back to
			// SIZE_160.
			returnStr = CsManager.getDownCsUrlByRangeDen(dentryId, csToken, getCsFileSize(size), null);
		} catch (Exception e) {
			Logger.e(TAG,""+e.getMessage());
		}
		return returnStr;
	}
	
	/**
	 * Returns the avatar URL string for a user id, or null. A uid of 0, whether absent or not
	 * numeric since optLong then gives 0, is treated as missing.
	 */
	@JsMethod(sync = true)
	public String getAvatarWithUid(INativeContext context, JSONObject param) {
		if (param == null) {
			Logger.w(TAG, "param is null");
			return null;
		}
		
		long uid = param.optLong("uid");
		String returnStr = null;
		
		if(0==uid){
			Logger.w(TAG, "uid param is null");
			return returnStr;
		}
		String realm = param.optString("realm");
		// The size is passed as a raw int here, not mapped through getCsFileSize, so any value
		// reaches CsManager unchanged.
		int size = param.optInt("size");
		try {
			returnStr = CsManager.getRealAvatar(uid, realm, size);
		} catch (Exception e) {
			Logger.e(TAG,""+e.getMessage());
		}
		return returnStr;
	}
	
	/**
	 * Maps an exact pixel size to the matching CS_FILE_SIZE constant. Any other value, including 0
	 * from an absent "size" key, gives SIZE_160; for example 200 gives SIZE_160, not the nearest
	 * size.
	 */
	private CS_FILE_SIZE getCsFileSize(int size){
		CS_FILE_SIZE returnSize ;
		switch (size) {
		case 80:
			returnSize = CS_FILE_SIZE.SIZE_80;
			break;
		case 120:
			returnSize = CS_FILE_SIZE.SIZE_120;
			break;
		case 160:
			returnSize = CS_FILE_SIZE.SIZE_160;
			break;
		case 240:
			returnSize = CS_FILE_SIZE.SIZE_240;
			break;
		case 320:
			returnSize = CS_FILE_SIZE.SIZE_320;
			break;
		case 480:
			returnSize = CS_FILE_SIZE.SIZE_480;
			break;
		case 640:
			returnSize = CS_FILE_SIZE.SIZE_640;
			break;
		case 960:
			returnSize = CS_FILE_SIZE.SIZE_960;
			break;
		// The default coincides with case 160, so unknown sizes behave like a request for 160.
		default:
			returnSize = CS_FILE_SIZE.SIZE_160;
			break;
		}
		
		return returnSize;
	}
	
}
