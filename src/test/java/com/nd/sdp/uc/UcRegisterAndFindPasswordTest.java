package com.nd.sdp.uc;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.nd.component.MainContainerActivity;
import com.nd.sdp.uc.ui.activity.UcEmailRegisterActivity;
import com.nd.sdp.uc.ui.activity.UcEmailRegisterWebViewActivity;
import com.nd.sdp.uc.ui.activity.UcEmailResetPasswordUpdatePasswordActivity;
import com.nd.sdp.uc.ui.activity.UcEmailResetPasswordVerificationActivity;
import com.nd.sdp.uc.ui.activity.UcFindPasswordActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.sdp.uc.ui.activity.UcRegisterActivity;
import com.nd.sdp.uc.ui.activity.UcResetPasswordAccountActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static com.nd.sdp.uc.UcTestSupport.click;
import static com.nd.sdp.uc.UcTestSupport.nextStarted;
import static com.nd.sdp.uc.UcTestSupport.open;
import static com.nd.sdp.uc.UcTestSupport.sent;
import static com.nd.sdp.uc.UcTestSupport.type;
import static com.nd.sdp.uc.UcTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Registering from the sign-in page (by mobile, by email), and finding and resetting a forgotten password by SMS code and
 * by the link emailed, against the sign-in server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UcRegisterAndFindPasswordTest {

    private UcTestSupport mUc;
    private final Context mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // No account and no sign-in here; tests that need an account add it themselves.
        mUc = new UcTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        mUc.tearDown();
    }

    private UcLoginActivity openSignInPage() throws Exception {
        // Opens the sign-in page through the app factory and returns the activity built from the
        // intent it started.
        AppFactory.instance().goPage(mApp, "cmp://com.nd.sdp.uc_component/login");
        return open(nextStarted());
    }

    /** Asks for the SMS code on a page and types what the phone received. */
    private void typeSmsCode(android.app.Activity page, final String mobile) throws Exception {
        click(page, R.id.tvSendCode);
        waitUntil("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mUc.server.smsCode(mobile) != null;
            }
        });
        type(page, R.id.et_mobile_code, mUc.server.smsCode(mobile));
    }

    private static Callable<Boolean> finishing(final android.app.Activity page) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        };
    }

    @Test
    public void registerByMobileSignsTheNewUserInAndOpensTheMainContainer() throws Exception {
        click(openSignInPage(), R.id.tv_register);
        UcRegisterActivity register = open(nextStarted());

        type(register, R.id.et_mobile, "13900000002");
        typeSmsCode(register, "13900000002");
        type(register, R.id.et_nickname, "Bob");
        type(register, R.id.et_input_pw, "secret2");
        type(register, R.id.et_check_pw, "secret2");
        click(register, R.id.btn_next);

        // Registration leads straight to the main container, with the new user already signed in
        // as the current user.
        Intent next = nextStarted();
        assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000002", UCManager.getInstance().getCurrentUser().getUserInfo(true).getMobile());
        assertEquals(sent("secret2"), mUc.server.passwordOf("13900000002"));
        // The register page may finish after the main container was started, so it is awaited
        // last.
        waitUntil("the register page to close", finishing(register));
    }

    @Test
    public void registerByEmailSignsInOnceTheEmailedLinkIsOpened() throws Exception {
        final String email = "carol@example.com";
        click(openSignInPage(), R.id.tv_register);
        // The register page's email option opens the email register page.
        click(open(nextStarted()), R.id.tv_email_register);
        UcEmailRegisterActivity register = open(nextStarted());
        type(register, R.id.edt_account, email);
        type(register, R.id.et_input_pw, "secret3");
        type(register, R.id.et_check_pw, "secret3");
        click(register, R.id.btn_next);
        // The tip becomes visible once the page reports the email as sent, so the test polls for
        // it.
        final View tip = register.findViewById(R.id.tv_tip);
        waitUntil("the page to tell an email was sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tip.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(mApp.getString(R.string.uc_component_send_email_success), ShadowToast.getTextOfLatestToast());
        // Before the link is opened, the new account cannot sign in.
        assertNotNull(UCManager.getInstance().login(email, "secret3", (String) null).getException());

        // the user opens the link of the email
        HttpURLConnection link = (HttpURLConnection) new URL(mUc.server.emailLink(email)).openConnection();
        // Opening the link is a plain HTTP GET, which must answer 200.
        assertEquals(200, link.getResponseCode());
        link.disconnect();

        // Once the link has been opened, the same credentials sign in.
        assertNull(UCManager.getInstance().login(email, "secret3", (String) null).getException());
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCode() throws Exception {
        // The reset starts from an existing mobile account.
        mUc.server.addAccount("13800000001", sent("secret1"), "Alice");
        click(openSignInPage(), R.id.tv_forget_psw);
        UcResetPasswordAccountActivity account = open(nextStarted());
        type(account, R.id.edt_account, "13800000001");
        click(account, R.id.btn_next);

        Intent next = nextStarted();
        // A mobile account leads to the SMS reset page.
        assertEquals(UcFindPasswordActivity.class.getName(), next.getComponent().getClassName());
        UcFindPasswordActivity find = open(next);
        type(find, R.id.et_mobile, "13800000001");
        typeSmsCode(find, "13800000001");
        type(find, R.id.et_input_pw, "newpass1");
        type(find, R.id.et_check_pw, "newpass1");
        click(find, R.id.btn_finish);

        waitUntil("the reset page to close", finishing(find));
        assertEquals(mApp.getString(R.string.uc_component_reset_pw_ok), ShadowToast.getTextOfLatestToast());
        // The server now stores the new password.
        assertEquals(sent("newpass1"), mUc.server.passwordOf("13800000001"));
    }

    @Test
    public void aForgottenPasswordIsResetThroughTheEmailedLink() throws Exception {
        final String email = "alice@example.com";
        mUc.server.addAccount(email, sent("secret1"), "Alice");
        click(openSignInPage(), R.id.tv_forget_psw);
        UcResetPasswordAccountActivity account = open(nextStarted());
        type(account, R.id.edt_account, email);
        click(account, R.id.btn_next);

        Intent next = nextStarted();
        // An email account leads to the verification page instead; the server sends the reset
        // email itself, and the test waits for its link.
        assertEquals(UcEmailResetPasswordVerificationActivity.class.getName(), next.getComponent().getClassName());
        UcEmailResetPasswordVerificationActivity verification = open(next);
        waitUntil("the reset email", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mUc.server.emailLink(email) != null;
            }
        });

        // the mailbox opens in the app, and the user taps the link of the email there
        click(verification, R.id.btn_next);
        UcEmailRegisterWebViewActivity mailbox = open(nextStarted());
        WebView webView = (WebView) mailbox.findViewById(R.id.wb_content);
        // The mailbox web view's client must handle the link itself, returning true from
        // shouldOverrideUrlLoading, and start the new password page rather than load the URL.
        assertTrue(Shadows.shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, mUc.server.emailLink(email)));

        Intent newPasswordPage = nextStarted();
        assertEquals(UcEmailResetPasswordUpdatePasswordActivity.class.getName(),
                newPasswordPage.getComponent().getClassName());
        UcEmailResetPasswordUpdatePasswordActivity update = open(newPasswordPage);
        type(update, R.id.etPsw, "newpass1");
        click(update, R.id.btn_next);

        waitUntil("the new password page to close", finishing(update));
        assertEquals(sent("newpass1"), mUc.server.passwordOf(email));
        // Signing in with the new password yields a MAC key.
        assertNotNull(UCManager.getInstance().login(email, "newpass1", (String) null).getMacKey());
    }
}
