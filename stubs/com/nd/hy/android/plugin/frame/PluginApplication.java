package com.nd.hy.android.plugin.frame;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the plugin frame's runner. It reads the host's plugin config, an assets XML of the form
 * {@code <plugins><plugin name="..." class="..." layout="layout_name" indicator="..."/></plugins>},
 * makes each plugin with its (PluginContext, PluginEntry) constructor, stacks the plugin views in the
 * host's container and passes the host's lifecycle to them (their app start on the main looper's next
 * turn). A missing config file means no plugins.
 */
public class PluginApplication<T extends IPluginApplication> {

    public interface OnApplicationListener<T> {

        void onApplicationStart(T application);

        void onApplicationStop(T application);
    }

    private final T mApp;
    private final String mConfigPath;
    private final PluginContext<T> mPluginContext;
    private final PluginManager mPluginManager = new PluginManager();
    private OnApplicationListener<T> mListener;
    private ViewGroup mContainer;
    private boolean mIsReady;

    public PluginApplication(T app, String configPath) {
        mApp = app;
        mConfigPath = configPath;
        mPluginContext = new PluginContext<>(app);
    }

    public void setOnApplicationListener(OnApplicationListener<T> listener) {
        mListener = listener;
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    public PluginContext<T> getPluginContext() {
        return mPluginContext;
    }

    public boolean isIsReady() {
        return mIsReady;
    }

    public void start(int containerId) {
        Context context = mApp.getContext();
        if (context instanceof Activity) {
            mContainer = (ViewGroup) ((Activity) context).findViewById(containerId);
        }
        if (mContainer == null && context instanceof android.support.v4.app.FragmentActivity) {
            // the host's container may sit in a dialog fragment's own window
            for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) context)
                    .getSupportFragmentManager().getFragments()) {
                if (mContainer == null && f != null && f.getView() != null) {
                    mContainer = (ViewGroup) f.getView().findViewById(containerId);
                }
            }
        }
        PluginServices.getInstance().register(mApp.getAppId(), this);
        mPluginManager.clear();
        for (PluginEntry entry : readEntries(context)) {
            Plugin plugin = create(entry);
            mPluginManager.add(plugin);
            int layoutId = layoutOf(context, plugin, entry);
            if (layoutId != 0 && mContainer != null) {
                View view = LayoutInflater.from(context).inflate(layoutId, mContainer, false);
                // the layout's own size and gravity (inflated against the container)
                mContainer.addView(view, view.getLayoutParams() != null ? view.getLayoutParams()
                        : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                plugin.onBindView(view);
            }
            plugin.onCreated();
            plugin.onLoad();
        }
        mIsReady = true;
        // the app starts once the host's call that started it is done (hosts hand their arguments
        // over right after start), unless it was stopped first
        final List<Plugin> started = new ArrayList<>(mPluginManager.getPluginList());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mIsReady || !started.equals(mPluginManager.getPluginList())) {
                    return;
                }
                for (Plugin plugin : started) {
                    plugin.onAppStart();
                }
                if (mListener != null) {
                    mListener.onApplicationStart(mApp);
                }
            }
        });
    }

    public void stop() {
        List<Plugin> plugins = mPluginManager.getPluginList();
        for (Plugin plugin : plugins) {
            plugin.onBeforeAppDestroy();
        }
        for (Plugin plugin : plugins) {
            plugin.onUnLoad();
            plugin.onAppDestroy();
            if (plugin.getView() != null && mContainer != null) {
                mContainer.removeView(plugin.getView());
            }
        }
        mPluginManager.clear();
        mIsReady = false;
        PluginServices.getInstance().unregister(mApp.getAppId(), this);
        if (mListener != null) {
            mListener.onApplicationStop(mApp);
        }
    }

    public int getWidth() {
        return mContainer != null ? mContainer.getWidth() : 0;
    }

    public int getHeight() {
        return mContainer != null ? mContainer.getHeight() : 0;
    }

    public int[] getLocationOnScreen() {
        int[] location = new int[2];
        if (mContainer != null) {
            mContainer.getLocationOnScreen(location);
        }
        return location;
    }

    private static int layoutOf(Context context, Plugin plugin, PluginEntry entry) {
        if (entry.getIndicator() != null && entry.getIndicator().genLayoutId(plugin) != 0) {
            return entry.getIndicator().genLayoutId(plugin);
        }
        if (TextUtils.isEmpty(entry.getLayout())) {
            return 0;
        }
        return context.getResources().getIdentifier(entry.getLayout(), "layout", context.getPackageName());
    }

    private Plugin create(PluginEntry entry) {
        try {
            Class<?> cls = Class.forName(entry.getClassName());
            Constructor<?> c = cls.getConstructor(PluginContext.class, PluginEntry.class);
            return (Plugin) c.newInstance(mPluginContext, entry);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make plugin " + entry.getClassName(), e);
        }
    }

    private List<PluginEntry> readEntries(Context context) {
        List<PluginEntry> entries = new ArrayList<>();
        if (TextUtils.isEmpty(mConfigPath)) {
            return entries;
        }
        try (InputStream in = context.getAssets().open(mConfigPath)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    String indicator = parser.getAttributeValue(null, "indicator");
                    entries.add(new PluginEntry(parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "class"),
                            parser.getAttributeValue(null, "layout"),
                            TextUtils.isEmpty(indicator) ? null
                                    : (AbsIndicator) Class.forName(indicator).newInstance()));
                }
            }
        } catch (FileNotFoundException e) {
            return entries;
        } catch (Exception e) {
            throw new IllegalStateException("bad plugin config " + mConfigPath, e);
        }
        return entries;
    }
}
