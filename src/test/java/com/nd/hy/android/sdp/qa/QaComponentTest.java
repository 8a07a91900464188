/*
 * Opens the QA create-question page through AppFactory's page routing and checks how sending
 * behaves. setUp binds AppFactory to this test's application and starts the SignIn server;
 * tearDown stops it and resets AppFactory, so each test begins with a fresh factory. goPage only
 * leaves an intent on the shadow application, and each test builds the activity from that intent.
 * Toasts appear through the main looper, so waitForToast keeps idling it.
 */
package com.nd.hy.android.sdp.qa;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.nd.hy.android.sdp.qa.view.qa.CreateQuestionActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QA component (com.nd.hy/ele-qa, registered from the app config): its create_question page
 * opened by its cmp:// address as the signed-in user. Its service requests need the project's app
 * key, which stays empty (the key decryption refuses every value), so no question reaches a server.
 */
@RunWith(RobolectricTestRunner.class)
public class QaComponentTest {

    private SignIn users;

    @Before
    public void setUp() throws Exception {
        // Re-initialises only when the factory is bound to a different application object than
        // this test's.
        if (AppFactory.instance().getApplicationContext() != RuntimeEnvironment.getApplication()) {
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
        }
        users = SignIn.start();
    }

    @After
    public void tearDown() throws Exception {
        users.stop();
        AppFactoryReset.reset();
    }

    /**
     * Idles the main looper and polls every 20 ms up to 200 times, about 4 s; on timeout the final
     * assert reports the latest toast text.
     */
    private static void waitForToast(String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (text.equals(ShadowToast.getTextOfLatestToast())) {
                return;
            }
            Thread.sleep(20);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyQuestionIsRefusedAndAQuestionIsNotSentWithoutTheAppKey() throws Exception {
        users.signIn("alice");
        Application app = RuntimeEnvironment.getApplication();
        AppFactory.instance().goPage(app, "cmp://com.nd.hy.ele-qa/create_question?target_id=course-1");
        // The routed intent is read off the shadow application; its class is checked before the
        // page is built from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateQuestionActivity.class.getName(), started.getComponent().getClassName());
        CreateQuestionActivity page = Robolectric.buildActivity(CreateQuestionActivity.class, started).setup().get();
        View send = page.findViewById(R.id.ele_qa_tv_send);

        ((EditText) page.findViewById(R.id.et_content)).setText("   ");
        send.performClick();
        waitForToast(app.getString(R.string.ele_qa_content_cannot_be_empty));
        assertEquals(View.VISIBLE, send.getVisibility());

        ShadowToast.reset();
        Thread.sleep(1100); // past the page's double-tap guard
        ((EditText) page.findViewById(R.id.et_content)).setText("How are exams scored?");
        send.performClick();
        // Without the app key the request fails: the failure toast shows, send stays visible and
        // the page stays open.
        waitForToast(app.getString(R.string.ele_qa_operation_fail_hint));
        assertEquals(View.VISIBLE, send.getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void textTypedInsideTheQuestionLeavesTheCursorAfterIt() throws Exception {
        users.signIn("alice");
        Application app = RuntimeEnvironment.getApplication();
        AppFactory.instance().goPage(app, "cmp://com.nd.hy.ele-qa/create_question?target_id=course-1");
        Intent started = shadowOf(app).getNextStartedActivity();
        CreateQuestionActivity page = Robolectric.buildActivity(CreateQuestionActivity.class, started).setup().get();
        EditText content = (EditText) page.findViewById(R.id.et_content);

        // Inserting four characters at cursor 4 moves the selection end from 4 to 8.
        content.setText("How exams scored?");
        content.setSelection(4);
        content.getText().insert(4, "are ");
        assertEquals("How are exams scored?", content.getText().toString());
        assertEquals(8, content.getSelectionEnd());
    }
}
