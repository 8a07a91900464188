/*
 * A two-button confirmation dialog whose title, content, button labels and content gravity are set
 * through setters before it is shown and applied once in initView. Each text prefers a String,
 * then a resource id. Buttons without either fall back to default cancel and confirm labels; a
 * title or content without either is hidden. Clicks on either button go to the OnBtnClickListener,
 * and nothing happens when none is set.
 */
package com.nd.sdp.android.module.mutual.view.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.android.module.mutual.R;
import com.nd.sdp.android.mutual.frame.view.base.BaseDialogFragment;

public class CommonConfirmDlg extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = CommonConfirmDlg.class.getSimpleName();

    private OnBtnClickListener onBtnClickListener;


    private TextView mTitleView;
    private TextView mContentView;
    private TextView mLeftBtnView;
    private TextView mRightBtnView;

    private String titleText;
    private String contentText;
    private String leftBtnText;
    private String rightBtnText;

    private int titleRes;
    private int contentRes;
    private int leftBtnRes;
    private int rightBtnRes;

    private int contentGravity;

    public CommonConfirmDlg() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the theme to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.EleMfConfirmDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs in onActivityCreated because the dialog object exists by then. A tap outside
        // cancels the dialog.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // This needs the button views already found by findView in initView, or the listener calls
        // would hit null fields.
        initListener();
    }


    @Override
    protected void initView() {
        findView();
        // A gravity of 0 means none was set, so the layout's own gravity stays.
        if (contentGravity != 0) {
            mContentView.setGravity(contentGravity);
        }
        // A String label wins over a resource id, and the default text is used only when neither
        // is set.
        if (leftBtnText != null) {
            mLeftBtnView.setText(leftBtnText);
        } else if (leftBtnRes != 0) {
            mLeftBtnView.setText(leftBtnRes);
        } else {
            mLeftBtnView.setText(getString(R.string.ele_confirm_cancel));
        }

        if (rightBtnText != null) {
            mRightBtnView.setText(rightBtnText);
        } else if (rightBtnRes != 0) {
            mRightBtnView.setText(rightBtnRes);
        } else {
            mRightBtnView.setText(getString(R.string.ele_confirm_sure));
        }

        // With no title String or resource, the title view is removed instead of showing empty
        // text.
        if (titleText != null) {
            mTitleView.setText(titleText);
        } else if (titleRes != 0) {
            mTitleView.setText(titleRes);
        } else {
            mTitleView.setVisibility(View.GONE);
        }

        if (contentText != null) {
            mContentView.setText(contentText);
        } else if (contentRes != 0) {
            mContentView.setText(contentRes);
        } else {
            mContentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mf_include_confirm;
    }

    private void findView() {
        mTitleView = (TextView) getViewById(R.id.ele_mf_tv_status_title);
        mContentView = (TextView) getViewById(R.id.ele_mf_tv_dialog_content);
        mLeftBtnView = (TextView) getViewById(R.id.ele_mf_tv_left_button);
        mRightBtnView = (TextView) getViewById(R.id.ele_mf_tv_right_button);
    }

    private void initListener() {
        mLeftBtnView.setOnClickListener(this);
        mRightBtnView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Without a listener both buttons do nothing. The dialog is not dismissed here either, so
        // closing it is up to the listener.
        if (this.onBtnClickListener == null) {
            return;
        }
        if (viewId == R.id.ele_mf_tv_left_button) {
            onBtnClickListener.OnLeftClickListener();
        } else if (viewId == R.id.ele_mf_tv_right_button) {
            onBtnClickListener.OnRightClickListener();
        }
    }

    public void setContentGravity(int gravity) {
        this.contentGravity = gravity;
    }

    public void setTitle(int titleRes) {
        // Clearing the String lets a later resource override an earlier String. setTitle("A") then
        // setTitle(res) shows the resource, while setTitle(res) then setTitle("A") shows "A".
        this.titleText = null;
        this.titleRes = titleRes;
    }

    public void setTitle(String titleText) {
        // The resource id is left in place, which is harmless because a non-null String is always
        // chosen first.
        this.titleText = titleText;
    }

    public void setContent(String contentText) {
        this.contentText = contentText;
    }

    public void setContent(int contentRes) {
        this.contentText = null;
        this.contentRes = contentRes;
    }

    public void setLeftBtn(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public void setLeftBtn(int leftBtnRes) {
        this.leftBtnText = null;
        this.leftBtnRes = leftBtnRes;
    }

    public void setRightBtn(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public void setRightBtn(int rightBtnRes) {
        this.rightBtnText = null;
        this.rightBtnRes = rightBtnRes;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * The callbacks for the two buttons. Each receives only the button press, not the dialog or
     * the view.
     */
    public interface OnBtnClickListener {
        public abstract void OnLeftClickListener();

        public abstract void OnRightClickListener();
    }
}
