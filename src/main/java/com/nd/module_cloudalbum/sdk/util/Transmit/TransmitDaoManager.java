/*
 * Connects album code to the content storage service for quick uploads by MD5 or by local file,
 * normal uploads with a progress listener, downloads, and stopping transfers. Most calls read the
 * session from SessionManager and pass its UUID string as the session id. The quick uploads and
 * doDownload retry exactly once when the service answers 403, re-reading the session from
 * SessionManager for that retry. download builds the request URL from a configured base-URL
 * placeholder plus query parameters and hands it to DataTransfer. DataTransfer returns a task id
 * that stopTransmit accepts.
 */
package com.nd.module_cloudalbum.sdk.util.Transmit;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.dao.GetSessionDao;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.sdk.util.SessionManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;

/**
 *
 * 传输文件 上传、下载 接口类
 */
public class TransmitDaoManager {

    /** 文件保存的根目录 */
    public static final String FILE_SAVE_PATH = Environment.DIRECTORY_DOWNLOADS+"/com.ND/Collections/";

	/** 快传文件不存在 */
    public static final int QUICKUPLOAD_FILE_NOTEXIST = 400;
	
	/** session验证失败状态码 */
    public static final int SESSION_AUTH_ERROR = 403;
	
	/**localUri为空*/
	private static final String LOG_LOCAL_URI = "localUri为空";
	
	/**dentry为空*/
	private static final String LOG_NULL_DENTRY = "dentry为空";
	
	public TransmitDaoManager(){}

	public static Session getSession() throws DaoException {
		// Calls GetSessionDao directly with a null argument, without going through SessionManager.
		GetSessionDao getSessionDao = new GetSessionDao();
		Session Session  = getSessionDao.get(null);
		return Session;
	}

	/**
	 * 获取公共 私密文件
	 *
	 * @param localUri         保存路径
	 * @param dentryId         文件id
	 * @param path             文件路径
	 * @param listener         文件下载回调
	 */
	public static String doDownload(String localUri, UUID dentryId, String path, IDataProcessListener listener )
			throws DaoException {
		String strTaskId = null;
		Session session = SessionManager.getInstance().getSession();
		Dentry dentry = new Dentry();
		dentry.setDentryId(dentryId);
		dentry.setPath(path);
		try {
			// Passes size 0 and attachment false, so no size or attachment parameter is added. The
			// empty name and ext strings add nothing either.
			strTaskId = download(localUri, dentry, 0, false, UUID.fromString(session.strUUID), listener, "", "");
		} catch (DaoException e) {
			// Only a 403 triggers the single retry, and a failure on the retry propagates. Any
			// other status is rethrown unchanged.
			if (e.getStatus().getCode() == SESSION_AUTH_ERROR){
				//获取新的session
				strTaskId = download(localUri, dentry, 0, false, UUID.fromString(SessionManager.getInstance().getSession().strUUID),
						listener, "", "");
			} else {
				throw e;
			}
		}
		return strTaskId;
	}

	/**
	 * 快速上传
	 * 
     * @param fileMd5
     *            快速上传的文件的md5
     * @param fileName
     *            文件名称
     * @return 上传成功：dentry
     *         上传失败：返回null
     */
	public static Dentry quickUploadByMd5(String fileMd5, String fileName) throws DaoException {
		Session session = SessionManager.getInstance().getSession();

		Dentry dentry = new Dentry();
		dentry.setName(fileName);
		// The dentry is placed under the session's path with scope 1.
		dentry.setPath(session.path);
		dentry.setScope(1);
		Dentry newDentry;
		try {
			newDentry = dentry.quickUploadByMd5(fileMd5, 0, UUID.fromString(session.strUUID));
		} catch (DaoException e) {
			// This is the same one-time 403 retry as in doDownload, with the session re-read from
			// SessionManager.
			if (e.getStatus().getCode() == SESSION_AUTH_ERROR) {
				//获取新的session
				newDentry = dentry.quickUploadByMd5(fileMd5, 0, UUID.fromString(SessionManager.getInstance().getSession().strUUID));
			} else {
				throw e;
			}
		}
		return newDentry;
	}
	
