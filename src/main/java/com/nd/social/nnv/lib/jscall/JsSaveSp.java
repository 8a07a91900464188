package com.nd.social.nnv.lib.jscall;

import android.content.Context;

/**
 * The web pages' JS object "JsSaveSp": what the pages keep between visits.
 */
public class JsSaveSp {
    private final Context mContext;

    public JsSaveSp(Context context) {
        mContext = context;
    }
}
