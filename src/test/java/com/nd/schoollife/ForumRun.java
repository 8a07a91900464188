/*
 * Starts three local servers (UcServer for sign-in, ForumServer, CmtIrtServer), registers the
 * given accounts on the sign-in server and points UCManager and both SDK config singletons at
 * them, so page tests talk only to these servers. The two config objects read the current user id
 * on every call, so they follow whichever account signIn last logged in. A test calls start in
 * setUp, then signIn before any call that needs a user, uses waitFor to let the main looper run
 * queued work, and calls stop in tearDown, which releases UCManager and shuts down all three
 * servers.
 */
package com.nd.schoollife;

import android.os.Looper;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.cmtirt.stubserver.CmtIrtServer;
import com.nd.android.forum.ForumConfigManager;
import com.nd.android.forum.IForumConfig;
import com.nd.android.forum.stubserver.ForumServer;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.stubserver.UcServer;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A run of the forum pages' tests: the sign-in stand-in with the given accounts (password
 * "secret"), the forum service stand-in that the forum SDK's config points at and the interaction
 * service stand-in (a post's praises) that the interaction SDK's config points at, as the
 * signed-in user.
 */
public final class ForumRun {

    public final UcServer uc;
    public final ForumServer server;
    public final CmtIrtServer interactions;

    private ForumRun(UcServer uc, ForumServer server, CmtIrtServer interactions) {
        this.uc = uc;
        this.server = server;
        this.interactions = interactions;
    }

    /**
     * The system property and the UCManager base URL are set before any account is added, so the
     * password encryption through the UCManager proxy runs against the configured manager; every
     * account gets the same password "secret" and its name as the third argument.
     */
    public static ForumRun start(String... names) throws Exception {
        UcServer uc = UcServer.start();
        System.setProperty("uc.server.url", uc.baseUrl());
        UCManager.getInstance().setBaseUrl(uc.baseUrl());
        for (String name : names) {
            uc.addAccount(name, UCManager.getInstance().getUCManagerProxy().encrypt("secret"), name);
        }
        final ForumServer server = ForumServer.start(0);
        // Both getters are evaluated on each call rather than captured here, so the forum SDK
        // always sees the current user and this run's server URL.
        ForumConfigManager.INSTANCE.setForumConfig(new IForumConfig() {
            @Override
            public long getCurrentUid() {
                return UCManager.getInstance().getCurrentUserId();
            }

            @Override
            public String getForumUrl() {
                return server.getBaseUrl();
            }
        });
        final CmtIrtServer interactions = CmtIrtServer.start(0);
        CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(new ICmtIrtConfigInterface() {
            @Override
            public long getCurrentUid() {
                return UCManager.getInstance().getCurrentUserId();
            }

            @Override
            public String getCmtIrtUrl() {
                return interactions.getBaseUrl();
            }
        });
        return new ForumRun(uc, server, interactions);
    }

    public void signIn(String name) {
        // A failed login surfaces as a non-null exception on the result, which fails the calling
        // test at this point instead of later in the page.
        assertNull(UCManager.getInstance().login(name, "secret", (String) null).getException());
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10000 ms from now; if the condition already holds, the loop body never
        // runs and no idling happens.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling the Robolectric main looper runs callbacks posted by background requests,
            // which is how page state the condition checks gets updated; the 20 ms sleep gives the
            // server threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a timeout fails the test here
        // rather than returning silently.
        assertTrue(condition.getAsBoolean());
    }

    public void stop() {
        // The login is cleared and the UCManager instance released before the property is cleared
        // and the servers stop, so the next run starts with no signed-in user and a fresh manager.
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        System.clearProperty("uc.server.url");
        server.stop();
        interactions.stop();
        uc.stop();
    }
}
