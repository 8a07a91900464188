package com.nd.hy.android.frame;

import android.content.Context;
import android.os.Looper;

import com.nd.hy.android.frame.protocol.ConfigsPlatfrom;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The frame's configs component, registered from the config, chooses the platform at start and
 * hands the sign-in event to ElearningConfigs: the configured key is tried and, as it is refused,
 * the key error event goes out (the platform is not asked, the key being the host's).
 */
@RunWith(RobolectricTestRunner.class)
public class FrameConfigsComponentTest {

    private SignIn users;

    @After
    public void tearDown() throws Exception {
        if (users != null) {
            users.stop();
        }
        AppFactoryReset.reset();
    }

    @Test
    public void theLoginEventTriesTheConfiguredKeyAndReportsItRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the key is tried once a process; an earlier test's sign-in may have tried it already
        ReflectionHelpers.setStaticField(ElearningConfigs.class, "sHasHandleBuildInKey", false);
        // the config's environment (env 1) is the development one
        assertSame(ConfigsPlatfrom.DEV, ElearningConfigs.PLATFORM);
        List<Object> codes = keyCodesOfASignIn(context);
        // a component's request thread may have asked for the key first: its event then comes from there
        for (int i = 0; i < 250 && codes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, codes.size());
        assertEquals(ElearningConfigs.PARAM_CODE_KEY_ERROR, codes.get(0));
        assertEquals("", ElearningConfigs.getProjectId());
    }

    @Test
    public void aHostThatGivesNoKeyIsNotToldItsKeyIsWrong() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ElearningConfigs.class, "sHasHandleBuildInKey", false);
        ReflectionHelpers.setStaticField(ElearningConfigs.class, "sIsLocalData", false);
        String configured = com.nd.hy.android.configs.ElearningConfigs.getAppKey();
        // the host gives no key of its own (its projects' keys come with them)
        com.nd.hy.android.configs.ElearningConfigs.setAppKey("");
        try {
            List<Object> codes = keyCodesOfASignIn(context);
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            assertFalse(codes.toString(), codes.contains(ElearningConfigs.PARAM_CODE_KEY_ERROR));
        } finally {
            com.nd.hy.android.configs.ElearningConfigs.setAppKey(configured);
        }
    }

    /** Listens for the key event and signs a user in; returns the codes that the event brings. */
    private List<Object> keyCodesOfASignIn(Context context) throws Exception {
        final List<Object> codes = new CopyOnWriteArrayList<>();
        ComponentBase listener = new ComponentBase() {
            @Override public void onInit() { }
            @Override public void onDestroy() { }
            @Override public PageWrapper getPage(Context c, PageUri pageUri) { return null; }
            @Override public void goPage(Context c, PageUri pageUri) { }
            @Override public void goPageForResult(PageUri pageUri, ICallBackListener l) { }

            @Override
            protected MapScriptable receiveEvent(Context c, String method, MapScriptable param) {
                codes.add(param.get(ElearningConfigs.PARAM_CODE));
                return null;
            }
        };
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test.ele", listener);
        AppFactory.instance().registerEvent(context, ElearningConfigs.EVENT_KEY, "test.ele", "onKey");
        users = SignIn.start();
        MapScriptable<String, Object> login = new MapScriptable<>();
        login.put("uid", users.signIn("ada"));

        AppFactory.instance().triggerEventSync(context, "uc_on_login_success", login);
        return codes;
    }
}
