/*
 * Drives the netdisk component end to end under Robolectric. Each test starts in-process user,
 * content and netdisk servers, signs a user in, binds the component's base URL argument to the
 * netdisk server and sends the sign-in event. tearDown undoes these steps in reverse. Tests open
 * pages through AppFactory and build the started activities from their intents with Robolectric.
 * They then poll with waitUntil, which pumps the main looper, until the server's view of the
 * folder (onServer, through the NetDiskSdk singleton) and the page's FileListContent both show the
 * expected entries.
 */
package com.nd.android.sdp.netdisk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.common.util.NetDiskDaoManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.stubserver.NetdiskServer;
import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;
import com.nd.android.sdp.netdisk.ui.view.FileListContent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.stubserver.ContentServer;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * NetdiskComponent (com.nd.social.netdisk, registered from the app config): its file list page,
 * opened by its cmp:// address, against the netdisk service stand-in (sessions; its address is
 * the component's NETDISK_ENVKEY service setting) and the content service stand-in (the files
 * and folders): listing, creating a folder, renaming, deleting, uploading and downloading, and
 * saving another component's file to the netdisk.
 */
@RunWith(RobolectricTestRunner.class)
public class NetdiskComponentTest {

    /**
     * The page address that goPage resolves to FileListActivity, as openFileList asserts on the
     * started intent.
     */
    private static final String MAIN_PAGE = "cmp://com.nd.social.netdisk/netdisk_main";

