package com.nd.hy.android.ele.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.service.inject.component.DaggerProDataComponent;
import com.nd.hy.android.ele.evaluation.service.inject.component.DataComponent;
import com.nd.hy.android.ele.evaluation.service.inject.module.DataClientModule;
import com.nd.hy.android.ele.evaluation.service.protocol.IClientConfig;
import com.nd.hy.android.ele.evaluation.service.utils.AppComponentManager;
import com.nd.hy.android.ele.evaluation.service.utils.DataLayerManager;
import com.nd.hy.android.ele.evaluation.stubserver.AppraiseServer;
import com.nd.hy.android.ele.evaluation.view.base.ContainerActivity;
import com.nd.hy.android.ele.evaluation.view.evaluation.WriteEvaluationDialogFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * EvaluationSdkComponent (com.nd.hy/ele-evaluation, registered from the app config): its
 * evaluation_list page opened by its cmp:// address as the signed-in user. Its service requests
 * need the project's app key, which stays empty (the key decryption refuses every value), so the
 * page lists nothing and a written evaluation is refused before it reaches the appraise stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationComponentTest {

    /**
     * The sign-in session: created in setUp, stopped in tearDown, and used by each test to sign a
     * user in before a page opens.
     */
    private SignIn users;

    @Before
    public void setUp() throws Exception {
        // Robolectric gives each test a new application. The factory is reset and reinitialised
        // only when it still holds a different context, for example one left by an earlier test or
        // test class.
        if (AppFactory.instance().getApplicationContext() != RuntimeEnvironment.getApplication()) {
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
        }
        // Started after the factory is ready, and stopped in tearDown before the factory is reset.
        users = SignIn.start();
    }

    @After
    public void tearDown() throws Exception {
        users.stop();
        // Leaves no factory state for the next test, whose setUp then initialises the factory
        // again on its own application.
        AppFactoryReset.reset();
    }

    /**
     * The first address lacks custom_type, so goPage starts nothing and the shadow reports no next
     * activity. With all three of target_id, custom_id and custom_type present, it starts
     * ContainerActivity.
     */
    @Test
    public void theListOpensOnlyWithItsThreeParametersAndLoadsNothingWithoutTheAppKey() throws Exception {
        users.signIn("alice");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.hy.ele-evaluation/evaluation_list?target_id=course-1&custom_id=c1");
        // getNextStartedActivity also consumes the intent, so the second goPage's intent is the
        // next one read.
        assertNull(shadowOf(from).getNextStartedActivity());

        AppFactory.instance().goPage(from, "cmp://com.nd.hy.ele-evaluation/evaluation_list?target_id=course-1&custom_id=c1&custom_type=course");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        TextView empty = (TextView) page.findViewById(R.id.tv_evaluation_empty);
        String refused = page.getString(R.string.ele_evaluation_operation_fail);
        // Up to 200 passes of about 20 ms each (roughly 4 s), each idling the main looper, until
        // the empty view shows the operation-fail string. contentEquals compares that string with
        // the view's CharSequence without converting it first.
        for (int i = 0; i < 200 && !refused.contentEquals(empty.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Asserted after the loop, so a timeout reports the text the view actually showed.
        assertEquals(refused, empty.getText().toString());
    }

    /**
     * Recreating the page, as a rotation does, must not add a second list fragment beside the one
     * the fragment manager restores.
     */
    @Test
    public void theListPageRecreatedAfterARotationHoldsOneList() throws Exception {
        users.signIn("alice");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.hy.ele-evaluation/evaluation_list?target_id=course-1&custom_id=c1&custom_type=course");
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        // recreate destroys the activity and rebuilds it from its saved state. The idle that
        // follows lets pending fragment transactions commit before the fragments are counted.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int lists = 0;
        // Only fragments placed in vg_container_content count, so other fragments the page may
        // hold do not affect the total.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            lists += fragment.getId() == R.id.vg_container_content ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    /**
     * The page's write button opens the dialog (a user the config says may not evaluate gets its
     * tip instead); the written evaluation stays behind the project key, which the app can't
     * decrypt: the dialog shows the refusal, offers the send again and nothing reaches the appraise
     * service. A submitted evaluation's event reloads the list and tells the course component.
     */
    @Test
    public void aWrittenEvaluationStaysBehindTheProjectKey() throws Exception {
        // Port 0 lets the server take any free port; getBaseUrl returns the address it actually
        // bound.
        final AppraiseServer server = AppraiseServer.start(0);
        final List<String> heard = new ArrayList<String>();
        // Records the name of every event this receiver hears, in order.
        EventReceiver<Object> course = new EventReceiver<Object>() {
            @Override
            public void onEvent(String name, Object data) {
                heard.add(name);
            }
        };
        // Registered only for the course-update event, so heard can hold nothing else.
        EventBus.registerReceiver(course, "notify_course_component_update");
        try {
            users.signIn("alice");
            // the service's address is fixed per environment: the data layer is given the stand-in's
            DataComponent.Instance.init(DaggerProDataComponent.builder().dataClientModule(new DataClientModule() {
                @Override
                public IClientConfig provideConfig() {
                    return new IClientConfig() {
                        @Override
                        public String getBaseUrl() {
                            return server.getBaseUrl();
                        }
                    };
                }
            }).build());
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            AppFactory.instance().goPage(from, "cmp://com.nd.hy.ele-evaluation/evaluation_list?target_id=course-1&custom_id=c1&custom_type=course");
            ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            View write = page.findViewById(R.id.tv_evaluation_write);
            // Waiting for the fail text first ensures the page's initial load has finished before
            // the write button is used.
            waitFor(page, page.getString(R.string.ele_evaluation_operation_fail));

            // With evaluating disallowed, a click shows a toast with the given string and adds no
            // dialog fragment.
            EleEvaluationConfig.getInstance().setCanUserEvaluate(false, R.string.ele_evaluation_empty);
            write.performClick();
            assertEquals(page.getString(R.string.ele_evaluation_empty), ShadowToast.getTextOfLatestToast());
            assertNull(page.getSupportFragmentManager().findFragmentByTag(WriteEvaluationDialogFragment.TAG));

            EleEvaluationConfig.getInstance().setCanUserEvaluate(true);
            write.performClick();
            // Idling lets the dialog fragment's transaction commit; without it, findFragmentByTag
            // would return null.
            shadowOf(Looper.getMainLooper()).idle();
            View dialog = ((WriteEvaluationDialogFragment) page.getSupportFragmentManager()
                    .findFragmentByTag(WriteEvaluationDialogFragment.TAG)).getView();
            ((ViewGroup) dialog.findViewById(R.id.rbv_evaluation)).getChildAt(3).performClick();
            ((EditText) dialog.findViewById(R.id.et_content)).setText("Clear and useful");
            View send = dialog.findViewById(R.id.ele_evaluation_tv_send);
            // Clearing the toasts makes the loop below wait only for a toast produced by this
            // send.
            ShadowToast.reset();
            send.performClick();
            // Up to 300 passes of 20 ms (about 6 s) for the send's result toast.
            for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The send button is still on screen, so the dialog stayed open to offer the send
            // again; the assertion after it checks that the server recorded no appraise for
            // course-1.
            assertTrue(send.isShown());
            assertTrue(server.appraisesOf("course-1").isEmpty());

            // The success event is posted directly because the send itself never succeeds; the
            // page's reaction to it must re-post the course-update event.
            EventBus.postEvent("submit_evaluation_success");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(heard.contains("notify_course_component_update"));
        } finally {
            // The bus and the evaluation config are process-wide, so the receiver is removed and
            // the permission restored even when an assertion fails.
            EventBus.unregisterReceiver(course);
            EleEvaluationConfig.getInstance().setCanUserEvaluate(true);
            // the page built the data layer on the stand-in's address: a fresh start has none
            AppComponentManager.init();
            DataLayerManager.init();
            // Stopped last, after the data layer no longer holds its address.
            server.stop();
        }
    }

    /**
     * Each pass idles the looper, sleeps, then measures and lays out the decor view at exactly
     * 480x800 so list rows get created. It then collects the visible texts again from scratch, so
     * texts from an earlier pass never count.
     */
    private static void waitFor(Activity page, String text) throws Exception {
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < 300 && !shown.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            View screen = page.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            shown.clear();
            texts(screen, shown);
        }
        // On a timeout, the message lists every text seen on the last pass.
        assertTrue(text + " not in " + shown, shown.contains(text));
    }

    /**
     * Pre-order, depth-first walk that adds the text of every shown TextView, including subclasses
     * such as EditText. isShown is false when the view or any ancestor is not visible, so hidden
     * subtrees add nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
