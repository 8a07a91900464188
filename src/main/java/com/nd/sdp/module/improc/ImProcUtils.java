/*
 * Finds the name of the running process and tests whether it is one of the IM secondary processes.
 * The name is read from /proc/<pid>/cmdline first and, when that file is missing or yields
 * nothing, looked up by pid in the running-process list from ProcessManager. checkCurProcName then
 * classifies the name purely by its suffix.
 */
package com.nd.sdp.module.improc;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ImProcUtils {

	public static final String CORE_SERVICE = ":coreService";
	public static final String START_ALONE = "_startalone";
	private static final String TAG = "ImProcUtils";

	/**判断当前进程是否属于IM的子进程*/
	public static boolean isCurProcBelongToIMSecondProc(@NonNull Context appContext){
		String curProcName = getCurrentProcessName(appContext.getApplicationContext());
		return checkCurProcName(curProcName);
	}
	/**校验进程名*/
	public static boolean checkCurProcName(@NonNull String curProcName) {
		boolean result = false;
		// Null or blank names are never treated as secondary processes.
		if(curProcName == null || (curProcName.trim().length() == 0)){
			return result;
		}
		// Case-sensitive suffix match: "app:coreService" and "app_startalone" pass, while "app" or
		// "app:coreservice" do not.
		boolean isCoreService = curProcName.endsWith(CORE_SERVICE);
		boolean isstartAlone = curProcName.endsWith(START_ALONE);
		if(isCoreService || isstartAlone){
			result = true;
		}
		return result;
	}

	/** 获取当前进程的名字 */
	public static String getCurrentProcessName(@NonNull Context context) {
		String curProcess = null;
		// A null context returns null without reading anything.
		if(context == null){
			return curProcess;
		}
		File proc = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
		if (proc.exists()) {
			curProcess = getProcessName(proc);
		}

		// The fallback also runs when the file exists but reading it failed or gave only
		// whitespace.
		if (curProcess == null || curProcess.trim().length() == 0) {
			curProcess = getProcessName(context.getApplicationContext(), android.os.Process.myPid());
		}
		Logger.w(TAG, "current process name is " + curProcess);

		return curProcess;
	}

	/** 通过 /proc/pid/cmdline 获取进程名 */
	public static String getProcessName(File proc) {
		String procName = null;
		try {
			BufferedReader br = new BufferedReader(new FileReader(proc));
			// Only the first line is read; trim strips the trailing NUL characters that cmdline
			// holds after the name.
			procName = br.readLine().trim();
			br.close();
			Logger.w(TAG, "/proc/pid/cmdline -> process name:"+procName);
		} catch (IOException e) {
			Logger.e(TAG, "读取 /proc/pid/cmdline 获取进程名出错：" + e.getMessage());
		}
		return procName;
	}
	/** 通过进程Pid获取进程名 */
    @Nullable
	public static String getProcessName(Context context, int pid) {
		List<ActivityManager.RunningAppProcessInfo> runApps = ProcessManager.getRunningAppProcessInfo(context);
		// Returns null when the list is unavailable or empty, or when no entry has the given pid.
		if (runApps == null || runApps.isEmpty()) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runApps) {
			Logger.w(TAG, "process name:"+procInfo.processName);
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}
}
