/*
 * Tests the contact picker activity against a local sign-in server whose default organization
 * holds alice and bob at its root and carol in a department, North. setUp signs alice in. Each
 * test waits on the main looper until the contact list reaches an expected row count, then taps
 * rows and idles the looper so the click's work runs. The tests cover the refusal of the limit
 * user and the pick reported to the OrgTreeManager listener, a double tap on a department while it
 * loads, and a keyword search that switches the list to a SearchTreeAdapter.
 */
package com.nd.android.mycontact;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.android.mycontact.activity.MyContactActivity;
import com.nd.android.mycontact.adapter.SearchTreeAdapter;
import com.nd.android.mycontact.inter.OnOrgTreeResultListner;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.stubserver.UcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Picking a user to send to (as the backpack's send-gift does): OrgTreeManager opens the
 * organization tree with the sender as a limit user; the tree reads the signed-in user's
 * organization, its departments and users from the sign-in service; the sender is refused,
 * another user is reported to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class MyContactActivityTest {

    private UcServer mServer;
    private long mAlice;
    private long mBob;
    private long mCarol;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        mServer = UcServer.start();
        UCManager.getInstance().setBaseUrl(mServer.baseUrl());
        // Only alice's password goes through the account manager's encrypt, since only she logs
        // in; bob and carol get "x" and are never signed in as.
        mAlice = mServer.addAccount("alice", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Alice");
        mBob = mServer.addAccount("bob", "x", "Bob");
        long north = mServer.addNode(mServer.defaultOrgId(), 0, "North");
        mCarol = mServer.addAccount("carol", "x", "Carol");
        // carol is moved from the organization root into North, so the first list shows North
        // holding one user, with only alice and bob at the root.
        mServer.moveAccount(mCarol, mServer.defaultOrgId(), north, null);
        assertNull(UCManager.getInstance().login("alice", "secret", (String) null).getException());
    }

    @After
    public void tearDown() {
        OrgTreeManager.getInstance().clear();
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        GlobalHttpConfig.unBindArgument("UCBaseUrl");
        mServer.stop();
        AppFactoryReset.reset();
    }

    /**
     * Polls until the adapter has at least the wanted number of rows or ten seconds of wall-clock
     * time pass, idling the main looper after each 20 ms sleep so posted results reach the list.
     * The final check asserts an exact count, so too many rows also fail.
     */
    private static void waitFor(ListView list, int rows) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() < rows && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, list.getAdapter().getCount());
    }

    /**
     * Builds the row's view from the adapter so performItemClick has a view, and passes the
     * position as both position and id. It then idles the main looper so work posted by the click
     * runs before the caller's assertions.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSenderIsRefusedAndAnotherUserIsReported() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        final AtomicReference<User> picked = new AtomicReference<>();
        OrgTreeManager.getInstance().openOrgTree(context, new long[]{mAlice}, new OnOrgTreeResultListner() {
            @Override
            public void OnResult(User user) {
                picked.set(user);
            }
        });
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(MyContactActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new long[]{mAlice}, intent.getLongArrayExtra(OrgTreeManager.LIMIT_USERS));

        MyContactActivity activity = Robolectric.buildActivity(MyContactActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.imx_contact_list);
        // the organization, its department North (1 user), Alice, Bob
        waitFor(list, 4);

        // Row 2 is alice, the limit user: the tap is refused with a toast, nothing is reported and
        // the activity stays open.
        click(list, 2);
        assertNull(picked.get());
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(!activity.isFinishing());

        // Tapping North (row 1) inserts carol below it, which shifts alice to row 3 and bob to row
        // 4.
        click(list, 1);
        waitFor(list, 5);

        click(list, 4);
        assertNotNull(picked.get());
        assertEquals(mBob, picked.get().getUid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDepartmentTappedTwiceWhileLoadingListsItsUsersOnce() throws InterruptedException {
        MyContactActivity activity = Robolectric.buildActivity(MyContactActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.imx_contact_list);
        waitFor(list, 4);

        // the second tap comes before the first load is shown
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor(list, 5);
        // After the 5 rows appear, another half second of idling gives a second load time to add
        // rows; the count must still be 5, so carol is listed only once.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void aKeywordListsTheMatchingUsersOfTheOrganization() throws InterruptedException {
        MyContactActivity activity = Robolectric.buildActivity(MyContactActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.imx_contact_list);
        waitFor(list, 4);

        ((EditText) activity.findViewById(R.id.imx_contact_search)).setText("CAR");
        // The search answer arrives as a SearchTreeAdapter that replaces the tree's adapter, so
        // the loop waits for the adapter type rather than a row count; the upper-case "CAR" is
        // expected to match carol.
        long end = System.currentTimeMillis() + 10000;
        while (!(list.getAdapter() instanceof SearchTreeAdapter) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        // carol sits in North, which was never expanded in this test, so the search reaches users
        // beyond the visible rows.
        assertEquals(mCarol, ((SearchTreeAdapter) list.getAdapter()).getItem(0).user.getUid());
    }
}
