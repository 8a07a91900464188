package com.nd.hy.android.share;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.nd.hy.android.eleshare.R;
import com.nd.hy.android.share.model.SharePlatform;
import com.nd.hy.android.share.test.EleShareTestActivity;
import com.nd.hy.android.share.widget.ShareDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The e-learning share component (com.nd.sdp.component/elearning-share, registered from the app
 * config): its ele-share-in page raises the share event, which the component answers with the
 * share menu of the platforms that are switched on and installed.
 */
@RunWith(RobolectricTestRunner.class)
public class EleShareComponentTest {

    private SignIn users;

    @Before
    public void setUp() throws Exception {
        // a test class run before may have left the app factory on its own application
        if (AppFactory.instance().getApplicationContext() != RuntimeEnvironment.getApplication()) {
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
        }
        users = SignIn.start();
        users.signIn("alice");
    }

    @After
    public void tearDown() throws Exception {
        users.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void theShareInPageOffersTheInstalledPlatformsAndMoreSharesTheCourseThroughTheSystem() {
        // the component gives the page (its goPage opens nothing), as the app's container asks for it
        PageWrapper wrapper = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.sdp.component.elearning-share/ele-share-in"));
        Intent started = wrapper.getIntent(RuntimeEnvironment.getApplication());
        assertEquals(EleShareTestActivity.class.getName(), started.getComponent().getClassName());
        EleShareTestActivity page = Robolectric.buildActivity(EleShareTestActivity.class, started).setup().get();

        // the IM and the microblog are installed, the QR code component is not; "more" switched on
        EleShareAppHelper.getInstance().setShareMore(true);
        page.findViewById(R.id.ele_test).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof ShareDialog);
        assertTrue(shown.isShowing());
        GridView grid = ((ShareDialog) shown).gridView;
        List<Object> platforms = new ArrayList<Object>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            platforms.add(grid.getAdapter().getItem(i));
        }
        assertEquals(Arrays.<Object>asList(SharePlatform.IM, SharePlatform.WEIBO, SharePlatform.MORE), platforms);

        // "more" hands the course's name, introduction and web link to the system's share chooser
        grid.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("demo测试课程01\n课程简介\nhttp://share.example/11111/share?id=2047&sharetype=4",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void onlyMoreSwitchedOnStillCountsAsASharePlatform() {
        EleShareAppHelper helper = EleShareAppHelper.getInstance();
        boolean weibo = helper.isShareWeibo(), im = helper.isShareIm(), qrcode = helper.isShareQrcode(), more = helper.isShareMore();
        try {
            // no IM, microblog or QR code: the share menu would offer just "more"
            helper.setSharePlatform(false, false, false, true);
            assertTrue(ShareManager.instance().isAnySharePlatform());
        } finally {
            helper.setSharePlatform(weibo, im, qrcode, more);
        }
    }
}
