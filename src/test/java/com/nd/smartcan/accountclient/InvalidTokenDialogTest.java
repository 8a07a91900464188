/*
 * Checks that a token the server has revoked ends the session and opens the main component's
 * dialog. The test signs a user in against a local UcServer and lets the main component register
 * its invalid-token listener. It then makes one signed request that succeeds, revokes the token on
 * the server, and expects the next request to fail with 401. After the 401 there must be no
 * current user, and the next started activity must be InvalidTokenDialogActivity. tearDown resets
 * AppFactory and releases UCManager, so the listener and the user do not carry over to other
 * tests.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.appfactory.AppFactoryReset;
import android.content.Intent;

import com.nd.component.InvalidTokenDialogActivity;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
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
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * A token the sign-in service no longer accepts signs the user out and opens the main
 * component's InvalidTokenDialogActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class InvalidTokenDialogTest {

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
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        mServer.stop();
    }

    @Test
    public void anInvalidatedTokenOpensTheInvalidTokenDialog() throws Exception {
        // The password is stored encrypted the way the client sends it, so login("bob", "pw")
        // matches.
        long uid = mServer.addAccount("bob", UCManager.getInstance().getUCManagerProxy().encrypt("pw"), "Bob");
        LoginResult login = UCManager.getInstance().login("bob", "pw", (String) null);
        assertNull(login.getException());
        // the main component registers its token listener before its init
        ComponentBase main = AppFactory.instance().getComponent("com.nd.smartcan.appfactory.main_component");
        assertNotNull(main);
        // Called after sign-in and before the token is revoked, so the listener is in place when
        // the 401 arrives.
        main.beforeInitByAsyn();

        // a signed request still works
        new ClientResource("${UCBaseUrl}users/" + uid).get();

        // From here on, the server answers requests signed with this token with 401.
        mServer.invalidateToken(login.getAccessToken());
        try {
            new ClientResource("${UCBaseUrl}users/" + uid).get();
            fail("the invalidated token was accepted");
        } catch (ResourceException expected) {
            // The status is read from the ResourceException; 401 is the case that must sign the
            // user out.
            assertEquals(401, expected.getStatus().getCode());
        }

        assertNull(UCManager.getInstance().getCurrentUser());
        // Robolectric only records the started intent and does not run the dialog, so the class
        // name is checked on the intent.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(InvalidTokenDialogActivity.class.getName(), started.getComponent().getClassName());
    }
}
