package com.nd.sdp.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.stubserver.UcServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * What the sign-in page tests share: the sign-in server stand-in the client is pointed at, waiting
 * for the screens' background requests, and the pages they start.
 */
final class UcTestSupport {

    /** The pages opened by a test, closed after it (their local broadcast receivers go with them). */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    final UcServer server;
    private Object mRealSandboxFlags;

    UcTestSupport() throws Exception {
        server = UcServer.start();
        UCManager.getInstance().setBaseUrl(server.baseUrl());
        UCManager.getInstance().clearLogin(false);
        turnOffSdkSandboxActivityCheck();
    }

    void tearDown() throws Exception {
        // the pages' requests end while the server runs: one refused later would post its toast into a later test
        final ThreadPoolExecutor network = (ThreadPoolExecutor) ExecutorsHelper.instance().getNetworkExecutor();
        waitUntil("the pages' requests", () -> network.getActiveCount() == 0 && network.getQueue().isEmpty());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
        ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS",
                mRealSandboxFlags);
        AppFactoryReset.reset();
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        server.stop();
    }

    /** The password as the client sends it (the server keeps that form). */
    static String sent(String password) {
        return UCManager.getInstance().getUCManagerProxy().encrypt(password);
    }

    /** Signs in through UCManager, as a sign-in of an earlier run left it. */
    void signIn(String account, String password) {
        LoginResult result = UCManager.getInstance().login(account, password, (String) null);
        assertNull(result.getException());
        assertNotNull(UCManager.getInstance().getCurrentUser());
    }

    /** Runs the main looper until the condition holds, while the screens' requests run. */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The next page started by anything in the app, waiting for it. */
    static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil("a page to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Opens the page the intent names (a class of the app), as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view, which must be shown and enabled, as for the user. */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("tapping a disabled view", view.isEnabled() && view.isShown());
        view.performClick();
    }

    /**
     * The main container hosts its tabs with LocalActivityManager; on this SDK the framework asks
     * the package manager whether a tab is an SDK-sandbox activity, which Robolectric cannot
     * answer. That check is behind a feature flag, turned off here (as in StartTest).
     */
    private void turnOffSdkSandboxActivityCheck() throws Exception {
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        Class<?> featureFlags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        mRealSandboxFlags = ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS");
        final Object real = mRealSandboxFlags;
        Object proxy = Proxy.newProxyInstance(featureFlags.getClassLoader(), new Class<?>[] {featureFlags},
            new InvocationHandler() {
                @Override
                public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                    if (real == null || "sandboxActivitySdkBasedContext".equals(method.getName())) {
                        return Boolean.FALSE;
                    }
                    return method.invoke(real, args);
                }
            });
        ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", proxy);
    }
}
