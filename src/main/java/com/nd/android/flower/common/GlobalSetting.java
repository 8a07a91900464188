/*
 * Static app-wide settings: recording and avatar sizes, a separator, a mutable flower counter, and
 * helpers that read the logged-in user from UCManager.
 */
package com.nd.android.flower.common;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;

public class GlobalSetting {
	public final static int  MAX_RECORD_SECOND   = 2 * 60;                      //语音录制最大时长
    
	public final static int  AVATAR_LARGE_SIZE  = 640;
    public final static int  AVATAR_MEDIUM_SIZE = 160;
    public final static int  AVATAR_SMALL_SIZE  = 80;
    public static final String   separatorChar = "/";							//分隔符
    /**
     * Mutable static shared by all callers, with no synchronization.
     */
    public static int flowerLeft = 0;	//赠送鲜花后，落花数
    
    /**
     * 禁用没用的构造函数
     */
    @SuppressWarnings("unused")
	private GlobalSetting() {
        super();
    }
    
    /**
     * 
     * 获取当前用户的uid
     * @return 当前用户的uid
     * 
     */
    public static long getCurrentUserUid(){
    	// Returns 0 when there is no current user or that user has no User object.
    	return UCManager.getInstance().getCurrentUser() == null ? 0 : 
            (UCManager.getInstance().getCurrentUser().getUser() == null ? 0 : UCManager.getInstance().getCurrentUser().getUser().getUid());
    }
  
/**
 * 
 * 获取当前用户的昵称
 * @return 当前用户的昵称
 * 
 */
   public static String getCurrentUserNickname(){  
    	if(UCManager.getInstance().getCurrentUser() != null 
    			&& UCManager.getInstance().getCurrentUser().getUser() != null){
    		String strUserName = UCManager.getInstance().getCurrentUser().getUser().getNickName();
    		if(!TextUtils.isEmpty(strUserName)){
    			return strUserName;
    		}
    	}
    	// Falls back to the uid as text: "0" when nobody is logged in, or for example "1234" when
    	// the nickname is empty.
    	return "" + getCurrentUserUid();
    }
}
