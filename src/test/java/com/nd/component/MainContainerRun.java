package com.nd.component;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.smartcan.appfactory.AppFactory;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Test support: the main container as the app opens it, with its tabs. It hosts the tab pages with
 * LocalActivityManager; on this SDK the framework then asks the package manager whether the tab is
 * an SDK-sandbox activity, which Robolectric cannot answer. That check is behind a feature flag,
 * turned off while the container runs.
 */
public final class MainContainerRun {

    private static final String FLAGS = "com.android.sdksandbox.flags.Flags";

    public final ActivityController<MainContainerActivity> controller;
    public final MainContainerActivity main;
    private final Object realFlags;

    private MainContainerRun(Intent intent) throws Exception {
        Class<?> flags = Class.forName(FLAGS);
        Class<?> featureFlags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        realFlags = ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS");
        final Object real = realFlags;
        ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", Proxy.newProxyInstance(featureFlags.getClassLoader(),
            new Class<?>[] {featureFlags}, new InvocationHandler() {
                @Override
                public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                    if (real == null || "sandboxActivitySdkBasedContext".equals(method.getName())) {
                        return Boolean.FALSE;
                    }
                    return method.invoke(real, args);
                }
            }));
        controller = Robolectric.buildActivity(MainContainerActivity.class, intent).setup();
        main = controller.get();
        ShadowLooper.idleMainLooper();
    }

    /** The container the intent opens (as the launcher gives it). */
    public static MainContainerRun open(Intent intent) throws Exception {
        return new MainContainerRun(intent);
    }

    /** The container the main component's main page opens. */
    public static MainContainerRun open() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(home, "cmp://com.nd.smartcan.appfactory.demo.main_component/main");
        return new MainContainerRun(Shadows.shadowOf(home).getNextStartedActivity());
    }

    /** The tab bar item showing the text. */
    public View tab(String text) {
        ViewGroup foot = (ViewGroup) main.findViewById(R.id.main_foot_layout);
        for (int i = 0; i < foot.getChildCount(); i++) {
            if (text.equals(((TextView) foot.getChildAt(i).findViewById(R.id.main_foot_text)).getText().toString())) {
                return foot.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + text);
    }

    /** The badge of the tab showing the text. */
    public TextView badge(String text) {
        return (TextView) tab(text).findViewById(R.id.main_foot_count_msg);
    }

    /** Switches to the tab showing the text; the tab page's view with the id. */
    public View show(String text, int id) {
        tab(text).performClick();
        ShadowLooper.idleMainLooper();
        return find(main.findViewById(R.id.main_frame_layout), id);
    }

    /** Finds a view by id also inside the tab page's window, which findViewById does not enter. */
    public static View find(View view, int id) {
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

    /** Closes the container (its local broadcast receiver would outlive the test) and the flag. */
    public void close() throws Exception {
        controller.pause().stop().destroy();
        ReflectionHelpers.setStaticField(Class.forName(FLAGS), "FEATURE_FLAGS", realFlags);
    }
}
