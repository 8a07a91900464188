/*
 * Builds a three-section report from CommonMessage and posts it twice to the log collector with
 * HttpUtil: first compressed on a wifi network, then plain on a mobile one. It then reads back
 * what the collector kept and checks each post's encoding and the network type each report
 * recorded. NetMonitor is started before the first network change and stopped in tearDown, so the
 * reported type follows the states that network sets.
 */
package com.nd.log.logreport;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.activeandroid.ActiveAndroid;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.log.logreport.monitor.NetMonitor;
import com.nd.log.logreport.stubserver.LogCollectorServer;
import com.nd.log.logreport.util.CommonMessage;
import com.nd.log.logreport.util.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The log report: the device, app and device-state sections posted gzip-compressed to the log
 * collector (read back uncompressed there), a plain post after it, and the network type the report
 * gives following a network change.
 */
@RunWith(RobolectricTestRunner.class)
public class LogReportTest {

    private LogCollectorServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LogCollectorServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Initializes ActiveAndroid on this test's application before the test runs any report
        // code.
        ActiveAndroid.initialize(app);
    }

    @After
    public void tearDown() {
        // Undoes the startMonitior call the test makes, before the collector is stopped.
        NetMonitor.getInstance().stopMonitior(app);
        server.stop();
    }

    /**
     * Sets wifi and mobile to opposite states, so exactly one of them is connected: network(true)
     * gives wifi CONNECTED and mobile DISCONNECTED, and network(false) gives the reverse.
     */
    private void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State w = wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.State m = wifi ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED;
        // DetailedState.valueOf(w.name()) works because CONNECTED and DISCONNECTED are names in
        // both the State and DetailedState enums.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(w.name()), ConnectivityManager.TYPE_WIFI, 0, true, w));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(m.name()), ConnectivityManager.TYPE_MOBILE, 0, true, m));
    }

    private String report() throws Exception {
        // A LinkedHashMap keeps device, app and state in insertion order in the JSON that Jackson
        // writes.
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("device", CommonMessage.getDeviceMessage(app));
        report.put("app", CommonMessage.getAppMessage(app, "client-1"));
        report.put("state", CommonMessage.getDeviceStateMessage(app));
        return new ObjectMapper().writeValueAsString(report);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void reportsGoGzippedToTheCollectorAndFollowTheNetwork() throws Exception {
        NetMonitor.getInstance().startMonitior(app);
        network(true);
        String url = server.getBaseUrl() + "/logs";
        // The third argument turns compression on. As the checks below show, the collector records
        // encoding "gzip" for this post and "identity" for the post with false.
        assertNotNull(HttpUtil.getInstance().post(url, report(), true));
        network(false);
        assertNotNull(HttpUtil.getInstance().post(url, report(), false));

        // A GET on the same address returns a JSON list of what the collector kept: one entry per
        // post in arrival order, each with its encoding and its decoded report.
        List<Map<String, Object>> kept = new ObjectMapper().readValue(HttpUtil.getInstance().get(url), List.class);
        assertEquals(2, kept.size());
        assertEquals("gzip", kept.get(0).get("encoding"));
        assertEquals("identity", kept.get(1).get("encoding"));
        Map<String, Object> first = (Map<String, Object>) kept.get(0).get("report");
        assertEquals("3002", ((Map<String, Object>) first.get("device")).get("p"));
        assertEquals("client-1", ((Map<String, Object>) first.get("app")).get("c"));
        // The first report was built while wifi was connected and the second after network(false),
        // so the state sections record "wifi" and then "mobile".
        assertEquals("wifi", ((Map<String, Object>) first.get("state")).get("n"));
        Map<String, Object> second = (Map<String, Object>) kept.get(1).get("report");
        assertEquals("mobile", ((Map<String, Object>) second.get("state")).get("n"));
    }
}
