/*
 * A confirm dialog with a title, a message and up to three buttons. A Builder collects the texts,
 * the click listeners, a dismiss listener and the fragment manager, and build() hands them to a
 * private constructor; show() then passes this instance to ShowFragmentUtil under TAG. In
 * afterCreate the dialog checks its saved state, sizes its window, looks up its views and fills
 * them. An empty text hides its view, and each shown button calls its listener and then dismisses.
 * onSaveInstanceState writes a false flag, so an instance re-created from saved state dismisses
 * itself instead of showing again.
 */
package com.nd.hy.ele.common.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.ele.common.widget.base.BaseDialogFragment;
import com.nd.hy.ele.common.widget.callback.OnDialogDismissListener;
import com.nd.hy.ele.common.widget.util.ShowFragmentUtil;
import com.nd.hy.ele.common.widget.util.ViewUtil;

/**
 * <pre>
 * 自定义通用对话框
 * 支持设置标题和内容
 * 设置最多三个按钮:中间按钮、左按钮、右按钮。默认不显示
 * 默认实现:点击任一按钮后关闭对话框
 * </pre>
 */
public class CommonConfirmDialogFragment extends BaseDialogFragment {

    /**
     * Used by show() as the fragment tag, so ShowFragmentUtil finds an already added dialog of
     * this class by it.
     */
    public static final String TAG = CommonConfirmDialogFragment.class.getSimpleName();
    private TextView tvTitle;
    private TextView tvMessage;
    private Button btnNegative;
    private Button btnNeutral;
    private Button btnPositive;

    private CharSequence        mStrTitle;
    private CharSequence        mStrMessage;
    private CharSequence        mStrNeutral;
    private CharSequence        mStrNegative;
    private CharSequence        mStrPositive;
    /**
     * Listeners come only from the Builder and are never written to the saved-state bundle.
     */
    private OnClickListener     mNeutralBtnListener;
    private OnClickListener     mNegativeBtnListener;
    private OnClickListener     mPositiveBtnListener;
    /**
     * Used only by show(). It stays null when the public no-argument constructor is used, which is
     * the one the framework calls when it re-creates a fragment.
     */
    private FragmentManager     mFragmentManager;

    /**
     * Instances made this way carry no texts, listeners or fragment manager.
     */
    public CommonConfirmDialogFragment() {
    }

    /**
     * The ValidFragment lint check is suppressed because fragments are expected to have only a
     * public no-argument constructor; this one is reached only through Builder.build().
     */
    @SuppressLint("ValidFragment")
    private CommonConfirmDialogFragment(Builder builder) {
        mStrTitle = builder.mStrTitle;
        mStrMessage = builder.mStrMessage;
        mStrNeutral = builder.mStrNeutral;
        mStrNegative = builder.mStrNegative;
        mStrPositive = builder.mStrPositive;
        mNeutralBtnListener = builder.mNeutralBtnListener;
        mNegativeBtnListener = builder.mNegativeBtnListener;
        mPositiveBtnListener = builder.mPositiveBtnListener;
        // Stored in the base class field and called from its onDismiss.
        setDismissListener(builder.mDialogDismissListener);
        mFragmentManager = builder.mFragmentManager;
    }

    /**
     * Each setter overwrites any earlier value and returns the builder for chaining. The int
     * overloads resolve the string resource at once through AppContextUtil's context, not when the
     * dialog is shown.
     */
    public static class Builder {
        private CharSequence mStrTitle;
        private CharSequence mStrMessage;
        private CharSequence mStrNeutral;
        private CharSequence mStrNegative;
        private CharSequence mStrPositive;
        private OnClickListener  mNeutralBtnListener;
        private OnClickListener  mNegativeBtnListener;
        private OnClickListener  mPositiveBtnListener;
        private OnDialogDismissListener mDialogDismissListener;
        private FragmentManager mFragmentManager;

        /**
         * This manager is the one show() later adds the dialog to.
         */
        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setTitle(CharSequence strTitle) {
            mStrTitle = strTitle;
            return this;
        }

        public Builder setTitle(int textId) {
            mStrTitle = AppContextUtil.getContext().getText(textId);
            return this;
        }

        public Builder setMessage(CharSequence strMessage) {
            mStrMessage = strMessage;
            return this;
        }

        public Builder setMessage(int textId) {
            mStrMessage = AppContextUtil.getContext().getText(textId);
            return this;
        }

