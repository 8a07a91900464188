/*
 * Launches the interaction player screen for a dentryId, or shows a network alert instead when the
 * unpacked content is not on disk and the device is not on Wi-Fi; the manager itself is created
 * lazily on the first getInstance() call and reused afterwards.
 */
package com.nd.player;

import android.content.Context;

import com.nd.player.activity.InteractionPlayerActivity;
import com.nd.player.utils.LocalFileUtils;
import com.nd.player.utils.NetworkUtils;

public class InteractionPlayerManager {
	
	/**静态实例*/
	static InteractionPlayerManager INSTANCE;
	
	/**
	 * 获取静态实例
	 * @return
	 */
	public static InteractionPlayerManager getInstance(){
		if(null == INSTANCE){
			INSTANCE = new InteractionPlayerManager();
		}
		return INSTANCE;
	}
		
	/**
	 * 开始播放问答动画
	 * @param pContext 上下文
	 * @param pDentryId 文件dentryId
	 */
	public void startPlayingInteraction(Context pContext,String pDentryId){
		// Playback goes ahead when the unpacked XML for this dentryId already exists or the device
		// is on Wi-Fi, so only the case with no local content and no Wi-Fi shows the alert.
		if(!LocalFileUtils.getInstance(pContext).isUnZipedXmlExist(pDentryId) && !new NetworkUtils(pContext,pDentryId).isWifiNetwork()){
			new NetworkUtils(pContext,pDentryId).showNetworkAlert();
		}else{
			InteractionPlayerActivity.start(pContext, pDentryId);
		}
	}
}
