/*
 * Checks that the send-flower task page, opened through the app factory's page address, lists the
 * other users of the sign-in service but not the signed-in user. Each test gets a fresh FlowerRun
 * from setUp, which signs in a new user, and then adds two more accounts. It routes the page
 * address from a plain activity and builds the task activity from the intent that the routing
 * started. It then polls the page's users until both colleagues appear.
 */
package com.nd.android.flower;

import android.app.Activity;
import android.content.Intent;

import com.nd.android.flower.activity.FlowerTaskActivity;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static com.nd.android.backpacksystem.stubserver.BackpackServer.TYPE_FLOWER;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The send-flower task page lists colleagues to send to: the users of the signed-in user's
 * organization on the sign-in service (counted, then read in a batch), without the user.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowerTaskColleaguesTest {

    private FlowerRun run;

    @Before
    public void setUp() throws Exception {
        run = FlowerRun.start();
    }

    @After
    public void tearDown() throws Exception {
        // The sign-out and the account-manager release come before the app factory reset, so the
        // next test's FlowerRun.start begins without this test's login.
        run.stop();
        AppFactoryReset.reset();
    }

    private static Set<Long> listed(FlowerTaskActivity page) {
        Set<Long> uids = new HashSet<>();
        for (User u : page.getUsers()) {
            uids.add(u.getUid());
        }
        return uids;
    }

    @Test
    public void sendFlowerTaskListsMyColleaguesButNotMe() throws Exception {
        long bob = run.addUser("Bob");
        long carol = run.addUser("Carol");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppFactory.instance().goPage(activity, "cmp://com.nd.social.flower/sendFlowerTask?itemtype=" + TYPE_FLOWER);
        Intent started = shadowOf(activity).getNextStartedActivity();
        FlowerTaskActivity page = Robolectric.buildActivity(FlowerTaskActivity.class, started).setup().get();

        // Both colleagues must be listed before the absence check means anything; checking for me
        // alone could pass on a list that is still empty while loading.
        FlowerRun.waitFor(() -> listed(page).contains(bob) && listed(page).contains(carol));
        assertFalse(listed(page).contains(run.me));
    }
}
