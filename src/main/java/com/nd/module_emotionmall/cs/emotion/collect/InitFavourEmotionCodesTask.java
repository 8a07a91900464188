/*
 * Builds a background task that loads the current user's collected emotion codes. The callable
 * first checks the network type. Offline, it reads the codes stored locally through the smiley
 * collector service for the current uid and env. Online, it fetches them through EmotionCollector
 * and uses the local read only if that fetch throws ResourceException. The callable is wrapped in
 * the inherited FutureTask, whose done hook reads the result and prints any interruption or
 * execution failure.
 */
package com.nd.module_emotionmall.cs.emotion.collect;

import android.content.Context;
import android.util.Log;

import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotionmall.cs.emotion.EmotionCollector;
import com.nd.module_emotionmall.sdk.util.AbstractTask;
import com.nd.module_emotionmall.sdk.util.ImUtil;
import com.nd.module_emotionmall.sdk.util.LocalPathUtil;
import com.nd.module_emotionmall.ui.util.CommonUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 加载所有收藏过的表情包
 */
public class InitFavourEmotionCodesTask extends AbstractTask<List<String>> {
	
	public InitFavourEmotionCodesTask(final Context context) {
		mWorker = new Callable<List<String>>() {
			@Override
			public List<String> call() throws Exception {
				return loadFavourEmotionCodes();
			}

			public List<String> loadFavourEmotionCodes() throws Exception {
				List<String> favourEmotionCodes = null;
				int networkType = CommonUtils.getNetworkType(context);
				// 0 means no network connection
				boolean modelOffline = networkType == 0;
				if (modelOffline) {
					favourEmotionCodes = SmileyManager.getInstance().getCollectorSerivce().resumeAllCollectedEmotCodes(context, ImUtil.getCurrentUid(), LocalPathUtil.getInstance().getEnv());
				} else {
					try {
						favourEmotionCodes = EmotionCollector.getFavourEmotionCodes(context);
					} catch (ResourceException e) {
						// Same local read as the offline branch, so a failed remote fetch still
						// yields stored codes; exceptions other than ResourceException propagate
						// out of call().
						favourEmotionCodes = SmileyManager.getInstance().getCollectorSerivce().resumeAllCollectedEmotCodes(context, ImUtil.getCurrentUid(), LocalPathUtil.getInstance().getEnv());
						Log.e("InitFavEmotCodesTask", "getFavourEmotionCodes error", e);
					}
				} 
				return favourEmotionCodes;
			}
		};
		mTask = new FutureTask<List<String>>(mWorker) {
			protected void done() {
				try {
					// done() runs after the task finishes, so get() does not block here; an
					// exception thrown by call() surfaces as ExecutionException.
					List<String> favourEmotionCodes = get();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				} 
			}
		};
	}
}
