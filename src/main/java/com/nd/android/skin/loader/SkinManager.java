package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.View;

import com.nd.android.skin.Skin;
import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.attr.AttrFactory;
import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.attr.SkinItem;
import com.nd.android.skin.attr.impl.BackgroundAttr;
import com.nd.android.skin.attr.impl.CardViewColorBackgroundAttr;
import com.nd.android.skin.attr.impl.CompoundButtonAttr;
import com.nd.android.skin.attr.impl.DrawableBottomAttr;
import com.nd.android.skin.attr.impl.DrawableLeftAttr;
import com.nd.android.skin.attr.impl.DrawableRightAttr;
import com.nd.android.skin.attr.impl.DrawableTopAttr;
import com.nd.android.skin.attr.impl.IndeterminateDrawableAttr;
import com.nd.android.skin.attr.impl.LayoutHeightAttr;
import com.nd.android.skin.attr.impl.ProgressDrawableAttr;
import com.nd.android.skin.attr.impl.SrcAttr;
import com.nd.android.skin.attr.impl.TabLayoutTabIndicatorColor;
import com.nd.android.skin.attr.impl.TabLayoutTabSelectedTextColor;
import com.nd.android.skin.attr.impl.TabLayoutTabTextColor;
import com.nd.android.skin.attr.impl.TextAppearanceAttr;
import com.nd.android.skin.attr.impl.TextColorAttr;
import com.nd.android.skin.attr.impl.TextCursorDrawableAttr;
import com.nd.android.skin.attr.impl.ToobarTitleTextAppearance;
import com.nd.android.skin.attr.impl.ToolbarNavigationIconAttr;
import com.nd.android.skin.attr.impl.ToolbarSubTitleTextAppearance;
import com.nd.android.skin.base.SkinActivityImpl;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the skin in use for the whole process: the SkinConfig that says which skin package to
 * use, the skin context over the loaded package, and the pages (ISkinUpdate) that re-apply their
 * views when a new skin has been loaded.
 */
public class SkinManager {
  private static SkinManager sInstance;

  private Context mAppContext;
  private SkinConfig mConfig;
  /** One object for the whole process: pages keep it, and a skin change loads into it. */
  private final SystemSkinContext mSystemSkinContext = new SystemSkinContext(null);
  private final List<ISkinUpdate> mObservers = new ArrayList<ISkinUpdate>();

  public static synchronized SkinManager getInstance() {
    if (sInstance == null) {
      sInstance = new SkinManager();
    }
    return sInstance;
  }

  private SkinManager() {
  }

  /**
   * Keeps the config and registers the skinnable attributes; the app's own resources are in use
   * until a skin package has been loaded.
   */
  public void init(Context context, SkinConfig config) {
    Context appContext = context.getApplicationContext();
    mAppContext = appContext != null ? appContext : context;
    mConfig = config;
    if (mSystemSkinContext.getContext() == null) {
      mSystemSkinContext.loadOriginal(mAppContext);
    }
    registerAttrs();
  }

  private static void registerAttrs() {
    SkinAttr[] attrs = { new BackgroundAttr(), new CardViewColorBackgroundAttr(),
        new CompoundButtonAttr(), new DrawableBottomAttr(), new DrawableLeftAttr(),
        new DrawableRightAttr(), new DrawableTopAttr(), new IndeterminateDrawableAttr(),
        new LayoutHeightAttr(), new ProgressDrawableAttr(), new SrcAttr(),
        new TabLayoutTabIndicatorColor(), new TabLayoutTabSelectedTextColor(),
        new TabLayoutTabTextColor(), new TextAppearanceAttr(), new TextColorAttr(),
        new TextCursorDrawableAttr(), new ToobarTitleTextAppearance(),
        new ToolbarNavigationIconAttr(), new ToolbarSubTitleTextAppearance() };
    for (SkinAttr attr : attrs) {
      AttrFactory.getInstance().addAttr(attr);
    }
  }

  public boolean isDefaultSkin(Context context) {
    return mConfig == null || mConfig.isDefaultSkin(context);
  }

  public String getCustomSkin(Context context) {
    return mConfig == null ? SkinConfig.DEFAULT_SKIN_PATH : mConfig.getCustomSkinPath(context);
  }

  /**
   * Loads the skin package at path in the background, or the app's own resources for a null
   * path; the listener hears the result on the main thread.
   */
  public void changeSkin(Context context, String path, ILoaderListener loaderListener) {
    if (mAppContext == null) {
      Context appContext = context.getApplicationContext();
      mAppContext = appContext != null ? appContext : context;
      mSystemSkinContext.loadOriginal(mAppContext);
    }
    SkinChangeTask task = new SkinChangeTask(mAppContext, loaderListener);
    if (path == null) {
      task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    } else {
      task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, path);
    }
  }

  /**
   * Called on the main thread once a skin has loaded: makes it the skin in use, saves its path
   * through the config and lets every attached page re-apply its views.
   */
  public void notifySkinUpdate(String skinPath, Resources resources, String packageName) {
    boolean original = skinPath == null || SkinConfig.DEFAULT_SKIN_PATH.equals(skinPath);
    if (original) {
      mSystemSkinContext.loadOriginal(mAppContext);
    } else {
      mSystemSkinContext.load(resources, packageName, false);
    }
    if (mConfig != null) {
      mConfig.saveSkinPath(mAppContext, original ? SkinConfig.DEFAULT_SKIN_PATH : skinPath);
    }
    List<ISkinUpdate> observers;
    synchronized (mObservers) {
      observers = new ArrayList<ISkinUpdate>(mObservers);
    }
    for (ISkinUpdate observer : observers) {
      observer.onThemeUpdate();
    }
  }

  public void attach(ISkinUpdate observer) {
    synchronized (mObservers) {
      if (!mObservers.contains(observer)) {
        mObservers.add(observer);
      }
    }
  }

  public void detach(ISkinUpdate observer) {
    synchronized (mObservers) {
      mObservers.remove(observer);
    }
  }

  /**
   * The skin in use; the app's own resources before any skin has been loaded.
   */
  public SkinContext getSystemSkinContext() {
    return mSystemSkinContext;
  }

  public SkinMenu createSkinMenu(Context context, SkinContext pageContext, Menu systemMenu,
      int menuRes) {
    return new SkinMenu(context, pageContext, systemMenu, menuRes);
  }

  /**
   * A view made in code: kept by the page's Skin when the context is a skin activity, else only
   * given the current skin's resource once.
   */
  public void addSkinChangeableView(Context context, View view, String attrName, int resId) {
    if (context instanceof SkinActivityImpl && ((SkinActivityImpl) context).getSkin() != null) {
      Skin skin = ((SkinActivityImpl) context).getSkin();
      skin.addSkinChangeableView(context, view, attrName, resId);
      return;
    }
    SkinAttr skinAttr = AttrFactory.getInstance().getSkinAttr(attrName);
    if (skinAttr != null) {
      new SkinItem(view, skinAttr, context.getResources().getResourceTypeName(resId),
          context.getResources().getResourceEntryName(resId)).apply(
          new PageContext(context, getSystemSkinContext()));
    }
  }
}
