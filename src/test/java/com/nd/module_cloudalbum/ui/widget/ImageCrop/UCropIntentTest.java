package com.nd.module_cloudalbum.ui.widget.ImageCrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.stubserver.UcServer;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A cloud album photo cropped through UCropIntent: the crop screen opens on the photo, crops it at
 * 3:4 and keeps the cropped file, named after the signed-in user and the photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UCropIntentTest {

    private UcServer mUc;
    private long mUid;

    @Before
    public void setUp() throws Exception {
        mUc = UcServer.start();
        UCManager.getInstance().setBaseUrl(mUc.baseUrl());
        UCManager.getInstance().clearLogin(false);
        mUid = mUc.addAccount("alice", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Alice");
        UCManager.getInstance().login("alice", "secret", (String) null);
    }

    @After
    public void tearDown() {
        AppFactoryReset.reset();
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        mUc.stop();
    }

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
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Image image = new Image();
        image.setSrc(Uri.fromFile(source).toString());
        Photo photo = new Photo();
        photo.setImage(image);

        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        UCropIntent.startActivityForResult(album, photo, 7);
        ShadowActivity.IntentForResult started = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(UCropActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.hasExtra(UCrop.EXTRA_PHOTO));

        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        File kept = new File(com.nd.module_cloudalbum.ui.util.LocalFileUtil.getBasePath(), mUid + "_beach.jpg");
        kept.delete();
        kept.getParentFile().mkdirs();
        waitUntil("the photo shown", () -> crop.findViewById(com.yalantis.ucrop.R.id.image_view_crop) != null
                && ((android.widget.ImageView) crop.findViewById(com.yalantis.ucrop.R.id.image_view_crop)).getDrawable() != null);
        crop.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        waitUntil("the crop screen closed", crop::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(Uri.fromFile(kept), com.yalantis.ucrop.UCrop.getOutput(shadowOf(crop).getResultIntent()));
        Bitmap cropped = BitmapFactory.decodeFile(kept.getPath());
        assertEquals(3f / 4f, cropped.getWidth() / (float) cropped.getHeight(), 0.02f);
    }
}
