/*
 * Wraps the content service for downloads and uploads, each using the session from SessionManager.
 * download builds a URL from a dentry id or path, the session and options, and hands it to
 * DataTransfer, returning its task id. doDownload and both quick uploads retry once on a 403,
 * using the session returned by a second SessionManager call. normalUpload is asynchronous through
 * a listener, and normalUploadSync blocks the caller on a lock until SyncUploadListener reports
 * success or failure.
 */
package com.nd.module_collections.sdk.util.Transmit;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_collections.sdk.bean.Session;
import com.nd.module_collections.sdk.dao.GetSessionDao;
import com.nd.module_collections.sdk.util.CollectionsGlobalParam;
import com.nd.module_collections.sdk.util.SessionManager;
import com.nd.smartcan.content.dao.DentryDao;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.UUID;

public class TransmitDaoManager {
	public static final String FILE_SAVE_PATH = Environment.DIRECTORY_DOWNLOADS+"/com.ND/Collections/";
	
	private static final String LOG_LOCAL_URI = "localUri为空";
	private static final String LOG_NULL_DENTRY = "dentry为空";

	/**
	 * Fetches a session straight from the /session resource, without going through SessionManager.
	 */
	public static Session getSession() throws DaoException{
		GetSessionDao daoGetSession = new GetSessionDao();
		Session session = daoGetSession.get(null);
		return session;
	}
	
	/**
	 * 开始下载并返回任务ID，会话失效(403)时用新会话重试
	 * @throws DaoException
	 */
	public static String doDownload(String pLocalUri,UUID dentryId, String path, IDataProcessListener pListener) throws DaoException {
	    
		// On a 403, the task id of the retry is returned.
		String mTaskId = null;
		DentryDao dentryDao = new DentryDao();
		// Passes zero expire days, no attachment and empty name and type, so the URL carries only
		// the dentry id (or the path when the id is null) and the session.
		Session session = SessionManager.getInstance().getSession();
		Dentry dentry = new Dentry();
		dentry.setDentryId(dentryId);
		dentry.setPath(path);
		try{
			mTaskId = download(pLocalUri, dentry, 0, false, UUID.fromString(session.strUUID), pListener, "", "");
		}catch(DaoException e){
			// Only a 403 triggers the single retry. Any other DaoException, or a failure of the
			// retry itself, reaches the caller.
			if(e.getStatus().getCode() == SESSION_AUTH_ERROR){
				mTaskId = download(pLocalUri, dentry, 0, false, UUID.fromString(SessionManager.getInstance().getSession().strUUID), pListener, "", "");
			}else{
				throw e;
			}
		}
		return mTaskId;
	}

	/**
	 * 秒传
	 * @throws DaoException 
	 */
	public static Dentry quickUploadByMd5(String md5,String title) throws DaoException{
		// Builds a dentry named by the title in the session's path with scope 1, then asks the
		// service to create it from the md5. A 403 is handled with the same single retry as in
		// doDownload.
		Session session = SessionManager.getInstance().getSession();
		Dentry.DentryBuilder builder = new Dentry.DentryBuilder();
		Dentry buildDentry = builder.setName(title).setPath(session.path).setScope(1).build();
		Dentry dentry;
		try{
			dentry = buildDentry.quickUploadByMd5(md5,0, UUID.fromString(session.strUUID));
		}catch(DaoException e){
			if(e.getStatus().getCode() == SESSION_AUTH_ERROR){
				dentry = buildDentry.quickUploadByMd5(md5,0, UUID.fromString(SessionManager.getInstance().getSession().strUUID));
			}else{
				throw e;
			}
		}

		return dentry;
	}

	/**
	 * 秒传
	 */
	public static Dentry quickUpload(String filepath , String title) throws DaoException{
		Session session = SessionManager.getInstance().getSession();
		Dentry.DentryBuilder builder = new Dentry.DentryBuilder();
		Dentry buildDentry = builder.setName(title).setPath(session.path).setScope(1).build();
		Dentry dentry;
		try{
			dentry = buildDentry.quickUpload(filepath, 0, UUID.fromString(session.strUUID));
		}catch(DaoException e){
			if(e != null && e.getStatus() != null && e.getStatus().getCode() == SESSION_AUTH_ERROR){
				dentry = buildDentry.quickUpload(filepath, 0, UUID.fromString(SessionManager.getInstance().getSession().strUUID));
			}else{
				throw e;
			}
		}
		
		return dentry;
	}
	
	/**
	 * Bridges the asynchronous upload callbacks to normalUploadSync. The success and failure
	 * callbacks both set done and notify under the shared lock, but only success stores a dentry.
	 */
	private static class SyncUploadListener implements IDataProcessListener {

		private Dentry dentry;
		private Object waitLock;
		private boolean done;
		
		private SyncUploadListener(Object lock) 
		{
			this.waitLock = lock;
		}
		
		public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile,
				long progress, long total) {

		}

