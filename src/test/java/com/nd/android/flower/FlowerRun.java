package com.nd.android.flower;

import android.os.Looper;

import com.nd.android.backpacksystem.stubserver.BackpackServer;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.SignIn;

import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Test support for the flower and backpack runs: the sign-in service with a signed-in user, and
 * the backpack service that the components' "backpack_url" (${BackpackBaseUrl}/v0.3 in
 * app/service.json) points at, which knows its caller from the request's sign-in.
 */
public final class FlowerRun {

    private static int nextName = 1;
    /** One sign-in service for the run, so that every test's user is a new uid of the backpack service. */
    private static SignIn sharedUsers;

    public final SignIn users;
    public final BackpackServer server;
    public final long me;
    private final String myName;
    private final Map<Long, String> logins = new HashMap<>();

    private FlowerRun(SignIn users, BackpackServer server, long me, String myName) {
        this.users = users;
        this.server = server;
        this.me = me;
        this.myName = myName;
    }

    /** Starts the services and signs a new user in. */
    public static FlowerRun start() throws Exception {
        BackpackServer server = BackpackServer.shared();
        GlobalHttpConfig.bindArgument("BackpackBaseUrl", server.getBaseUrl());
        if (sharedUsers == null) {
            sharedUsers = SignIn.start();
        }
        sharedUsers.use();
        String name = "flower" + (nextName++);
        long me = sharedUsers.add(name, "Me " + name);
        sharedUsers.as(name);
        return new FlowerRun(sharedUsers, server, me, name);
    }

    /** Another account of the sign-in service. */
    public long addUser(String nickName) {
        String name = "other" + (nextName++);
        long uid = users.add(name, nickName);
        logins.put(uid, name);
        return uid;
    }

    /** Runs the action as the other user (signed in for it), then signs me in again. */
    public void asUser(long uid, ThrowingRunnable action) throws Exception {
        users.as(logins.get(uid));
        try {
            action.run();
        } finally {
            users.as(myName);
        }
    }

    public interface ThrowingRunnable {
        void run() throws Exception;
    }

    public void stop() throws InterruptedException {
        SignIn.signOutAfterTasks();
        UCManager.releaseInstance();
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // counted in real sleeps: the sandbox's clock is Robolectric's, which the code under test may move
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
