/*
 * AppCompatActivity base whose Skin is built before super.onCreate, from the AppCompat delegate
 * and the theme id recorded by setTheme. The overridden setTheme only stores the id, while
 * setSysTheme calls the platform setTheme directly. applyThemeStyle is an empty hook that runs
 * between skin creation and super.onCreate.
 */
package com.nd.android.skin.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.android.skin.ISkinDelegate;
import com.nd.android.skin.Skin;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements ISkinDelegate,SkinActivityImpl {

    protected Skin mSkin;
    private int mThemeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// mThemeId is the value setTheme stored before onCreate, or 0 if setTheme was never
    	// called.
    	mSkin=Skin.create(this,getDelegate(),mThemeId);   
    	applyThemeStyle();
        super.onCreate(savedInstanceState);  
    }
   
    protected void applyThemeStyle(){
    	
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSkin.destroy();
    }
	@Override
	public Skin getSkin() {
		return mSkin;
	}
	
	@Override
	public void setTheme(int resid){
		mThemeId = resid;
	}
	
	@Override
	public void setSysTheme(int resid){
		super.setTheme(resid);
	}
}
