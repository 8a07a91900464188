/*
 * Shows a centered confirmation dialog with an optional title, a content text and optional sure
 * and cancel buttons. newInstance writes the three visibility flags into the arguments bundle
 * under the same keys that the @Restore fields name. Title, content and button labels are plain
 * fields set through the setters. afterCreate binds the layout views, applies the visibility flags
 * and copies any texts that were set, and onActivityCreated sizes and centers the window. A click
 * on either button calls the matching OnConfirmListener method, if one is set, and then dismisses
 * the dialog.
 */
package com.nd.hy.android.e.train.certification.library.view.widget.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.view.base.BaseDialogFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 描述:确认对话框
 */
public class TrainCertificationConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Held only in memory and not put in the arguments bundle; afterCreate reads it once, so
     * setContent must be called before the view is created to have any effect.
     */
    private CharSequence contentString;
    private String titleString;


    private TextView tvContent;

    //按钮的文案
    private String sureStr;
    /**
     * Like the title and content, these labels are read only in afterCreate; setting them after
     * the view exists does not change the buttons.
     */
    private String cancelStr;


    //必须保留的数据
    @Restore(KEY_CONFIRM_HASTITLE)
    private boolean hasTitle;
    @Restore(KEY_CONFIRM_HASCANCEL)
    private boolean hasCancel;
    @Restore(KEY_CONFIRM_HASENSURE)
    private boolean hasEnsure;

    private TextView tvCancel;

    private TextView tvSure;

    private TextView tvTitle;

    /**
     * Optional; when it is null, button clicks still dismiss the dialog but report nothing.
     */
    private OnConfirmListener mOnConfirmClickListener;

    public static final String KEY_CONFIRM_HASTITLE = "CONFIRM_HASTITLE";
    public static final String KEY_CONFIRM_HASCANCEL = "CONFIRM_HASCANCEL";
    public static final String KEY_CONFIRM_HASENSURE = "CONFIRM_HASENSURE";

    /**
     * @param hasTitle  是否有标题
     * @param hasEnsure 是否有确定按钮
     * @param hasCancel 是否有取消按钮
     * @return
     */
    public static TrainCertificationConfirmDialog newInstance(boolean hasTitle, boolean hasEnsure, boolean hasCancel) {
        // Parameters come in the order title, ensure, cancel, while the bundle is written cancel
        // before ensure; each value has its own key, so only the parameter order matters to
        // callers.
        TrainCertificationConfirmDialog confirmDialog = new TrainCertificationConfirmDialog();

        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CONFIRM_HASTITLE, hasTitle);
        bundle.putBoolean(KEY_CONFIRM_HASCANCEL, hasCancel);
        bundle.putBoolean(KEY_CONFIRM_HASENSURE, hasEnsure);

        confirmDialog.setArguments(bundle);
        return confirmDialog;
    }

    public void setTitle(String title) {
        this.titleString = title;
    }

    public void setContent(CharSequence content) {
        this.contentString = content;
    }

    public void setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
    }

    public void setSureStr(String sureStr) {
        this.sureStr = sureStr;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_etc_dialog_confirm;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // All four ids must be present in mRootView; a missing one gives a null view and the
        // setOnClickListener calls below throw.
        tvTitle = (TextView) mRootView.findViewById(R.id.etc_confirm_title);
        tvContent = (TextView) mRootView.findViewById(R.id.etc_confirm_content);
        tvCancel = (TextView) mRootView.findViewById(R.id.etc_confirm_cancle);
        tvSure = (TextView) mRootView.findViewById(R.id.etc_confirm_sure);

        //添加按钮事件
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        //隐藏和显示控件
        tvTitle.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        tvSure.setVisibility(hasEnsure ? View.VISIBLE : View.GONE);


        // A null title or content keeps whatever text the layout supplies; the title text is still
        // set when hasTitle has hidden the view.
        if (null != titleString) {
            tvTitle.setText(titleString);
        }

        if (null != contentString) {
            tvContent.setText(contentString);
        }


        // Button labels use isEmpty instead of a null check, so both null and "" keep the layout's
        // label; for example, setSureStr("") leaves the sure button text unchanged.
        if(!TextUtils.isEmpty(sureStr)){
            tvSure.setText(sureStr);
        }


        if(!TextUtils.isEmpty(cancelStr)){
            tvCancel.setText(cancelStr);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Width comes from the hy_etc_confirm_dialog_width dimension and height wraps the content;
        // getDialog() must return a dialog here, so the fragment has to be shown as a dialog.
        getDialog().getWindow().setLayout(AppContextUtil.getContext().getResources().getDimensionPixelOffset(R
                .dimen.hy_etc_confirm_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        // Touches outside the window leave the dialog open.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // The callback runs before dismiss(), and dismiss runs on every click, including when no
        // listener is set.
        if (mOnConfirmClickListener != null) {
            if (vid == R.id.etc_confirm_cancle) {
                mOnConfirmClickListener.onCancle();
            } else if (vid == R.id.etc_confirm_sure) {
                mOnConfirmClickListener.onConfirm();
            }
        }
        dismiss();
    }


    public void setOnConfirmClickListener(OnConfirmListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Callers implement onConfirm for the sure button and onCancle for the cancel button.
     */
    public static interface OnConfirmListener {
        public abstract void onConfirm();

        public abstract void onCancle();
    }

}
