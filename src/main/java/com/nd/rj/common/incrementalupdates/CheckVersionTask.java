/*
 * Runs a version check on a background thread and handles the outcome on the main thread.
 * onPreExecute marks UpgradeManager as busy. doInBackground first applies a time throttle, then
 * asks UpgradeImpl with the cached md5 of the installed package when one exists. Otherwise it
 * checks without an md5 and, only if a new version is reported, computes the md5 and checks again.
 * onPostExecute clears the busy flag, sets UpgradeManager.sHasNewVersion, posts a string event on
 * the default EventBus, and passes the result to the CheckUpgradeProcess or to a forced-upgrade
 * dialog. Only the first parameter is read.
 */
package com.nd.rj.common.incrementalupdates;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.rj.common.incrementalupdates.UpgradeManager.CheckUpgradeType;
import com.nd.rj.common.incrementalupdates.serverinterface.CheckUpgradeParam;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeImpl;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeInterface;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeInterface.CheckVersionResult;
import com.nd.rj.common.incrementalupdates.utils.LogUtil;
import com.nd.rj.common.incrementalupdates.utils.Storage;
import com.nd.rj.common.incrementalupdates.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;

//////////////////////////////////////////////////////////////////////////////////
//检查服务器是否有更新
//////////////////////////////////////////////////////////////////////////////////
public class CheckVersionTask extends AsyncTask<CheckUpgradeParam, Void, CheckVersionResult>{
	/**
	 * This is created only in doInBackground when a server check runs. Only the
	 * NEW_VERSION_AVAILABLE and FORCED_UPGRADE branches read upgrade info from it, and those
	 * results come only from checkVersion.
	 */
	private UpgradeInterface mUpgradeInterface;
	private Context mCtx;
	private String mAppName;
	private String mAppPath;
	private CheckUpgradeProcess mCheckResultProcess;
	
