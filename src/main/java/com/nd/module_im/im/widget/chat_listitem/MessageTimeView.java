/*
 * Fills the header of a chat row with an optional timestamp and an optional new-message marker.
 * Each is driven by a key in the message's extras. setData sets the visibility of both on every
 * call, so calling it again with another message leaves nothing from the previous one.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageTimeView extends LinearLayout {

    private TextView tvTime;
    private RelativeLayout rlNewMessageDivider;

    public MessageTimeView(Context context) {
        super(context);
        initView(context);
    }

    public MessageTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.im_chat_list_item_time, this, true);
        tvTime = (TextView) findViewById(R.id.tvTime);
        rlNewMessageDivider = (RelativeLayout) findViewById(R.id.rlNewMessageDivider);
    }

    public void setData(final ISDPMessage pMessage) {
        // The "time" key only switches the label on; the shown value comes from the message's own
        // time, not from the extra.
        if (MessageUtils.hasKey(pMessage, "time")) {
            tvTime.setVisibility(VISIBLE);
            // The upper 32 bits of getTime are treated as seconds and multiplied by 1000 to give
            // milliseconds; for example, a value whose upper half is 1,000,000 becomes
            // 1,000,000,000 ms.
            String time = TimeUtils.getVTLastTime((pMessage.getTime() >> 32) * 1000L, true);
            tvTime.setText(time);
        } else {
            tvTime.setVisibility(GONE);
        }

        if (MessageUtils.hasKey(pMessage, "newMessageDivider")) {
            rlNewMessageDivider.setVisibility(VISIBLE);
        } else {
            rlNewMessageDivider.setVisibility(GONE);
        }
    }
}
