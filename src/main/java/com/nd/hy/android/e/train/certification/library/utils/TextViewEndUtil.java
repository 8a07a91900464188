/*
 * Truncates a TextView to mLine lines once layout is done. The listener removes itself on its
 * first callback, so the setText below does not trigger it again. Text running past mLine lines is
 * cut three characters before the last allowed line's end, and "..." is appended.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextViewEndUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    TextView mTextView;
    int mLine;
    public TextViewEndUtil(TextView tv, int line) {
        mLine = line;
        mTextView = tv;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver obs = mTextView.getViewTreeObserver();
        obs.removeGlobalOnLayoutListener(this);
        if (mTextView.getLineCount() > mLine) {
            int lineEndIndex = mTextView.getLayout().getLineEnd(mLine - 1);
            String text = mTextView.getText().subSequence(0,lineEndIndex-3) + "...";
            mTextView.setText(text);
        }
    }
}