        /**
         * A null or empty text leaves the button hidden. A null listener still gives a button that
         * only dismisses the dialog.
         */
        public Builder setNeutralButton(CharSequence strNeutral, OnClickListener listener) {
            mStrNeutral = strNeutral;
            mNeutralBtnListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, OnClickListener listener) {
            mStrNeutral = AppContextUtil.getContext().getText(textId);
            mNeutralBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence strNegative, OnClickListener listener) {
            mStrNegative = strNegative;
            mNegativeBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            mStrNegative = AppContextUtil.getContext().getText(textId);
            mNegativeBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence strPositive, OnClickListener listener) {
            mStrPositive = strPositive;
            mPositiveBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            mStrPositive = AppContextUtil.getContext().getText(textId);
            mPositiveBtnListener = listener;
            return this;
        }

        public Builder setDialogDismissListener(OnDialogDismissListener dialogDismissListener) {
            mDialogDismissListener = dialogDismissListener;
            return this;
        }

        /**
         * Each call creates a new fragment from the current builder fields. Nothing is checked, so
         * any field may be null.
         */
        public CommonConfirmDialogFragment build() {
            return new CommonConfirmDialogFragment(this);
        }
    }

    /**
     * The builder callback always returns this same instance. If it is already added but not
     * visible, ShowFragmentUtil dismisses it and then adds this same instance again.
     */
    public void show() {

        ShowFragmentUtil.safeShowDialogFragment(mFragmentManager, new ShowFragmentUtil.IDialogBuilder
                <DialogFragment>() {
            @Override
            public DialogFragment build() {
                return CommonConfirmDialogFragment.this;
            }
        }, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the same style the base class onCreate has just set.
        setStyle(STYLE_NO_FRAME, R.style.ElecwDlgCustom);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.elecw_dialog_common_confirm;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // When restoreState returns false the dialog has already been dismissed, so the window and
        // views are left untouched.
        if (restoreState(bundle)) {
            initDialog();
            findViews();
            initView();
        }
    }

    /**
     * The window width is the screen width minus ViewUtil.dpToPx's value for 60dp. For example, on
     * a 1080-pixel-wide screen where that value is 180, the dialog is 900 pixels wide.
     */
    private void initDialog() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = getActivity().getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams.width = displayMetrics.widthPixels - ViewUtil.dpToPx(getActivity(), 60f);
        getDialog().getWindow().setAttributes(layoutParams);
    }

    private void findViews() {
        // mRootView is the base class's root view, so the ids must exist in the layout that
        // getLayoutId returns.
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        tvMessage = (TextView) mRootView.findViewById(R.id.tv_message);
        btnNegative = (Button) mRootView.findViewById(R.id.btn_negative);
        btnNeutral = (Button) mRootView.findViewById(R.id.btn_neutral);
        btnPositive = (Button) mRootView.findViewById(R.id.btn_positive);
    }

    /**
     * A null bundle means a fresh creation and returns true. With a bundle, the flag defaults to
     * true when missing, and this class's onSaveInstanceState always stores false, so a state it
     * saved leads to dismiss() and false. The text keys are read only when the flag is absent or
     * true.
     */
    private boolean restoreState(Bundle savedInstanceState) {
        boolean isRestore = true;
        if (savedInstanceState != null) {
            // 保存过状态的实例被重建时，直接关闭对话框
            isRestore = savedInstanceState.getBoolean("is_restore_state", true);
            Log.d(TAG, "isRestore:" + isRestore);
            if (isRestore) {
                mStrTitle = savedInstanceState.getCharSequence("title");
                mStrMessage = savedInstanceState.getCharSequence("message");
                mStrNeutral = savedInstanceState.getCharSequence("neutral");
                mStrNegative = savedInstanceState.getCharSequence("negative");
                mStrPositive = savedInstanceState.getCharSequence("positive");
            } else {
                dismiss();
            }
        }
        return isRestore;
    }

    private void initView() {
        // 文本展示
        setTextViewState(mStrTitle, tvTitle);
        setTextViewState(mStrMessage, tvMessage);
        // 按钮展示
        setButtonState(mStrNeutral, mNeutralBtnListener, btnNeutral);
        setButtonState(mStrNegative, mNegativeBtnListener, btnNegative);
        setButtonState(mStrPositive, mPositiveBtnListener, btnPositive);
    }

    /**
     * Views are only ever hidden here and never set back to visible. A non-empty text just
     * replaces what the layout showed.
     */
    private void setTextViewState(CharSequence str, TextView textView) {
        if (TextUtils.isEmpty(str)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(str);
        }
    }

    /**
     * The wrapper runs the caller's listener first, while the dialog is still showing, and then
     * dismisses whether or not a listener was given.
     */
    private void setButtonState(CharSequence str, final OnClickListener listener, Button button) {
        if (TextUtils.isEmpty(str)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(str);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    CommonConfirmDialogFragment.this.dismiss();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
        // The flag is always false, so any later re-creation from this bundle dismisses instead of
        // rebuilding the dialog.
        outState.putBoolean("is_restore_state", false);
    }
}