    /**
     * Each server field is started anew in setUp and stopped in tearDown, so no folder contents
     * carry over between tests.
     */
    private SignIn mUsers;
    private ContentServer mContent;
    private NetdiskServer mNetdisk;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        mUsers = SignIn.start();
        mContent = ContentServer.start();
        // The content address is given to CsManager and, two lines down, to the netdisk server, so
        // the SDK and the netdisk server talk to the same content server.
        CsManager.setContentBaseUrl(mContent.baseUrl());
        mUsers.signIn("alice");
        // The netdisk server is handed the content server's address, and its own address is read
        // back through getBaseUrl for the binding below.
        mNetdisk = NetdiskServer.start(0, mContent.baseUrl());
        // the component's NETDISK_ENVKEY service setting is ${NetdiskBaseUrl}
        GlobalHttpConfig.bindArgument("NetdiskBaseUrl", mNetdisk.getBaseUrl());
        // what the app sends its components once a user has signed in
        AppFactory.instance().getComponent("com.nd.social.netdisk").loginInEvent(new MapScriptable());
    }

    /**
     * Signs out while the servers are still running, then unbinds the argument, resets the app
     * factory and stops the servers in the reverse of their start order.
     */
    @After
    public void tearDown() throws Exception {
        // what the app sends its components at sign-out: the netdisk closes its pages and data
        AppFactory.instance().getComponent("com.nd.social.netdisk").logOutEvent(new MapScriptable());
        GlobalHttpConfig.unBindArgument("NetdiskBaseUrl");
        AppFactoryReset.reset();
        mNetdisk.stop();
        mContent.stop();
        mUsers.stop();
    }

    /** Runs the main looper until the condition holds, while the page's requests run. */
    private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Fifteen-second deadline. Each round first idles the main looper so posted UI callbacks
        // run, then checks the condition. A condition that is already true returns after a single
        // idle.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives background request threads time to answer before the next
            // round; after the deadline the test fails with the description passed in.
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    private static FileListContent content(Activity activity) {
        return (FileListContent) activity.findViewById(R.id.flc_content);
    }

    /**
     * Sorted display names, so a test can compare against a fixed list whatever order the page or
     * server used. The sort is case-sensitive: ["notes.txt", "Docs"] becomes ["Docs", "notes.txt"]
     * because uppercase sorts first.
     */
    private static List<String> names(List<NetDiskDentry> dentries) {
        List<String> names = new ArrayList<String>();
        for (NetDiskDentry d : dentries) {
            names.add(d.getOtherName());
        }
        Collections.sort(names);
        return names;
    }

    /** What the server holds in the user's netdisk folder. */
    private static List<String> onServer() throws Exception {
        // Asks the server through the SDK for the root entry, then lists its direct children by
        // id. The path argument is passed as null.
        NetDiskDentry root = NetDiskSdk.instance.getNetDiskList().getRootDentryNet();
        return names(NetDiskSdk.instance.getNetDiskList().getAllNextLevelListFromDentryNet(root.getDentryId(), null));
    }

    /**
     * Opens the main page from a plain launcher activity, asserts that the intent goPage queued
     * names FileListActivity, builds that activity from the intent, and returns only once the page
     * sits on the root folder.
     */
    private FileListActivity openFileList() throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(launcher, MAIN_PAGE);
        // goPage only queues the start on the launcher's shadow, so the test reads the intent back
        // and builds the activity itself.
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(FileListActivity.class.getName(), started.getComponent().getClassName());
        final FileListActivity activity = Robolectric.buildActivity(FileListActivity.class, started).setup().get();
        final NetDiskDentry root = NetDiskSdk.instance.getNetDiskList().getRootDentryNet();
        waitUntil("the root folder", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stack is checked for emptiness first, so getCurrentDentry is only read once
                // the page has pushed a folder. The ids are compared against the server's root
                // entry.
                return !content(activity).getDentryStack().isEmpty()
                        && root.getDentryId().equals(content(activity).getCurrentDentry().getDentryId());
            }
        });
        return activity;
    }

    private static File localFile(String name, String text) throws Exception {
        // Writes the text as UTF-8 into the app's cache directory and replaces any file of the
        // same name. Tests use it as the source for uploads.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void aPageNameTheComponentDoesNotKnowOpensNothing() throws Exception {
        final Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(launcher, "cmp://com.nd.social.netdisk/netdisk_other");
        AppFactory.instance().goPageForResult(
                new com.nd.smartcan.appfactory.vm.PageUri("cmp://com.nd.social.netdisk/netdisk_other"),
                new com.nd.smartcan.appfactory.component.ICallBackListener() {
                    @Override
                    public Activity getActivityContext() {
                        return launcher;
                    }

                    @Override
                    public int getRequestCode() {
                        return 1;
                    }
                });
        // A null here means neither call queued an activity start on the launcher.
        org.junit.Assert.assertNull(Shadows.shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void theFileListShowsTheUsersFoldersAndFiles() throws Exception {
        NetDiskDentry root = NetDiskSdk.instance.getNetDiskList().getRootDentryNet();
        // The folder and the file are created through the SDK before the page opens, so the page's
        // first listing has to show them both.
        NetDiskSdk.instance.getNetDiskList().addNewDentry(root.getDentryId(), "", "Docs");
        NetDiskDaoManager.doUpload(localFile("notes.txt", "hello").getPath(), "notes.txt", root.getPath(), null);

        final FileListActivity activity = openFileList();
        waitUntil("the folder and the file", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The expected list is written in sorted order because names() sorts.
                return names(content(activity).getNetDiskDentries()).equals(Arrays.asList("Docs", "notes.txt"));
            }
        });
        // At the root folder, the page title is the "my netdisk" string resource.
        assertEquals(activity.getString(R.string.netdisk_my_netdisk),
                ((android.widget.TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aCachedFileKeepsItsOwnCreationTimeAndItsContentsOne() throws Exception {
        // Works at the database level only. The two creation times get different values, so
        // storing or reading one field in place of the other changes an assertion.
        com.nd.android.sdp.netdisk.sdk.netdisklist.db.DentryDbOperator db =
                com.nd.android.sdp.netdisk.sdk.netdisklist.db.DentryDbOperator.getInstance();
        NetDiskDentry file = new NetDiskDentry();
        file.setDentryId(java.util.UUID.randomUUID());
        file.setINodeId(java.util.UUID.randomUUID());
        file.setCreateAt(2000L);
        file.setfCreateAt(1000L);
        // Saved, then read back by the dentry id's string form.
        db.saveOrUpdate(file);
        NetDiskDentry cached = db.getDentry(file.getDentryId().toString());
        assertEquals(Long.valueOf(2000L), cached.getCreateAt());
        assertEquals(Long.valueOf(1000L), cached.getfCreateAt());
    }

    @Test
    public void aFolderIsCreatedRenamedAndDeleted() throws Exception {
        final FileListActivity activity = openFileList();
        // setUserTyped takes the name as typed by the user. The wait requires the new folder to
        // show both on the page and on the server.
        activity.setUserTyped("Work");
        waitUntil("the new folder", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return names(content(activity).getNetDiskDentries()).contains("Work") && onServer().contains("Work");
            }
        });
        // a second folder of the same name is made under a name of its own
        activity.setUserTyped("Work");
        waitUntil("the second folder", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer().equals(Arrays.asList("Work", "Work (1)"))
                        && names(content(activity).getNetDiskDentries()).equals(Arrays.asList("Work", "Work (1)"));
            }
        });

        // Picks the entry named exactly "Work", not "Work (1)". Only one entry matches, so the
        // loop's last-match-wins rule does not matter.
        NetDiskDentry first = null;
        for (NetDiskDentry d : content(activity).getNetDiskDentries()) {
            if ("Work".equals(d.getOtherName())) {
                first = d;
            }
        }
        final NetDiskDentry work = first;
        // The arguments are the entry's id string, the new name and the old name.
        activity.setNewName(work.getDentryId().toString(), "Play", "Work");
        waitUntil("the renamed folder", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer().contains("Play") && names(content(activity).getNetDiskDentries()).contains("Play");
            }
        });

        // Deletes through the entry captured before the rename. Afterwards only "Work (1)" should
        // remain, hence the size of one on both sides.
        activity.delete(work);
        waitUntil("the folder gone", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer().size() == 1 && content(activity).getNetDiskDentries().size() == 1;
            }
        });
    }

    @Test
    public void aFileIsUploadedThenDownloadedFromTheList() throws Exception {
        final FileListActivity activity = openFileList();
        File file = localFile("report.txt", "quarterly numbers");
        // the menu's upload picks a file with another app
        Shadows.shadowOf(activity).clickMenuItem(R.id.netdisk_menu_upload);
        // The picker request is read from the shadow. receiveResult then plays back a file Uri as
        // if the picking app had returned it.
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitUntil("the uploaded file", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer().contains("report.txt")
                        && names(content(activity).getNetDiskDentries()).contains("report.txt");
            }
        });

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        // Taken as the first entry. In this test the upload is the only thing put into the folder.
        final NetDiskDentry uploaded = content(activity).getNetDiskDentries().get(0);
        // A RecyclerView creates view holders only after it is measured and laid out. Without
        // these two calls, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Clicking a file entry starts its download. The SDK's transfer state for that entry is
        // polled below.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil("the downloaded file", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // 2: the download is done, into the file the transfer names
                com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry transfer =
                        NetDiskSdk.instance.getDownloadUploadUtil().state(uploaded);
                // The local file is only built when a transfer exists; the && below short-circuits
                // before local is dereferenced.
                File local = transfer == null ? null : new File(transfer.getLocalPath());
                return transfer != null && transfer.getState() == 2 && local.exists()
                        && "quarterly numbers".equals(new String(Files.readAllBytes(local.toPath()), "UTF-8"));
            }
        });
        // the downloaded file is kept when the process ends (the JVM's list of files to delete at exit)
        java.lang.reflect.Field atExit = Class.forName("java.io.DeleteOnExitHook").getDeclaredField("files");
        // DeleteOnExitHook's static files set is private, so it is opened through reflection and
        // then searched for the transfer's local path.
        atExit.setAccessible(true);
        assertFalse(((java.util.Collection<?>) atExit.get(null)).contains(
                NetDiskSdk.instance.getDownloadUploadUtil().state(uploaded).getLocalPath()));
    }

    @Test
    public void aFileIsMovedIntoTheFolderPicked() throws Exception {
        NetDiskDentry root = NetDiskSdk.instance.getNetDiskList().getRootDentryNet();
        // The returned entry is kept so the moved file can later be looked for among its children.
        final NetDiskDentry target = NetDiskSdk.instance.getNetDiskList().addNewDentry(root.getDentryId(), "", "Archive");
        NetDiskDaoManager.doUpload(localFile("old.txt", "old").getPath(), "old.txt", root.getPath(), null);
        final FileListActivity activity = openFileList();
        waitUntil("the folder and the file", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two entries means the folder and the file.
                return content(activity).getNetDiskDentries().size() == 2;
            }
        });
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The file's position is found by name, since the test does not fix the adapter's order.
        int file = "old.txt".equals(content(activity).getNetDiskDentries().get(0).getOtherName()) ? 0 : 1;
        // long press: the entry's operations; the second is move
        list.findViewHolderForAdapterPosition(file).itemView.performLongClick();
        MaterialDialog operations = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second item of the operations list, with id 1.
        operations.getListView().performItemClick(null, 1, 1);
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // The move operation opens the directory picker for a result.
        assertEquals(DirectoryListActivity.class.getName(), pick.getComponent().getClassName());

        // Only Archive is listed in the picker, so the count of one shows that files are left out
        // of it.
        final DirectoryListActivity picker = Robolectric.buildActivity(DirectoryListActivity.class, pick).setup().get();
        final ListView dirs = (ListView) picker.findViewById(R.id.lv_dirs);
        waitUntil("the folders to pick from", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dirs.getAdapter().getCount() == 1;
            }
        });
        // Clicking the only folder opens it, and the picker's title changes to the folder's name.
        dirs.performItemClick(null, 0, 0);
        waitUntil("the folder opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Archive".equals(((android.widget.TextView) picker.findViewById(R.id.tv_title)).getText().toString());
            }
        });
        // Confirming finishes the picker. Robolectric does not route its result back, so the test
        // passes the picker's result intent to the file list through receiveResult.
        picker.findViewById(R.id.btn_confirm).performClick();
        assertTrue(picker.isFinishing());
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        waitUntil("the file in the folder", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The root must hold only Archive, Archive must hold old.txt, and the page must
                // show a single entry.
                return onServer().equals(Collections.singletonList("Archive"))
                        && names(NetDiskSdk.instance.getNetDiskList().getAllNextLevelListFromDentryNet(
                        target.getDentryId(), null)).equals(Collections.singletonList("old.txt"))
                        && content(activity).getNetDiskDentries().size() == 1;
            }
        });
    }

    @Test
    public void aFolderMadeSinceARefreshIsListedAgainAfterOpeningAnotherAndGoingBack() throws Exception {
        NetDiskDentry root = NetDiskSdk.instance.getNetDiskList().getRootDentryNet();
        NetDiskSdk.instance.getNetDiskList().addNewDentry(root.getDentryId(), "", "Archive");
        final DirectoryListActivity picker = Robolectric.buildActivity(DirectoryListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DirectoryListActivity.class)).setup().get();
        final ListView dirs = (ListView) picker.findViewById(R.id.lv_dirs);
        waitUntil("the folder listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dirs.getAdapter().getCount() == 1;
            }
        });
        // Backup is made on the server after the first listing, so only refreshCurrent can bring
        // it into the list.
        NetDiskSdk.instance.getNetDiskList().addNewDentry(root.getDentryId(), "", "Backup");
        // The presenter is a private field, so the test reaches it through reflection to call
        // refreshCurrent.
        java.lang.reflect.Field presenter = DirectoryListActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        ((DirectoryListPresenter) presenter.get(picker)).refreshCurrent();
        waitUntil("both folders listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dirs.getAdapter().getCount() == 2;
            }
        });
        // Position 0 is expected to be Archive, and the title wait confirms which folder opened.
        dirs.performItemClick(null, 0, 0);
        waitUntil("the folder opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Archive".equals(((android.widget.TextView) picker.findViewById(R.id.tv_title)).getText().toString());
            }
        });

        picker.onBackPressed();
        // Checked right after going back, with no looper idle or wait, so both folders must
        // already be in the adapter at that moment.
        assertEquals(2, dirs.getAdapter().getCount());
    }

    @Test
    public void anotherComponentsFileIsSavedToTheFolderPicked() throws Exception {
        NetDiskDentry root = NetDiskSdk.instance.getNetDiskList().getRootDentryNet();
        File file = localFile("photo.jpg", "pixels");
        // The file is uploaded to a path outside the netdisk folder. The event below carries only
        // its MD5 and a new file name.
        NetDiskDaoManager.doUpload(file.getPath(), "photo.jpg", "/elsewhere", null);

        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        MapScriptable param = new MapScriptable();
        param.put("md5", com.nd.smartcan.content.utils.Md5.getFileMD5(file));
        param.put("filename", "saved.jpg");
        AppFactory.instance().triggerEvent(launcher, "event_save_to_netdisk", param);
        // The picker start may be queued on the application or on the launcher, depending on which
        // context the component uses, so both are checked.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            started = Shadows.shadowOf(launcher).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(DirectoryListActivity.class.getName(), started.getComponent().getClassName());
        final DirectoryListActivity picker = Robolectric.buildActivity(DirectoryListActivity.class, started).setup().get();
        waitUntil("the root folder listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ready means the picker is not finishing, its confirm button is enabled and its
                // title has text.
                return !picker.isFinishing() && picker.findViewById(R.id.btn_confirm).isEnabled()
                        && ((android.widget.TextView) picker.findViewById(R.id.tv_title)).getText().length() > 0;
            }
        });
        picker.findViewById(R.id.btn_confirm).performClick();
        waitUntil("the file saved", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The save is done once the root holds saved.jpg and the picker has finished.
                return onServer().contains("saved.jpg") && picker.isFinishing();
            }
        });
        // The root folder lies under the server's ROOT path.
        assertTrue(root.getPath().startsWith(NetdiskServer.ROOT));
    }

    @Test
    public void aFolderListedByItsPathAloneIsListedAndCached() throws Exception {
        // Lists a folder by its path alone, with a null id, first from the server and then from
        // local storage.
        NetDiskDentry root = NetDiskSdk.instance.getNetDiskList().getRootDentryNet();
        NetDiskSdk.instance.getNetDiskList().addNewDentry(root.getDentryId(), "", "Docs");
        assertEquals(Collections.singletonList("Docs"), names(
                NetDiskSdk.instance.getNetDiskList().getAllNextLevelListFromDentryNet(null, root.getPath())));
        // The local call reads what is already cached and must find the same single folder.
        assertEquals(Collections.singletonList("Docs"), names(
                NetDiskSdk.instance.getNetDiskList().getAllNextLevelListFromDentryLocal(null, root.getPath())));
    }
}
