/*
 * Fixes the creation order for subclass activities, manages the soft keyboard and offers a lazily
 * created message handler. onBaseCreate initialises StarComponent, locks portrait unless a
 * subclass opts out, and then calls onBasicCreate. The keyboard state seen at onStop is replayed
 * after a short delay on onRestart, and onDestroy clears the handler's queue.
 */
package com.nd.sdp.star.starmodule.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nd.sdp.star.starmodule.util.StarComponent;

public abstract class StarActivity extends StarCompatActivity implements StarHandler.HandleListener {

	private boolean mSoftInputOnStop = false;

    private Handler mHandler;

    /**
     * The handler is created on first use; it holds this activity only weakly and forwards
     * messages to handleMessage with action 0.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new StarHandler(this);
        }
        return mHandler;
    }

    @Override
    public void handleMessage(int action, Message message) {
    }

	@Override
	protected final void onBaseCreate(Bundle savedInstanceState) {
		StarComponent.init(this);
		if (lockScreenOrientation(savedInstanceState)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		onBasicCreate(savedInstanceState);
	}

	/**
	 * Subclasses return false to skip the portrait lock.
	 */
	protected boolean lockScreenOrientation(Bundle savedInstanceState) {
		return true;
	}

	protected abstract void onBasicCreate(Bundle savedInstance);

	/**
	 * 绑定点击时候 关闭键盘
	 */
	protected void bindHideSoftInputOnRootClick() {
		ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
		if (contentView != null && contentView.getChildCount() > 0) {
			View rootView = contentView.getChildAt(0);
			// A root that already has a click listener keeps it and gets none from here.
			if (!rootView.hasOnClickListeners()) {
				rootView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						hideSoftInput();
					}
				});
			}
		}
	}

	/**
	 * 隐藏焦点所在控件的软键盘
	 */
	protected void hideSoftInput() {
		InputMethodManager im = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (im != null
				&& getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					0);
		}
	}

	/**
	 * 显示焦点所在控件的软键盘
	 */
	protected void showSoftInput() {
		InputMethodManager im = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (im != null
				&& getCurrentFocus() != null
				&& getCurrentFocus() instanceof EditText) {
			im.showSoftInput(getCurrentFocus(),
					0);
		}
	}


	/**
	 * 可见高度小于80%认为键盘出现了
	 *
	 * @return 判断软键盘是否出现
	 */
	protected boolean isSoftInputVisible() {
		View decorView = getWindow().getDecorView();
		Rect rect = new Rect();
		decorView.getWindowVisibleDisplayFrame(rect);
		int visibleHeight = rect.bottom - rect.top;
		int height = decorView.getHeight();
		// With a decor height of 1920 and 1200 visible pixels the ratio is 0.625, below 0.8, so
		// the keyboard counts as shown.
		double scale = (double) visibleHeight / height;
		return scale < 0.8;
	}

	/**
	 * 在onStop的时候记录键盘是不是在显示
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// A finishing activity does not record its keyboard state, so mSoftInputOnStop keeps its
		// previous value.
		if (!isFinishing()) {
			mSoftInputOnStop = isSoftInputVisible();
		}
	}

	/**
	 * 当重新onRestart
	 * 如果之前是键盘显示的状态,则延时500毫秒再去显示键盘
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (mSoftInputOnStop) {
			// The 500 ms post goes through this activity's handler, so onDestroy can cancel it.
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showSoftInput();
				}
			}, 500);
		}
	}

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Dropping all pending callbacks keeps a delayed showSoftInput from running after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
