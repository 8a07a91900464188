/*
 * Tests the skin library's switch to an external skin package and back. MemoryConfig keeps the
 * chosen skin path in a field, so tests can read what Skin saved. buildSkinApk writes a one-colour
 * resources tree and packages it with aapt against a framework resources file; when either is
 * unavailable, assumptions skip the test. await turns the asynchronous ILoaderListener outcome
 * into a boolean by pumping the main looper.
 */
package com.nd.android.skin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.loader.SkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/**
 * Switches from the app's colours to a skin package that redefines one colour, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinSwitchTest {
    /**
     * Used as aapt's -I include. When this file is absent, buildSkinApk skips the test instead of
     * failing it.
     */
    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * The colour the skin package redefines. Both the app's value and the skin's value are looked
     * up by this name.
     */
    private static final String COLOR = "primary_material_dark";

    /**
     * Starts at DEFAULT_SKIN_PATH. saveSkinPath always records the path and reports success.
     */
    static class MemoryConfig extends SkinConfig {
        String path = DEFAULT_SKIN_PATH;

        @Override
        public String getCustomSkinPath(Context context) {
            return path;
        }

        @Override
        public boolean saveSkinPath(Context context, String skinPkgPath) {
            path = skinPkgPath;
            return true;
        }
    }

    @Test
    public void changeSkinRecoloursRegisteredViewsAndRestoreBringsAppColoursBack() throws Exception {
        File skinApk = buildSkinApk(0xFF00FF00);
        Context app = RuntimeEnvironment.getApplication();
        MemoryConfig config = new MemoryConfig();
        Skin.init(app, config);
        assertEquals(Skin.InitStatus.SUCCESS, Skin.sInitStatus);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int colorId = app.getResources().getIdentifier(COLOR, "color", app.getPackageName());
        int appColor = app.getResources().getColor(colorId);
        View view = new View(activity);
        Skin skin = Skin.create(activity);
        // Registering the view applies the current app colour right away, as the next assertion
        // shows.
        skin.addSkinChangeableView(activity, view, "background", colorId);
        assertEquals(appColor, ((ColorDrawable) view.getBackground()).getColor());

        // After the change succeeds, the registered view takes the skin's colour and the config
        // holds the package path.
        assertTrue(await(listener -> Skin.changeSkin(app, skinApk.getPath(), listener)));
        assertEquals(0xFF00FF00, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(skinApk.getPath(), config.path);
        assertFalse(SkinManager.getInstance().isDefaultSkin(app));

        // Restoring brings back the app colour and saves DEFAULT_SKIN_PATH.
        assertTrue(await(listener -> Skin.restore(app, listener)));
        assertEquals(appColor, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(SkinConfig.DEFAULT_SKIN_PATH, config.path);

        // A package path that does not exist ends in onFailed, so await returns false.
        assertFalse(await(listener -> Skin.changeSkin(app, "/no/such/skin.apk", listener)));
        skin.destroy();
    }

    @Test
    public void theSkinLeavesFrameworkColoursAndWhatItLacksToTheFrameworkAndTheApp() throws Exception {
        File skinApk = buildSkinApk(0xFF00FF00);
        Context app = RuntimeEnvironment.getApplication();
        Skin.init(app, new MemoryConfig());
        assertTrue(await(listener -> Skin.changeSkin(app, skinApk.getPath(), listener)));
        com.nd.android.skin.loader.SkinContext skin = SkinManager.getInstance().getSystemSkinContext();
        int purple = app.getResources().getColor(android.R.color.holo_purple);
        assertEquals(purple, skin.getColor(android.R.color.holo_purple));
        assertEquals(purple, skin.getColorStateList(android.R.color.holo_purple).getDefaultColor());
        // Looked up in the app's own package. The skin package defines only the one colour.
        int menu = app.getResources().getIdentifier("cloudalbum_photo_menu", "array", app.getPackageName());
        org.junit.Assert.assertArrayEquals(app.getResources().getStringArray(menu),
                skin.getStringArray("cloudalbum_photo_menu"));
        assertTrue(await(listener -> Skin.restore(app, listener)));
    }

    interface Call {
        void run(ILoaderListener listener);
    }

    /** Runs the call and the main looper until the listener hears the result. */
    private static boolean await(Call call) throws InterruptedException {
        // A one-element array lets the anonymous listener store the outcome, and null means no
        // answer has arrived yet.
        final Boolean[] result = new Boolean[1];
        call.run(new ILoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                result[0] = true;
            }

            @Override
            public void onFailed() {
                result[0] = false;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Polls for ten seconds. If no answer comes, returning the null Boolean unboxes to a
        // NullPointerException, so a hang surfaces as an error.
        while (result[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result[0];
    }

    /** A skin package holding only the one colour, made with aapt. */
    private static File buildSkinApk(int color) throws IOException, InterruptedException {
        assumeTrue(new File(FRAMEWORK).exists());
        File dir = Files.createTempDirectory("skin").toFile();
        File values = new File(dir, "res/values");
        // When the directories cannot be made, the test is skipped.
        assumeTrue(values.mkdirs());
        write(new File(dir, "AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.example.skin\"/>");
        // %08X gives eight hex digits in ARGB order: 0xFF00FF00 becomes "#FF00FF00".
        write(new File(values, "colors.xml"), "<resources><color name=\"" + COLOR + "\">#"
                + String.format("%08X", color) + "</color></resources>");
        File apk = new File(dir, "skin.apk");
        // -f overwrites the output, -M names the manifest, -S points at the res directory (the
        // parent of values), -I includes the framework resources and -F names the package to
        // write. inheritIO shows aapt's output in the test log.
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml",
                "-S", values.getParent(), "-I", FRAMEWORK, "-F", apk.getPath()).inheritIO().start();
        // A non-zero exit from aapt skips the test.
        assumeTrue(p.waitFor() == 0);
        return apk;
    }

    private static void write(File file, String text) throws IOException {
        FileWriter w = new FileWriter(file);
        w.write(text);
        w.close();
    }
}