	public CheckVersionTask(Context ctx, String appName, String appPath, CheckUpgradeProcess checkResultProcess){
		mCtx = ctx;
		mAppName = appName;
		mAppPath = appPath;
		mCheckResultProcess = checkResultProcess;
	}
	
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground; onPostExecute resets the flag to false.
		UpgradeManager.setUpdateState(true);
	}
	
	@Override
	protected CheckVersionResult doInBackground(CheckUpgradeParam... ps) {
		CheckVersionResult ret = CheckVersionResult.LOCAL_VERSION_IS_NEWEST;
		// When the throttle says no check is needed, the result is LOCAL_VERSION_IS_NEWEST without
		// any server request.
		if(!isNeedCheck(mCtx, mCheckResultProcess.getCheckUpgradeType())){
			LogUtil.d(UpgradeManager.TAG, "alex !isNeedCheck() == true "); 
			ret = CheckVersionResult.LOCAL_VERSION_IS_NEWEST;
		}else{
			mUpgradeInterface = new UpgradeImpl();
			String curMd5 = UpgradeManager.getCachedCurMd5();
			if(!TextUtils.isEmpty(curMd5)){
				// A cached md5 lets the check finish in a single request.
				ps[0].setCurMd5(curMd5);
				ret = mUpgradeInterface.checkVersion(ps[0]);
			}else{
				ret = mUpgradeInterface.checkVersion(ps[0]);
				// If the md5 can't be computed and comes back empty, the result of the first
				// request stands.
				if(CheckVersionResult.hasNewVersion(ret)){//有新版本时，计算当前安装包的md5后重新检查
					String newMd5 = calcCurVersionMd5(mCtx, ps[0].getAppPath());
					if(!TextUtils.isEmpty(newMd5)){
						ps[0].setCurMd5(newMd5);
						ret = mUpgradeInterface.checkVersion(ps[0]);
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * @param ctx 
	 * @param installedApkPath 指定的apk路径，为空时使用已安装apk的路径
	 * @return 当前安装包的md5，无法计算时返回空串
	 */
	private String calcCurVersionMd5(Context ctx, String installedApkPath){
		// A cached md5 is returned at once. When native patching is unavailable, the result is "",
		// so the caller keeps its first check result.
		String md5 = UpgradeManager.getCachedCurMd5();
		if(TextUtils.isEmpty(md5)){
			if(!ApplyPatch.canUseNative()){//关闭了增量更新
				md5 = "";
			}else{
				String apkPath = installedApkPath;
				// With no explicit path, the method falls back to the installed apk path found by
				// Utils.
				if(TextUtils.isEmpty(apkPath)){
					apkPath = Utils.getInstalledApkPath(ctx);
					if(TextUtils.isEmpty(apkPath)){
						md5 = "";
					}else{
						md5 = Utils.getFileMD5(new File(apkPath));
						// Only a non-empty md5 is cached, so a failed calculation is tried again
						// on the next check.
						if(TextUtils.isEmpty(md5)){
							md5 = "";
						}else{
							UpgradeManager.cacheCurMd5(md5);
						}
					}
				}else{
					md5 = Utils.getFileMD5(new File(apkPath));
					if(TextUtils.isEmpty(md5)){
						md5 = "";
					}else{
						UpgradeManager.cacheCurMd5(md5);
					}
				}
			}
		}
				
		return md5;
	}
	
	@Override
	protected void onPostExecute(CheckVersionResult result) {
		UpgradeManager.setUpdateState(false);
		
		// CHECK_VERSION_FAILED and NETWORK_ERROR leave sHasNewVersion unchanged and post no
		// EventBus event. Any other result does nothing.
		if(result == CheckVersionResult.LOCAL_VERSION_IS_NEWEST){
			
			UpgradeManager.sHasNewVersion = false;
			notifyCheckUpgradeResult();
			mCheckResultProcess.localVersionIsNewestProcess(mCtx);
			
		}else if(result == CheckVersionResult.NEW_VERSION_AVAILABLE){
			UpgradeManager.sHasNewVersion = true;
			notifyCheckUpgradeResult();
			mCheckResultProcess.newVersionAvailable(mCtx, mAppName, mAppPath, mUpgradeInterface.getUpgradeInfo());
			
		}else if(result == CheckVersionResult.FORCED_UPGRADE){
			UpgradeManager.sHasNewVersion = true;
			notifyCheckUpgradeResult();
			// A forced upgrade skips mCheckResultProcess and shows the upgrade dialog directly.
			UpgradeManager.popupUpgradeDialog(mCtx, mAppName, mAppPath, mUpgradeInterface.getUpgradeInfo());
			
		}else if(result == CheckVersionResult.CHECK_VERSION_FAILED){
			mCheckResultProcess.checkFailedProcess(mCtx);
			
		}else if(result == CheckVersionResult.NETWORK_ERROR){
			mCheckResultProcess.networkErrorProcess(mCtx);
		}
	}
	
	private void notifyCheckUpgradeResult(){
		// Subscribers receive a plain String. sHasNewVersion is set before every post, so it
		// already holds the new value when the event goes out.
		EventBus.getDefault().post("notify_check_upgrade_result");
	}
	
	//检查是否需要从服务器检查版本
	//check if it's need to check version from server
	//return true means it's need to check version from server
	//reutn false means check() will return with LOCAL_VERSION_IS_NEWEST
	private boolean isNeedCheck(Context ctx, CheckUpgradeType type){
		long curTime = System.currentTimeMillis();
		boolean checkCtl = false;
		if(type == CheckUpgradeType.MANUAL_CHECK){//如果是手动升级，则直接可以进行检查（手动升级时，间隔检查没有意义）
			checkCtl = true;
		}else{
			long checkTime = Storage.getAutoCheckCtrl(ctx);
			
			LogUtil.d(UpgradeManager.TAG, "alex checkTime" + checkTime);//for debug
    		
			// A stored value of -1 always allows an automatic check.
			if(checkTime == -1){
				checkCtl = true;
			}else{
				LogUtil.d(UpgradeManager.TAG, "alex (curTime - checkTime)=" + (curTime - checkTime));
				
				// 3000000 ms is 50 minutes. For example, an automatic check 49 minutes after the
				// last one is skipped, and one at 51 minutes goes ahead.
				if(curTime - checkTime > 3000000){
					checkCtl = true;
                }
            }
        }
        
		if(checkCtl){
			LogUtil.d(UpgradeManager.TAG, "alex isNeedCheck = true ; curTime="+curTime);//for debug
			// The time is saved before the server request is made, including for manual checks. A
			// manual check therefore restarts the 50-minute window, and a request that later fails
			// still counts as a check.
			Storage.saveAutoCheckCtrl(ctx, curTime);
        }
        
        return checkCtl;
	}
}
