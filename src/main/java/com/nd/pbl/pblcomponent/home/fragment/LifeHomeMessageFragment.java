/*
 * Shows a reward message in one text view and opens the message's link when the text is tapped. On
 * creation it reads a JSON string saved in shared preferences, parses it into a LifeImEventInfo
 * and passes it to setMessage, which can also be called later with new events. The event is stored
 * as the text view's tag, and the click listener reads the link from that tag. setMessage uses
 * message_text_view, so it must not be called before afterCreate has run.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.base.LifeImEventInfo;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.io.IOException;

public class LifeHomeMessageFragment extends BaseFragment {
    private TextView message_text_view;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_message;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        message_text_view = (TextView) findById(R.id.message_text_view);
        message_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is whatever setMessage stored last, so a tap before any message arrives,
                // or after a null event, opens nothing.
                LifeImEventInfo lifeImEventInfo = (LifeImEventInfo) message_text_view.getTag();
                if (lifeImEventInfo != null && lifeImEventInfo.getBody() != null) {
                    Object objLink = lifeImEventInfo.getBody().get("link");
                    if (objLink != null) {
                        URLParam.goPage(getContext(), String.valueOf(objLink));
                    }
                }

            }
        });
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(getContext(), "event_pblcomponent_mascot_store_name");
        String lifeImEventInfoText = preferencesUtil.getString("event_pblcomponent_mascot_store_key");
        // A missing or blank stored string skips parsing, and the text view keeps the text from
        // its layout.
        if (lifeImEventInfoText != null && lifeImEventInfoText.trim().length() > 0) {
            try {
                LifeImEventInfo lifeImEventInfo = JsonUtils.json2pojo(lifeImEventInfoText, LifeImEventInfo.class);
                setMessage(lifeImEventInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    public void setMessage(LifeImEventInfo lifeImEventInfo) {
        // The tag is set before the null checks, so a null event also clears the link that a later
        // tap would follow.
        message_text_view.setTag(lifeImEventInfo);
        if (lifeImEventInfo == null || lifeImEventInfo.getBody() == null) {
            message_text_view.setText("");
            return;
        }
        // Any object under "rewards_desc" is shown through String.valueOf, so numbers display as
        // text too.
        Object objMessage = lifeImEventInfo.getBody().get("rewards_desc");
        if (objMessage != null) {
            message_text_view.setText(String.valueOf(objMessage));
        } else {
            message_text_view.setText("");
        }
    }
}
