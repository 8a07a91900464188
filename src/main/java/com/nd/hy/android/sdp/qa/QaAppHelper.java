/*
 * Shared single-instance helper for the QA module; it keeps the context from initialisation and
 * uses it in afterCreate to set up server time.
 */
package com.nd.hy.android.sdp.qa;

import android.content.Context;

import com.nd.hy.android.commons.time.ServerTimeUtils;
import com.nd.hy.android.hermes.frame.HermesAppHelper;

public class QaAppHelper extends HermesAppHelper {

    public static final QaAppHelper INSTANCE = new QaAppHelper();
    private Context context;


    @Override
    protected void onInitialize(Context context) {
        super.onInitialize(context);
        this.context = context;
    }

    @Override
    protected void afterCreate() {
        ServerTimeUtils.init(context);
    }

    @Override
    protected void onDestroy() {
    }
}
