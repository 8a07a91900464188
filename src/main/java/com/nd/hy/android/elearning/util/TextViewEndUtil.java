package com.nd.hy.android.elearning.util;

import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 扩展TextView文本
 *
 * 给TextView显示的EndStyle==ellipsize添加为...
 * 直接获取TextView的显示文本内容,会出现截断现象,无法获取真实文本内容
 *
 */
public class TextViewEndUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    TextView mTextView;
    int mLine;

    public TextViewEndUtil(TextView tv, int line) {
        this.mTextView = tv;
        this.mLine = line;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver obs = mTextView.getViewTreeObserver();
        // Removed at once so setting the shortened text does not call this again.
        obs.removeGlobalOnLayoutListener(this);

        if (mTextView.getLineCount() > mLine) {
            // Requires mLine of at least 1; the cut ends where line mLine finishes.
            int lineEndIndex = mTextView.getLayout().getLineEnd(mLine - 1);
            // Drops up to three characters to make room for "...", never cutting before index 0;
            // styled spans are lost.
            String text = mTextView.getText().subSequence(0, Math.max(0, lineEndIndex - 3)) + "...";
            mTextView.setText(text);
        }
    }
}
