/*
 * A confirmation dialog fragment that shows a text message above a cancel button and a confirm
 * button, opened through the static showConfirmDialog. That call stores the callback in a static
 * weak reference and hands ViewUtil a builder that creates the fragment through newInstance, which
 * puts the text into the arguments. bindView hides the title, labels the buttons and shows the
 * text, and onActivityCreated blocks outside touches and the back key, so the dialog closes only
 * through a button. Each button click reports to the callback if it is still alive, logs an
 * analytics event and dismisses the dialog.
 */
package com.nd.hy.android.elearning.widget.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.util.ViewUtil;

import java.lang.ref.WeakReference;

/**
 * 修改岗位的确认dialog
 */
public class EleJobModifyPostionConfirmDialog extends EleBaseDialogFragment implements View.OnClickListener {
    /**
     * The text and callback are static. They are set before the fragment exists. The text is also
     * saved in arguments, which are read when its view is bound. The callback is held weakly, so
     * it does not keep the screen that passed it alive.
     */
    private static String mContentStr;

    private static final String ARG_CONTENT = "content";

    /**
     * Shared by every instance and replaced on each showConfirmDialog call with non-null content,
     * so an open dialog reports to the latest callback passed.
     */
    private static WeakReference<EleJobModifyDialogCallback> mCallBack;

    public static final String TAG = EleJobModifyPostionConfirmDialog.class.getSimpleName();

    public static EleJobModifyPostionConfirmDialog newInstance(String result) {
        EleJobModifyPostionConfirmDialog fragment = new EleJobModifyPostionConfirmDialog();
        // The text is stored in the fragment arguments so that each instance keeps its own text.
        mContentStr = result;
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT, result);
        fragment.setArguments(args);
        return fragment;
    }

    public interface EleJobModifyDialogCallback {
        public void doConfirm(EleJobModifyPostionConfirmDialog dialog);

        public void doCancel(EleJobModifyPostionConfirmDialog dialog);
    }

    private TextView mTitleView;

    private TextView mContentView;

    private TextView mLeftBtnView;

    private TextView mRightBtnView;

    /**
     * Once true, later showViewContent calls on this instance leave the text unchanged.
     */
    private boolean mShowed = false;

    /**
     * 显示提示框
     * @param content  不传content，则不会显示
     */
    public static boolean showConfirmDialog(FragmentActivity supportFragmentActivity, final String content, EleJobModifyDialogCallback callBack) {
        // Null content shows nothing and returns false, and the stored callback stays as it was.
        if (content == null) {
            return false;
        }
        mCallBack = new WeakReference<>(callBack);
        ViewUtil.safeShowDialogFragment(supportFragmentActivity.getSupportFragmentManager(),
                new ViewUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        return EleJobModifyPostionConfirmDialog.newInstance(content);
                    }
                }, content);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so this theme applies to it.
        setStyle(STYLE_NORMAL, R.style.EleConfirmDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_include_confirm, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mTitleView = (TextView) view.findViewById(R.id.tv_status_title);
        mContentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        mLeftBtnView = (TextView) view.findViewById(R.id.tv_left_button);
        mRightBtnView = (TextView) view.findViewById(R.id.tv_right_button);
        mLeftBtnView.setOnClickListener(this);
        mRightBtnView.setOnClickListener(this);
        mTitleView.setVisibility(View.GONE);
        mLeftBtnView.setText(getString(R.string.ele_confirm_cancel));
        mRightBtnView.setText(getString(R.string.ele_confirm_sure));
        Bundle args = getArguments();
        // The arguments set by newInstance win; the static text is read only when a fragment has
        // no arguments.
        showViewContent(args != null ? args.getString(ARG_CONTENT) : mContentStr);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(onKeyListener);
        Bundle args = getArguments();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_left_button) {
            // The callback is null if showConfirmDialog was never called or the referenced object
            // has been collected; then only the analytics event and the dismissal happen.
            EleJobModifyDialogCallback callBack = mCallBack != null ? mCallBack.get() : null;
            if (callBack != null) {
                callBack.doCancel(this);
            }
            UmengAnalyticsUtils.eventJobApplyCancle(getActivity()); // 点击取消
        } else if (vid == R.id.tv_right_button) {

            EleJobModifyDialogCallback callBack = mCallBack != null ? mCallBack.get() : null;
            if (callBack != null) {
                callBack.doConfirm(this);
            }
            UmengAnalyticsUtils.eventJobApplySure(getActivity()); // 确定
        }
        // Reached for both buttons, which are the only views this fragment listens to, after the
        // callback has run.
        dismiss();
    }

    private void showViewContent(String content) {
        if (mShowed == false) {
            mContentView.setText(content);
            mShowed = true;
        }
    }

    private OnKeyListener onKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true for the back key's down event keeps the dialog from handling it, so
            // back never cancels this dialog; all other keys fall through.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 返回true，代表只是监听了back键，但是并不销毁
                return true;
            }

            return false;
        }
    };

}
