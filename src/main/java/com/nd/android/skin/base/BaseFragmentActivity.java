/*
 * FragmentActivity base that creates a Skin after the platform onCreate and destroys it after
 * onDestroy. Unlike the other two bases, it has no getSkin and does not implement
 * SkinActivityImpl.
 */
package com.nd.android.skin.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.android.skin.Skin;

public class BaseFragmentActivity extends FragmentActivity {

    protected Skin mSkin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin=Skin.create(this,0);   
    }

    @Override
    protected void onDestroy() {
        super.onDestroy(); 
        mSkin.destroy();
    }
}
