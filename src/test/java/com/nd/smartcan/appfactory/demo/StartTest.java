package com.nd.smartcan.appfactory.demo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.exampleapp.R;
import com.nd.component.MainContainerActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.stubserver.UcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the Application initialises AppFactory from assets/app_factory, the launcher opens
 * the main component's main page, and the main container shows the tabs of pages/pages.json.
 * Also the README's start runner: prints the texts of the main screen and saves
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private Object mRealFlags;
    private UcServer mUcServer;

    /** The launcher opens the main container for a signed-in user (else the sign-in page). */
    @Before
    public void signIn() throws Exception {
        mUcServer = UcServer.start();
        UCManager.getInstance().setBaseUrl(mUcServer.baseUrl());
        mUcServer.addAccount("alice", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Alice");
        assertNull(UCManager.getInstance().login("alice", "secret", (String) null).getException());
    }

    /**
     * The main container hosts its tabs with LocalActivityManager. On this SDK the framework then
     * asks the package manager whether the tab is an SDK-sandbox activity, which Robolectric
     * cannot answer; that check is behind a feature flag, turned off here.
     */
    @Before
    public void turnOffSdkSandboxActivityCheck() throws Exception {
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        Class<?> featureFlags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        mRealFlags = ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS");
        final Object real = mRealFlags;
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

    @After
    public void tearDown() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS", mRealFlags);
        AppFactoryReset.reset();
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        mUcServer.stop();
    }

    @Test
    public void startOpensMainContainerWithConfiguredTabsAndTabSwitchShowsThatPage() throws Exception {
        assertTrue(AppFactory.instance().isInited());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        ActivityController<MainContainerActivity> container = Robolectric.buildActivity(MainContainerActivity.class, next).setup();
        MainContainerActivity main = container.get();
        ShadowLooper.idleMainLooper();

        ViewGroup foot = (ViewGroup) main.findViewById(R.id.main_foot_layout);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < foot.getChildCount(); i++) {
            tabs.add(((TextView) foot.getChildAt(i).findViewById(R.id.main_foot_text)).getText().toString());
        }
        assertEquals(Arrays.asList("设置", "Tab chat", "学习", "学习首页", "必修", "成长", "性能"), tabs);

        ViewGroup frame = (ViewGroup) main.findViewById(R.id.main_frame_layout);
        assertNotNull("first tab shows the setting page", find(frame, R.id.activity_body));

        foot.getChildAt(6).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull("last tab shows the benchmark page", find(frame, R.id.myListView));
        assertEquals(null, find(frame, R.id.activity_body));

        foot.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull("the chat tab shows the chat list", find(frame, R.id.lv_recent_contact));

        foot.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        report(main.getWindow().getDecorView());
        // closing it unregisters its local broadcast receiver, which would outlive this test
        container.pause().stop().destroy();
    }

    /** Prints the visible texts of the screen and saves it as target/start-screen.png. */
    private static void report(View decor) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Main screen shows: " + texts);

        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                          View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /** Finds a view by id also inside the tab page's window, which findViewById does not enter. */
    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
