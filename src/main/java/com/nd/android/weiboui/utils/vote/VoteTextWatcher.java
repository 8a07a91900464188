/*
 * Caps an EditText at limit characters. It remembers the text before each edit; when an edit
 * pushes the length past limit it shows a toast and, if the text grew, puts back the earlier text
 * with the cursor at the end. A disabled field or a non-positive limit turns the check off.
 */
package com.nd.android.weiboui.utils.vote;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.android.weiboui.R;

public class VoteTextWatcher implements TextWatcher {

	private EditText edText;
	private String befText;
	private int limit;
	private CharSequence temp;
	private Toast toast;

	public VoteTextWatcher(EditText editText, int limit) {
		this.edText = editText;
		this.limit = limit;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		befText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		temp = s;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		if(!edText.isEnabled() ||limit<=0){
			return;
		}
		 int befLength = befText.length();
		 int length = temp.length();
		if (length > limit) {
			onLimit();
			if (befLength < length) {
				// setText fires this watcher again with the restored text, which passes unless
				// that text was already over limit.
				edText.setText(befText);
				CharSequence text = edText.getText();
				if (text != null) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
		}
	}

	protected void onLimit() {
		showToast();
	}

	private void showToast() {
		String info = edText.getContext().getResources().getString(R.string.weibo_vote_create_edit_limit,
				limit);
		// One toast is kept and its text updated, so repeated overflow does not stack toasts.
		if (toast == null) {
			toast = Toast.makeText(edText.getContext(), info, Toast.LENGTH_SHORT);
		} else {
			toast.setText(info);
		}
		toast.show();
	}
}
