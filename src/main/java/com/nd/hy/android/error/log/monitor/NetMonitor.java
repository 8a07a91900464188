package com.nd.hy.android.error.log.monitor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nd.hy.android.error.log.model.NetworkType;
import com.nd.hy.android.error.log.util.HttpUtil;
import com.nd.hy.android.error.log.util.NetworkUtil;
import com.nd.hy.android.error.log.util.SimUtil;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The type Net monitor.
 */
public class NetMonitor extends BroadcastReceiver {

    private boolean isMonitorStart;
    private volatile boolean dnsRetryPending;

    private String netwroktype;

    private String carrier;

    private String dns;
    private String ip;

    /**
     * Init.
     *
     * @param activity the activity
     */
    public void init(Activity activity) {
        // The DNS lookup runs asynchronously, so getDns() and getIp() return null until a response
        // has been parsed.
        requestDns();
        carrier = SimUtil.getCarrier(activity);
    }


    /** The app's setting that names the DNS trace service; without one no lookup is made. */
    public static final String DNS_URL_ARGUMENT = "ErrorLogDnsUrl";

    private void requestDns() {
        // the trace service's address is the app's setting (the built one names an outside host
        // per request); unset, dns and ip stay unknown
        Object bound = GlobalHttpConfig.getArgument(DNS_URL_ARGUMENT);
        if (bound == null) {
            return;
        }
        final String dnsUrl = bound.toString();
        // The fetch runs on a new thread and the result is handled on that same thread, since no
        // observeOn is given.
        Observable.just(dnsUrl).subscribeOn(Schedulers.newThread()).map(new Func1<String, String>() {
            @Override
            public String call(String url) {
                return fetchUrl(url);
            }

            private String fetchUrl(String url) {
                return HttpUtil.getInstance().get(url);
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String response) {
                onDnsResponse(response);
            }

            // A null response, which HttpUtil returns on any failure or non-2xx status, is
            // retried on the next connectivity change.
            private void onDnsResponse(String response) {
                if (response != null) {
                    parserResponse(response);
                } else {
                    dnsRetryPending = true;
                }
            }
        });


    }

    /**
     * Parser response.
     *
     * @param response the response
     */
    public void parserResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString gives "" for a missing key, so a reply without these fields leaves empty
            // strings rather than null.
            dns = jsonObject.optString("dns");
            ip = jsonObject.optString("ip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Build ccih url for dns string.
     *
     * @return the string
     */
    public String buildCcihUrlForDns() {
        // Builds a host name from 4 random lowercase letters followed by the current time in
        // milliseconds, so each request uses a new name. For example
        // "qhzb1500000000000".trace.term.chinacache.com is sent both as the host and as the
        // randhost parameter.
        StringBuilder sb = new StringBuilder();
        String randomStringHost = "";
        int startChar = (int) "a".charAt(0);
        Date date = new Date();
        long now = date.getTime();
        for (int i = 0; i < 4; i++) {
            int random = (int) Math.floor(Math.random() * 26.0D);
            char c_ran = (char) (random + startChar);
            randomStringHost += String.valueOf(c_ran);
        }
        randomStringHost += now;

        sb.append("http://").append(randomStringHost).append(".trace.term.chinacache.com/getdns.php?randhost=")
                .append(randomStringHost).append(".trace.term.chinacache.com");
        return sb.toString();

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast restarts a failed DNS lookup; getNewWorkType reads the state directly.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (dnsRetryPending) {
                dnsRetryPending = false;
                requestDns();
            }
        }
    }

    /**
     * Start monitor.
     *
     * @param context the context
     */
    public void startMonitor(Context context) {
        if (!isMonitorStart) {
            IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                context.registerReceiver(this, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Marked started even when registration failed.
            isMonitorStart = true;
        }
    }

    /**
     * Stop monitor.
     *
     * @param context the context
     */
    public void stopMonitor(Context context) {
        isMonitorStart = false;
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets new work type.
     *
     * @param activity the activity
     * @return the new work type
     */
    public String getNewWorkType(Activity activity) {
        // Types other than mobile and wifi are reported as "none".
        NetworkType type = NetworkUtil.getConnectivityStatus(activity);
        String netWorkType = "none";
        if (type == NetworkType.TypeMobile) {
            netWorkType = "mobile";
        } else if (type == NetworkType.TypeWifi) {
            netWorkType = "wifi";
        }
        return netWorkType;
    }

    /**
     * Gets carrier.
     *
     * @param activity the activity
     * @return the carrier
     */
    public String getCarrier(Activity activity) {
        // The activity argument is not used; this returns the carrier captured in init(), which is
        // null before init runs.
        return carrier;
    }

    /**
     * Gets dns.
     *
     * @return the dns
     */
    public String getDns() {

        return dns;
    }

    /**
     * Gets ip.
     *
     * @return the ip
     */
    public String getIp() {
        return ip;
    }
}
