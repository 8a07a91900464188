/*
 * Base for the dialogs of this widget module. It applies a frameless custom style and a
 * bottom-entry animation style, inflates whatever layout the subclass returns from getLayoutId,
 * and forwards each dismissal to an optional listener set through setDismissListener.
 */
package com.nd.hy.ele.common.widget.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;
import com.nd.hy.ele.common.widget.R;
import com.nd.hy.ele.common.widget.callback.OnDialogDismissListener;

/**
 * <pre>
 * 通用对话框基类
 * </pre>
 */
public abstract class BaseDialogFragment extends AbsRxHermesDialogFragment {
    protected OnDialogDismissListener mDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.ElecwDlgCustom);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflating with a null parent means the root element's layout parameters from the XML are
        // not applied.
        return layoutInflater.inflate(getLayoutId(), null);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.ElecwDlgAnimFromBottom;
    }

    protected abstract int getLayoutId();

    public void setDismissListener(OnDialogDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs after the superclass handling and is skipped when none was set.
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

}
