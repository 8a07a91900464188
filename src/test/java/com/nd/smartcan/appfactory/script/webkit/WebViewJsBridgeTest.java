/*
 * Drives AppFactory web pages under Robolectric and calls the JS bridge that WebViewActivity puts
 * on its WebView, which reaches the modules registered in JsBridgeManager. Components register
 * their modules in the background, so each test first polls JsBridgeManager for the module's entry
 * name. It then opens an http page through goPage, builds the started WebViewActivity and takes
 * the bridge from the shadow WebView. Synchronous calls return JSON strings. Asynchronous calls
 * return an empty string and answer later by evaluating jsBridgeCallback on the WebView, once the
 * main looper is idled. AppFactoryReset runs after each test.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.webkit.authorization.AccessBean;
import com.nd.smartcan.appfactory.script.webkit.authorization.AccessDetailBean;
import com.nd.smartcan.appfactory.script.webkit.authorization.JsAccessControlImp;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.stubserver.ContentServer;
import com.nd.smartcan.webview.JsBridge;
import com.nd.smartcan.webview.webinterface.IJsBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A web page opened through AppFactory calls, through the page's bridge, the JS modules that the
 * components registered at start (the main component's local storage here).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewJsBridgeTest {

    @After
    public void tearDown() {
        // Drops AppFactory and the leftover receivers and observers, so the next test's
        // Application starts from scratch.
        AppFactoryReset.reset();
    }

    @Test
    public void aPageCallsTheRegisteredModulesByTheirEntryNames() throws Exception {
        // the main component registers its modules in the background after init
        for (int i = 0; i < 100 && !registered("sdp.localStorage,localStorage"); i++) {
            // Polls up to 100 times, 50 ms apart, about five seconds. If the module never appears,
            // the loop just ends and the calls below fail.
            Thread.sleep(50);
        }
        // the photo picker comes through the jsbridge event, handled on the main looper
        ShadowLooper.idleMainLooper();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "http://127.0.0.1/page.html");
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = findWebView(page.getWindow().getDecorView());
        // The bridge is the object registered on the WebView under JsBridge.NAME, taken from the
        // shadow rather than reached through JavaScript.
        IJsBridge bridge = (IJsBridge) Shadows.shadowOf(webView).getJavascriptInterface(JsBridge.NAME);

        // The entry name sdp.localStorage,localStorage gives one module two names: a value set
        // through one name is read back through the other.
        assertEquals("{\"result\":\"success\"}",
            bridge.invokeMethod("sdp.localStorage", "setItem", "{\"key\":\"city\",\"value\":\"Fuzhou\"}"));
        assertEquals("Fuzhou",
            new JSONObject(bridge.invokeMethod("localStorage", "getItem", "{\"key\":\"city\"}")).getString("value"));
        // An unknown method answers with an error field instead of throwing; an unknown module
        // does too, with its name in the message.
        assertTrue(new JSONObject(bridge.invokeMethod("sdp.localStorage", "noSuchMethod", "{}")).has("error"));
        assertEquals("no module sdp.nothing",
            new JSONObject(bridge.invokeMethod("sdp.nothing", "getItem", "{}")).getString("error"));
        // an object registered through the jsbridge event is reached under its names too
        assertEquals("no method sdp.photoselector.noSuchMethod",
            new JSONObject(bridge.invokeMethod("sdp.photoselector", "noSuchMethod", "{}")).getString("error"));

        // an asynchronous method answers the page's callback
        assertEquals("", bridge.invokeMethodAsync("sdp.photoselector", "pickPhoto", "{}", "cb1"));
        // Asynchronous answers go through the main looper, so nothing is evaluated until it is
        // idled. The callback gets the id cb1, the status and the JSON result.
        ShadowLooper.idleMainLooper();
        assertEquals("jsBridgeCallback(\"cb1\",\"success\",\"{}\")",
            Shadows.shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void aMethodThatTheAccessListForbidsIsDeniedAndTheOthersStillRun() throws Exception {
        IJsBridge bridge = (IJsBridge) Shadows.shadowOf(openPage("sdp.localStorage,localStorage")).getJavascriptInterface(JsBridge.NAME);

        // The access list under key test forbids only setItem, and only under the name
        // sdp.localStorage. The same call under localStorage still runs, as does getItem under
        // either name.
        JsAccessControlImp.instance().setAccList("test", accessList("sdp.localStorage", "setItem", false));
        try {
            assertEquals("access denied sdp.localStorage.setItem", new JSONObject(bridge.invokeMethod(
                "sdp.localStorage", "setItem", "{\"key\":\"city\",\"value\":\"Xiamen\"}")).getString("error"));
            assertEquals("{\"result\":\"success\"}",
                bridge.invokeMethod("localStorage", "setItem", "{\"key\":\"city\",\"value\":\"Fuzhou\"}"));
            assertEquals("Fuzhou",
                new JSONObject(bridge.invokeMethod("sdp.localStorage", "getItem", "{\"key\":\"city\"}")).getString("value"));
        } finally {
            // Permission is restored in finally; JsAccessControlImp is a singleton that
            // AppFactoryReset leaves alone, so a failed assertion would otherwise leave setItem
            // forbidden for later tests.
            JsAccessControlImp.instance().setAccList("test", accessList("sdp.localStorage", "setItem", true));
        }
    }

    @Test
    public void aPageAskingForTheCurrentUserWithNobodySignedInIsToldItFailed() throws Exception {
        // Nothing here signs in, so the user-centre module has no current user.
        WebView webView = openPage("sdp.uc,UC");
        IJsBridge bridge = (IJsBridge) Shadows.shadowOf(webView).getJavascriptInterface(JsBridge.NAME);

        assertEquals("", bridge.invokeMethodAsync("sdp.uc", "getCurrentUser", "{}", "cb2"));
        ShadowLooper.idleMainLooper();
        String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        // Only the callback id and the fail status are checked, not the message after them.
        assertTrue(answer, answer != null && answer.startsWith("jsBridgeCallback(\"cb2\",\"fail\""));
    }

    @Test
    public void aPageUploadsAFileWhoseExtendDataHasNoInfoJson() throws Exception {
        // A stub content server receives the upload. Its base url replaces the content service's
        // address before the page opens.
        ContentServer server = ContentServer.start();
        try {
            CsManager.setContentBaseUrl(server.baseUrl());
            WebView webView = openPage("sdp.cs,cs");
            IJsBridge bridge = (IJsBridge) Shadows.shadowOf(webView).getJavascriptInterface(JsBridge.NAME);

            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
            FileOutputStream out = new FileOutputStream(file);
            out.write("a note".getBytes("UTF-8"));
            out.close();
            // The detail carries a fresh session, the target dentry and an extendUploadData
            // holding only otherName, with no info json, which is the case under test.
            JSONObject detail = new JSONObject()
                    .put("session", UUID.randomUUID().toString())
                    .put("dentry", new JSONObject().put("path", "/notes").put("name", "note.txt").put("scope", 1))
                    .put("extendUploadData", new JSONObject().put("otherName", "note.txt"));
            // detailParam is passed as a JSON string nested inside the JSON arguments.
            bridge.invokeMethodAsync("sdp.cs", "upLoadFile", new JSONObject()
                    .put("localUrl", file.getAbsolutePath()).put("detailParam", detail.toString()).toString(), "cb3");
            ShadowLooper.idleMainLooper();

            String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            assertTrue(answer, answer != null && answer.startsWith("jsBridgeCallback(\"cb3\",\"success\""));
            // After the upload the stub server holds exactly one stored file.
            assertEquals(1, server.size());
        } finally {
            server.stop();
        }
    }

    /** Waits till the module of the entry name is registered, then opens a page and returns its web view. */
    private static WebView openPage(String entryName) throws InterruptedException {
        // The same bounded wait as in the first test; a module that never appears is not reported
        // here, only by the calls that follow.
        for (int i = 0; i < 100 && !registered(entryName); i++) {
            Thread.sleep(50);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "http://127.0.0.1/page.html");
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        return findWebView(page.getWindow().getDecorView());
    }

    /**
     * Builds a one-entry access list: one module name with one api and its permitted flag.
     */
    private static List<AccessBean> accessList(String name, String api, boolean permitted) {
        AccessDetailBean detail = new AccessDetailBean();
        detail.setApi(api);
        detail.setPermitted(permitted);
        AccessBean bean = new AccessBean();
        bean.setName(name);
        bean.setApis(Collections.singletonList(detail));
        return Collections.singletonList(bean);
    }

    /**
     * Compares the whole entry name, so a comma-separated list must match exactly, not just one of
     * its names.
     */
    private static boolean registered(String entryName) {
        for (IJsModule module : JsBridgeManager.getInstance().getJsBridge()) {
            if (entryName.equals(module.getEntryName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks depth-first, children in index order, and returns the first WebView found or null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
