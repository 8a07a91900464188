package com.nd.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.component.ShowPerformListActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.ui.activity.SettingsActivity;
import com.sdp.nd.social.settingui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/**
 * The setting component's appsetting page (reached through the route settings -> appsetting):
 * its config items, the language switch and the skin switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingComponentTest {

    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    @After
    public void tearDown() {
        AppFactoryReset.reset();
    }

    @Test
    public void appSettingPageOpensItemsAndSwitchesLanguageAndSkin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.social.appsetting/settings");
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();

        find(page, "性能数据").performClick();
        assertEquals(ShowPerformListActivity.class.getName(),
            Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // language: the saved choice is checked; choosing another and confirming applies it
        assertEquals(View.VISIBLE, checkOf(page, "跟随系统"));
        ((View) find(page, "简体中文").getParent()).performClick();
        assertEquals(View.VISIBLE, checkOf(page, "简体中文"));
        assertEquals(View.INVISIBLE, checkOf(page, "跟随系统"));
        assertEquals(AppFactory.DEFAULT_APP_LANGUAGE, AppFactory.instance().getAppLanguageType());
        find(page, "确定").performClick();
        assertEquals("zh-CN", AppFactory.instance().getAppLanguageType());

        // skin: a package that isn't there fails; once it is, the app wears it; the default brings
        // the app's own skin back
        for (int i = 0; i < 200 && Skin.sInitStatus != Skin.InitStatus.SUCCESS; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        find(page, "蓝色皮肤").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("换肤失败", ShadowToast.getTextOfLatestToast());

        int colorId = app.getResources().getIdentifier("primary_material_dark", "color", app.getPackageName());
        int appColor = app.getResources().getColor(colorId);
        View view = new View(page);
        Skin skin = Skin.create(page);
        skin.addSkinChangeableView(page, view, "background", colorId);
        File blue = new File(app.getFilesDir(), "skins/blue.skin");
        assertTrue(blue.getParentFile().mkdirs());
        Files.copy(buildSkinApk().toPath(), blue.toPath());
        find(page, "蓝色皮肤").performClick();
        waitFor(() -> colorOf(view) == 0xFF0000FF);
        assertEquals(0xFF0000FF, colorOf(view));

        find(page, "默认皮肤").performClick();
        waitFor(() -> colorOf(view) == appColor);
        assertEquals(appColor, colorOf(view));
        skin.destroy();
    }

    private static int colorOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static int checkOf(Activity page, String language) {
        return ((View) find(page, language).getParent()).findViewById(R.id.img_check).getVisibility();
    }

    private static TextView find(Activity page, String text) {
        TextView found = find(page.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, found != null);
        return found;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A skin package holding one colour, made with aapt. */
    private static File buildSkinApk() throws IOException, InterruptedException {
        assumeTrue(new File(FRAMEWORK).exists());
        File dir = Files.createTempDirectory("skin").toFile();
        File values = new File(dir, "res/values");
        assumeTrue(values.mkdirs());
        write(new File(dir, "AndroidManifest.xml"),
            "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.example.skin\"/>");
        write(new File(values, "colors.xml"), "<resources><color name=\"primary_material_dark\">#FF0000FF</color></resources>");
        File apk = new File(dir, "skin.apk");
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml",
            "-S", values.getParent(), "-I", FRAMEWORK, "-F", apk.getPath()).inheritIO().start();
        assumeTrue(p.waitFor() == 0);
        return apk;
    }

    private static void write(File file, String text) throws IOException {
        FileWriter w = new FileWriter(file);
        w.write(text);
        w.close();
    }
}
