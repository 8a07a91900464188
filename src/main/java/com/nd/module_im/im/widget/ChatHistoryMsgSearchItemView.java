/*
 * One row of the chat-history search results. setData shows the sender id at once, then replaces
 * it with the display name from the user contact cache when that arrives, formats the message
 * time, and colours the first case-insensitive match of the search key in the raw text. The name
 * subscription is the only state carried between calls; it is cancelled on each setData and in
 * onDestroy so a reused row is not overwritten by an older lookup.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 历史消息搜索结果的一行：发送人、时间、消息文字（关键字高亮）
 */
public class ChatHistoryMsgSearchItemView extends LinearLayout {

    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvContent;
    private Subscription mNameSubscription;

    public ChatHistoryMsgSearchItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.im_chat_history_msg_search_item, this, true);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    public void setData(ISDPMessage message, String key) {
        cancelName();
        mTvName.setText(message.getSender());
        mNameSubscription = ContactCacheManager.getInstance()
                .getDisplayName(ContactCacheType.USER, message.getSender())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence name) {
                        if (!TextUtils.isEmpty(name)) {
                            mTvName.setText(name);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        // The high 32 bits of getTime() are taken as seconds and scaled to milliseconds: a value
        // whose top half is 1500000000 becomes 1500000000000 ms, and the low 32 bits are dropped.
        mTvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date((message.getTime() >> 32) * 1000L)));
        String content = message.getRawMessage() == null ? "" : message.getRawMessage();
        SpannableString text = new SpannableString(content);
        if (!TextUtils.isEmpty(key)) {
            // Both sides are lowercased, so key "hel" matches "Hello" at index 0, and the span
            // then covers index to index plus the key's length.
            int index = content.toLowerCase().indexOf(key.toLowerCase());
            if (index >= 0) {
                text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.im_chat_history_msg_search_hightlight_text)),
                        index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mTvContent.setText(text);
    }

    private void cancelName() {
        if (mNameSubscription != null && !mNameSubscription.isUnsubscribed()) {
            mNameSubscription.unsubscribe();
        }
        mNameSubscription = null;
    }

    public void onDestroy() {
        cancelName();
    }
}
