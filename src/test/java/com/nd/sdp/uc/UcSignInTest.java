/*
 * Drives the sign-in and logout pages under Robolectric against a local UcServer, to which each
 * test first adds the account it uses. setUp builds a fresh UcTestSupport, which points UCManager
 * at that server and clears any stored login. tearDown waits for the pages' background requests,
 * destroys the opened pages and stops the server, so one test's toasts and signed-in user do not
 * reach the next. Each test reads pages from the intents the app starts (nextStarted), opens them
 * as activities, types into their fields and taps the login button.
 */
package com.nd.sdp.uc;

import android.content.Context;
import android.content.Intent;

import com.nd.component.MainContainerActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.nd.sdp.uc.UcTestSupport.click;
import static com.nd.sdp.uc.UcTestSupport.nextStarted;
import static com.nd.sdp.uc.UcTestSupport.open;
import static com.nd.sdp.uc.UcTestSupport.sent;
import static com.nd.sdp.uc.UcTestSupport.type;
import static com.nd.sdp.uc.UcTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Sign-in from the start, the sign-in page's refusal of an empty account or password and of a wrong
 * password, and sign-out through the logout page, against the sign-in server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UcSignInTest {

    /**
     * Rebuilt for every test; its server holds the accounts and tokens the assertions query.
     */
    private UcTestSupport mUc;

    @Before
    public void setUp() throws Exception {
        mUc = new UcTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        mUc.tearDown();
    }

    @Test
    public void signInFromTheStartReachesTheMainContainerAsThatUser() throws Exception {
        // The server keeps the password in the form the client sends, so the "secret1" typed below
        // matches once the client encrypts it. The returned uid is what getCurrentUserId must
        // equal after sign-in.
        long uid = mUc.server.addAccount("13800000001", sent("secret1"), "Alice");

        // With nobody signed in, the start intent names the sign-in page rather than the main
        // container.
        Intent loginPage = AppStart.start();
        assertEquals(UcLoginActivity.class.getName(), loginPage.getComponent().getClassName());

        final UcLoginActivity login = open(loginPage);
        type(login, R.id.login_account, "13800000001");
        type(login, R.id.etPsw, "secret1");
        // click asserts that the button is shown and enabled before tapping, so a disabled button
        // fails here instead of doing nothing.
        click(login, R.id.btn_login);

        // The sign-in request runs in the background; nextStarted idles the main looper until an
        // intent appears, for up to 15 seconds.
        Intent mainPage = nextStarted();
        assertEquals(MainContainerActivity.class.getName(), mainPage.getComponent().getClassName());
        assertEquals(uid, UCManager.getInstance().getCurrentUserId());
        // The page may finish after the main container's intent is recorded, so this is polled
        // rather than asserted at once.
        waitUntil("the sign-in page to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });

        MainContainerActivity main = open(mainPage);
        // Runs the tasks the container posts while it sets up, so a container that closes itself
        // would already be finishing at the next assertion.
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        assertEquals(uid, UCManager.getInstance().getCurrentUserId());
        // the components fetch the user's info at the login event; the signed-in user then holds it
        waitUntil("the user's info", () -> "Alice".equals(UCManager.getInstance().getCurrentUser().getUser().getNickName()));
    }

    @Test
    public void anEmptyAccountOrPasswordIsRefusedOnTheSignInPage() throws Exception {
        mUc.server.addAccount("13800000001", sent("secret1"), "Alice");
        Context app = RuntimeEnvironment.getApplication();
        // Opens the sign-in page by its component URI; the started intent is then opened as the
        // activity.
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/login");
        UcLoginActivity login = open(nextStarted());

        // An account of only spaces counts as empty, so the page shows the empty-name toast.
        type(login, R.id.login_account, "  ");
        type(login, R.id.etPsw, "secret1");
        click(login, R.id.btn_login);
        assertEquals(app.getString(R.string.uc_component_login_empty_name), ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_account, "13800000001");
        type(login, R.id.etPsw, "");
        click(login, R.id.btn_login);
        assertEquals(app.getString(R.string.uc_component_login_empty_psw), ShadowToast.getTextOfLatestToast());

        // Gives any background sign-in time to post its result; afterwards there must be neither a
        // current user nor a started page.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(UCManager.getInstance().getCurrentUser());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersReasonAndThePageStays() throws Exception {
        mUc.server.addAccount("13800000001", sent("secret1"), "Alice");
        final Context app = RuntimeEnvironment.getApplication();
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/login");
        UcLoginActivity login = open(nextStarted());

        type(login, R.id.login_account, "13800000001");
        type(login, R.id.etPsw, "wrong1");
        // The server refuses the password, and the page shows the app's password-not-correct
        // string for that refusal.
        click(login, R.id.btn_login);

        waitUntil("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getString(R.string.uc_component_password_not_correct).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(UCManager.getInstance().getCurrentUser());
        // The page stays open after the refusal, so the user can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void theLogoutPageSignsOutAndTheMainComponentBringsTheSignInPage() throws Exception {
        mUc.server.addAccount("13800000001", sent("secret1"), "Alice");
        // Signs in directly through UCManager, so only the logout goes through the pages.
        mUc.signIn("13800000001", "secret1");
        // Kept so the server can be asked afterwards whether this token still counts.
        String token = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        Context app = RuntimeEnvironment.getApplication();

        // The logout page signs out and the token is revoked; the next started page must then be
        // the sign-in page.
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");

        Intent next = nextStarted();
        assertEquals(UcLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(UCManager.getInstance().getCurrentUser());
        assertFalse(mUc.server.isTokenValid(token));
        // the main component's uc_on_logout handler tells the user
        assertEquals(app.getString(com.nd.component.R.string.maincomponent_logout_success_chinese),
                ShadowToast.getTextOfLatestToast());
    }
}
