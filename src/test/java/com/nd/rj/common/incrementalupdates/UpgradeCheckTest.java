/*
 * Runs both update checks against a local UpgradeServer, whose address is bound into
 * GlobalHttpConfig for UpgradeImpl and for AppUpdateHandler. setUp writes lines(false) as the
 * installed package and points the application's sourceDir at it, so the installed md5 is known
 * and a patch keyed on that md5 can be offered. Incremental checks go through
 * UpgradeManager.checkUpgrade with a Recording process, which logs each outcome into told and
 * keeps the offered info. check() then idles the main looper until an outcome or a dialog appears.
 * button() finds dialog buttons by their text, and the server's sent() list shows which downloads
 * were served, the full package or a patch.
 */
package com.nd.rj.common.incrementalupdates;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.component.update.DownloadActivity;
import com.nd.rj.common.incrementalupdates.UpgradeManager.CheckUpgradeType;
import com.nd.rj.common.incrementalupdates.serverinterface.UpgradeImpl;
import com.nd.rj.common.incrementalupdates.stubserver.UpgradeServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.update.AppUpdateHandler;
import com.nd.smartcan.frame.update.VersionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The version check against the upgrade service replacement: MainComponent's check_new_version
 * event (the frame's update check), and the incremental-update check (CheckVersionTask asking
 * UpgradeImpl) with its upgrade dialog, the patch download and ApplyPatch (test resource
 * increment/lines.xd turns lines(false) into lines(true)).
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {

    private UpgradeServer server;
    private Application app;
    private String pkg;
    /**
     * This is the versionCode of the app under test, and versions are offered relative to it, as
     * current + 1 or current + 2.
     */
    private int current;
    /**
     * Holds one tag per outcome the process was told, in order: newest, new, failed or network.
     */
    private final List<String> told = new ArrayList<>();
    /**
     * Holds the info last handed to newVersionAvailable; the same object is also passed on to
     * super.newVersionAvailable.
     */
    private com.nd.rj.common.incrementalupdates.serverinterface.UpgradeInfo offered;

    /** A CheckUpgradeProcess that records what it was told (and shows the dialog as the default one). */
    private final class Recording extends CheckUpgradeProcess {
        Recording(CheckUpgradeType type) {
            super(type);
        }

        @Override
        public void localVersionIsNewestProcess(android.content.Context ctx) {
            // This outcome, like the failed and network ones below, is recorded without calling
            // super.
            told.add("newest");
        }

        @Override
        public void newVersionAvailable(android.content.Context ctx, String appName, String appPath,
                                        com.nd.rj.common.incrementalupdates.serverinterface.UpgradeInfo info) {
            told.add("new");
            offered = info;
            // super is called so that the default upgrade dialog appears, which the tests then
            // inspect.
            super.newVersionAvailable(ctx, appName, appPath, info);
        }

        @Override
        public void checkFailedProcess(android.content.Context ctx) {
            told.add("failed");
        }

        @Override
        public void networkErrorProcess(android.content.Context ctx) {
            told.add("network");
        }
    }

    private static String lines(boolean changed) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            sb.append(changed && i >= 50 && i < 60 ? "changed " : "line ").append(i).append('\n');
        }
        return changed ? sb.append("end\n").toString() : sb.toString();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        current = app.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        server = UpgradeServer.start();
        GlobalHttpConfig.bindArgument(UpgradeImpl.BASE_URL_ARGUMENT, server.baseUrl());
        // Both clients use the same server, and AppUpdateHandler's base address is given with a
        // trailing slash.
        GlobalHttpConfig.bindArgument(AppUpdateHandler.BASE_URL_ARGUMENT, server.baseUrl() + "/");
        // the installed package
        File installed = new File(app.getCacheDir(), "installed.apk");
        // The file is written as UTF-8, so its md5 equals UpgradeServer.md5 of the same bytes,
        // which is the value the patch tests register their patch under.
        Files.write(installed.toPath(), lines(false).getBytes("UTF-8"));
        // Pointing sourceDir at this file makes the check see it as the installed apk, which is
        // why the md5 cached later is that of lines(false).
        app.getApplicationInfo().sourceDir = installed.getAbsolutePath();
        // The static state in UpgradeManager is set here, so a cached md5 or an update state from
        // an earlier test does not carry over.
        UpgradeManager.cacheCurMd5(null);
        UpgradeManager.setUpdateState(false);
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.unBindArgument(UpgradeImpl.BASE_URL_ARGUMENT);
        GlobalHttpConfig.unBindArgument(AppUpdateHandler.BASE_URL_ARGUMENT);
        server.stop();
        AppFactoryReset.reset();
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The loop runs at most 300 rounds of idle, check and 20 ms sleep, about 6 seconds, before
        // failing. The condition is tested after each idle, so posted callbacks have already run.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    private void check(CheckUpgradeType type) throws Exception {
        // The wait compares against the size before the call, so only an outcome from this check
        // ends it.
        int before = told.size();
        UpgradeManager.checkUpgrade(app, "Demo", new Recording(type));
        // A dialog also ends the wait, because a forced version shows one without telling the
        // process anything.
        waitUntil(() -> told.size() > before || ShadowDialog.getLatestDialog() != null);
    }

    private static Button button(View view, String text) {
        // contentEquals compares the button's CharSequence text, which may be styled, with the
        // plain string.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        // Searches the child views depth-first. The first match wins, and null means no such
        // button exists in the tree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button b = button(((ViewGroup) view).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private byte[] patch() throws Exception {
        // The resource must be on the test classpath. It is copied to a file and read back, and
        // those bytes are registered with the server as the patch.
        InputStream in = getClass().getClassLoader().getResourceAsStream("increment/lines.xd");
        File f = new File(app.getCacheDir(), "lines.xd");
        Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
        return Files.readAllBytes(f.toPath());
    }

    @Test
    public void checkNewVersionEventTellsTheNewestThenOpensTheDownloadOfANewerOne() throws Exception {
        MapScriptable<String, Object> param = new MapScriptable<>();
        // With this flag set, the newest case is reported as a toast, which the wait below looks
        // for.
        param.put("key_check_new_version_show_message", true);
        String event = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version";

        AppFactory.instance().triggerEvent(app, event, param);
        // No version is registered yet, so the first check is expected to find the installed
        // version the newest.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("newest"));

        // One version above the installed code makes the next check open DownloadActivity with its
        // VersionInfo.
        server.addVersion(pkg, current + 1, "2.0", "Faster start", false, false, lines(true).getBytes("UTF-8"));
        AppFactory.instance().triggerEvent(app, event, param);
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(DownloadActivity.class.getName(), started[0].getComponent().getClassName());
        VersionInfo info = (VersionInfo) started[0].getSerializableExtra(DownloadActivity.EXTRA_VERSION_INFO);
        assertEquals("2.0", info.version_name);
        // The md5 offered is that of the full new package bytes.
        assertEquals(UpgradeServer.md5(lines(true).getBytes("UTF-8")), info.md5);
    }

    @Test
    public void aNewerVersionShowsTheDialogAndThePatchAppliedToTheInstalledPackageMakesIt() throws Exception {
        byte[] newPackage = lines(true).getBytes("UTF-8");
        server.addVersion(pkg, current + 1, "2.0", "Faster start", false, false, newPackage);
        // The patch is keyed on the md5 of the installed lines(false) file, so it matches the
        // package written in setUp.
        server.addPatch(pkg, current + 1, UpgradeServer.md5(lines(false).getBytes("UTF-8")), patch());

        check(CheckUpgradeType.MANUAL_CHECK);
        assertEquals("new", told.get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpgradeDialog && dialog.isShowing());
        // The title is formatted from the app name passed to checkUpgrade and the offered version
        // name.
        assertEquals(app.getString(R.string.inc_upgrade_dialog_title, "Demo", "2.0"), shadowOf(dialog).getTitle());
        View root = dialog.getWindow().getDecorView();
        assertTrue(button(root, app.getString(R.string.inc_upgrade_ignore)) != null);

        button(root, app.getString(R.string.inc_upgrade_now)).performClick();
        final Intent[] install = new Intent[1];
        // The install is an ACTION_VIEW intent whose data path is the assembled apk.
        waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        File apk = new File(install[0].getData().getPath());
        assertEquals(UpgradeServer.md5(newPackage), com.nd.rj.common.incrementalupdates.utils.Utils.getFileMD5(apk));
        // made from the patch, not the full package
        assertEquals(1, server.sent().size());
        // Only one request was made, and it went to a patch path: the full package was never
        // fetched, yet the resulting file's md5 equals the full package's.
        assertTrue(server.sent().get(0).contains("/patches/"));
        // The installed file's md5 has been cached during the check.
        assertEquals(UpgradeServer.md5(lines(false).getBytes("UTF-8")), UpgradeManager.getCachedCurMd5());
    }

    @Test
    public void aPatchThatCannotBeDownloadedFallsBackToTheFullPackage() throws Exception {
        byte[] newPackage = lines(true).getBytes("UTF-8");
        server.addVersion(pkg, current + 1, "2.0", "Faster start", false, false, newPackage);
        server.addPatch(pkg, current + 1, UpgradeServer.md5(lines(false).getBytes("UTF-8")), patch());
        check(CheckUpgradeType.MANUAL_CHECK);
        // the patch's host takes no connection: its download fails with a network error
        java.net.ServerSocket gone = new java.net.ServerSocket(0);
        // Closing the socket frees the port it was given, so nothing listens on that port
        // afterwards.
        gone.close();
        // offered is the object that was passed to super.newVersionAvailable, and the test relies
        // on this changed URL being the one used when the button is clicked.
        offered.getIncrementalPackageInfo().setPackageUrl("http://127.0.0.1:" + gone.getLocalPort() + "/patch");

        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.inc_upgrade_now)).performClick();
        final Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        File apk = new File(install[0].getData().getPath());
        assertEquals(UpgradeServer.md5(newPackage), com.nd.rj.common.incrementalupdates.utils.Utils.getFileMD5(apk));
        assertEquals(1, server.sent().size());
        // The single request fetched the full package, not a patch.
        assertFalse(server.sent().get(0).contains("/patches/"));
    }

    @Test
    public void aForcedVersionShowsTheDialogDirectlyWithNoWayToIgnoreIt() throws Exception {
        server.addVersion(pkg, current + 1, "2.0", "Security fix", false, true, lines(true).getBytes("UTF-8"));
        // This registers two versions: current + 1 with the sixth argument true, and current + 2
        // with it false.
        server.addVersion(pkg, current + 2, "3.0", "Dark mode", false, false, lines(true).getBytes("UTF-8"));

        check(CheckUpgradeType.MANUAL_CHECK);
        // newVersionAvailable is never called: the dialog comes up directly, and the process is
        // told nothing.
        assertTrue(told.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpgradeDialog && dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // The ignore button is missing even though the title names 3.0, whose own flag is false,
        // so the flagged 2.0 between the installed and the newest version decides it.
        assertEquals(null, button(root, app.getString(R.string.inc_upgrade_ignore)));
        assertTrue(button(root, app.getString(R.string.inc_upgrade_now)) != null);
        assertEquals(app.getString(R.string.inc_upgrade_dialog_title, "Demo", "3.0"), shadowOf(dialog).getTitle());
    }

    @Test
    public void newestThrottledAutomaticCheckAndServiceDown() throws Exception {
        // No version is registered, so the automatic check reports newest.
        check(CheckUpgradeType.AUTO_CHECK);
        assertEquals("newest", told.get(0));

        // a newer version now, but the next automatic check within the interval asks nobody
        server.addVersion(pkg, current + 1, "2.0", "Faster start", false, false, lines(true).getBytes("UTF-8"));
        check(CheckUpgradeType.AUTO_CHECK);
        assertEquals("newest", told.get(1));
        // The throttled check leaves sHasNewVersion false, even though the server now offers 2.0.
        assertFalse(UpgradeManager.sHasNewVersion);

        // With the server stopped, a manual check is not throttled and ends in the network
        // outcome.
        server.stop();
        check(CheckUpgradeType.MANUAL_CHECK);
        assertEquals("network", told.get(2));
    }
}
