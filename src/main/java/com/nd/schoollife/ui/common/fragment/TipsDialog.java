/*
 * Shows a modal tip dialog with a title, a content text and zero, one or two buttons. The caller
 * sets the text, listeners, gravity and show type through setters before the dialog is first
 * shown. onCreateView then inflates and fills the layout once and caches it. Later calls reuse
 * that view, so setters called after the first show have no visible effect. On every call the back
 * and menu keys are swallowed and outside touches are ignored, so the dialog closes only through
 * the caller's button listeners or through code.
 */
package com.nd.schoollife.ui.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import lib.dependency.nd.com.forumui.R;

/**
 * 提示弹出框
 *
 */
public class TipsDialog extends DialogFragment {

	private String mTitle;

	private String mContent;

	private String mLeftText;
	private String mRightText;
	private OnClickListener mLeftClickListener;
	private OnClickListener mRightClickListener;

	private View mLayout = null;

	/**
	 * Zero means no gravity was chosen, and onCreateView then falls back to Gravity.CENTER.
	 */
	private int mGravity = 0;

	/**
	 * Picks how many buttons appear: none, only the left one, or both. The default is two.
	 */
	public enum TYPE_SHOW {
		BTN_NO, BTN_ONE, BTN_TWO;
	}

	private TYPE_SHOW mType = TYPE_SHOW.BTN_TWO;

	private TextView mBtnLeft;
	private TextView mBtnRight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// An empty BitmapDrawable gives the dialog window a background with no content, so the
		// inflated layout supplies the entire visible look.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is built and filled only on the first call. After that, the field values are
		// no longer read.
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.forum_common_dialog_tips, container, false);

			// Like LoadingDialog, this sets gravity on the host activity's window, not the
			// dialog's.
			Window window = getActivity().getWindow();
			if (mGravity != 0) {
				window.getAttributes().gravity = mGravity;
			} else {
				window.getAttributes().gravity = Gravity.CENTER;
			}

			((TextView) mLayout.findViewById(R.id.tv_common_tips_title)).setText(mTitle);
			((TextView) mLayout.findViewById(R.id.tv_common_tips_content)).setText(mContent);

			// The empty listener makes the background view clickable, so taps on it are consumed
			// and do nothing.
			mLayout.findViewById(R.id.ll_dialog_bg).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			mBtnLeft = (TextView) mLayout.findViewById(R.id.tv_common_tips_left);
			mBtnRight = (TextView) mLayout.findViewById(R.id.tv_common_tips_right);

			switch (mType) {
			case BTN_TWO:

				if (mRightClickListener != null) {
					mBtnRight.setOnClickListener(mRightClickListener);
				}

				if (mLeftClickListener != null) {
					mBtnLeft.setOnClickListener(mLeftClickListener);
				}

				break;
			case BTN_ONE:

				if (mLeftClickListener != null) {
					mBtnLeft.setOnClickListener(mLeftClickListener);
				}

				// With one button, the right button and the vertical divider between the buttons
				// are hidden, leaving only the left button.
				mBtnRight.setVisibility(View.GONE);

				mLayout.findViewById(R.id.view_common_tips_btn_divider_v).setVisibility(View.GONE);

				break;

			case BTN_NO:

				// With no buttons, the whole button row and the horizontal divider above it are
				// hidden, so any listeners set are never attached.
				mLayout.findViewById(R.id.ll_common_tips_btns).setVisibility(View.GONE);
				mLayout.findViewById(R.id.view_common_tips_btn_divider_h).setVisibility(View.GONE);

				break;
			}

			// A null or empty text keeps whatever label the layout defines. The text is still
			// applied to a hidden button.
			if (!TextUtils.isEmpty(mLeftText)) {
				mBtnLeft.setText(mLeftText);
			}
			if (!TextUtils.isEmpty(mRightText)) {
				mBtnRight.setText(mRightText);
			}
		}
		ViewGroup parent = (ViewGroup) mLayout.getParent();
		if (parent != null) {
			parent.removeView(mLayout);
		}
		// Returning true for back and menu consumes those keys, so neither key can close the
		// dialog. All other keys get false and are handled normally.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() { // 屏蔽返回键和菜单键
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
							return true;
						} else {
							return false;
						}

					}
				});
		getDialog().setCanceledOnTouchOutside(false); // 设置点击空白屏幕dialog不消失
		return mLayout;
	}

	public void setLeftBtnText(String string) {
		mLeftText = string;
	}

	public void setRightBtnText(String string) {
		mRightText = string;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public void setRightOnClickListener(OnClickListener rightClickListener) {
		mRightClickListener = rightClickListener;
	}

	public void setLeftOnClickListener(OnClickListener leftClickListener) {
		this.mLeftClickListener = leftClickListener;
	}

	/**
	 * This stores the same field as setLeftOnClickListener. In BTN_ONE mode the left button is the
	 * only one shown, so this listener is the one that takes effect.
	 */
	public void setOnClickListener(OnClickListener leftClickListener) {
		this.mLeftClickListener = leftClickListener;
	}

	/**
	 * Values other than zero replace the default CENTER, but only if this is set before the first
	 * onCreateView.
	 */
	public void setGravity(int mGravity) {
		this.mGravity = mGravity;
	}

	/**
	 * This must be called before the dialog is first shown, because the switch on mType runs only
	 * when the layout is first built.
	 */
	public void setShowType(TYPE_SHOW type) {
		mType = type;
	}

}
