/*
 * Activity base that creates its Skin after the platform onCreate and destroys it after onDestroy.
 * The Skin is exposed through getSkin, which is how BaseFragment finds it through
 * SkinActivityImpl.
 */
package com.nd.android.skin.base;

import android.app.Activity;
import android.os.Bundle;

import com.nd.android.skin.Skin;

public abstract class BaseActivity extends Activity implements SkinActivityImpl {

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
	@Override
	public Skin getSkin() {
		return mSkin;
	}

}
