/*
 * A confirmation dialog with an optional title and an optional cancel button, which reports the
 * user's choice to an OnConfirmClickListener. The two visibility flags travel in the arguments
 * bundle from newInstance. The title, content and button texts are kept in plain fields by the
 * setters and are only applied to the views in afterCreate, so the setters have to run before the
 * view is built. A tap on either button reports whether it was the sure button and then dismisses,
 * which also fires the listener's onDismiss; releasing the back key calls the listener's onBack,
 * and its result decides whether the key is consumed.
 */
package com.nd.hy.android.problem.extras.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.view.base.BaseProblemDialogFragment;

/**
 * 测验二次确认对话框
 *
 */
public class ProblemConfirmDialog extends BaseProblemDialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Argument key for the listener; the listener field is annotated with Restore under this same
     * key, as the two flags are with theirs.
     */
    public static final String KEY_PROBLEM_DIALOG_LISTENER = "PROBLEM_DIALOG_LISTENER";

    public static final String KEY_CONFIRM_HASTITLE = "CONFIRM_HASTITLE";

    public static final String KEY_CONFIRM_HASCANCEL = "CONFIRM_HASCANCEL";

    private TextView tvTitle;

    private TextView tvContent;

    private TextView tvCancel;

    private View mViewDivider;

    private TextView tvSure;

    /**
     * Null unless it is set through the second newInstance or through setOnConfirmClickListener;
     * every callback site checks for null, so the dialog still works with no listener.
     */
    @Restore(KEY_PROBLEM_DIALOG_LISTENER)
    private OnConfirmClickListener mOnConfirmClickListener;

    private String titleString;

    private CharSequence contentString;

    private String cancelStr;

    private String sureStr;

    @Restore(KEY_CONFIRM_HASTITLE)
    private boolean hasTitle;

    @Restore(KEY_CONFIRM_HASCANCEL)
    private boolean hasCancel;

    /**
     * Builds a dialog with no listener in its arguments; one can still be attached later with
     * setOnConfirmClickListener.
     */
    public static ProblemConfirmDialog newInstance(boolean hasTitle, boolean hasCancel) {
        ProblemConfirmDialog instance = new ProblemConfirmDialog();
        Bundle data = new Bundle();
        data.putBoolean(KEY_CONFIRM_HASTITLE, hasTitle);
        data.putBoolean(KEY_CONFIRM_HASCANCEL, hasCancel);
        instance.setArguments(data);
        return instance;
    }

    public static ProblemConfirmDialog newInstance(boolean hasTitle, boolean hasCancel,
            OnConfirmClickListener listener) {
        ProblemConfirmDialog instance = new ProblemConfirmDialog();
        Bundle data = new Bundle();
        data.putBoolean(KEY_CONFIRM_HASTITLE, hasTitle);
        data.putBoolean(KEY_CONFIRM_HASCANCEL, hasCancel);
        // putParcelable needs the listener type to be Parcelable, and that is how the listener is
        // carried in the arguments bundle.
        data.putParcelable(KEY_PROBLEM_DIALOG_LISTENER, listener);
        instance.setArguments(data);
        return instance;
    }

    public void setTitle(String value) {
        this.titleString = value;
    }

    public void setContent(CharSequence value) {
        this.contentString = value;
    }

    public void setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
    }

    public void setSureStr(String sureStr) {
        this.sureStr = sureStr;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_pbm_dialog_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        tvTitle = (TextView) mRootView.findViewById(R.id.pbm_confirm_title);
        tvContent = (TextView) mRootView.findViewById(R.id.pbm_confirm_content);
        tvCancel = (TextView) mRootView.findViewById(R.id.pbm_confirm_cancle);
        tvSure = (TextView) mRootView.findViewById(R.id.pbm_confirm_sure);
        mViewDivider = mRootView.findViewById(R.id.view_divider);

        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        getDialog().setOnKeyListener(this);

        // The divider follows the cancel flag, so when hasCancel is false the cancel button and
        // the divider are both hidden and only the sure button shows.
        tvTitle.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        mViewDivider.setVisibility(hasCancel ? View.VISIBLE : View.GONE);

        // A null title or content leaves the layout's own text; the button labels below also keep
        // the layout text when they are empty, since TextUtils.isEmpty treats null and empty
        // alike.
        if (null != titleString) {
            tvTitle.setText(titleString);
        }

        if (null != contentString) {
            tvContent.setText(contentString);
        }

        if (!TextUtils.isEmpty(sureStr)) {
            tvSure.setText(sureStr);
        }

        if (!TextUtils.isEmpty(cancelStr)) {
            tvCancel.setText(cancelStr);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The width comes from a dimension resource converted to whole pixels and the height wraps
        // the content; the window is centered and touches outside it do not cancel it.
        getDialog().getWindow()
                .setLayout(AppContextUtil.getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.hy_pbm_confirm_dialog_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Both the cancel and the sure buttons land here, and the listener gets true only for the
        // sure id, so a cancel tap passes false. dismiss then triggers onDismiss, so the listener
        // sees onClick before onDismiss.
        int id = v.getId();
        if (null != mOnConfirmClickListener) {
            mOnConfirmClickListener.onClick(id == R.id.pbm_confirm_sure);
        }
        this.dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key release is forwarded, so onBack runs once per press; when onBack returns
        // true the key is consumed, while a missing listener or a false result leaves back to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return mOnConfirmClickListener == null ? false : mOnConfirmClickListener.onBack();
        }
        return false;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether it comes from a button tap or elsewhere, after the base
        // class has handled it.
        super.onDismiss(dialog);
        if (null != mOnConfirmClickListener) {
            mOnConfirmClickListener.onDismiss();
        }
    }
}
