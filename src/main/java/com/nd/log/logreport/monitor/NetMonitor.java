/*
 * Gathers network facts for reports: the carrier name, the current connection type, and the DNS
 * and public IP addresses returned by a remote probe page. init starts the probe on a background
 * thread and reads the carrier, and the getters later read these shared fields. When the probe
 * fails, a flag marks it pending, and the connectivity receiver registered by startMonitior reruns
 * it on the next connectivity change.
 */
package com.nd.log.logreport.monitor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nd.log.logreport.model.NetworkType;
import com.nd.log.logreport.util.HttpUtil;
import com.nd.log.logreport.util.NetworkUtil;
import com.nd.log.logreport.util.SimUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NetMonitor extends BroadcastReceiver {
    private static NetMonitor sNetMonitor;
    private String carrier;
    private String dns;
    private String ip;
    private boolean isMonitorStart;
    /**
     * Set on the probe's background thread and read in onReceive on the main thread.
     */
    private volatile boolean dnsRetryPending;
    private String netwroktype;

    public static NetMonitor getInstance() {
        if (sNetMonitor == null) {
            sNetMonitor = new NetMonitor();
        }
        return sNetMonitor;
    }


    private NetMonitor() {

    }


    /**
     * Must run before getCarrier, getDns and getIp return anything but null. dns and ip fill in
     * only after the probe completes, so reads made earlier still see null.
     */
    public void init(Activity context) {
        requestDns();
        carrier = SimUtil.getCarrier(context);
    }

    private void requestDns() {
        String url = buildCcihUrlForDns();
        // subscribeOn moves the blocking GET to a new thread. With no observeOn, the subscriber
        // runs on that thread too, so dns, ip and the retry flag are written off the caller's
        // thread.
        Observable.just(url)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String url) {
                        return fetchDnsBody(url);
                    }


                    public String fetchDnsBody(String url) {
                        return HttpUtil.getInstance().get(url);
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        handleDnsResponse(s);
                    }


                    // A null body means a failed request or a non-success status. The lookup is
                    // then retried with a fresh random host on the next connectivity change.
                    public void handleDnsResponse(String body) {
                        if (body != null) {
                            parserResponse(body);
                        } else {
                            dnsRetryPending = true;
                        }
                    }
                });
    }

    // Expected body: {"ip": "...", "dns": "...", "detect": null}
    public void parserResponse(String string) {
        try {
            // Invalid JSON is logged and leaves the previous dns and ip unchanged; a missing key
            // sets the field to an empty string.
            JSONObject jsonObject = new JSONObject(string);
            dns = jsonObject.optString("dns");
            ip = jsonObject.optString("ip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a host that differs on each call: four random lowercase letters followed by the
     * current time in milliseconds. This host is used both as the subdomain and as the randhost
     * query value.
     */
    public String buildCcihUrlForDns() {
        StringBuilder builder = new StringBuilder();
        String ran = "";
        int key = 'a'; // four random lowercase letters follow
        long time = new Date().getTime();
        for (int i = 0; i < 4; i++) {
            // floor(random * 26) gives 0 to 25, and adding 'a' maps that to 'a' through 'z'; for
            // example, 3 gives 'd'.
            int rand = (int) Math.floor(Math.random() * (26));
            char letter = (char) (rand + key);
            ran += String.valueOf(letter);
        }
        String randhost = ran + time;
        builder.append("http://")
                .append(randhost)
                .append(".trace.term.chinacache.com/getdns.php?randhost=")
                .append(randhost)
                .append(".trace.term.chinacache.com");
        return builder.toString();
    }


    /**
     * Connectivity changes restart a failed DNS lookup. The network type is queried
     * fresh in getNewWorkType.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The flag is cleared before the request, so one connectivity change starts at most
            // one retry; a new failure sets the flag again.
            if (dnsRetryPending) {
                dnsRetryPending = false;
                requestDns();
            }
        }
    }

    public void startMonitior(Context context) {
        if (!isMonitorStart) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                context.registerReceiver(this, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isMonitorStart = true;
        }

    }

    public void stopMonitior(Context context) {
        isMonitorStart = false;
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TypeMobile maps to "mobile" and TypeWifi to "wifi"; every other value, including
     * TypeNotConnect and TypeUnknown, maps to "none".
     */
    public String getNewWorkType(Context context) {
        NetworkType networkType = NetworkUtil.getConnectivityStatus(context);
        String myNetworkType = "none";
        if (networkType == NetworkType.TypeMobile) {
            myNetworkType = "mobile";
        } else if (networkType == NetworkType.TypeWifi) {
            myNetworkType = "wifi";
        }
        return myNetworkType;
    }

    public String getCarrier(Context context) {
        return carrier;
    }

    public String getDns() {
        return dns;
    }

    public String getIp() {
        return ip;
    }


}
