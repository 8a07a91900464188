package com.nd.guide;

import android.app.Activity;
import android.content.Intent;

import com.nd.component.MainContainerActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The guide component (com.nd.social.greenhandguide) and the setting component
 * (com.nd.social.appsetting) registered from build.json.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideComponentTest {

    private static final String GUIDE = "cmp://com.nd.social.greenhandguide/greenhandguide";

    @After
    public void tearDown() {
        AppFactoryReset.reset();
    }

    @Test
    public void guidePageIsTheGuideActivityAndWithoutGuideImagesGoPageOpensTheFinishPage() {
        assertEquals(GuideActivity.class.getName(),
            AppFactory.instance().getPage(RuntimeEnvironment.getApplication(), new PageUri(GUIDE)).getClassName());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, GUIDE);

        // build.json gives no GuideImage1, so the guide goes straight to its FinishGuidePage
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainContainerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void nextTimeEventStoresTheTimeAndCloseEventOpensTheFinishPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapScriptable<String, String> param = new MapScriptable<>();
        param.put("time", "2030-01-01T08:00:00.000Z");

        AppFactory.instance().triggerEvent(activity, "guide.nexttime", param);
        assertEquals("2030-01-01T08:00:00.000Z",
            SharePrefUtil.getString(RuntimeEnvironment.getApplication(), "next_open_tick", ""));

        AppFactory.instance().triggerEvent(activity, "guide.close", null);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainContainerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void settingComponentServesTheAppSettingPage() {
        assertEquals(SettingsActivity.class.getName(),
            AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.social.appsetting/appsetting")).getClassName());
    }
}
