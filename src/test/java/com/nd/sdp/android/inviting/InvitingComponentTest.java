/*
 * Opens the inviting list page, either through the router or by building it directly, with alice
 * signed in, and checks what its SMS and QR code controls do. Before SMS is pressed, the active
 * network on the page's ConnectivityManager shadow is cleared. One test clears the InvitingService
 * singleton by reflection and checks that a destroyed page can be garbage-collected after a second
 * page sends an SMS. tearDown stops sign-in and resets the app factory.
 */
package com.nd.sdp.android.inviting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.nd.sdp.android.inviting.view.activity.InvitingListActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inviting component (com.nd.sdp.inviting, registered from the app config): its listInviting
 * page, opened by its cmp:// address as a signed-in user, sends the configured invitation by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitingComponentTest {

    private SignIn users;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        users.signIn("alice");
    }

    @After
    public void tearDown() throws Exception {
        users.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void listInvitingSendsTheConfiguredInvitationBySmsWhenOffline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.sdp.inviting/listInviting");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // The router must start InvitingListActivity itself; the page is then built from that
        // intent, so it sees the same extras.
        assertEquals(InvitingListActivity.class.getName(), started.getComponent().getClassName());
        InvitingListActivity page = Robolectric.buildActivity(InvitingListActivity.class, started).setup().get();
        assertEquals(page.getString(R.string.inviting_title),
                ((TextView) page.findViewById(R.id.invite_header_title_tv)).getText().toString());

        // without a network the invitation goes as it is, with no short address asked for
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        page.findViewById(R.id.invite_by_sms).performClick();

        Intent sms = shadowOf(page).getNextStartedActivity();
        assertNotNull(sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SENDTO intent carries the bare sms: address with no recipient. The body is the
        // configured text with its {0} and {1} placeholders left unfilled.
        assertEquals("sms:", sms.getData().toString());
        assertEquals("邀请你加入{0}，一起使用{1}", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aClosedInvitingPageIsNotKeptOnceALaterOneSendsAnSms() throws Exception {
        // the service made anew, as at the app's start
        Field service = InvitingService.class.getDeclaredField("instance");
        // getDeclaredField also finds a non-public field, and setAccessible allows writing it. The
        // field is static, so set takes a null target.
        service.setAccessible(true);
        service.set(null, null);
        ActivityController<InvitingListActivity> first = Robolectric.buildActivity(InvitingListActivity.class).setup();
        ConnectivityManager cm = (ConnectivityManager) first.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        first.get().findViewById(R.id.invite_by_sms).performClick();
        // Only a weak reference to the destroyed page is kept, and the controller is cleared on
        // the next line, so no strong reference to the page remains in the test.
        WeakReference<Activity> closed = new WeakReference<>(first.pause().stop().destroy().get());
        first = null;

        InvitingListActivity second = Robolectric.buildActivity(InvitingListActivity.class).setup().get();
        // The second page's send runs after the first page is destroyed; the check is that the
        // first page is not reachable once it has run.
        second.findViewById(R.id.invite_by_sms).performClick();
        // System.gc is only a request, so it is retried up to 20 times with 50 ms pauses, about
        // one second, until the weak reference clears.
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(closed.get());
    }

    @Test
    public void theQrCodeInvitationIsRefusedWhenNoAddressIsConfigured() {
        InvitingListActivity page = Robolectric.buildActivity(InvitingListActivity.class).setup().get();
        page.findViewById(R.id.invite_by_code).performClick();
        // With no address configured, the refusal is a toast and no activity is started.
        assertEquals(page.getString(R.string.inviting_code_not_set), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
