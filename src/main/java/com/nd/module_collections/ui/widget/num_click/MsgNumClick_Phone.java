package com.nd.module_collections.ui.widget.num_click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * What a tap on a phone number in favorite text does: opens the dialer with the number.
 */
public class MsgNumClick_Phone {
    private final Context mContext;
    private final String mNumber;

    public MsgNumClick_Phone(Context context, String number) {
        mContext = context;
        mNumber = number;
    }

    public String getNumber() {
        return mNumber;
    }

    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
