/*
 * Checks whether a URL is reachable with one GET request as an AsyncTask, counting only a 200
 * response as success. When the context resolves to an activity, a cancellable spinner shows while
 * the request runs. Cancelling the spinner reports false at once and cancels the task. Otherwise
 * onPostExecute reports the result to the listener, passing the activity if there is one and the
 * original context if not.
 */
package com.nd.guide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.nd.sdp.android.common.res.StyleUtils;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 检查网络
 */
public class PingTask extends AsyncTask<String, Void, Boolean> {

    private String url;
    private Context context;
    private Activity activity;
    private ProgressDialog progressDialog;

    public interface IPingListener {
        public void onResult(Context context, boolean result);
    }

    private IPingListener listener;

    public PingTask(Context context, String url, IPingListener listener) {
        // Null when the context does not resolve to an activity; then no dialog is shown.
        activity = StyleUtils.contextThemeWrapperToActivity(context);
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (activity != null) {
            // Empty title and message, indeterminate and cancellable.
            progressDialog = ProgressDialog.show(activity, "", "", true, true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) stops onPostExecute from running, so a cancelled ping reports
                    // its false result only from here.
                    if (listener != null) {
                        listener.onResult(activity, false);
                    }
                    cancel(true);
                }
            });
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            URL urlCon = new URL(url);
            conn = (HttpURLConnection) urlCon.openConnection();
            // Connect and read each allow 15 seconds; a timeout lands in a catch and yields false.
            conn.setConnectTimeout(15 * 1000);//设置超时时间
            conn.setReadTimeout(15 * 1000);//设置超时时间
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            // Any other status, including other 2xx codes, gives false.
            if (code == 200) {
                return true;
            } else {
                return false;
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is released whichever branch returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean value) {

        // The dialog is dismissed only while the activity is still running and the dialog is
        // showing.
        if (activity != null && !activity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A non-null result is reported to the listener whether or not the activity is still
        // alive; without an activity the given context is reported.
        if (listener != null) {
            listener.onResult(activity != null ? activity : context, value);
        }
        // Drops the activity reference once the result has been delivered.
        activity = null;
    }
}
