/*
 * Application subclass that publishes itself in a static field once its base context is attached.
 */
package com.nd.module_im;

import android.app.Application;
import android.content.Context;

public class IMChatApplication extends Application {

    public static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context=this;
    }

}
