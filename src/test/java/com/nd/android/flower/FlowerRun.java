package com.nd.android.flower;

import android.os.Looper;

import com.nd.android.backpacksystem.stubserver.BackpackServer;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.UcServer;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Test support for the flower and backpack runs: the sign-in service with a signed-in user, and
 * the backpack service that the components' "backpack_url" (${BackpackBaseUrl}/v0.3 in
 * app/service.json) points at.
 */
public final class FlowerRun {

    private static int nextName = 1;
    /** One sign-in service for the run, so that every test's user is a new uid of the backpack service. */
    private static UcServer sharedUc;

    public final UcServer uc;
    public final BackpackServer server;
    public final long me;

    private FlowerRun(UcServer uc, BackpackServer server, long me) {
        this.uc = uc;
        this.server = server;
        this.me = me;
    }

    /** Starts the services and signs a new user in. */
    public static FlowerRun start() throws Exception {
        BackpackServer server = BackpackServer.shared();
        GlobalHttpConfig.bindArgument("BackpackBaseUrl", server.getBaseUrl());
        if (sharedUc == null) {
            sharedUc = UcServer.start();
        }
        UcServer uc = sharedUc;
        UCManager.getInstance().setBaseUrl(uc.baseUrl());
        String name = "flower" + (nextName++);
        uc.addAccount(name, UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Me " + name);
        LoginResult result = UCManager.getInstance().login(name, "secret", (String) null);
        assertNull(result.getException());
        long me = UCManager.getInstance().getCurrentUserId();
        server.setCurrentUid(me);
        return new FlowerRun(uc, server, me);
    }

    /** Another account of the sign-in service. */
    public long addUser(String nickName) {
        return uc.addAccount("other" + (nextName++), "x", nickName);
    }

    public void stop() {
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
