/*
 * Shows a frameless loading view as a DialogFragment. The layout is inflated once and cached, then
 * handed back on every later onCreateView call after it is detached from any previous parent.
 */
package com.nd.schoollife.ui.common.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lib.dependency.nd.com.forumui.R;

public class LoadingDialog extends DialogFragment {

	private View mLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME drops the standard dialog frame, so only the inflated layout is visible.
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mLayout == null){
			mLayout = inflater.inflate(R.layout.forum_common_dialog_loading, container, false);
			// The gravity is set on the host activity's window attributes, not on the dialog's own
			// window, and only on the first inflation.
			getActivity().getWindow().getAttributes().gravity = Gravity.CENTER;
		}
		// A View can have only one parent, so the cached layout is removed from its old container
		// before it is returned; adding it again while still attached would throw.
		ViewGroup parent = (ViewGroup) mLayout.getParent();
		if ( parent != null) {
			parent.removeView(mLayout);
		}

		return mLayout;
	}
}
