/*
 * Drives the emotion mall component end to end under Robolectric against an EmotionMallServer and
 * a signed-in SignIn user, both started fresh in setUp. Each test first registers packages with
 * addPackage, then opens a page through AppFactory.goPage and builds the activity from the intent
 * that call started. Loading, downloading and installing finish on other threads, so every check
 * polls through waitFor, which pumps the main looper. tearDown cancels downloads and clears the
 * module's singletons and the bound base URL, so the next test gets its own server, files and
 * database.
 */
package com.nd.module_emotionmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotionmall.cs.download.DownloadInfo;
import com.nd.module_emotionmall.cs.download.DownloadManager;
import com.nd.module_emotionmall.cs.emotion.db.installed.InstalledEmotionDao;
import com.nd.module_emotionmall.cs.emotion.db.result.InstalledEmotionRecord;
import com.nd.module_emotionmall.db.EmotionMallDbHelper;
import com.nd.module_emotionmall.sdk.util.LocalPathUtil;
import com.nd.module_emotionmall.stubserver.EmotionMallServer;
import com.nd.module_emotionmall.ui.activity.EmotionDetailActivity;
import com.nd.module_emotionmall.ui.activity.EmotionMallListActivity;
import com.nd.module_emotionmall.ui.activity.EmotionManagementActivity;
import com.nd.module_emotionmall.ui.activity.EmotionShowActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * EmotionMallComponent (com.nd.social.emotionmall, registered from the app config) against the
 * mall service stand-in its EMOTIONMALL_ENVKEY service setting points at, with a signed-in user:
 * the mall lists the server's packages, a download installs a package where the emotion library
 * finds it, "my emotions" lists and removes it, and the collect event keeps a favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionMallComponentTest {

    /**
     * Static, so it outlives each test instance: successive tests sign in as emall1, emall2 and so
     * on, and the records keyed by `me` are per test.
     */
    private static int sNextUser = 1;

    private SignIn users;
    private EmotionMallServer server;
    private Context context;
    /**
     * The signed-in user's id, which keys the installed-emotion records and the server's
     * favourites checked below.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The address is read back through getBaseUrl instead of being fixed, so it always matches
        // the server this test started.
        server = EmotionMallServer.start(0);
        // the component's EMOTIONMALL_ENVKEY service setting is ${EmotionMallBaseUrl}/v0.3
        GlobalHttpConfig.bindArgument("EmotionMallBaseUrl", server.getBaseUrl());
        users = SignIn.start();
        me = users.signIn("emall" + (sNextUser++));
        // downloads start at once on Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        // Cancelling has to come before sInstance is cleared, or getInstance would act on a new,
        // empty manager while this test's tasks keep running against a server about to stop.
        DownloadManager.getInstance().cancelAllDownloadTasks();
        // the module's singletons hold this test's files and databases
        DownloadManager.sInstance = null;
        SmileyManager.sInstance = null;
        // The helper's sInstance is set through reflection with setAccessible; the null target in
        // set works because the field is static.
        Field helper = EmotionMallDbHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        GlobalHttpConfig.unBindArgument("EmotionMallBaseUrl");
        // The server and sign-in stop only after every singleton that could still reach them has
        // been dropped.
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void theMallListsTheServersPackages() throws Exception {
        addPackage("cats", "Cats");
        addPackage("dogs", "Dogs");
        server.setPackageFile("cats", "cover", png(Color.MAGENTA));
        server.setPackageFile("dogs", "cover", png(Color.CYAN));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric goPage only records the started intent; the test checks its target
        // class and then builds that activity from the same intent.
        AppFactory.instance().goPage(from, "cmp://com.nd.social.emotionmall/emotionmall_main_page");
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(EmotionMallListActivity.class.getName(), intent.getComponent().getClassName());

        // setup() runs create, start and resume, but the list fills asynchronously, hence the wait
        // that follows.
        ActivityController<EmotionMallListActivity> controller = Robolectric.buildActivity(EmotionMallListActivity.class, intent).setup();
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt would
        // return null without this call.
        layout(list);
        // Row order follows the order addPackage registered the packages: cats first, then dogs.
        assertEquals("Cats", ((TextView) list.getChildAt(0).findViewById(R.id.tv_package_name)).getText().toString());
        assertEquals("Dogs", ((TextView) list.getChildAt(1).findViewById(R.id.tv_package_name)).getText().toString());
        assertEquals(context.getString(R.string.emotionmall_download),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_download)).getText().toString());
        // each row's cover from the mall's address
        waitFor(() -> cover(list.getChildAt(0)) == Color.MAGENTA && cover(list.getChildAt(1)) == Color.CYAN);
        controller.pause().stop().destroy();
    }

    @Test
    public void aDownloadedPackageIsInstalledForTheEmotionLibrary() throws Exception {
        addPackage("birds", "Birds");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail page is reached by an emotion code; its package id, birds, is the part before
        // the colon.
        AppFactory.instance().goPage(from, "cmp://com.nd.social.emotionmall/emotionmall_package_page?code=[birds:smile]");
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(EmotionDetailActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<EmotionDetailActivity> controller = Robolectric.buildActivity(EmotionDetailActivity.class, intent).setup();
        final EmotionDetailActivity detail = controller.get();
        final RecyclerView grid = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // the package's description and its emotions come from the server
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        final TextView download = findDownload(grid);
        // The header's name is waited on separately, since the item count can be ready before the
        // header is bound.
        waitFor(() -> "Birds".contentEquals(((TextView) findHeader(grid).findViewById(R.id.tv_package_name)).getText()));
        download.performClick();

        // Both conditions are needed: the database record and the button text are updated by
        // separate steps, and either can land first.
        waitFor(() -> InstalledEmotionDao.getInstalledEmotion(context, "birds", me, LocalPathUtil.getInstance().getEnv()) != null
                && context.getString(R.string.emotionmall_download_completed).contentEquals(download.getText()));
        InstalledEmotionRecord record = InstalledEmotionDao.getInstalledEmotion(context, "birds", me, LocalPathUtil.getInstance().getEnv());
        // record.path is the folder the package's zip was unpacked into, so the smiley.xml written
        // by addPackage must be there.
        assertTrue(new File(record.path, "smiley.xml").exists());
        assertFalse(download.isClickable());

        EmotionManager manager = EmotionManager.getInstance();
        // init reloads the installed packages, so the library sees the package installed above.
        manager.init();
        assertTrue(manager.getGroups().containsKey("birds"));
        // The code [birds:smile] resolves to the smile.png inside the package's birds folder.
        assertTrue(manager.decodePic("smiley://[birds:smile]").endsWith("birds" + File.separator + "smile.png"));
        // The text comes from config.json's describe field: "Birds" minus its last letter,
        // lowercased, gives "[bird smiles]".
        assertEquals("a [bird smiles]", manager.decodeToText(context, "a [birds:smile]"));
        controller.pause().stop().destroy();
    }

    @Test
    public void myEmotionsListsAnInstalledPackageAndRemovesIt() throws Exception {
        addPackage("fish", "Fish");
        // Installed before the page opens, so the management list already includes it on first
        // load.
        installThroughTheMall("fish");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.social.emotionmall/emotionmall_setting_page");
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(EmotionManagementActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<EmotionManagementActivity> controller = Robolectric.buildActivity(EmotionManagementActivity.class, intent).setup();
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rv_emotionmanagement_chatemotion);
        // head, the package, footer
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(list);
        // Child 1 is the package row, between the head at 0 and the footer at 2.
        View row = list.getChildAt(1);
        // the name of the context's language from the package's smiley.xml
        assertEquals("Fish", ((TextView) row.findViewById(R.id.tv_listitem_emotionmanagement_title)).getText().toString());
        String path = InstalledEmotionDao.getInstalledEmotion(context, "fish", me, LocalPathUtil.getInstance().getEnv()).path;

        row.findViewById(R.id.tv_listitem_emotionmanagement_remove).performClick();
        // Removing the package drops the count from three to one.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(InstalledEmotionDao.getInstalledEmotion(context, "fish", me, LocalPathUtil.getInstance().getEnv()));
        assertFalse(new File(path).exists());
        // Reloaded so the removal is visible to the library, not just to the mall's own list.
        EmotionManager.getInstance().init();
        assertFalse(EmotionManager.getInstance().getGroups().containsKey("fish"));
        controller.pause().stop().destroy();
    }

    @Test
    public void theCollectEventKeepsAFavouriteAndRefusesBadCodes() {
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("code", "[cats:smile]");
        // triggerEventSync returns one result per handler of the event; element 0 is the mall's.
        MapScriptable<?, ?> result = AppFactory.instance().triggerEventSync(context, "emotionmall_collect_event", param)[0];
        assertEquals("true", result.get("result"));
        // The server keys favourites by the user id as a string.
        assertEquals(Arrays.asList("[cats:smile]"), server.getFavourites(String.valueOf(me)));
        assertTrue(SmileyManager.getInstance().getCollectorSerivce()
                .hasCollectedEmotCode(context, "[cats:smile]", me, LocalPathUtil.getInstance().getEnv()));

        // a second time the server refuses it as a duplicate: not collected again
        result = AppFactory.instance().triggerEventSync(context, "emotionmall_collect_event", param)[0];
        assertNotEquals("true", result.get("result"));
        assertEquals(1, server.getFavourites(String.valueOf(me)).size());

        // A map without a "code" entry takes the wrong-parameter path instead of reaching the
        // server.
        MapScriptable<String, Object> empty = new MapScriptable<>();
        result = AppFactory.instance().triggerEventSync(context, "emotionmall_collect_event", empty)[0];
        assertEquals("false", result.get("result"));
        assertEquals(context.getString(R.string.emotionmall_collect_wrong_param), result.get("error"));
    }

    @Test
    public void aDownloadTaskWithoutExtraInfoCompletes() throws Exception {
        addPackage("frogs", "Frogs");
        File folder = new File(LocalPathUtil.getInstance().getEmotionDownloadFolder());
        // Only the URL, the target folder and the file name are set; nothing else is attached to
        // the task.
        final DownloadInfo task = new DownloadInfo(
                com.nd.module_emotionmall.cs.emotion.EmotionMallOperator.getEmotionDownloadUrlByPkgid("frogs"),
                folder.getPath(), "frogs.zip");
        // addDownloadTask returns true when it accepts the task.
        assertTrue(DownloadManager.getInstance().addDownloadTask(task));

        waitFor(() -> task.getState() == DownloadInfo.STATE_COMPLETED);
        // A non-empty file shows the zip's bytes were written to the folder.
        assertTrue(new File(folder, "frogs.zip").length() > 0);
    }

    @Test
    public void theEmotionPageShowsItsPackage() throws Exception {
        addPackage("owls", "Owls");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The emotion page is opened by a code, like the detail page, and shows the name of that
        // code's package.
        AppFactory.instance().goPage(from, "cmp://com.nd.social.emotionmall/emotionmall_emotion_page?code=[owls:smile]");
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(EmotionShowActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<EmotionShowActivity> controller = Robolectric.buildActivity(EmotionShowActivity.class, intent).setup();
        final TextView name = (TextView) controller.get().findViewById(R.id.tv_name);
        waitFor(() -> "Owls".contentEquals(name.getText()));
        controller.pause().stop().destroy();
    }

    // ---- helpers

    /** The colour at the middle of the row's cover (0 while it shows no picture). */
    private static int cover(View row) {
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) row.findViewById(R.id.iv_package)).getDrawable();
        if (!(shown instanceof android.graphics.drawable.BitmapDrawable)) {
            return 0;
        }
        // Every test image is a single solid colour, so the centre pixel gives that colour even if
        // the displayed bitmap was scaled; an 8×8 original is sampled at (4, 4).
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) shown).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Lays the grid out first, so the header exists as child 0 before it is returned.
     */
    private static View findHeader(RecyclerView grid) {
        layout(grid);
        return grid.getChildAt(0);
    }

    private static TextView findDownload(RecyclerView grid) {
        return (TextView) findHeader(grid).findViewById(R.id.tv_download);
    }

    /**
     * Exact 1080 by 1920 specs make the list lay out a full screen's worth of rows, enough for
     * every row these tests read.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Downloads and installs the package the way the mall does, and waits until it is recorded. */
    private void installThroughTheMall(final String pkgId) throws Exception {
        // Goes through the same operator call the mall uses, so the install path under test is the
        // real one; only the database record is waited on.
        com.nd.module_emotionmall.cs.emotion.EmotionMallOperator.downloadEmotion(pkgId);
        waitFor(() -> InstalledEmotionDao.getInstalledEmotion(context, pkgId, me, LocalPathUtil.getInstance().getEnv()) != null);
    }

    /** A package with the emotions smile (with an image) and cry, and its zip as the mall serves it. */
    private void addPackage(String id, String name) throws Exception {
        // Drops the last character and lowercases: "Birds" becomes "bird" and "Fish" becomes
        // "fis".
        String singular = name.substring(0, name.length() - 1).toLowerCase();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // smiley.xml lists smile and cry and carries the default and English names that the
        // management page shows.
        zip.putNextEntry(new ZipEntry("smiley.xml"));
        zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<group id=\"" + id + "\" name=\"" + name
                + "\" type=\"2\" smiley_ext=\"png\" version=\"1\" cover=\"cover.png\" banner=\"cover.png\">"
                + "<i18n><def><message id=\"name\">" + name + "</message></def>"
                + "<en><message id=\"name\">" + name + "</message><message id=\"label\">l</message></en></i18n>"
                + "<smiley id=\"smile\" /><smiley id=\"cry\" /></group>").getBytes("UTF-8"));
        // config.json gives a describe text only for smile; cry has none.
        zip.putNextEntry(new ZipEntry("config.json"));
        zip.write(("{\"pkg_id\":\"" + id + "\",\"pkg_name\":\"" + name + "\",\"type\":\"2\",\"smiley_ext\":\"png\","
                + "\"smileys\":[{\"id\":\"smile\",\"describe\":\"[" + singular + " smiles]\"},{\"id\":\"cry\"}]}").getBytes("UTF-8"));
        // The same yellow image is both the smile.png in the zip and the image the server serves
        // for [id:smile].
        byte[] png = png(Color.YELLOW);
        zip.putNextEntry(new ZipEntry("smile.png"));
        zip.write(png);
        zip.putNextEntry(new ZipEntry("cover.png"));
        // The zip's own cover is blue, unlike the magenta and cyan covers the list test sets on
        // the server.
        zip.write(png(Color.BLUE));
        // close writes the zip's central directory; without it the bytes taken below would not be
        // a complete archive.
        zip.close();
        // Registers the package's name, label, intro, type 1, png extension, its two emotion codes
        // and the zip bytes with the server.
        server.addPackage(id, name, "label of " + name, "intro of " + name, 1, "png",
                Arrays.asList("[" + id + ":smile]", "[" + id + ":cry]"), bytes.toByteArray());
        server.setEmotionImage("[" + id + ":smile]", png);
    }

    private static byte[] png(int color) {
        // An 8×8 ARGB bitmap filled with a single colour and encoded losslessly, small enough to
        // build for every image.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10000 ms from now; the 20 ms sleep between idles gives background
        // threads time to post their results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle and then an assertion, so a timeout fails the test rather than returning
        // quietly.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
