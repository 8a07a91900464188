/*
 * Counts new chat messages in a text view. Each addCount raises the count and shows it through a
 * formatted string, and any hide resets the count to zero.
 */
package com.nd.module_im.im.widget.popView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;

/**
 * 聊天页下方的“n 条新消息”提示：记下新消息数，有新消息时显示，隐藏时清零
 */
public class ChatPopNewMessage extends TextView {
    private int mCount;

    public ChatPopNewMessage(Context context) {
        super(context);
    }

    public ChatPopNewMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCount() {
        return mCount;
    }

    public void addCount() {
        mCount++;
        setText(getContext().getString(R.string.im_chat_new_message_count, mCount));
    }

    /** 有新消息时显示 */
    public void checkVisibility() {
        setVisibility(mCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding by any path, checkVisibility included, zeroes the count. For example, after two
     * addCount calls the text reads 2, setVisibility(GONE) resets it to 0, and the next addCount
     * shows 1.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            mCount = 0;
        }
    }
}
