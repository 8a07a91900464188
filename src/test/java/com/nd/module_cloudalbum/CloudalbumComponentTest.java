/*
 * Drives the cloud album component's pages against an AlbumServer and a ContentServer, with SignIn
 * providing the signed-in user alice, whose id completes the main page address. setUp points the
 * content layer and the album service setting at those servers before any page opens. Each test
 * seeds albums, photos and likes on the server, opens pages through goPage or a started intent,
 * and uses waitUntil to idle the main looper until the page's requests land. UploadView and
 * Listener supply no-op callbacks, so each test overrides only the callbacks it watches.
 */
package com.nd.module_cloudalbum;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.sdk.util.SessionManager;
import com.nd.module_cloudalbum.sdk.util.Transmit.TransmitDaoManager;
import com.nd.module_cloudalbum.stubserver.AlbumServer;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumMainFragment;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumTimeLineFragment;
import com.nd.module_cloudalbum.ui.activity.CloudalbumAllAdmirersListActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoInteractionActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPortraitActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumUploadPhotoPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumUploadPhotoPresenterImpl;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.widget.MutualLoveView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.stubserver.ContentServer;
import com.nd.smartcan.stubserver.SignIn;

import org.apache.commons.io.IOUtils;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The cloud album component's pages, opened by their cmp:// address, against the album service
 * stand-in: the album list, creating an album, an album's photos and a photo's page, the time
 * line, the portrait event; and the photo upload through the content service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumComponentTest {

    /**
     * The signed-in user's id is appended to this address to open that user's album pages.
     */
    private static final String MAIN_PAGE = "cmp://com.nd.social.cloudalbum/cloudalbum_main_page?uid=";

    private AlbumServer mAlbums;
    private SignIn mUsers;
    private ContentServer mContent;
    private String mUid;

    @Before
    public void setUp() throws Exception {
        // AppContextUtils gets the application before any server or page is set up.
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        mUsers = SignIn.start();
        mContent = ContentServer.start();
        // Content requests, such as the uploads below, go to the content server.
        CsManager.setContentBaseUrl(mContent.baseUrl());
        // alice is signed in for every test; her id opens the main page and owns the albums the
        // tests add.
        mUid = String.valueOf(mUsers.signIn("alice"));

        mAlbums = AlbumServer.start(0);
        Map<String, Object> service = new HashMap<String, Object>();
        // The component's CLOUDALBUM_ENVKEY service setting points at the album server; it is set
        // through CloudalbumConfig before any page opens.
        service.put("CLOUDALBUM_ENVKEY", mAlbums.getBaseUrl());
        CloudalbumConfig.INSTANCE.setConfigBean(new ConfigBean("com.nd.social.cloudalbum", service));
    }

    @After
    public void tearDown() throws Exception {
        AppFactoryReset.reset();
        mAlbums.stop();
        mContent.stop();
        mUsers.stop();
    }

    /** Runs the main looper until the condition holds, while the pages' requests run. */
    private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Runs until 15 s of wall time have passed. idle runs only the work that is due now,
        // without moving the clock, and the 20 ms sleep gives background requests time to finish.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // On timeout, the failure message names what was awaited.
        fail("timed out waiting for " + what);
    }

    /**
     * Opens alice's main page by address and builds CloudalbumMainActivity from the intent that
     * goPage started; the null check catches a goPage that started nothing.
     */
    private CloudalbumMainActivity openMainPage() throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(launcher, MAIN_PAGE + mUid);
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CloudalbumMainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CloudalbumMainActivity.class, started).setup().get();
    }

    private static CloudalbumMainFragment mainFragment(CloudalbumMainActivity activity) {
        // Searches the main page's fragments for the album list and skips every other fragment.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CloudalbumMainFragment) {
                return (CloudalbumMainFragment) f;
            }
        }
        throw new AssertionError("no album list on the main page");
    }

    /** The main page's album list: the album at that position (the user holds one album) opens its page. */
    private <T extends Activity> T open(Class<T> type, int position) throws Exception {
        CloudalbumMainActivity main = openMainPage();
        final CloudalbumMainFragment fragment = mainFragment(main);
        // Three albums means the default album, the portrait album and exactly one album the test
        // added, so callers add one album of their own and reach it at position 2.
        waitUntil("the albums", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getAlbumList().size() == 3;
            }
        });
        RecyclerView albumList = (RecyclerView) fragment.getView().findViewById(R.id.recyclerview_albums);
        // Laying out the list creates its view holders; without it,
        // findViewHolderForAdapterPosition finds no holder to tap.
        albumList.measure(0, 0);
        albumList.layout(0, 0, 1080, 1920);
        // 0: the default album, 1: the portrait album
        albumList.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Position 1 needs a second tap: after the first, idle lets the list leave long-click
        // mode, and the list is laid out again before the tap that opens the page.
        if (position == 1) {
            // the first run's guide holds album 1 in long-click mode: the first tap only ends it
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            albumList.measure(0, 0);
            albumList.layout(0, 0, 1080, 1920);
            albumList.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        // The album page is started from the main activity, not from the launcher.
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Maps albums to their titles in list order, for the order assertions.
     */
    private static List<String> titles(List<Album> albums) {
        List<String> titles = new ArrayList<String>();
        for (Album a : albums) {
            titles.add(a.getTitle());
        }
        return titles;
    }

    @Test
    public void theAlbumListShowsTheAlbumsTheServerHolds() throws Exception {
        mAlbums.addAlbum(mUid, "Travel", 0);
        // Another user's album, which alice's list must not show.
        mAlbums.addAlbum("someone-else", "Not mine", 0);

        // The album list fragment starts loading by itself once the main activity is set up.
        final CloudalbumMainFragment fragment = mainFragment(openMainPage());
        waitUntil("the albums", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getAlbumList().size() == 3;
            }
        });
        // the default album first, then the portrait album, then the user's own
        assertEquals(Arrays.asList(AlbumServer.DEFAULT_ALBUM_TITLE, AlbumServer.PORTRAIT_ALBUM_TITLE, "Travel"),
                titles(fragment.getAlbumList()));
    }

    @Test
    public void creatingAnAlbumAddsItOnTheServerAndInTheList() throws Exception {
        mAlbums.addAlbum(mUid, "Travel", 0);
        final CloudalbumMainFragment fragment = mainFragment(openMainPage());
        waitUntil("the albums", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getAlbumList().size() == 3;
            }
        });

        // showAddAlbumDialog shows a MaterialDialog, which is taken as the latest dialog shown.
        fragment.showAddAlbumDialog();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // a blank name is refused in the dialog, nothing is sent
        ((EditText) dialog.getCustomView().findViewById(R.id.edt_titile)).setText("   ");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TextView tips = (TextView) dialog.getCustomView().findViewById(R.id.tv_error_tips);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cloudalbum_add_album_tips), tips.getText().toString());
        // The server's titles are unchanged. The server lists Travel before the default and
        // portrait albums, an order that differs from the page's.
        assertEquals(Arrays.asList("Travel", AlbumServer.DEFAULT_ALBUM_TITLE, AlbumServer.PORTRAIT_ALBUM_TITLE),
                mAlbums.albumTitles(mUid));

        ((EditText) dialog.getCustomView().findViewById(R.id.edt_titile)).setText("Kids");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Four albums means the server accepted Kids and the page added it to its list.
        waitUntil("the new album", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getAlbumList().size() == 4;
            }
        });
        // On the server, Kids is appended last.
        assertEquals(Arrays.asList("Travel", AlbumServer.DEFAULT_ALBUM_TITLE, AlbumServer.PORTRAIT_ALBUM_TITLE, "Kids"),
                mAlbums.albumTitles(mUid));
        // a new album goes right after the default and the portrait album
        assertEquals(Arrays.asList(AlbumServer.DEFAULT_ALBUM_TITLE, AlbumServer.PORTRAIT_ALBUM_TITLE, "Kids", "Travel"),
                titles(fragment.getAlbumList()));
    }

    @Test
    public void withoutThePortraitFeatureANewAlbumGoesRightAfterTheDefaultAlbum() throws Exception {
        // Turns the portrait feature off in CloudalbumGlobalParam, so the list holds only the
        // default album until one is added.
        CloudalbumGlobalParam.setmIsPortraitEnable(false);
        final CloudalbumMainFragment fragment = mainFragment(openMainPage());
        waitUntil("the default album", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getAlbumList().size() == 1;
            }
        });

        fragment.showAddAlbumDialog();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.edt_titile)).setText("Kids");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the new album", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getAlbumList().size() == 2;
            }
        });
        assertEquals(Arrays.asList(AlbumServer.DEFAULT_ALBUM_TITLE, "Kids"), titles(fragment.getAlbumList()));
    }

    @Test
    public void anAlbumOpensItsPhotosAndAPhotoOpensItsPage() throws Exception {
        // Travel is alice's only album of her own, so open reaches it at position 2.
        String albumId = mAlbums.addAlbum(mUid, "Travel", 0);
        mAlbums.addPhoto(albumId, "Beach", "00000000-0000-0000-0000-000000000001");
        mAlbums.addPhoto(albumId, "Mountain", "00000000-0000-0000-0000-000000000002");
        CloudalbumlPhotoListActivity photosPage = open(CloudalbumlPhotoListActivity.class, 2);
        final RecyclerView photos = (RecyclerView) photosPage.findViewById(R.id.recyclerview_albums);
        waitUntil("the photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photos.getAdapter().getItemCount() == 2;
            }
        });
        // Laid out so that the holder at position 0 exists; that holder is Mountain, the photo
        // added last.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 1920);
        // newest first
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent scan = Shadows.shadowOf(photosPage).getNextStartedActivity();
        assertEquals(CloudalbumScanPhotoActivity.class.getName(), scan.getComponent().getClassName());

        CloudalbumScanPhotoActivity photoPage = Robolectric.buildActivity(CloudalbumScanPhotoActivity.class, scan)
                .setup().get();
        // The scan page shows the tapped photo's title.
        assertEquals("Mountain", ((TextView) photoPage.findViewById(R.id.tv_title)).getText().toString());
        // The title reads position/count, one-based: the first of 2 photos gives "1/2".
        assertEquals("1/2", photoPage.getTitle().toString());
    }

    @Test
    public void thePortraitsMoreCellListsEveryoneWhoPraisedIt() throws Exception {
        Photo photo = new Photo();
        // The photo sits in an album named Me; setPortrait makes it the portrait, which the
        // portrait album then opens.
        photo.setPhotoId(mAlbums.addPhoto(mAlbums.addAlbum(mUid, "Me", 0), "Me", "00000000-0000-0000-0000-000000000001"));
        CloudalbumOperator.setPortrait(photo, null);
        List<String> admirers = new ArrayList<String>();
        for (int i = 0; i < 6; i++) {
            // Each fan is registered with SignIn and likes the photo. The expected text for each
            // admirer is a space followed by the uid in brackets, the form tv_id shows below.
            long uid = mUsers.add("fan" + i);
            mAlbums.like(photo.getPhotoId(), String.valueOf(uid));
            admirers.add(" (" + uid + ")");
        }

        // Position 1 is the portrait album; open handles the second tap it needs.
        CloudalbumPortraitActivity portrait = open(CloudalbumPortraitActivity.class, 1);
        final MutualLoveView love = (MutualLoveView) portrait.findViewById(R.id.likeLayout);
        // four of them, then "more"
        waitUntil("the admirers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With six admirers the view fills up to EXPAND_MIN_SIZE children, the last of
                // them being the more cell.
                return love.getChildCount() == MutualLoveView.EXPAND_MIN_SIZE;
            }
        });
        // Tapping the more cell starts the all-admirers page.
        love.getChildAt(MutualLoveView.EXPAND_MIN_SIZE - 1).performClick();
        Intent started = Shadows.shadowOf(portrait).getNextStartedActivity();
        assertEquals(CloudalbumAllAdmirersListActivity.class.getName(), started.getComponent().getClassName());

        Activity all = Robolectric.buildActivity(CloudalbumAllAdmirersListActivity.class, started).setup().get();
        final RecyclerView list = (RecyclerView) all.findViewById(R.id.recyclerview_albums);
        waitUntil("all admirers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All six admirers appear in the full list.
                return list.getAdapter().getItemCount() == 6;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < 6; i++) {
            shown.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_id)).getText().toString());
        }
        // The order is not asserted: both lists are sorted so that only the texts are compared.
        Collections.sort(admirers);
        Collections.sort(shown);
        assertEquals(admirers, shown);
    }

    @Test
    public void reachingTheLastAdmirerAddsTheLoadingRowAtOnce() throws Exception {
        // 25 likes is more than the 20 the first page loads, so the list needs a second page.
        String photoId = mAlbums.addPhoto(mAlbums.addAlbum(mUid, "Me", 0), "Me", "00000000-0000-0000-0000-000000000001");
        for (int i = 0; i < 25; i++) {
            mAlbums.like(photoId, String.valueOf(mUsers.add("fan" + i)));
        }
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the all-admirers page straight from the launcher with the photo id, skipping the
        // portrait page.
        CloudalbumAllAdmirersListActivity.start(launcher, photoId);
        Activity all = Robolectric.buildActivity(CloudalbumAllAdmirersListActivity.class,
                Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) all.findViewById(R.id.recyclerview_albums);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 20);
        final List<String> told = new ArrayList<String>();
        // Records each change notification in order, so the first notification after the scroll
        // can be checked.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { told.add("changed"); }
            @Override public void onItemRangeInserted(int start, int count) { told.add("inserted " + start + "+" + count); }
        });

        // scrolled to the last row; once it settles the next page loads
        list.smoothScrollToPosition(19);
        // idleFor moves the clock 50 ms per pass so the smooth scroll can animate and settle; the
        // loop stops at 25 rows or after 300 passes.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() != 25; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(25, list.getAdapter().getItemCount());
        // The first notification is a single row inserted at index 20, right after the 20 loaded
        // rows and ahead of the next page's rows.
        assertEquals("inserted 20+1", told.get(0));
    }

    @Test
    public void aPhotosCommentPageShowsWhoPraisedIt() throws Exception {
        String photoId = mAlbums.addPhoto(mAlbums.addAlbum(mUid, "Travel", 0), "Beach", "00000000-0000-0000-0000-000000000001");
        // Two likes: alice herself and bob.
        mAlbums.like(photoId, mUid);
        mAlbums.like(photoId, String.valueOf(mUsers.add("bob")));

        CloudalbumlPhotoListActivity photosPage = open(CloudalbumlPhotoListActivity.class, 2);
        final RecyclerView photos = (RecyclerView) photosPage.findViewById(R.id.recyclerview_albums);
        waitUntil("the photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photos.getAdapter().getItemCount() == 1;
            }
        });
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 1920);
        // The comment-count view inside the photo's cell opens the interaction page, not the cell
        // itself.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.staggered_item_comment_count).performClick();
        Intent started = Shadows.shadowOf(photosPage).getNextStartedActivity();
        assertEquals(CloudalbumPhotoInteractionActivity.class.getName(), started.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(CloudalbumPhotoInteractionActivity.class, started).setup().get();
        final RecyclerView praises = (RecyclerView) page.findViewById(R.id.recyclerview_praise);
        waitUntil("the praises", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return praises.getAdapter().getItemCount() == 2;
            }
        });
        // With two praises, the praise list is shown.
        assertEquals(View.VISIBLE, praises.getVisibility());
    }

    @Test
    public void theTimeLineShowsTheUsersPhotosByDayNewestFirst() throws Exception {
        // Each of alice's photos sits in its own album: two albums, one day.
        mAlbums.addPhoto(mAlbums.addAlbum(mUid, "Travel", 0), "Beach", "00000000-0000-0000-0000-000000000001");
        mAlbums.addPhoto(mAlbums.addAlbum(mUid, "Kids", 0), "Park", "00000000-0000-0000-0000-000000000002");
        // Another user's photo, which is left out of alice's time line.
        mAlbums.addPhoto(mAlbums.addAlbum("someone-else", "Not mine", 0), "Other", "00000000-0000-0000-0000-000000000003");
        CloudalbumMainActivity main = openMainPage();
        CloudalbumTimeLineFragment timeLine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CloudalbumTimeLineFragment) {
                timeLine = (CloudalbumTimeLineFragment) f;
            }
        }
        // Copied into a final local so the anonymous callables can read it.
        final CloudalbumTimeLineFragment fragment = timeLine;
        waitUntil("the time line", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The total counts photos, 2 here, while the items checked below are day groups.
                return fragment.getTimeLine() != null && fragment.getTimeLine().getTotal() == 2;
            }
        });
        // both taken today: one day
        assertEquals(1, fragment.getTimeLine().getItems().size());
        List<String> day = new ArrayList<String>();
        for (PhotoExt p : fragment.getTimeLine().getItems().get(0).getPhotos()) {
            day.add(p.getPhoto().getTitle());
        }
        // Within the day, Park, the photo added last, comes first.
        assertEquals(Arrays.asList("Park", "Beach"), day);
    }

    @Test
    public void theTimeLineEmptiesOnceItsLastPhotoIsDeleted() throws Exception {
        final String photoId = mAlbums.addPhoto(mAlbums.addAlbum(mUid, "Travel", 0), "Beach", "00000000-0000-0000-0000-000000000001");
        CloudalbumTimeLineFragment timeLine = null;
        for (Fragment f : openMainPage().getSupportFragmentManager().getFragments()) {
            if (f instanceof CloudalbumTimeLineFragment) {
                timeLine = (CloudalbumTimeLineFragment) f;
            }
        }
        final CloudalbumTimeLineFragment fragment = timeLine;
        waitUntil("the time line", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getTimeLine() != null && fragment.getTimeLine().getTotal() == 1;
            }
        });

        // Deletes the photo on the album server through the operator; true means the delete went
        // through.
        assertTrue(CloudalbumOperator.patchDeletePhotos(Arrays.asList(photoId)));
        // refresh makes the fragment load the time line again, which now has no photos.
        fragment.refresh();
        waitUntil("an empty time line", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The emptied time line is still an object with an empty item list.
                return fragment.getTimeLine().getItems().isEmpty();
            }
        });
    }

    /** An image the content service does not hold: the save fails, no crash. */
    @Test
    public void savingAnImageThatCannotBeLoadedFails() throws Exception {
        // This dentry id was never uploaded, so the image cannot be loaded and the call returns
        // false.
        assertFalse(LocalFileUtil.saveImageToGallery("Lost", "dentry://00000000-0000-0000-0000-0000000000ff", false));
    }

    @Test
    public void thePortraitEventGivesTheAddressOfTheUsersPortrait() throws Exception {
        // Lets the album server hand out addresses on the content server, from which the event's
        // answer is fetched below.
        mAlbums.setContentBaseUrl(mContent.baseUrl());
        byte[] content = new byte[]{9, 8, 7, 6, 5};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        final Dentry[] uploaded = new Dentry[1];
        // uploaded[0] is read as soon as normalUpload returns, so this relies on the listener
        // being called before it returns; a failed upload leaves it null.
        TransmitDaoManager.normalUpload(SessionManager.getInstance().getSession(), file.getPath(), file.getName(),
                new Listener() {
                    @Override
                    public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
                        uploaded[0] = (Dentry) result;
                    }
                });
        Photo photo = new Photo();
        // The photo's image is the uploaded dentry; setPortrait below makes it alice's portrait.
        photo.setPhotoId(mAlbums.addPhoto(mAlbums.addAlbum(mUid, "Me", 0), "Me", uploaded[0].getDentryId().toString()));
        CloudalbumOperator.setPortrait(photo, null);

        MapScriptable param = new MapScriptable();
        param.put("user_id", mUid);
        // The first answer carries the portrait address, which must serve the uploaded bytes.
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(RuntimeEnvironment.getApplication(),
                CloudalbumComponent.EVENT_GET_USER_PORTRAIT, param);
        String url = (String) answers[0].get("portrait_url");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        // The same five bytes come back, so the address points at the uploaded file.
        assertArrayEquals(content, IOUtils.toByteArray(conn.getInputStream()));

        // no user: an error, no address
        answers = AppFactory.instance().triggerEventSync(RuntimeEnvironment.getApplication(),
                CloudalbumComponent.EVENT_GET_USER_PORTRAIT, new MapScriptable());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cloudalbum_param_error), answers[0].get("error"));
        assertFalse(answers[0].containsKey("portrait_url"));
    }

    /** The upload page's presenter: a file the content service lacks is uploaded first, then posted. */
    @Test
    public void aPhotoUploadsThroughTheContentServiceIntoTheAlbum() throws Exception {
        final String albumId = mAlbums.addAlbum(mUid, "Travel", 0);
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        out.close();

        final List<String> calls = new ArrayList<String>();
        final Photo[] posted = new Photo[1];
        // One-element arrays let the anonymous view reach the presenter built in the same
        // statement and hand back the posted photo.
        final CloudalbumUploadPhotoPresenterImpl[] presenter = new CloudalbumUploadPhotoPresenterImpl[1];
        presenter[0] = new CloudalbumUploadPhotoPresenterImpl(new UploadView() {
            @Override
            public void firstUpload() {
                calls.add("firstUpload");
                // The presenter calls firstUpload for a file the content service lacks; the view
                // answers by asking for a session, which arrives in gotSession.
                presenter[0].getSession();
            }

            @Override
            public void gotSession(final Session session) {
                calls.add("gotSession");
                // The upload and the post run on their own thread while the test's waitUntil keeps
                // idling the main looper for the callbacks.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Dentry[] uploaded = new Dentry[1];
                            TransmitDaoManager.normalUpload(session, file.getPath(), file.getName(), new Listener() {
                                @Override
                                public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
                                    uploaded[0] = (Dentry) result;
                                }
                            });
                            // Posts the photo with the uploaded dentry; the presenter then calls
                            // closeView.
                            presenter[0].uploadPhoto(uploaded[0], albumId, file.getPath(), "Beach", "sea");
                        } catch (Exception e) {
                            // A failure is recorded so that waitUntil stops early and the
                            // assertion on the call list shows the exception.
                            calls.add("failed " + e);
                        }
                    }
                }).start();
            }

            @Override
            public void closeView(Photo photo) {
                calls.add("closeView");
                posted[0] = photo;
            }
        });

        // Starts the upload; the callbacks above then run in the order firstUpload, gotSession,
        // closeView.
        presenter[0].upLoadPhoto(RuntimeEnvironment.getApplication(), albumId, file.getPath(), "Beach", "sea");
        waitUntil("the posted photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posted[0] != null || calls.toString().contains("failed");
            }
        });
        assertEquals(Arrays.asList("firstUpload", "gotSession", "closeView"), calls);
        // The content service holds exactly the one uploaded file.
        assertEquals(1, mContent.size());
        assertEquals(Arrays.asList("Beach"), mAlbums.photoTitles(albumId));
        assertTrue(posted[0].getImage().getSrc().startsWith("dentry://"));

        // the same file again: the content service has it, so only the photo is posted
        calls.clear();
        posted[0] = null;
        // The same bytes again, with another title and an empty description.
        presenter[0].upLoadPhoto(RuntimeEnvironment.getApplication(), albumId, file.getPath(), "Beach again", "");
        waitUntil("the second photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posted[0] != null;
            }
        });
        // This time firstUpload is skipped and only closeView is called, with no new upload.
        assertEquals(Arrays.asList("closeView"), calls);
        assertEquals(Arrays.asList("Beach", "Beach again"), mAlbums.photoTitles(albumId));
    }

    /**
     * Gives empty bodies to the view callbacks the tests do not track. errorToast and
     * setAddAlbumErrTip fail the test, so any error the presenter reports shows up.
     */
    private abstract static class UploadView implements CloudalbumUploadPhotoPresenter.View {
        @Override
        public void errorToast(String exception) {
            fail(exception);
        }

        @Override
        public void toast(String exception) {
        }

        @Override
        public void pending(int resourceId) {
        }

        @Override
        public void cleanPending() {
        }

        @Override
        public void setAlbumList(List<Album> cloudAlbumList) {
        }

        @Override
        public void addAlbum(Album album) {
        }

        @Override
        public void setAddAlbumErrTip(String errMsg) {
            fail(errMsg);
        }

        @Override
        public void loading(boolean value) {
        }
    }

    /**
     * A no-op transfer listener that leaves only onNotifyPostExecute for tests to write;
     * onNotifyPostFail is ignored, so a failed transfer leaves the result unset.
     */
    private abstract static class Listener implements IDataProcessListener {
        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
        }
    }
}
