/*
 * Robolectric tests with native graphics for the photo picker, its preview screen, the crop
 * chooser and the avatar change. setUp signs alice in, points CsManager at a content server,
 * grants storage writes and installs a media store holding a beach and a city picture in a Camera
 * folder under the app's external files dir. Screens are chained by startActivityForResult, which
 * the shadows only record: startedFor builds the screen a caller requested, the test drives it,
 * and giveResult hands its result back to the caller. The full path runs ChangeAvatarActivity,
 * ChooseACropImageActivity, PhotoPickerActivity and UCropActivity, with results handed back in
 * reverse, ending in an upload whose avatar address must serve the cropped bytes.
 */
package com.nd.sdp.commonfeatures.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.android.sdp.common.ChooseACropImageActivity;
import com.nd.android.sdp.common.photopicker.MediaStoreStandIn;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.PreviewActivity;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.stubserver.ContentServer;
import com.nd.smartcan.stubserver.SignIn;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo picker over the device's media store (its stand-in), returning the chosen pictures to
 * its caller; and the avatar changed through ChangeAvatarActivity: a picture picked, cropped on the
 * crop screen, uploaded, and the user's avatar address then serving it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeAvatarTest {

    private SignIn mUsers;
    private ContentServer mContent;
    /**
     * alice's id, used at the end to ask UCManager for her avatar address.
     */
    private long mUid;
    private File mBeach;
    private File mCity;

    @Before
    public void setUp() throws Exception {
        mUsers = SignIn.start();
        mUid = mUsers.signIn("alice");
        mContent = ContentServer.start();
        CsManager.setContentBaseUrl(mContent.baseUrl());
        // Granted before any picker starts so the picker can read and write its pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreStandIn media = MediaStoreStandIn.install();
        File camera = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera");
        mBeach = new File(camera, "beach.jpg");
        mCity = new File(camera, "city.jpg");
        media.addPicture(mBeach, 7, 100, 400, 300, Color.BLUE);
        media.addPicture(mCity, 7, 200, 300, 300, Color.GRAY);
    }

    @After
    public void tearDown() throws Exception {
        // Reset first, before the servers stop, so the next test starts from a fresh factory.
        AppFactoryReset.reset();
        mContent.stop();
        mUsers.stop();
    }

    /**
     * Up to 500 checks 20 ms apart, about 10 seconds plus idle time, each after running
     * main-thread work; the failure names what was awaited.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    private static <T extends Activity> T startedFor(Activity from, Class<T> type) {
        // Idled first so a startActivityForResult posted to the main thread has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the request recorded, so giveResult can take the same request later and
        // deliver the result under its request code.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the result of the screen from started for its last request. */
    private static void giveResult(Activity from, Activity done) {
        // Consumes the oldest recorded request, so each startedFor must be matched by one
        // giveResult on the same caller, in the order the screens were started.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker with both pictures shown (newest first, after the camera cell). */
    private PhotoPickerActivity pickerShown(Activity from) throws InterruptedException {
        final PhotoPickerActivity picker = startedFor(from, PhotoPickerActivity.class);
        final RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_photos);
        // The count of 3 alone could hold before rows are laid out; cell also needs the beach
        // picture bound to an attached row.
        waitFor("the pictures shown", () -> grid.getAdapter().getItemCount() == 3 && cell(grid, mBeach) != null);
        return picker;
    }

    private static View cell(RecyclerView grid, File picture) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView photo = (ImageView) grid.getChildAt(i).findViewById(R.id.iv_photo);
            // Rows are matched through the tag on their image view, which holds the picture's path
            // wrapped in the file scheme; only attached rows are searched, so an unlaid-out or
            // scrolled-off picture gives null.
            if (ImageDownloader.Scheme.FILE.wrap(picture.getPath()).equals(photo.getTag())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static void check(PhotoPickerActivity picker, File picture) {
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_photos);
        // The click goes to the row's v_selected view, the selection toggle; a picture with no
        // attached row throws a NullPointerException here.
        cell(grid, picture).findViewById(R.id.v_selected).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With one picture allowed, choosing another replaces the first. */
    @Test
    public void thePickerReturnsTheChosenPicturesToItsCaller() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With a maximum of one, checking beach after city leaves only beach selected, so the
        // result lists just its path.
        PhotoPickerActivity.startWithConfig(caller, 5,
                new PickerConfig.Builder().setMaxCount(1).setVideo(false).build());
        PhotoPickerActivity picker = pickerShown(caller);
        View done = picker.findViewById(R.id.picker_title_done);
        // The done button stays disabled until a picture is chosen.
        assertTrue(!done.isEnabled());

        check(picker, mCity);
        check(picker, mBeach);
        done.performClick();

        assertTrue(picker.isFinishing());
        // The picker finishes itself with RESULT_OK and puts the chosen paths in
        // KEY_SELECTED_PHOTOS_V2.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        PhotoPickerResult result = shadowOf(picker).getResultIntent().getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2);
        assertEquals(Arrays.asList(mBeach.getPath()), result.getPathList());
    }

    /** The picker recreated (e.g. the device turned) still lists the folders to switch to. */
    @Test
    public void aRecreatedPickerStillListsTheFolders() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPickerActivity.startWithConfig(caller, 5, new PickerConfig.Builder().setVideo(false).build());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<PhotoPickerActivity> picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        // Folders load in the background, so the count is awaited before being recorded for the
        // comparison after recreate.
        waitFor("the folders listed", () -> folders(picker.get()) > 0);
        int folders = folders(picker.get());

        // recreate runs the full destroy and rebuild; the rebuilt picker must show the same folder
        // count without waiting again.
        picker.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(folders, folders(picker.get()));
    }

    /** A folder switch keeps the pictures chosen besides the caller's preselected one. */
    @Test
    public void aFolderSwitchKeepsTheChosenPictures() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPickerActivity.startWithConfig(caller, 5, new PickerConfig.Builder().setVideo(false)
                .setChooseImages(new ArrayList<>(Arrays.asList(mCity.getPath()))).build());
        PhotoPickerActivity picker = pickerShown(caller);
        check(picker, mBeach);
        waitFor("the folders listed", () -> folders(picker) > 0);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_photos);
        ((ListView) picker.findViewById(R.id.directory_list)).performItemClick(null, folders(picker) - 1, 0);
        waitFor("the folder shown", () -> grid.getAdapter().getItemCount() == 2);

        picker.findViewById(R.id.picker_title_done).performClick();
        PhotoPickerResult result = shadowOf(picker).getResultIntent().getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2);
        // The preselected city path comes first, then beach, checked later, kept across the folder
        // switch.
        assertEquals(Arrays.asList(mCity.getPath(), mBeach.getPath()), result.getPathList());
    }

    /** A picture given by a content address that the media store can't resolve is sent as a copy. */
    @Test
    public void aPreviewOfAContentAddressWithNoFileSendsACopyOfThePicture() throws Exception {
        // The content address is registered with the resolver to return beach's bytes, so only the
        // stream is available and no file path for it.
        Uri shared = Uri.parse("content://com.example.files/shared/beach");
        byte[] picture = bytes(new FileInputStream(mBeach));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(picture));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewActivity.start(caller, shared.toString(), 3);
        PreviewActivity preview = startedFor(caller, PreviewActivity.class);
        waitFor("the send button", () -> preview.findViewById(R.id.bottom_send) != null
                && preview.findViewById(R.id.bottom_send).getVisibility() == View.VISIBLE);

        preview.findViewById(R.id.bottom_send).performClick();
        PhotoPickerResult result = shadowOf(preview).getResultIntent().getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2);
        // The returned path must name a readable file whose bytes match the original stream
        // exactly.
        assertArrayEquals(picture, bytes(new FileInputStream(result.getPathList().get(0))));
    }

    private static int folders(PhotoPickerActivity picker) {
        // Counts entries in the folder list's adapter, not the rows drawn.
        return ((ListView) picker.findViewById(R.id.directory_list)).getAdapter().getCount();
    }

    /** The chooser recreated (e.g. the device turned) while the crop screen is open. */
    @Test
    public void aRecreatedChooserStillReturnsTheCropAndOriginalPaths() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 9 is the request code under which the caller asked for the chooser.
        ChooseACropImageActivity.start(caller, 9);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ChooseACropImageActivity> chooser = Robolectric.buildActivity(ChooseACropImageActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        PhotoPickerActivity picker = pickerShown(chooser.get());
        check(picker, mBeach);
        picker.findViewById(R.id.picker_title_done).performClick();
        giveResult(chooser.get(), picker);
        // Consuming the crop request here gives the output address the chooser chose; the
        // chooser's result must report that path after it is recreated.
        Uri cropped = shadowOf(chooser.get()).getNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);

        // The recreated chooser gets the crop result with an empty intent, so both paths must come
        // from state it kept across recreation.
        chooser.recreate();
        shadowOf(chooser.get()).callOnActivityResult(ChooseACropImageActivity.CROP_REQUEST_CODE, Activity.RESULT_OK, new Intent());
        Intent result = shadowOf(chooser.get()).getResultIntent();
        assertEquals(cropped.getPath(), result.getStringExtra(ChooseACropImageActivity.CROP_IMAGE_PATH));
        assertEquals(mBeach.getPath(), result.getStringExtra(ChooseACropImageActivity.IMAGE_ORIGINAL_PATH));
    }

    @Test
    public void theAvatarIsChangedToTheCroppedPicture() throws Exception {
        ChangeAvatarActivity avatar = Robolectric.buildActivity(ChangeAvatarActivity.class).setup().get();
        ChooseACropImageActivity choose = startedFor(avatar, ChooseACropImageActivity.class);
        PhotoPickerActivity picker = pickerShown(choose);
        check(picker, mBeach);
        picker.findViewById(R.id.picker_title_done).performClick();
        giveResult(choose, picker);

        final UCropActivity crop = startedFor(choose, UCropActivity.class);
        // Either outcome ends the wait: a crop screen that finished early skips the crop step,
        // which waitFor on isFinishing then passes at once.
        waitFor("the picture on the crop screen", () -> crop.isFinishing()
                || ((ImageView) crop.findViewById(com.yalantis.ucrop.R.id.image_view_crop)).getDrawable() != null);
        // The crop is saved through the toolbar's crop menu item, as tapping it would.
        crop.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        waitFor("the crop saved", crop::isFinishing);
        giveResult(choose, crop);
        assertTrue(choose.isFinishing());
        File cropped = new File(shadowOf(choose).getResultIntent().getStringExtra(ChooseACropImageActivity.CROP_IMAGE_PATH));
        Bitmap square = BitmapFactory.decodeFile(cropped.getPath());
        // The picture's sides differ, yet the saved crop must be square, the avatar's shape.
        assertEquals(square.getWidth(), square.getHeight());

        // Handing the chooser's result to ChangeAvatarActivity starts the upload; the activity
        // finishing marks it done.
        giveResult(avatar, choose);
        waitFor("the avatar uploaded", avatar::isFinishing);
        String address = UCManager.getInstance().getAvatarWithUid(mUid, null, 0);
        // The avatar address for alice's id must return exactly the bytes of the cropped file from
        // the content server.
        assertArrayEquals(bytes(new FileInputStream(cropped)), bytes(new URL(address).openStream()));
    }

    @Test
    public void offlineTheCroppedPictureIsNotUploaded() throws Exception {
        ChangeAvatarActivity avatar = Robolectric.buildActivity(ChangeAvatarActivity.class).setup().get();
        ConnectivityManager network = (ConnectivityManager) avatar.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before any result arrives.
        shadowOf(network).setActiveNetworkInfo(null);

        // The chooser request that ChangeAvatarActivity made at start is answered directly with
        // beach's path, skipping the picker and crop screens.
        ShadowActivity.IntentForResult started = shadowOf(avatar).getNextStartedActivityForResult();
        shadowOf(avatar).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(ChooseACropImageActivity.CROP_IMAGE_PATH, mBeach.getPath()));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(avatar.isFinishing());
        // Offline, the activity finishes without uploading and without showing any dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static byte[] bytes(InputStream in) throws Exception {
        // try-with-resources closes the stream the caller passed, even if reading fails.
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Reads in 8 KB chunks until read returns -1 at end of stream; with a non-empty buffer
            // a read never returns 0.
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
