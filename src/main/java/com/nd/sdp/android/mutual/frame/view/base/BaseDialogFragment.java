/*
 * Abstract dialog fragment base with a frameless CommonsDialog style. It inflates the subclass
 * layout into mRootView and then calls initView. On phones it swaps window animations across the
 * lifecycle: onPause removes them, and every onStart after the first applies getExitAnimStyle, so
 * the first showing keeps its default animation. It also destroys listed loaders, sends toasts
 * through ToastFilterHelper, and binds Observables to the lifecycle with IO subscription and
 * main-thread delivery.
 */
package com.nd.sdp.android.mutual.frame.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.sdp.android.mutual.frame.R;
import com.nd.sdp.android.mutual.frame.view.utils.ToastFilterHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    protected View mRootView;
    protected boolean mTablet;
    /**
     * Stays false until the first onStart; after that, every onStart reapplies the exit animation.
     */
    private boolean bResetAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AndroidUtil.isTabletDevice(getActivity())) {
            mTablet = true;
        }
        setStyle(STYLE_NO_FRAME, R.style.CommonsDialog);
    }

    @Override
    protected int getAnimStyle() {
        return 0;
    }

    @Override
	public void onStart() {
		if (bResetAnimation) {
			// Tablets keep their animations unchanged; the null checks skip the step when there is
			// no dialog or window.
			if (!mTablet && getDialog() != null && getDialog().getWindow() != null) {
		 		getDialog().getWindow().setWindowAnimations(getExitAnimStyle());
			}
		} else {
			bResetAnimation = true;
		}
		
		super.onStart();
	}
    
    @Override
	public void onPause() {
		if (!mTablet && getDialog() != null && getDialog().getWindow() != null) {
			
			// Clears window animations while paused; the next onStart puts the exit animation
			// back.
			getDialog().getWindow().setWindowAnimations(R.style.EleMfDialogWindowNoAnim);
		}
		
		super.onPause();
	}

    /**
     * Returns 0 unless a subclass overrides it to give the style that onStart reapplies.
     */
    public int getExitAnimStyle() {
        return 0;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the layout file's root are
        // not applied.
        mRootView = inflater.inflate(getLayoutId(), null);
        initView();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only positive ids are destroyed; a null array means there is nothing to clean up.
        if (getLoaderIds() != null) {
            for (int loaderId : getLoaderIds()) {
                if (loaderId > 0)
                    getLoaderManager().destroyLoader(loaderId);
            }
        }
    }

    public int[] getLoaderIds() {
        return null;
    }

    protected void showMessage(String msg) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(msg).setToastTime(1500).show();
    }

    protected void showMessage(int id) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(id).setToastTime(1500).show();

    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Works only after createView has set mRootView; before that, the call throws a
     * NullPointerException.
     */
    protected final <E extends View> E getViewById(int id) {
        try {
            return (E) mRootView.findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }

    protected <T> Observable<T> bind(Observable<T> observable) {
        // Uses bindLifecycle instead of bind, then subscribes on IO and delivers on the main
        // thread.
        return super.bindLifecycle(observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
