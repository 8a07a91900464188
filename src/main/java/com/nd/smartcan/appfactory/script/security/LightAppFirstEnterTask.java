/*
 * Started by the ACTION_INIT_APP service action on a worker thread. It renames the folders of each
 * local component whose record is NORMAL with an empty update time and deletes that component's
 * file MD5 records. Then it deletes each directory directly under the download path whose name
 * contains "_delete_". Last, it broadcasts ACTION_APP_INIT_SCAN so that LightAppReceiver queues
 * checks for every component.
 */
package com.nd.smartcan.appfactory.script.security;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.script.download.DownloadUtils;
import com.nd.smartcan.appfactory.script.download.dao.LocalFileMd5BeanOrmDao;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.List;

public class LightAppFirstEnterTask implements Runnable {
	private static final String TAG = "LightAppFirstEnterTask";
	private Context mContext;

	public LightAppFirstEnterTask(Context context) {
		this.mContext = context;
	}

	@Override
	public void run() {
		Logger.w(TAG, "------------------进入FirstEnterTask------------------");
		// 1.找到update_time为null的组件，对其文件夹进行rename操作;
		List<AnnounceJsonBean> jsonBeanList = AnnounceJsonBeanOrmDao.getAllLocalH5();
		for (AnnounceJsonBean jsonBean : jsonBeanList) {
			// NORMAL with an empty updatetime is the state that
			// LightAppClientImpl.deleteAllRelatedData leaves a record in.
			if (jsonBean.getVersion_status().equals(AnnounceJsonBean.VERSION_STATUS.NORMAL) && TextUtils.isEmpty(jsonBean.getUpdatetime())) {
				Logger.w(TAG, "卸载残留，LightAppFirstEnterTask检查到，进行rename");
				String namespace = jsonBean.getNamespace();
				String name = jsonBean.getName();
				List<String> operationDirList = WebViewUtils.getRelatedDirList(mContext, namespace, name);
				WebViewUtils.renameDirWhenManipulate(operationDirList);
				LocalFileMd5BeanOrmDao.fuzzyDeleteByCompId(namespace, name);
			}
		}

		// 2.删除带delete标签的文件夹
		Logger.w(TAG, "------------------开始删除delete标签的文件");
		String filePath = DownloadUtils.getDownloadPath(mContext);
		File file = new File(filePath);
		if (file.exists()) {
			File[] files = file.listFiles();
			for (File temp : files) {
				// Only directories are deleted here. A plain file whose name contains the marker
				// is kept.
				if (temp.getName().contains("_delete_")) {
					if (temp.isDirectory()) {
						DownloadUtils.deleteDir(temp);
					}
				}

			}
		}
		Logger.w(TAG, "------------------结束删除delete标签文件");
		// The broadcast is sent after both cleanup steps, so the scan it triggers sees the cleaned
		// folders.
		Intent intent = new Intent();
		intent.setAction(LightAppReceiver.ACTION_APP_INIT_SCAN);
		mContext.sendBroadcast(intent);
	}
}
