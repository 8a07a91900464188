/*
 * Exercises UCManager's sign-in and sign-out against a local UcServer with one account added per
 * test. The first test uses the callback form of login and polls, idling the main looper, until a
 * callback fires. It then compares the user id with the server's and checks that logout revokes
 * the token on the server. The second test uses the form of login that returns a LoginResult and
 * expects a password-not-correct code. setUp points UCManager at a fresh server; tearDown releases
 * it and stops the server.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.appfactory.AppFactoryReset;
import android.content.Context;
import android.os.Looper;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.stubserver.UcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign-in and sign-out through UCManager against the local stand-in of the sign-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class UCManagerSignInTest {

    private UcServer mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        AppContextUtils.init(mContext);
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

    /**
     * Stores "secret" encrypted as the client will send it and returns the new uid.
     */
    private long addAlice() {
        return mServer.addAccount("alice", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Alice");
    }

    @Test
    public void signInGivesTheUserAndSignOutEndsTheToken() throws Exception {
        long uid = addAlice();
        final AtomicReference<CurrentUser> signedIn = new AtomicReference<>();
        final AtomicReference<AccountException> failed = new AtomicReference<>();

        // The callbacks may arrive on the main looper, which is why the loop below idles it while
        // waiting.
        UCManager.getInstance().login("alice", "secret", new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
                signedIn.set(currentUser);
            }

            @Override
            public void onFailed(AccountException exception) {
                failed.set(exception);
            }

            @Override
            public void onCanceled() {
            }
        });
        // Waits up to 10 seconds in 20 ms steps. If neither callback fires, both references stay
        // null and assertNotNull fails below.
        long end = System.currentTimeMillis() + 10000;
        while (signedIn.get() == null && failed.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(failed.get());
        assertNotNull(signedIn.get());
        assertEquals(uid, UCManager.getInstance().getCurrentUserId());
        String token = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        // The token must be valid before logout, so the false result after logout shows that
        // logout revoked it.
        assertTrue(mServer.isTokenValid(token));

        // The next line checks the server without waiting, so logout has revoked the token by the
        // time it returns.
        UCManager.getInstance().logout(mContext);

        assertFalse(mServer.isTokenValid(token));
        assertNull(UCManager.getInstance().getCurrentUser());
    }

    @Test
    public void aWrongPasswordIsRefusedAndNobodyIsSignedIn() {
        addAlice();

        // With a null third argument the call returns its result, and a failure is reported in the
        // LoginResult rather than thrown.
        LoginResult result = UCManager.getInstance().login("alice", "wrong", (String) null);

        assertNotNull(result.getException());
        assertEquals(Code.PASSWORD_NOT_CORRECT, result.getException().getCode());
        // A refused login leaves nobody signed in.
        assertNull(UCManager.getInstance().getCurrentUser());
    }
}
