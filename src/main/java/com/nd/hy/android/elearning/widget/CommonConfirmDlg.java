/*
 * Confirm dialog with an optional title, optional content and two buttons. Callers store texts,
 * resource ids, content gravity and a listener through the setters. bindView then finds the four
 * TextViews, wires both buttons to onClick and applies the stored values in initView. Taps on the
 * two buttons are forwarded to OnBtnClickListener, and onClick itself does not dismiss the dialog.
 */
package com.nd.hy.android.elearning.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.widget.dialog.EleBaseDialogFragment;

public class CommonConfirmDlg extends EleBaseDialogFragment implements View.OnClickListener {

    public static final String TAG = CommonConfirmDlg.class.getSimpleName();
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mLeftBtnView;
    private TextView mRightBtnView;

    private int contentGravity;
    private String titleText, contentText, leftBtnText, rightBtnText;
    private int titleRes, contentRes, leftBtnRes, rightBtnRes;
    private OnBtnClickListener onBtnClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EleConfirmDialog style is set in onCreate, before the dialog is created, so that it
        // takes effect.
        setStyle(STYLE_NORMAL, R.style.EleConfirmDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is used here, after the dialog has been created; a touch outside the dialog
        // cancels it.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ele_include_confirm, null);

        return view;
    }

    @Override
    protected void bindView(View v, Bundle savedInstanceState) {
        findView(v);
        initListener();
        // initListener and initView run after findView because both use the views it looks up.
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener set, button taps do nothing.
        if (null != onBtnClickListener) {
            if (id == R.id.tv_left_button) {
                onBtnClickListener.OnLeftClickListener();
            } else if (id == R.id.tv_right_button) {
                onBtnClickListener.OnRightClickListener();
            }
        }
    }

    private void findView(View v) {
        mTitleView = (TextView) v.findViewById(R.id.tv_status_title);
        mContentView = (TextView) v.findViewById(R.id.tv_dialog_content);
        mLeftBtnView = (TextView) v.findViewById(R.id.tv_left_button);
        mRightBtnView = (TextView) v.findViewById(R.id.tv_right_button);
    }

    private void initListener() {
        mLeftBtnView.setOnClickListener(this);
        mRightBtnView.setOnClickListener(this);
    }

    /**
     * The stored values are read only here, so setters called after the view is bound do not
     * change what is shown. For each text a non-null string wins over a non-zero resource id. The
     * buttons then fall back to the default cancel and confirm strings, while a title or content
     * with neither is hidden.
     */
    private void initView() {
        // 0 means no gravity was set, which leaves the layout's own gravity in place.
        if (contentGravity != 0) {
            mContentView.setGravity(contentGravity);
        }
        if (null != leftBtnText) {
            mLeftBtnView.setText(leftBtnText);
        } else if (leftBtnRes != 0) {
            mLeftBtnView.setText(leftBtnRes);
        } else {
            mLeftBtnView.setText(getString(R.string.ele_confirm_cancel));
        }
        if (null != rightBtnText) {
            mRightBtnView.setText(rightBtnText);
        } else if (rightBtnRes != 0) {
            mRightBtnView.setText(rightBtnRes);
        } else {
            mRightBtnView.setText(getString(R.string.ele_confirm_sure));
        }
        if (null != titleText) {
            mTitleView.setText(titleText);
        } else if (titleRes != 0) {
            mTitleView.setText(titleRes);
        } else {
            mTitleView.setVisibility(View.GONE);
        }
        if (null != contentText) {
            mContentView.setText(contentText);
        } else if (contentRes != 0) {
            mContentView.setText(contentRes);
        } else {
            mContentView.setVisibility(View.GONE);
        }
    }

    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    /**
     * The id setters clear the string so that the id is used. The string setters leave the id
     * alone, so setting a string to null falls back to any id set earlier.
     */
    public void setTitle(int title) {
        titleText = null;
        titleRes = title;
    }

    public void setTitle(String title) {
        titleText = title;
    }

    public void setContent(String content) {
        contentText = content;
    }

    public void setContent(int content) {
        contentText = null;
        contentRes = content;
    }

    public void setLeftBtn(String left) {
        leftBtnText = left;
    }

    public void setLeftBtn(int left) {
        leftBtnText = null;
        leftBtnRes = left;
    }

    public void setRightBtn(String right) {
        rightBtnText = right;
    }

    public void setRightBtn(int right) {
        rightBtnText = null;
        rightBtnRes = right;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {

        void OnLeftClickListener();

        void OnRightClickListener();

    }

}
