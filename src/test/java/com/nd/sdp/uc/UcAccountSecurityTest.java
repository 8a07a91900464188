package com.nd.sdp.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.nd.sdp.uc.ui.activity.UcModifyPasswordActivity;
import com.nd.sdp.uc.ui.activity.UcSettingAccountSecurityActivity;
import com.nd.sdp.uc.ui.activity.UcSettingUpdateMobileActivity;
import com.nd.sdp.uc.ui.activity.UcUpdateMobileActivity;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.nd.sdp.uc.UcTestSupport.click;
import static com.nd.sdp.uc.UcTestSupport.nextStarted;
import static com.nd.sdp.uc.UcTestSupport.open;
import static com.nd.sdp.uc.UcTestSupport.sent;
import static com.nd.sdp.uc.UcTestSupport.type;
import static com.nd.sdp.uc.UcTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * The signed-in user's account pages: modify the password, update the mobile number, and the
 * account security page that leads to both.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UcAccountSecurityTest {

    private UcTestSupport mUc;
    private final Context mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        mUc = new UcTestSupport();
        // The password is stored as sent transforms it, so later asserts compare passwordOf with
        // sent of the expected password.
        mUc.server.addAccount("13800000001", sent("secret1"), "Alice");
        mUc.signIn("13800000001", "secret1");
    }

    @After
    public void tearDown() throws Exception {
        mUc.tearDown();
    }

    /**
     * A condition that turns true once the page has called finish.
     */
    private static Callable<Boolean> finishing(final android.app.Activity page) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        };
    }

    @Test
    public void modifyPasswordChangesItOnTheServer() throws Exception {
        AppFactory.instance().goPage(mApp, "cmp://com.nd.sdp.uc_component/modify_password");
        // The intent goPage started is taken from the started queue and opened as the page.
        UcModifyPasswordActivity page = open(nextStarted());

        type(page, R.id.et_old_pw, "secret1");
        type(page, R.id.et_new_pw, "secret9");
        type(page, R.id.et_check_new_pw, "secret9");
        click(page, R.id.btn_next);

        waitUntil("the page to close", finishing(page));
        assertEquals(mApp.getString(R.string.uc_component_mod_pw_success), ShadowToast.getTextOfLatestToast());
        // The server holds the new password in the form sent produces, so the change reached the
        // server and not only the page.
        assertEquals(sent("secret9"), mUc.server.passwordOf("13800000001"));
    }

    @Test
    public void updateMobileBindsTheNewNumberWithItsSmsCode() throws Exception {
        AppFactory.instance().goPage(mApp, "cmp://com.nd.sdp.uc_component/update_mobile");
        UcUpdateMobileActivity page = open(nextStarted());

        type(page, R.id.et_mobile, "13900000003");
        click(page, R.id.tvSendCode);
        waitUntil("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mUc.server.smsCode("13900000003") != null;
            }
        });
        type(page, R.id.et_mobile_code, mUc.server.smsCode("13900000003"));
        click(page, R.id.btn_next);

        waitUntil("the page to close", finishing(page));
        assertEquals(mApp.getString(R.string.uc_component_mobile_phone_success), ShadowToast.getTextOfLatestToast());
        // The new number is bound to the account still looked up by its login number.
        assertEquals("13900000003", mUc.server.mobileOf("13800000001"));
    }

    @Test
    public void theSignedInUserKeepsTheNewMobileAfterAnotherFetchOfIt() throws Exception {
        CurrentUser me = UCManager.getInstance().getCurrentUser();
        // another page has fetched the user meanwhile, so the user cache holds its own copy
        UCManager.getInstance().getUserById(me.getUser().getUid(), null, true);
        // Requests the code and updates the mobile number directly through the account client,
        // with no page involved.
        UCManager.getInstance().sendSMSCodeToUser("13900000003", SMSOpType.UPDATEMOBILE);
        me.updateMobile("13900000003", mUc.server.smsCode("13900000003"), null);

        // The CurrentUser object read before the separate fetch must still report the new number.
        assertEquals("13900000003", me.getUserInfo().getMobile());
    }

    @Test
    public void accountSecurityPageShowsTheMobileAndLeadsToItsPages() throws Exception {
        AppFactory.instance().goPage(mApp, "cmp://com.nd.sdp.uc_component/account_security");
        final UcSettingAccountSecurityActivity page = open(nextStarted());
        // The number is filled in asynchronously, so the test polls the text view instead of
        // reading it once.
        waitUntil("the mobile number", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "13800000001".equals(((TextView) page.findViewById(R.id.tv_mobile_phone)).getText().toString());
            }
        });

        click(page, R.id.vw_mobile_phone);
        UcSettingUpdateMobileActivity mobile = open(nextStarted());
        click(mobile, R.id.btn_next);
        // Confirming the dialog with its positive button starts the update page.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent update = nextStarted();
        assertEquals(UcUpdateMobileActivity.class.getName(), update.getComponent().getClassName());

        // Clicks the security page again; nextStarted now yields the password page's intent, since
        // the update intent was already taken above.
        click(page, R.id.tv_modify_password);
        Intent modify = nextStarted();
        assertEquals(UcModifyPasswordActivity.class.getName(), modify.getComponent().getClassName());
    }
}