	/**
	 * 快速上传
	 * 
	 * @param localFilePath
	 *            快速上传的文件路径
	 * @param fileName
	 *            文件名称
	 * @return 上传成功：dentry
	 *         上传失败：返回null
	 */
	public static Dentry quickUpload(String localFilePath, String fileName) throws DaoException {
		Session session = SessionManager.getInstance().getSession();

		// Works like quickUploadByMd5 but passes the local file path to the service, with the same
		// single retry on 403.
		Dentry dentry = new Dentry.DentryBuilder().setName(fileName).setPath(session.path).setScope(1).build();
		Dentry newDentry;
		try {
            newDentry = dentry.quickUpload(localFilePath, 0, UUID.fromString(session.strUUID));
		} catch (DaoException e) {
			if (e.getStatus().getCode() == SESSION_AUTH_ERROR){
				//获取新的session
                newDentry = dentry.quickUpload(localFilePath, 0, UUID.fromString(SessionManager.getInstance().getSession().strUUID));
			} else {
				throw e;
			}
		}
		return newDentry;
	}
	
	/**
	 * 普通上传
	 *
	 * @param session 用户
	 * @param localFilePath
	 *            上传的文件路径
	 * @param fileName
	 *            文件名称
	 */
	public static void normalUpload(Session session, String localFilePath, String fileName,
                                              IDataProcessListener listener) throws DaoException {

		// Uses the caller's session and has no 403 retry. Progress and results go to the listener.
		// The expire days value is set to 0.
		Dentry dentry = new Dentry.DentryBuilder().setName(fileName).setPath(session.path).setScope(1).build();
		ExtendUploadData extendData = new ExtendUploadData();
		extendData.setExpireDays(0);
        dentry.upload(localFilePath, extendData, CloudalbumGlobalParam.getContext(), UUID.fromString(session.strUUID),
                listener);
    }
   /**
    * Dentry下载接口
    * @param localUri  本地文件路径
    * @param dentry    文件实体
    * @param size      下载文件尺寸 图片尺寸
    * @param attachment  是否下载附件
    * @param session   sessionid
    * @param listener  回调
    * @throws DaoException
    */
	public static String download(String localUri,Dentry dentry,int size,boolean attachment,UUID session,IDataProcessListener listener,String name,String ext)  throws DaoException{
		// Each validation failure here throws DaoException with code 1000.
		if (TextUtils.isEmpty(localUri)){
			throw new DaoException(1000, LOG_LOCAL_URI);
		}
		
		if (dentry == null){
			throw new DaoException(1000, LOG_NULL_DENTRY);
		}
		
		if (listener == null){
			throw new DaoException(1000, "listener为空");
		}
		// The ${...} placeholder is resolved by the HTTP layer. When the ContentDownBaseUrl
		// argument is missing or empty, the URL switches to ContentBaseUrl.
		final String DENTRY_ID_PATH = "${ContentDownBaseUrl}download?";//如果无ContentDownBaseUrl匹配的url使用${ContentBaseUrl}确保不崩溃
		String strUrl =  DENTRY_ID_PATH;
		Object downloadObj = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
		if (downloadObj == null || TextUtils.isEmpty(downloadObj.toString())){
			strUrl = "${ContentBaseUrl}download?";
		}
		UUID dentryId = dentry.getDentryId();
		String path = dentry.getPath();
		// A dentry id takes priority over a path, and only the path is URI-encoded. For example,
		// an id plus a session gives "${ContentDownBaseUrl}download?dentryId=<id>&session=<uuid>".
		if (dentryId != null){
			strUrl += "dentryId=" + dentryId;
		} else if (!TextUtils.isEmpty(path)) {
			strUrl += "path=" + Uri.encode(path);
		} else {
			throw new DaoException(1000, "dentryId和path二选一,不可全为空");
		}
		if (session != null){
			strUrl += "&session=" + session;
		}
		
		if (size > 0){
			strUrl += "&size=" + size;
		}
		
		if (attachment){
			strUrl += "&attachment=true";
			// A name is sent only along with attachment=true, while ext is added whenever it is
			// non-empty.
			if (!TextUtils.isEmpty(name))
				strUrl+="&name="+name;
		}
		if (!TextUtils.isEmpty(ext))
		{
			strUrl+="&ext="+ext;	
		}
		// The returned task id is the handle that stopTransmit takes.
		return DataTransfer.getInstance().downFile(strUrl, localUri, listener);
		
	}

	public static void stopTransmit(String taskId, boolean deleteCache) {
		// deleteCache is passed straight to DataTransfer.stop along with the task id.
		DataTransfer.getInstance().stop(taskId, deleteCache);
	}
}
