/*
 * Checks that a revoked token signs the user out and calls a registered invalid-token listener
 * once. The test signs in against a local UcServer and registers a counting listener under the key
 * "test". One signed request is accepted without calling the listener. After the server revokes
 * the token, the next request fails with 401, the count becomes 1 and no user stays signed in.
 * tearDown removes the "test" listener before it clears the login and releases UCManager.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.stubserver.UcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * A token the sign-in service no longer accepts signs the user out and reaches the invalid-token
 * listener (the main component's listener opens InvalidTokenDialogActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class InvalidTokenTest {

    private UcServer mServer;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        mServer = UcServer.start();
        UCManager.getInstance().setBaseUrl(mServer.baseUrl());
        UCManager.getInstance().clearLogin(false);
    }

    @After
    public void tearDown() {
        AppFactoryReset.reset();
        // Removed by the key it was registered under, before the instance is released.
        UCManager.getInstance().unregisterInvalidTokenListener("test");
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        mServer.stop();
    }

    @Test
    public void anInvalidatedTokenSignsOutAndCallsTheListener() throws Exception {
        long uid = mServer.addAccount("bob", UCManager.getInstance().getUCManagerProxy().encrypt("pw"), "Bob");
        LoginResult login = UCManager.getInstance().login("bob", "pw", (String) null);
        assertNull(login.getException());
        // An AtomicInteger keeps the count visible whichever thread the listener runs on.
        final AtomicInteger calls = new AtomicInteger();
        UCManager.getInstance().registerInvalidTokenListener("test", new OnInvalidTokenListener() {
            @Override
            public void onInvalidToken() {
                calls.incrementAndGet();
            }
        });

        // a request signed with the token is accepted
        new ClientResource("${UCBaseUrl}users/" + uid).get();
        // An accepted request must not reach the listener.
        assertEquals(0, calls.get());

        mServer.invalidateToken(login.getAccessToken());
        try {
            new ClientResource("${UCBaseUrl}users/" + uid).get();
            fail("the invalidated token was accepted");
        } catch (ResourceException expected) {
            assertEquals(401, expected.getStatus().getCode());
        }

        // The one refused request calls the listener exactly once.
        assertEquals(1, calls.get());
        assertNull(UCManager.getInstance().getCurrentUser());
    }
}
