package com.nd.smartcan.stubserver;

import android.os.AsyncTask;
import android.os.Looper;

import com.nd.smartcan.accountclient.UCManager;

import org.robolectric.Shadows;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNull;

/**
 * What the components' tests share for acting as users: the sign-in stand-in, its address as the
 * app (UCBaseUrl) and the other stand-in servers (uc.server.url, StubHttp.callerUid) read it, and
 * users signed in through UCManager, whose requests then carry their MAC Authorization.
 */
public final class SignIn {

    public final UcServer server;

    private SignIn(UcServer server) {
        this.server = server;
    }

    public static SignIn start() throws IOException {
        SignIn users = new SignIn(UcServer.start());
        users.use();
        return users;
    }

    /** Points the app and the stand-in servers at this sign-in service, nobody signed in. */
    public void use() {
        String base = server.baseUrl();
        System.setProperty("uc.server.url", base.substring(0, base.length() - "v0.93/".length()));
        UCManager.getInstance().setBaseUrl(base);
        UCManager.getInstance().clearLogin(false);
    }

    /** Adds an account (password "secret"); its uid. */
    public long add(String name) {
        return add(name, name);
    }

    public long add(String name, String nickName) {
        return server.addAccount(name, UCManager.getInstance().getUCManagerProxy().encrypt("secret"), nickName);
    }

    /** Signs the account in, as the sign-in page does. */
    public void as(String name) {
        assertNull(UCManager.getInstance().login(name, "secret", (String) null).getException());
    }

    /** Adds an account and signs it in; its uid. */
    public long signIn(String name) {
        long uid = add(name);
        as(name);
        return uid;
    }

    public void signOut() {
        UCManager.getInstance().clearLogin(false);
    }

    /**
     * Signs out once the background tasks a test's pages queued have run: a request of a task
     * left over would reach the next test's user (and a refusal sign that user out).
     */
    public static void signOutAfterTasks() throws InterruptedException {
        // a task's result on the main looper may queue the next task (a ranking, then its users' names)
        for (int round = 0; round < 5; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            Thread.sleep(50);
            try {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            } catch (IllegalStateException e) {
                // a component of an earlier test's app hears the SDK after this test reset the app factory
            }
        }
        UCManager.getInstance().clearLogin(false);
    }

    public void stop() throws InterruptedException {
        signOutAfterTasks();
        UCManager.releaseInstance();
        System.clearProperty("uc.server.url");
        server.stop();
    }
}
