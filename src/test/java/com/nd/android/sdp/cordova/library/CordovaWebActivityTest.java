/*
 * Starts WebActivity through its static startUrl helper from a plain activity, then builds the
 * activity from the captured intent and checks what the page did with the arguments. The web view
 * is read from the private appView field by reflection, and its shadow reports the last loaded URL
 * and the extra headers. The X-Token value in the JSON header string must arrive as a request
 * header. onPageFinished is then called directly and must leave the progress bar GONE.
 */
package com.nd.android.sdp.cordova.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cordova library's web page (WebActivity.startUrl): the address loaded with its headers, the
 * given title shown, the page's progress bar hidden when it has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CordovaWebActivityTest {

    @Test
    public void startUrlOpensThePageWithItsHeadersAndTitle() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The fourth argument is a JSON object of request headers; the uid JSON and the trailing
        // boolean are passed along but no assert checks them.
        WebActivity.startUrl(from, "http://127.0.0.1:9/page.html", "Campus news", "{\"X-Token\":\"abc\"}", "{\"uid\":1}", true);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = org.robolectric.util.ReflectionHelpers.getField(page, "appView");
        assertEquals("http://127.0.0.1:9/page.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("abc", shadowOf(web).getLastAdditionalHttpHeaders().get("X-Token"));
        assertEquals("Campus news", ((TextView) page.findViewById(R.id.header_text_title)).getText().toString());
        page.onPageFinished("http://127.0.0.1:9/page.html");
        assertEquals(View.GONE, page.findViewById(R.id.pb).getVisibility());
    }
}
