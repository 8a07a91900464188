/*
 * Robolectric tests for the settings page that the settings route opens, each driving a row found
 * by its visible text and checking what follows. Work started by a click often finishes on another
 * thread and posts back, so waitFor alternates idling the main looper with short sleeps until a
 * condition holds. The update and log tests start local stub servers and bind their base URLs into
 * GlobalHttpConfig. Each of those tests unbinds the URLs and stops its servers in a finally block,
 * so that later tests do not reach a stopped server. The skin test builds a one-colour skin
 * package with aapt at run time, and it is skipped through assumeTrue when the framework resources
 * are absent or aapt reports a failure.
 */
package com.nd.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.component.ShowPerformListActivity;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.rj.common.incrementalupdates.stubserver.UpgradeServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.update.AppUpdateHandler;
import com.nd.smartcan.stubserver.ContentServer;
import com.nd.ui.activity.SettingsActivity;
import com.nd.ui.activity.VersionResumeActivity;
import com.nd.ui.bean.LogCommitDialog;
import com.nd.ui.bean.SettingConst;
import com.nd.ui.task.UpLoadLogService;
import com.nd.ui.processor.stubserver.MaflogServer;
import com.sdp.nd.social.settingui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/**
 * The setting component's appsetting page (reached through the route settings -> appsetting):
 * its config items, the language switch and the skin switch; the version history, the update
 * check, the log upload and the cache size.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingComponentTest {

    /**
     * Platform resource package that aapt links the skin against with -I. Without it the skin test
     * is skipped rather than failed.
     */
    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    @After
    public void tearDown() {
        AppFactoryReset.reset();
    }

    @Test
    public void appSettingPageOpensItemsAndSwitchesLanguageAndSkin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Same route as openPage below, spelled out here so the started intent can be checked.
        AppFactory.instance().goPage(from, "cmp://com.nd.social.appsetting/settings");
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();

        // Checks that a click on this row starts the performance list activity.
        find(page, "性能数据").performClick();
        assertEquals(ShowPerformListActivity.class.getName(),
            Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // language: the saved choice is checked; choosing another and confirming applies it
        assertEquals(View.VISIBLE, checkOf(page, "跟随系统"));
        ((View) find(page, "简体中文").getParent()).performClick();
        // Choosing a language only moves the check mark: the app's language stays at the default
        // until the confirm row is clicked.
        assertEquals(View.VISIBLE, checkOf(page, "简体中文"));
        assertEquals(View.INVISIBLE, checkOf(page, "跟随系统"));
        assertEquals(AppFactory.DEFAULT_APP_LANGUAGE, AppFactory.instance().getAppLanguageType());
        find(page, "确定").performClick();
        // After confirmation the chosen row maps to the language tag zh-CN.
        assertEquals("zh-CN", AppFactory.instance().getAppLanguageType());

        // skin: a package that isn't there fails; once it is, the app wears it; the default brings
        // the app's own skin back
        for (int i = 0; i < 200 && Skin.sInitStatus != Skin.InitStatus.SUCCESS; i++) {
            // Waits for up to 200 × 20 ms, about 4 s, for the skin library to finish initialising
            // before any switch is tried.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // No package exists yet at the skin path, so this switch fails and shows the failure
        // toast.
        find(page, "蓝色皮肤").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("换肤失败", ShadowToast.getTextOfLatestToast());

        // The skin package defines a colour with this same name, so skinning swaps this resource
        // id's value.
        int colorId = app.getResources().getIdentifier("primary_material_dark", "color", app.getPackageName());
        int appColor = app.getResources().getColor(colorId);
        View view = new View(page);
        Skin skin = Skin.create(page);
        // Registers the view so that its background follows colorId under whichever skin is
        // active.
        skin.addSkinChangeableView(page, view, "background", colorId);
        File blue = new File(app.getFilesDir(), "skins/blue.skin");
        // mkdirs returns true only when it creates the directory, so this expects no skins
        // directory to exist already.
        assertTrue(blue.getParentFile().mkdirs());
        Files.copy(buildSkinApk().toPath(), blue.toPath());
        find(page, "蓝色皮肤").performClick();
        // 0xFF0000FF is the fully opaque #FF0000FF written into the skin's colors.xml.
        waitFor(() -> colorOf(view) == 0xFF0000FF);
        assertEquals(0xFF0000FF, colorOf(view));

        find(page, "默认皮肤").performClick();
        // appColor was read before any skin was applied, so matching it shows the app's own
        // resources are back.
        waitFor(() -> colorOf(view) == appColor);
        assertEquals(appColor, colorOf(view));
        skin.destroy();
    }

    @Test
    public void versionRowShowsTheVersionHistory() throws Exception {
        SettingsActivity page = openPage();
        find(page, "版本介绍").performClick();
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        VersionResumeActivity history = Robolectric.buildActivity(VersionResumeActivity.class, started).setup().get();
        ListView list = (ListView) history.findViewById(R.id.version_listview);
        // The history list is expected to hold exactly two versions.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // A row's text is the version name, three spaces, then the entry's second field.
        assertEquals("1.0.1   2016-07-01", ((TextView) first.findViewById(R.id.tvversion_code)).getText().toString());
    }

    @Test
    public void checkUpdateRowFindsANewerVersion() throws Exception {
        UpgradeServer server = UpgradeServer.start();
        // The trailing slash is appended to the stub's base URL before it is bound as the update
        // handler's base URL.
        GlobalHttpConfig.bindArgument(AppUpdateHandler.BASE_URL_ARGUMENT, server.baseUrl() + "/");
        try {
            SettingsActivity page = openPage();
            // With no versions registered on the stub, the check reports that the app is up to
            // date.
            find(page, "检查更新").performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

            // Registers version code 2, named 1.0.2, for this app's package, which is newer than
            // the installed app.
            server.addVersion(page.getPackageName(), 2, "1.0.2", "", false, false, new byte[] {1});
            find(page, "检查更新").performClick();
            // This waits on the exact text because the earlier toast is still the latest one, so a
            // non-null check would pass at once.
            waitFor(() -> "发现新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("发现新版本", ShadowToast.getTextOfLatestToast());
        } finally {
            GlobalHttpConfig.unBindArgument(AppUpdateHandler.BASE_URL_ARGUMENT);
            server.stop();
        }
    }

    @Test
    public void uploadLogRowUploadsTheLogAndResumesAnUnfinishedUpload() throws Exception {
        MaflogServer maflog = MaflogServer.start();
        // The log-report service, which records each upload report, is reached through this bound
        // argument.
        GlobalHttpConfig.bindArgument("MaflogBaseUrl", maflog.baseUrl());
        // This stub stores uploaded files and serves them back by dentryId.
        ContentServer content = ContentServer.start();
        try {
            SettingsActivity page = openPage();
            // the content service can't be reached: the upload fails and its log file stays
            CsManager.setContentBaseUrl("http://127.0.0.1:1/v0.1/");
            find(page, "上传日志").performClick();
            waitFor(() -> "日志上传失败".equals(ShadowToast.getTextOfLatestToast()));
            // The failed attempt is still reported, with success set to false.
            assertEquals(Boolean.FALSE, maflog.reports().get(0).success);

            // the next upload (once the failure's feedback is done) offers to go on with it: it goes on
            // under the same report
            CsManager.setContentBaseUrl(content.baseUrl());
            // Clicks repeatedly, up to 50 times, because clicks made while the failure feedback is
            // still running do not open the resume dialog.
            for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof LogCommitDialog); i++) {
                find(page, "上传日志").performClick();
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof LogCommitDialog && dialog.isShowing());
            // This option resumes the unfinished upload instead of starting a fresh one.
            dialog.findViewById(R.id.tv_continue_upload).performClick();
            waitFor(() -> "日志上传成功".equals(ShadowToast.getTextOfLatestToast()));
            // Still one report: the resumed upload updates the failed attempt's report instead of
            // adding another.
            assertEquals(1, maflog.reports().size());
            MaflogServer.Report report = maflog.reports().get(0);
            assertEquals(Boolean.TRUE, report.success);
            // Two sessions in the report: the failed attempt and the resumed one.
            assertEquals(2, report.sessions);
            assertEquals(1, content.size());
            assertTrue(report.dentryId != null && !report.dentryId.isEmpty());
            // the uploaded zip's log file holds the lines the app logged (the upload's own among them)
            String log = "";
            // Fetches the stored zip back from the content stub and keeps only the text of its
            // smartcan.log entries.
            try (ZipInputStream zip = new ZipInputStream(new URL(content.baseUrl() + "download?dentryId=" + report.dentryId).openStream())) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    log += "smartcan.log".equals(e.getName()) ? new String(zip.readAllBytes(), "UTF-8") : "";
                }
            }
            // The log itself is the failure message, so a failure shows what was actually
            // uploaded.
            assertTrue(log, log.contains("checkUpLoad"));
        } finally {
            GlobalHttpConfig.unBindArgument("MaflogBaseUrl");
            content.stop();
            maflog.stop();
        }
    }

    @Test
    public void uploadLogRowShowsNoFailureWhenTheContentServiceAsksIfCancelled() throws Exception {
        MaflogServer maflog = MaflogServer.start();
        GlobalHttpConfig.bindArgument("MaflogBaseUrl", maflog.baseUrl());
        ContentServer content = ContentServer.start();
        try {
            SettingsActivity page = openPage();
            CsManager.setContentBaseUrl(content.baseUrl());
            find(page, "上传日志").performClick();
            // the content service polls this while it uploads
            Field listener = UpLoadLogService.class.getDeclaredField("transmitListener");
            listener.setAccessible(true);
            // The listener must answer "not cancelled"; otherwise the upload would stop.
            assertFalse(((ContentServiceTransmitListener) listener.get(UpLoadLogService.instance)).isCancelled(""));
            // Running the posted work shows the in-progress toast before the result arrives.
            ShadowLooper.idleMainLooper();
            assertEquals("日志上传中", ShadowToast.getTextOfLatestToast());
            waitFor(() -> "日志上传成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("日志上传成功", ShadowToast.getTextOfLatestToast());
        } finally {
            GlobalHttpConfig.unBindArgument("MaflogBaseUrl");
            content.stop();
            maflog.stop();
        }
    }

    @Test
    public void cacheRowShowsTheCacheSizeWhenToldAndClearsTheCache() throws Exception {
        SettingsActivity page = openPage();
        // The row must already show this exact text; find asserts that it exists.
        TextView row = find(page, "清除缓存(0.1 M)");
        File cached = new File(page.getCacheDir(), "cached.bin");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // setLength grows the file to 2 × 1024 × 1024 = 2,097,152 bytes without writing any
            // data.
            file.setLength(2 * 1024 * 1024);
        }
        // the setting component's broadcast (after its own clearing, a sign-in or out) refreshes the size
        page.sendBroadcast(new Intent(SettingConst.EVENT_UPDATE_CACHE_TEXT));
        waitFor(() -> "清除缓存(2.0 M)".equals(row.getText().toString()));
        assertEquals("清除缓存(2.0 M)", row.getText().toString());

        // A click clears the cache, deletes the file, and sets the row back to its starting size.
        row.performClick();
        waitFor(() -> "清除缓存(0.1 M)".equals(row.getText().toString()));
        assertEquals("清除缓存(0.1 M)", row.getText().toString());
        assertFalse(cached.exists());
    }

    private static SettingsActivity openPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.social.appsetting/settings");
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
    }

    private static int colorOf(View view) {
        // Only works for backgrounds that are a ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Lets waitFor take a lambda that is checked again on each poll.
     */
    interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 s. On timeout it returns quietly, and
        // the caller's next assertion reports the failure.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static int checkOf(Activity page, String language) {
        // The check image is a sibling of the label, so it is looked up under the label's parent
        // row.
        return ((View) find(page, language).getParent()).findViewById(R.id.img_check).getVisibility();
    }

    private static TextView find(Activity page, String text) {
        // Searches from the decor view so that views outside the content frame are found too.
        TextView found = find(page.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, found != null);
        return found;
    }

    private static TextView find(View view, String text) {
        // Compares the whole text exactly, so a row whose text has a suffix, such as a size, needs
        // the full string.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Depth-first in child order: the first match found is returned, and a parent is tested
        // before its children.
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
        // On machines without the framework resources the test is skipped rather than failed.
        assumeTrue(new File(FRAMEWORK).exists());
        File dir = Files.createTempDirectory("skin").toFile();
        File values = new File(dir, "res/values");
        // The temp directory is new, so creating res/values is expected to succeed.
        assumeTrue(values.mkdirs());
        write(new File(dir, "AndroidManifest.xml"),
            "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.example.skin\"/>");
        // Same name as the app's colour, so resolving by name inside the skin yields the blue
        // value.
        write(new File(values, "colors.xml"), "<resources><color name=\"primary_material_dark\">#FF0000FF</color></resources>");
        File apk = new File(dir, "skin.apk");
        // -M gives the manifest, -S the res directory, -I the framework to link against, and -F
        // the output package, with -f overwriting any earlier one; inheritIO sends aapt's output
        // to the test log.
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml",
            "-S", values.getParent(), "-I", FRAMEWORK, "-F", apk.getPath()).inheritIO().start();
        // A non-zero exit from aapt skips the test instead of failing it.
        assumeTrue(p.waitFor() == 0);
        return apk;
    }

    private static void write(File file, String text) throws IOException {
        // FileWriter replaces any existing content and writes in the platform's default charset.
        FileWriter w = new FileWriter(file);
        w.write(text);
        w.close();
    }
}
