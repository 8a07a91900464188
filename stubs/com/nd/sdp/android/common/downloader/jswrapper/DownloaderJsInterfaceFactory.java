// Stand-in for the downloader library's JS wrapper factory: gives the JS bridge module through
// which web pages start file downloads; here the module downloads with HttpURLConnection into the
// app's files directory.
package com.nd.sdp.android.common.downloader.jswrapper;

import android.content.Context;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloaderJsInterfaceFactory {

    private DownloaderJsInterfaceFactory() {
    }

    public static Object getDownloaderJsInterface(Context context) {
        return new DownloaderJsInterface(context.getApplicationContext());
    }

    /** JS module: download(url, name) saves the file and answers its path. */
    public static final class DownloaderJsInterface implements IJsModule {
        private final Context mContext;

        DownloaderJsInterface(Context context) {
            mContext = context;
        }

        @JsMethod(sync = false)
        public void download(final INativeContext context, final JSONObject param) {
            final String url = param == null ? "" : param.optString("url");
            final String name = param == null ? "" : param.optString("name", "download.bin");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File out = new File(mContext.getFilesDir(), name);
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        InputStream in = conn.getInputStream();
                        OutputStream os = new FileOutputStream(out);
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            os.write(buf, 0, n);
                        }
                        os.close();
                        in.close();
                        context.success(new JSONObject().put("path", out.getAbsolutePath()));
                    } catch (Exception e) {
                        context.fail(String.valueOf(e.getMessage()));
                    }
                }
            }).start();
        }

        @Override
        public String getEntryName() {
            return "Downloader,sdp.downloader";
        }
    }
}