		public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile,
				Exception exception) {
			
			synchronized (waitLock) {
				done = true;
				waitLock.notify();
			}
		}

		public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {

			
		}

		/**
		 * Parses the result text as a Dentry, ignoring unknown fields. A parse error leaves dentry
		 * null but still sets done, so the waiting caller wakes.
		 */
		public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile,
				Object result) {
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			try {
				dentry = objectMapper.readValue(result.toString(),Dentry.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
			synchronized (waitLock) {
				done = true;
				waitLock.notify();
			}
		}
		
		public Dentry getDentry()
		{
			return dentry;
		}
	}
		

	/**
	 * 普通上传(同步)
	 * @throws DaoException 
	 */
	public static Dentry normalUploadSync(String filepath , String title) throws DaoException
	{
		// The upload starts before waiting, and done is checked under the same lock the callbacks
		// use, so a callback that fires before wait begins is not missed.
		Object lock = new Object();

		SyncUploadListener listener = new SyncUploadListener(lock);
		normalUpload(filepath, title, listener);
		
		synchronized (lock) {
			try {
				// Waits without a timeout until a callback has fired. On a failure or interrupt,
				// null is returned.
				while (!listener.done) {
					lock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		return listener.getDentry();
	}
	
	/**
	 * 普通上传(异步)
	 * @throws DaoException 
	 */
	public static void normalUpload(String filepath , String title, IDataProcessListener listener) throws DaoException
	{
	    // Places the dentry in the session's path with scope 1 and zero expire days. Results reach
	    // the caller only through the listener.
	    Session session = SessionManager.getInstance().getSession();
	    Dentry.DentryBuilder builder = new Dentry.DentryBuilder();
        Dentry buildDentry = builder.setName(title).setPath(session.path).setScope(1).build();

        ExtendUploadData preUploadData = new ExtendUploadData();
        preUploadData.setExpireDays(0);

        buildDentry.upload(filepath, preUploadData, 
                CollectionsGlobalParam.getContext(),
                UUID.fromString(session.strUUID),
                listener);
	}

    public static final int STATE_DOWNLOAD_FAILED = -1;
    public static final int STATE_DOWNLOAD_UNLOAD = 0;
    public static final int STATE_DOWNLOAD_lOADED = 1;
    public static final int STATE_DOWNLOAD_lOADING = 2;
    public static final int STATE_DOWNLOAD_PAUSE = 3;

    /**
     * HTTP 403, the status that triggers the single retry in doDownload and both quick uploads.
     */
    public static final int SESSION_AUTH_ERROR = 403;
    public static String download(String localUri,  Dentry downloadDentry, int expireDays, boolean isAttachment, UUID sessionId,IDataProcessListener processListener, String filename, String filetype) throws DaoException {
        if(TextUtils.isEmpty(localUri)) {
            throw new DaoException(1000, LOG_LOCAL_URI);
        }
        if(downloadDentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
        if(processListener == null){
        	 throw new DaoException(1000, "listener为空");
        }
        // The base placeholder is ContentDownBaseUrl when that global argument is set and
        // non-empty, otherwise ContentBaseUrl.
        String downloadUri = "${ContentDownBaseUrl}download?";
        Object object = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
        if(object == null || TextUtils.isEmpty(object.toString())){
        	downloadUri =  "${ContentBaseUrl}download?";
        }
        UUID tempDentryId = downloadDentry.getDentryId();
        String tempPath = downloadDentry.getPath();
        // dentryId takes precedence over path. The path is URL-encoded.
        if(tempDentryId != null) {
            downloadUri += "dentryId=" + tempDentryId;
        } else if(!TextUtils.isEmpty(tempPath)) {
            downloadUri += "path=" + Uri.encode(tempPath);
        } else {
            throw new DaoException(1000, "dentryId和path二选一,不可全为空");
        }
        // For example, dentry id d with session s and no other options gives
        // "${ContentDownBaseUrl}download?dentryId=d&session=s".
        if (sessionId != null) {
            downloadUri += "&session=" + sessionId;
        }
        // expireDays is sent as the size parameter, and only when it is positive.
        if(expireDays > 0) {
            downloadUri += "&size=" + expireDays;
        }
        // The name is added only for attachments and is not URL-encoded; the type is added
        // whenever it is non-empty.
        if(isAttachment) {
        	downloadUri += "&attachment=true";
        	if(!TextUtils.isEmpty(filename)) {
        		downloadUri += "&name=" + filename;
        	}
        }
        if(!TextUtils.isEmpty(filetype)) {
        	downloadUri += "&ext=" + filetype;
        }
        // The task id returned here is the one stopTransmit later takes to stop or pause the
        // transfer.
        return DataTransfer.getInstance().downFile(downloadUri, localUri, processListener);
    }

    public static void stopTransmit(String pTaskId, boolean pAllowCache){
        DataTransfer.getInstance().stop(pTaskId, pAllowCache);
    }
}
