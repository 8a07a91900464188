/*
 * Base activity that hides the title bar, records whether the device is a tablet, inflates the
 * layout resource a subclass returns from getLayoutId, and then passes control to the subclass's
 * afterCreate hook.
 */
package com.nd.up91.module.exercise.view.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.nd.up91.module.exercise.utils.AndroidUtil;

/**
 * Activity基类
 * 
 */
public abstract class ExerciseBaseActivity extends FragmentActivity {

	protected boolean mIsPad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework rejects the window
		// feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        // mIsPad is set before afterCreate runs, so subclasses can read it there.
        if (AndroidUtil.isTabletDevice(this)) {
            mIsPad = true;
		}

		setContentView(getLayoutId());
		afterCreate(savedInstanceState);
	}
	protected abstract void afterCreate(Bundle savedInstanceState);

	protected abstract int getLayoutId();

	protected void showMessage(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showMessageHold(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
