package com.nd.schoollife.ui.common.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;

/**
 * The comment box's input filter: emotion codes typed or pasted are drawn as their pictures, at the
 * box's text size.
 */
public class CustomCommentFilter implements InputFilter {
    private final Context mContext;
    private final int mTextSize;

    public CustomCommentFilter(Context context, float textSize) {
        mContext = context;
        mTextSize = (int) textSize;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (end <= start) {
            return null;
        }
        return EmotionManager.getInstance().decode(source.subSequence(start, end), mTextSize, 0);
    }
}
