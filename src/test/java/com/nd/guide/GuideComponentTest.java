/*
 * Robolectric tests for the guide and setting components, driven through the shared AppFactory
 * instance. One test follows the first-start path: AppStart.launch opens the guide, a tap on its
 * image finishes the guide and starts the sign-in page, and later launches go straight to sign-in.
 * Other tests fire guide events through triggerEvent, resolve pages by their cmp URIs, and run a
 * PingTask from the application context. Calls in the first test must keep their order, because
 * the second launch relies on the guide having been seen in the same test.
 */
package com.nd.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.demo.AppStart;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.ui.SharePrefUtil;
import com.nd.ui.activity.GuideActivity;
import com.nd.ui.activity.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The guide component (com.nd.social.greenhandguide) and the setting component
 * (com.nd.social.appsetting) registered from build.json; the first start's guide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideComponentTest {

    /**
     * Used both to resolve the guide's page class and to navigate to it with goPage.
     */
    private static final String GUIDE = "cmp://com.nd.social.greenhandguide/greenhandguide";

    @After
    public void tearDown() {
        // Runs after every test so that none of them inherits registry or guide state from an
        // earlier one.
        AppFactoryReset.reset();
    }

    @Test
    public void aFirstStartShowsTheGuideThenTheSignInPageAndASecondStartDoesNot() throws Exception {
        // On a first start, the returned intent points at the guide activity rather than sign-in.
        Intent guide = AppStart.launch();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // setup() runs create, start and resume, so the view tree exists before the next line
        // reads it.
        GuideActivity page = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // The guide image is expected to be the first child of the activity's content frame.
        ImageView image = (ImageView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull("the guide shows GuideImage1", image.getDrawable());

        // build.json gives one guide image: a tap ends the guide on its finish page, the sign-in page
        image.performClick();
        assertTrue(page.isFinishing());
        assertEquals(UcLoginActivity.class.getName(),
            Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // This relies on the tap above having marked the guide as seen, so the launch skips it.
        assertEquals(UcLoginActivity.class.getName(), AppStart.launch().getComponent().getClassName());
        // the guide's own page, once seen, opens the finish page too
        assertEquals(GuideActivity.class.getName(),
            AppFactory.instance().getPage(RuntimeEnvironment.getApplication(), new PageUri(GUIDE)).getClassName());
        // Even once the activity is finishing, its shadow still records the activity that goPage
        // starts.
        AppFactory.instance().goPage(page, GUIDE);
        assertEquals(UcLoginActivity.class.getName(),
            Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextTimeEventStoresTheTimeAndCloseEventOpensTheFinishPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapScriptable<String, String> param = new MapScriptable<>();
        // The value is stored unparsed, so the test can compare the exact string it put in.
        param.put("time", "2030-01-01T08:00:00.000Z");

        // The "time" entry of the parameter map ends up in shared preferences under
        // next_open_tick.
        AppFactory.instance().triggerEvent(activity, "guide.nexttime", param);
        assertEquals("2030-01-01T08:00:00.000Z",
            SharePrefUtil.getString(RuntimeEnvironment.getApplication(), "next_open_tick", ""));

        // A null parameter map is accepted for the close event.
        AppFactory.instance().triggerEvent(activity, "guide.close", null);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(UcLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void settingComponentServesTheAppSettingPage() {
        assertEquals(SettingsActivity.class.getName(),
            AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.social.appsetting/appsetting")).getClassName());
    }

    @Test
    public void aPingStartedFromAContextThatIsNoActivityReportsThatContext() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<Context> reported = new ArrayList<>();
        // nothing listens on this machine's port 1: the ping fails, and login would open with it
        new PingTask(app, "http://127.0.0.1:1/ping.html?", (context, result) -> reported.add(context)).execute();
        // Polls for up to 500 × 10 ms, about 5 s, idling the main looper so the callback posted
        // back from the task can run.
        for (int i = 0; i < 500 && reported.isEmpty(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, reported.size());
        // The callback must get the same application context that started the task, not an
        // activity.
        assertSame(app, reported.get(0));
    }
}
