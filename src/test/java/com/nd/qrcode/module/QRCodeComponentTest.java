/*
 * Exercises the QR code component only through app-factory events triggered on an Activity, after
 * a login against a local UcServer account. During each test,
 * QRCodeComponent.testComponentInterface is a Hook. The two content events are registered to the
 * component's onContent and onContentWithId methods, so whatever the component hands on lands in
 * the received list. encode() and event() form the shared path: a text becomes a 240-pixel bitmap,
 * which is fed back to decode or detect, and then the answer map and received are checked. The
 * scan-page tests drive CaptureActivity directly and reach its camera and flags by reflection.
 * tearDown clears the hook, resets the app factory, logs out and stops the server.
 */
package com.nd.qrcode.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.nd.qrcode.zxing.activity.CaptureActivity;
import com.nd.qrcode.zxing.activity.ShowScanTextActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.stubserver.UcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR code component (com.nd.social.qrcode, registered from the app config) through its events:
 * encode, decode, detect, the scan page on a frame of the stand-in camera, and the scanned content
 * handed on through qrcode_processcontent.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeComponentTest {

    /**
     * This is the component id that setUp routes the two content events to.
     */
    private static final String QRCODE_ID = "com.nd.social.qrcode";

    private UcServer ucServer;
    private Activity activity;
    /** What reached the component's test hook through events registered on it: method, content. */
    private final List<String[]> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ucServer = UcServer.start();
        UCManager.getInstance().setBaseUrl(ucServer.baseUrl());
        // The password is stored in the form the client's proxy produces, so the plain secret
        // given to login below matches it.
        ucServer.addAccount("alice", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Alice");
        // A login failure stops the test here, before any event is raised.
        assertNull(UCManager.getInstance().login("alice", "secret", (String) null).getException());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The hook is a static field, so it stays in place for every event of the test until
        // tearDown sets it back to null.
        QRCodeComponent.testComponentInterface = new Hook();
        AppFactory.instance().registerEvent(activity, "qrcode_processcontent", QRCODE_ID, "onContent");
        AppFactory.instance().registerEvent(activity, "qrcode_processcontent_withidentification", QRCODE_ID, "onContentWithId");
    }

    @After
    public void tearDown() {
        QRCodeComponent.testComponentInterface = null;
        AppFactoryReset.reset();
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        ucServer.stop();
    }

    private MapScriptable event(String name, Object... keyValues) {
        MapScriptable param = new MapScriptable();
        // keyValues alternate key and value. An odd count throws ArrayIndexOutOfBoundsException
        // when it reaches the missing value after the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            param.put(keyValues[i], keyValues[i + 1]);
        }
        // This trigger is synchronous, so the component's answer map comes back directly, and
        // exactly one answer is required.
        MapScriptable[] results = AppFactory.instance().triggerEventSync(activity, name, param);
        assertEquals(1, results.length);
        return results[0];
    }

    private Bitmap encode(String text) {
        // A size of 240 sets the bitmap's width, as the first test confirms.
        MapScriptable encoded = event("qrcode_encode", "content", text, "size", 240);
        assertEquals(true, encoded.get("result"));
        return (Bitmap) encoded.get("image");
    }

    @Test
    public void aTextEncodedIsDecodedBackAndHandedToTheRegisteredComponents() {
        Bitmap image = encode("hello 二维码");
        assertEquals(240, image.getWidth());

        // Even with shouldHandleResult false, the decoded content is expected to reach the
        // registered onContent handler, once.
        MapScriptable decoded = event("qrcode_decode", "image", image, "shouldHandleResult", false);
        assertEquals("hello 二维码", decoded.get("content"));
        assertEquals(true, decoded.get("result"));
        assertEquals(false, decoded.get("isScan"));
        assertEquals(1, received.size());
        assertEquals("onContent", received.get(0)[0]);
        assertEquals("hello 二维码", received.get(0)[1]);

        // Adding an identification switches delivery to the withidentification event, so the
        // second entry arrives through onContentWithId.
        event("qrcode_decode", "image", encode("form-7"), "shouldHandleResult", false, "identification", "form");
        assertEquals("onContentWithId", received.get(1)[0]);
        assertEquals("form-7", received.get(1)[1]);
    }

    @Test
    public void aDecodedPictureIsLeftToTheCaller() {
        Bitmap image = encode("still mine");
        assertEquals("still mine", event("qrcode_decode", "image", image, "shouldHandleResult", false).get("content"));
        // Decoding must leave the caller's bitmap usable rather than recycled.
        assertFalse(image.isRecycled());
    }

    @Test
    public void detectTellsAQrPictureFromAPlainOne() {
        assertEquals(true, event("qrcode_detect", "image", encode("x")).get("isQrcode"));
        // A plain white 120x120 bitmap holds no code, so detect answers false.
        Bitmap plain = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.WHITE);
        assertEquals(false, event("qrcode_detect", "image", plain).get("isQrcode"));
    }

    @Test
    public void decodedContentGoesToRegisteredActionsThenHandleUrlThenTextPage() {
        final List<String> seen = new ArrayList<>();
        // The action claims only contents that start with mine: and returns true for them. For
        // anything else it returns false, and handling continues.
        IQRAction action = new IQRAction() {
            @Override
            public boolean onAfterScan(Context context, String scanResult) {
                seen.add(scanResult);
                return scanResult.startsWith("mine:");
            }
        };
        // QRCodeManager is a singleton, so the finally block removes the action to keep it out of
        // later tests, even when an assertion fails.
        QRCodeManager.getInstance().registerAction(action);
        try {
            // The action claims this content, so nothing reaches the content events and no
            // activity is started.
            event("qrcode_decode", "image", encode("mine:1"));
            assertTrue(received.isEmpty());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // The action does not claim this content, and it starts with HANDLE_URL, so it is
            // handed on through qrcode_processcontent.
            event("qrcode_decode", "image", encode(QRCodeManager.HANDLE_URL + "?x=1"));
            assertEquals(QRCodeManager.HANDLE_URL + "?x=1", received.get(0)[1]);

            // This content is neither claimed nor a handled URL, so the text page opens with the
            // content in BUNDLEKEY_SCANURL.
            event("qrcode_decode", "image", encode("just text"));
            Intent shown = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShowScanTextActivity.class.getName(), shown.getComponent().getClassName());
            assertEquals("just text", shown.getStringExtra(QRCodeManager.BUNDLEKEY_SCANURL));
            // The action was asked about all three contents.
            assertEquals(3, seen.size());
        } finally {
            QRCodeManager.getInstance().unRegisterAction(action);
        }
    }

    @Test
    public void aScannedLinkOpensTheWebPageWithItsDownloadEvent() {
        event("qrcode_decode", "image", encode("http://qr.example/page"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The link only has to be a prefix of wantLoadURL, which may carry more after it. The
        // download start event name travels as a separate extra.
        assertTrue(web.getStringExtra("wantLoadURL").startsWith("http://qr.example/page"));
        assertEquals("im_web_url_download_event_name", web.getStringExtra("_maf_down_start_event_name"));
    }

    @Test
    public void theScanPageDecodesACameraFrame() {
        // The event is raised with null parameters, and the main looper is idled so that any
        // posted start of the page has run before the intent is read.
        AppFactory.instance().triggerEvent(activity, "qrcode_scan", null);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        // The flag is turned off on the intent before the activity is built, yet the decoded
        // content is still expected to reach onContent below.
        started.putExtra(QRCodeComponent.PARAMS_KEY_SHOULDHANDLERESULT, false);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, started).setup();
        // The camera is read from its private field by reflection, and setup() is expected to have
        // opened it.
        Camera camera = ReflectionHelpers.getField(controller.get(), "mCamera");
        assertNotNull(camera);

        Bitmap image = encode("seen by the camera");
        int w = image.getWidth(), h = image.getHeight();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must match the frame buffer laid out below, which is 240 x 240 here.
        parameters.setPreviewSize(w, h);
        camera.setParameters(parameters);
        // NV21 layout is a w*h luminance plane followed by w*h/2 interleaved chroma bytes: 57600 +
        // 28800 = 86400 bytes for 240 x 240.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // A value of 128 everywhere gives a flat grey picture with neutral colour that holds no
        // code, so the first frame leaves the activity running.
        java.util.Arrays.fill(nv21, (byte) 128);
        shadowOf(camera).invokePreviewCallback(nv21);
        assertFalse(controller.get().isFinishing());

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Only the luminance plane is rewritten, one byte per pixel, using the red channel
                // of the encoded image as the brightness. The chroma half stays at 128.
                nv21[y * w + x] = (byte) (Color.red(image.getPixel(x, y)));
            }
        }
        // The second frame carries the code, so the activity finishes, the content is delivered
        // and mHandled is set.
        shadowOf(camera).invokePreviewCallback(nv21);
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
        assertEquals("seen by the camera", received.get(0)[1]);
        assertEquals(true, ReflectionHelpers.getField(controller.get(), "mHandled"));
    }

    @Test
    public void theScanPageShowsTheCameraPreviewOnItsSurface() {
        // The activity is built without an intent, so none of the event's extras are present.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        SurfaceView view = (SurfaceView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // The fake holder does not report a surface by itself, so each registered callback is told
        // surfaceCreated here.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(controller.get(), "mCamera");
        // The camera must preview onto that very holder and must be running.
        assertSame(holder, shadowOf(camera).getPreviewDisplay());
        assertTrue(shadowOf(camera).isPreviewing());
    }

    /**
     * Receives every event routed to the component while it is installed. Only the two onContent
     * methods are recorded; every other event is ignored and answered with null.
     */
    private class Hook implements TestComponentInterface {
        @Override public void onInit() { }
        @Override public void afterInit() { }
        @Override public void onDestroy() { }
        @Override public void goPage(Context context, PageUri uri) { }
        @Override public PageWrapper getPage(Context context, PageUri uri) { return null; }
        @Override public void goPageForResult(PageUri uri, ICallBackListener callBackListener) { }

        @Override
        public MapScriptable receiveEvent(Context context, String eventId, MapScriptable params) {
            // startsWith matches both onContent and onContentWithId. The content is stored through
            // String.valueOf, so a missing value is recorded as the text null.
            if (eventId.startsWith("onContent")) {
                received.add(new String[] {eventId, String.valueOf(params.get("content"))});
            }
            return null;
        }
    }
}
