/*
 * Saves and looks up a skin path per user id in shared preferences, under KEY_PREFIX followed by
 * the uid. saveSkinPath also records that uid as the last one saved. When AppFactory reports no
 * user (-1), getCustomSkinPath falls back to that remembered uid, so a path saved for uid 42 is
 * read back from "appfactory.skin.path_42" even before login.
 */
package com.nd.smartcan.appfactory.Config;

import android.content.Context;

import com.nd.android.skin.SkinConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

public class DynamicSkinConfig extends SkinConfig {
    private static final String KEY_LAST_SKIN = "last_saved";
    private static final String KEY_PREFIX = "appfactory.skin.path_";

	private SharedPreferencesUtil mSharedPreferencesUtils;
	
	public DynamicSkinConfig(Context context){
		if( context != null ){
			mSharedPreferencesUtils = new SharedPreferencesUtil(context.getApplicationContext());
		}			
	}
	
	@Override
    public String getCustomSkinPath(Context context) {
        long uid = AppFactory.instance().getUid();
        if (uid == -1)
            uid = mSharedPreferencesUtils.getLong(KEY_LAST_SKIN, 0);
        String key = KEY_PREFIX + uid;
		return mSharedPreferencesUtils.getString(key, "default_skin_path" );
	}

	@Override
	public boolean saveSkinPath(Context context, String skinPath) {
        long uid = AppFactory.instance().getUid();
        // With no user nothing is written, yet true is returned, so the caller sees success.
        if (uid == -1)
            return true;
        mSharedPreferencesUtils.putLong(KEY_LAST_SKIN, uid);
        String key = KEY_PREFIX + uid;
		return mSharedPreferencesUtils.putString(key, skinPath);
	}

}
