/*
 * Reacts to data-transfer callbacks for a component download. On failure it works out the
 * component's namespace and name from the file's folder and removes the download task. On success
 * it unzips package.zip into the folder, deletes the zip and runs the light-app security check. It
 * then starts UpdateDbAsyncTask, which compares the server version JSON with the stored record,
 * updates the record's status, and finally removes the task. mRawPath is written on the callback
 * thread and read later by setUpdateTime on the worker thread.
 */
package com.nd.smartcan.appfactory.script.download;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.script.security.LightAppClientImpl;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadListener implements IDataProcessListener {
	
	private static final String TAG = "DownloadListener";
	
	private Context mContext;
	private String mRawPath = null;
	private JSONObject mVersionJson;
	
	public DownloadListener(Context context){
		mContext = context;
	}
	
	/**
	 * Progress updates are ignored.
	 */
	@Override
	public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile,
			long currentSize, long totalSize) {
		
	}

	@Override
	public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile,
			Exception e) {
		Logger.w(TAG, "onNotifyPostFail----");
		handleDownloadFail(localFilePath);
	}
	
	private synchronized void handleDownloadFail(String localFilePath){
		Logger.e(TAG, "下载失败，文件名为： " + localFilePath);
		// Takes everything before the last '/'. For example, "/a/b/c.zip" gives "/a/b". A path
		// with no '/' makes lastIndexOf return -1, and substring then throws.
		String parentPath = localFilePath.substring(0, localFilePath.lastIndexOf('/'));
		String url = dealWithPath(parentPath);
		String compId = WebViewUtils.getComponentIdByUrl(url);
		String namespace = WebViewUtils.getNameSpaceByComId(compId);
		String name = WebViewUtils.getNameByComId(compId);
		DownloadUtils.removeDownloadTask(namespace , name);
	}

	@Override
	public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
		Logger.w(TAG, "onNotifyBeginExecute----");
	}

	@Override
	public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile,
			Object result) {
		Logger.w(TAG, "onNotifyPostExecute----");
		handleDownloadSuccess(localFilePath);
	}
	
	private synchronized void handleDownloadSuccess(String localFilePath){
		Logger.w(TAG, "下载成功，文件名为： " + localFilePath);
		File targetFile = new File(localFilePath);
		
		//下载完成后解压文件
		File parentFile = targetFile.getParentFile();
		// listFiles returns null when the folder cannot be listed, and the loop below depends on
		// getting an array.
		File[] childFileArray = parentFile.listFiles();
		boolean isPackageDownload = false;
		for (File temp : childFileArray) {
			Logger.w(TAG, "get name: " + temp.getName());
			if (temp.getName().endsWith("package.zip")) {
				isPackageDownload = true;
			}
		}
		// Unzips only when the folder holds exactly two entries and one of them ends with
		// "package.zip". With any other layout nothing happens here, and the download task is not
		// removed.
		if(childFileArray.length == 2 && isPackageDownload){				
			for (File childFile : childFileArray) {
				if (childFile.getName().endsWith("package.zip")) {
					String parentPath = localFilePath.substring(0, localFilePath.lastIndexOf('/'));
					try {
	                    Logger.w(TAG, "准备解压文件： " + childFile.getAbsolutePath());
						DownloadUtils.unZipFile(childFile.getAbsolutePath(), parentPath);
						Logger.w(TAG, "解压成功！");
						if (childFile.delete()) {
							Logger.i(TAG, "删除zip包成功！");
						}
						
	                    LightAppClientImpl lightAppClient = LightAppClientImpl.getInstance();
	                    // The security check runs on the unpacked folder before the database
	                    // update is started.
	                    lightAppClient.checkLightAppSecurity(mContext, parentFile.getAbsolutePath());
						
						Logger.w(TAG, "parentPath = " + parentPath);
						
						//dealWithPath处理带与不带_new_version_后缀两种情况
						String url = dealWithPath(parentPath);
						
						// Stored for setUpdateTime, which checks this path for "_new_version_"
						// when the stored update time is empty.
						mRawPath = parentPath;
						
						Logger.w(TAG, "url = " + url);
						String compId = WebViewUtils.getComponentIdByUrl(url);
						String namespace = WebViewUtils.getNameSpaceByComId(compId);
						String name = WebViewUtils.getNameByComId(compId);
						
						UpdateDbAsyncTask updateDbAsyncTask = new UpdateDbAsyncTask(namespace, name);
						// The task runs setUpdateTime and then removes the download task off the
						// UI thread.
						updateDbAsyncTask.execute(1000);
					} catch (IOException e) {
						e.printStackTrace();
						Logger.e(TAG, "解压失败！");
						// handleDownloadFail is synchronized on the same instance, and the lock is
						// reentrant, so this call from inside handleDownloadSuccess does not
						// block.
						handleDownloadFail(localFilePath);
					}
				}
			}
		}
	}
	
	//用于处理下载分支的文件url
	private String dealWithPath(String parentPath){
		// Cuts at the last marker, so "/x/abc_new_version_" and "/x/abc_new_version_2" both give
		// "/x/abc". A path without the marker is returned unchanged.
		if(parentPath.contains("_new_version_")){
			return parentPath.substring(0 ,
					parentPath.lastIndexOf("_new_version_"));
		}else{
			return parentPath;
		}
	}
	
	/**
	 * Does nothing if the server JSON is missing or there is no stored record. If reading the JSON
	 * fails, desVersion or desUpdateTime can stay null, and the version comparison then marks the
	 * record VERSION_EXPIRED.
	 */
	private void setUpdateTime(String namespace, String name){
		mVersionJson = SecurityUtils.getVersionJson(namespace, name);
		if (mVersionJson == null) {
			Logger.e(TAG, "restDao获取到的versionJson为空!");
			return;
		}
		String desVersion = null;
		String desUpdateTime = null;
		try {
			desVersion = mVersionJson.getString("version");
			desUpdateTime = mVersionJson.getString("updateTime");
		} catch (JSONException e) {
			Logger.e(TAG, "versionJson中获取version或updateTime出错!");
			e.printStackTrace();
		}
		AnnounceJsonBean announceJsonBeanDB = AnnounceJsonBeanOrmDao.getAnnounceJsonBean(namespace, name);
		if (announceJsonBeanDB != null) {
			// A stored version that is null or different wins over any update-time check. The
			// record is marked VERSION_EXPIRED, and its update time is left unchanged.
			if ((announceJsonBeanDB.getVersion() == null) || !announceJsonBeanDB.getVersion().equals(desVersion)) {
				Logger.w(TAG, announceJsonBeanDB.getName() + "需要更新，版本号不一样");
				announceJsonBeanDB.setVersion_status(AnnounceJsonBean.VERSION_STATUS.VERSION_EXPIRED);
				AnnounceJsonBeanOrmDao.updateVersionStatus(announceJsonBeanDB);
			}else if ((announceJsonBeanDB.getUpdatetime() == null) || !announceJsonBeanDB.getUpdatetime().equals(desUpdateTime)) {
				// For an empty stored time, the status changes only when the folder is a
				// new-version one. For example, stored version "1.0", server version "1.0", stored
				// time "", server time "t2", and a path without the marker: the status stays the
				// same, but the time becomes "t2" and is saved.
				if ((announceJsonBeanDB.getUpdatetime() == null) || announceJsonBeanDB.getUpdatetime().isEmpty()) {
					if (!mRawPath.contains("_new_version_")) {
						Logger.w(TAG, announceJsonBeanDB.getName() + "需要更新，数据库中的updatetime为空,不设置updateTime_expire字段");
					} else {
						Logger.w(TAG, announceJsonBeanDB.getName() + "需要更新，数据库中的updatetime为空,但文件夹更新了！设置updateTime_expire字段");
						announceJsonBeanDB.setVersion_status(AnnounceJsonBean.VERSION_STATUS.UPDATETIME_EXPIRED);
					}
				} else {
					Logger.w(TAG, announceJsonBeanDB.getName() + "需要更新，数据库中的updatetime和服务器updateTime不一致");
					announceJsonBeanDB.setVersion_status(AnnounceJsonBean.VERSION_STATUS.UPDATETIME_EXPIRED);
				}
				// In both update-time branches the server time is copied in and the record is
				// written back.
				announceJsonBeanDB.setUpdatetime(desUpdateTime);
				AnnounceJsonBeanOrmDao.updateVersionStatus(announceJsonBeanDB);
			}else{
				Logger.w(TAG, announceJsonBeanDB.getName() + "无需更新，数据库中的updatetime和服务器updateTime一致");
			}
		}
	}
	/**
	 * An inner class, so each task holds its DownloadListener and can call setUpdateTime.
	 * doInBackground runs on a worker thread, keeping the database calls off the UI thread.
	 */
	class UpdateDbAsyncTask extends AsyncTask<Integer, Integer, String> {
		private String namespace;
		private String name;
		
		public UpdateDbAsyncTask (String namespace, String name) {
			this.namespace = namespace;
			this.name = name;
		}
		
		@Override
		protected void onPreExecute() {
			Logger.w("UpdateDbAsyncTask", "开始执行异步线程");
		}

		@Override
		protected String doInBackground(Integer... params) {
			Logger.e(TAG, "UpdateDbAsyncTask 开始setUpdateTime");
			setUpdateTime(namespace, name);
			// Runs after setUpdateTime even when that method returned early, so the task is always
			// removed once the background work finishes.
			DownloadUtils.removeDownloadTask(namespace , name);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			
		}

		@Override
		protected void onPostExecute(String result) {
			
		}
		
		
	}
}
