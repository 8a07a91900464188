package com.nd.smartcan.stubserver;

import com.nd.smartcan.accountclient.UCManager;

import java.io.IOException;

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
        UcServer server = UcServer.start();
        String base = server.baseUrl();
        System.setProperty("uc.server.url", base.substring(0, base.length() - "v0.93/".length()));
        UCManager.getInstance().setBaseUrl(base);
        UCManager.getInstance().clearLogin(false);
        return new SignIn(server);
    }

    /** Adds an account (password "secret"); its uid. */
    public long add(String name) {
        return server.addAccount(name, UCManager.getInstance().getUCManagerProxy().encrypt("secret"), name);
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

    public void stop() {
        signOut();
        UCManager.releaseInstance();
        System.clearProperty("uc.server.url");
        server.stop();
    }
}
