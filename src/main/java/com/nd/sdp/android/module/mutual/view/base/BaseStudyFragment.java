/*
 * Abstract fragment base that gives subclasses three ways to use a short Snackbar anchored on the
 * inherited root view: shown from an error, shown from plain text, or built but not shown with a
 * chosen duration.
 */
package com.nd.sdp.android.module.mutual.view.base;

import android.support.design.widget.Snackbar;

import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.utils.EleCommonErrorTipsUtil;
import com.nd.sdp.android.mutual.frame.view.base.BaseFragment;

/**
 * 在线学习fragment父类.
 *
 */
public abstract class BaseStudyFragment extends BaseFragment {

    /**
     * 子fragment显示一个snackbar.
     * @param throwable error
     */
    public void showSnackBar(Throwable throwable) {
        if(throwable != null) {
            ErrorEntry bizErrorEntry = EleCommonErrorTipsUtil.GetBizError(throwable);
            try {
                // Only errors with a positive business code show their message. Others are just
                // printed. Any exception while reading or showing the entry, including a null
                // entry, is printed rather than thrown.
                if (bizErrorEntry.getCode() > 0) {
                    Snackbar.make(mRootView, bizErrorEntry.getMessage(), Snackbar.LENGTH_SHORT).show();
                } else {
                    throwable.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 子fragment显示一个snackbar.
     * @param msg message
     */
    public void showSnackBar(CharSequence msg) {
        Snackbar.make(mRootView, msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 生成snarkBar.
     * @param text text
     * @param duration duration
     * @return Snackbar
     */
    public Snackbar makeSnarkBar(CharSequence text, int duration) {
        return Snackbar.make(mRootView, text, duration);
    }

}
