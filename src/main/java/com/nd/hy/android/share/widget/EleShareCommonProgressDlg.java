/*
 * Shows the ele_share_dialog_progress layout in a dialog that closes when the user touches outside
 * it. Each constructor stores the context before calling initDialog, and onCreate later inflates
 * the layout through that stored context, so the context is always set before the dialog is shown.
 */
package com.nd.hy.android.share.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.eleshare.R;

public class EleShareCommonProgressDlg extends Dialog {
	private View conentView;

	/**
	 * Kept because onCreate needs it to get the LayoutInflater; the base Dialog is given the same
	 * context.
	 */
	private Context context;
	public static final String TAG = EleShareCommonProgressDlg.class.getSimpleName();


	public EleShareCommonProgressDlg(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initDialog();

	}

	protected EleShareCommonProgressDlg(Context context,
			boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		initDialog();
	}

	public EleShareCommonProgressDlg(Context context) {
		super(context);
		this.context = context;
		initDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.ele_share_dialog_progress, null);
		setContentView(conentView);
		
	}

	/**
	 * Each of the three constructors calls this, so every instance cancels when the user touches
	 * outside it.
	 */
	public void initDialog() {

		this.setCanceledOnTouchOutside(true);
	}

	// Consumes the back key press; not registered on the dialog
	private OnKeyListener onKeyListener = new OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the back key's down event is consumed; its up event and every other key fall
			// through to false.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
			
			return false;
		}
	};
	
}
