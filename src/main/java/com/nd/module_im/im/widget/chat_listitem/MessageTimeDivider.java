/*
 * Shows either a thin line or a labelled time bar above a chat row, chosen from the message's
 * "timeDivider" extra. Each constructor inflates the layout once, and setData then toggles the two
 * children so that only one of them is visible.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageTimeDivider extends LinearLayout {

    private TextView tvTimeDivider;

    private RelativeLayout rlDivider;

    private View vDivider;

    public MessageTimeDivider(Context context) {
        super(context);
        initView(context);
    }

    public MessageTimeDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageTimeDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing true attaches the inflated layout to this view, so the findViewById calls below
        // search inside it.
        LayoutInflater.from(context).inflate(R.layout.im_chat_list_item_time_divider, this, true);
        tvTimeDivider = (TextView) findViewById(R.id.tvTimeDivider);
        rlDivider = (RelativeLayout) findViewById(R.id.rlDivider);
        vDivider = findViewById(R.id.vDivider);
    }

    /**
     * Both views are reset first, so a later call for a message without the key hides a bar shown
     * for an earlier message.
     */
    public void setData(ISDPMessage pMessage) {
        vDivider.setVisibility(VISIBLE);
        rlDivider.setVisibility(GONE);
        //时间分割条
        if (MessageUtils.hasKey(pMessage, "timeDivider")) {

            rlDivider.setVisibility(VISIBLE);
            vDivider.setVisibility(GONE);

            // The extra is cast to CharSequence, so it must already hold display text; any other
            // type throws ClassCastException.
            tvTimeDivider.setText((CharSequence) pMessage.getExtraValue("timeDivider"));
        }
    }
}
