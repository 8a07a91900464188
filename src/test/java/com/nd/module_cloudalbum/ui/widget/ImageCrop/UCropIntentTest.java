package com.nd.module_cloudalbum.ui.widget.ImageCrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.stubserver.ContentServer;
import com.nd.smartcan.stubserver.StubHttp;
import com.nd.smartcan.stubserver.UcServer;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A cloud album photo (a picture of the content service) cropped through UCropIntent: the crop
 * screen opens on the photo, crops it at 3:4 and keeps the cropped file, named after the signed-in
 * user and the photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UCropIntentTest {

    private UcServer mUc;
    private ContentServer mContent;
    /**
     * Account id returned by addAccount; it prefixes the expected name of the kept file.
     */
    private long mUid;

    @Before
    public void setUp() throws Exception {
        mUc = UcServer.start();
        UCManager.getInstance().setBaseUrl(mUc.baseUrl());
        // Clears any earlier session so the login below starts from no signed-in user.
        UCManager.getInstance().clearLogin(false);
        // The account stores the password as encrypted by the manager's proxy, while login is
        // given the plain "secret".
        mUid = mUc.addAccount("alice", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Alice");
        UCManager.getInstance().login("alice", "secret", (String) null);
        mContent = ContentServer.start();
        CsManager.setContentBaseUrl(mContent.baseUrl());
    }

    @After
    public void tearDown() {
        // Undoes app-wide state before the login and both servers are torn down.
        AppFactoryReset.reset();
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        mContent.stop();
        mUc.stop();
    }

    /**
     * Polls for up to 15000 ms: each round idles the main looper so posted callbacks run, then
     * checks the condition, then sleeps 20 ms. A condition that is already true still costs one
     * idle, and a timeout fails the test with the given description.
     */
    private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    @Test
    public void photoCroppedThroughUCropIntentIsKept() throws Exception {
        // Landscape 400×300, so a 3:4 portrait result can only come from the crop ratio, not from
        // the source shape.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        HttpURLConnection upload = (HttpURLConnection) new URL(mContent.baseUrl()
                + "upload?session=s1&path=/album&name=beach.jpg&scope=1").openConnection();
        upload.setRequestMethod("POST");
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The upload's JSON reply carries the dentry_id used both in the photo source and in the
        // kept file name.
        String dentryId = new JSONObject(StubHttp.readText(upload.getInputStream())).getString("dentry_id");
        Image image = new Image();
        image.setSrc("dentry://" + dentryId);
        Photo photo = new Photo();
        photo.setImage(image);

        // For example, uid 5 and dentry "abc" give "5_abc". Deleting it first keeps a file left by
        // an earlier run from satisfying the final decode, and mkdirs lets the crop write into the
        // directory.
        File kept = new File(com.nd.module_cloudalbum.ui.util.LocalFileUtil.getBasePath(), mUid + "_" + dentryId);
        kept.delete();
        kept.getParentFile().mkdirs();
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        // Shadows record the started intent instead of launching it, so the request code 7 and the
        // target can be read back.
        UCropIntent.startActivityForResult(album, photo, 7);
        ShadowActivity.IntentForResult started = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(UCropActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.hasExtra(UCrop.EXTRA_PHOTO));

        // The crop activity is built from the recorded intent so it receives the photo extra.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        // && binds tighter than ||, so the wait also ends if the screen closes early, for example
        // when loading fails; the assertFalse below then reports that case.
        waitUntil("the photo shown", () -> crop.isFinishing() || crop.findViewById(com.yalantis.ucrop.R.id.image_view_crop) != null
                && ((android.widget.ImageView) crop.findViewById(com.yalantis.ucrop.R.id.image_view_crop)).getDrawable() != null);
        assertFalse(crop.isFinishing());
        // Selecting the crop menu item starts the crop, which finishes the activity once the
        // result is set.
        crop.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        waitUntil("the crop screen closed", crop::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(Uri.fromFile(kept), com.yalantis.ucrop.UCrop.getOutput(shadowOf(crop).getResultIntent()));
        Bitmap cropped = BitmapFactory.decodeFile(kept.getPath());
        // A 0.02 tolerance absorbs pixel rounding: 225×300 gives exactly 0.75.
        assertEquals(3f / 4f, cropped.getWidth() / (float) cropped.getHeight(), 0.02f);
    }
}
