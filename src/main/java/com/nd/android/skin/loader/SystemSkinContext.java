/*
 * Serves drawables, colors, arrays, dimensions, styles and attributes either from the app's own
 * resources or from a loaded skin package's. A resource is found in the skin by the entry name and
 * type it has in the app. Most getters try the skin first, then the app, and return null, 0 or an
 * empty array when neither has it; the int overloads first turn the app id into its entry name.
 * load swaps resources, package name and mode under the lock and drops the cached theme, so the
 * next getTheme builds a new one.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * The process-wide skin context that SkinManager holds: the app's resources for the default skin,
 * or the resources of a loaded skin package. Pages keep this one object (PageContext wraps it), so
 * a skin change loads the new resources into it with load(). A resource the skin package lacks is
 * taken from the app, so a skin only needs to hold what it changes.
 */
public class SystemSkinContext implements SkinContext {
  private static final String TYPE_DRAWABLE = "drawable";
  private static final String TYPE_COLOR = "color";

  /**
   * Written in load and loadOriginal under the lock, read by the getters without it; volatile
   * makes each write visible to other threads.
   */
  private volatile Context mAppContext;
  private volatile Resources mResources;
  private volatile String mPackageName;
  private volatile boolean mOriginal;
  /**
   * Touched only inside synchronized methods: built lazily by getTheme for a skin package and
   * reset by load.
   */
  private Theme mTheme;

  /** The default skin: the app's own resources. */
  public SystemSkinContext(Context appContext) {
    // A null context becomes null resources and package, so skinId and appId return 0 instead of
    // throwing.
    this(appContext, appContext == null ? null : appContext.getResources(),
        appContext == null ? null : appContext.getPackageName(), true);
  }

  public SystemSkinContext(Context appContext, Resources resources, String packageName,
      boolean original) {
    mAppContext = appContext;
    load(resources, packageName, original);
  }

  /** The default skin of this app context. */
  public synchronized void loadOriginal(Context appContext) {
    mAppContext = appContext;
    load(appContext.getResources(), appContext.getPackageName(), true);
  }

  /** Switches to other resources: a skin package's, or the app's own when original. */
  public synchronized void load(Resources resources, String packageName, boolean original) {
    mResources = resources;
    mPackageName = packageName;
    mOriginal = original;
    // A theme built from the previous resources would belong to the old package, so it is dropped
    // and rebuilt by the next getTheme.
    mTheme = null;
  }

  @Override
  public Context getContext() {
    return mAppContext;
  }

  @Override
  public Context getBaseContext() {
    return mAppContext;
  }

  /**
   * For a skin package: a theme of its resources with the style named like the app's theme laid
   * on, when the skin declares one.
   */
  @Override
  public synchronized Theme getTheme() {
    // The default skin uses the app context's own theme and caches nothing.
    if (mOriginal) {
      return mAppContext.getTheme();
    }
    if (mTheme == null) {
      mTheme = mResources.newTheme();
      int appTheme = mAppContext.getApplicationInfo().theme;
      if (appTheme != 0) {
        // The app theme's entry name is looked up as a style in the skin. For example, an app
        // theme named AppTheme is laid on only if the skin also declares a style AppTheme; force
        // true lets it override attributes already set.
        int skinTheme = getStyleIdentifier(appTheme);
        if (skinTheme != 0) {
          mTheme.applyStyle(skinTheme, true);
        }
      }
    }
    return mTheme;
  }

  @Override
  public Resources getResources() {
    return mResources;
  }

  @Override
  public String getPageageName() {
    return mPackageName;
  }

  @Override
  public boolean isOriginal() {
    return mOriginal;
  }

  /** Id of a resource of the skin by type and name, 0 when missing. */
  private int skinId(String resName, String type) {
    if (mResources == null || resName == null) {
      return 0;
    }
    // getIdentifier gives 0 when the name, type or package has no match.
    return mResources.getIdentifier(resName, type, mPackageName);
  }

  /** Id of the app's own resource by type and name, 0 when missing. */
  private int appId(String resName, String type) {
    if (mAppContext == null || resName == null) {
      return 0;
    }
    return mAppContext.getResources().getIdentifier(resName, type, mAppContext.getPackageName());
  }

  @Override
  public Drawable getDrawable(String resName) {
    int id = skinId(resName, TYPE_DRAWABLE);
    try {
      // The skin's resource wins; the app's is read only when the skin lacks the name.
      if (id != 0) {
        return mResources.getDrawable(id);
      }
      id = appId(resName, TYPE_DRAWABLE);
      return id == 0 ? null : mAppContext.getResources().getDrawable(id);
    } catch (Resources.NotFoundException e) {
      return null;
    }
  }

  @Override
  public Drawable getDrawable(int originalResId) {
    // An id the app doesn't know gives a null name; skinId and appId then return 0, so the result
    // is null.
    return getDrawable(entryName(originalResId));
  }

  /** 0 when neither the skin nor the app has the color. */
  @Override
  public int getColor(String resName) {
    int id = skinId(resName, TYPE_COLOR);
    try {
      if (id != 0) {
        return mResources.getColor(id);
      }
      id = appId(resName, TYPE_COLOR);
      return id == 0 ? 0 : mAppContext.getResources().getColor(id);
    } catch (Resources.NotFoundException e) {
      return 0;
    }
  }

  @Override
  public int getColor(int originalResId) {
    // The top byte of a resource id is its package id, and 0x01 is the framework package. For
    // example, 0x01060000 >>> 24 is 0x01, while an app id like 0x7f020001 gives 0x7f. Framework
    // colors are read from the app's resources with the id as it is.
    if ((originalResId >>> 24) == 0x01) {
      return mAppContext.getResources().getColor(originalResId);
    }
    return getColor(entryName(originalResId));
  }

  @Override
  public ColorStateList getColorStateList(String resName) {
    int id = skinId(resName, TYPE_COLOR);
    try {
      if (id != 0) {
        return mResources.getColorStateList(id);
      }
      id = appId(resName, TYPE_COLOR);
      return id == 0 ? null : mAppContext.getResources().getColorStateList(id);
    } catch (Resources.NotFoundException e) {
      return null;
    }
  }

  @Override
  public ColorStateList getColorStateList(int originalResId) {
    if ((originalResId >>> 24) == 0x01) {
      return mAppContext.getResources().getColorStateList(originalResId);
    }
    return getColorStateList(entryName(originalResId));
  }

  @Override
  public TypedArray obtainTypedArray(String resName) {
    // No catch here, so a NotFoundException while loading the array reaches the caller.
    int id = skinId(resName, "array");
    if (id != 0) {
      return mResources.obtainTypedArray(id);
    }
    id = appId(resName, "array");
    return id == 0 ? null : mAppContext.getResources().obtainTypedArray(id);
  }

  @Override
  public TypedArray obtainTypedArray(int id) {
    return obtainTypedArray(entryName(id));
  }

  @Override
  public int[] getIntArray(String resName) {
    int id = skinId(resName, "array");
    if (id != 0) {
      return mResources.getIntArray(id);
    }
    id = appId(resName, "array");
    // When both lack the name the result is an empty array, not null, so callers can iterate
    // without a check.
    return id == 0 ? new int[] {} : mAppContext.getResources().getIntArray(id);
  }

  @Override
  public int[] getIntArray(int id) {
    // A result of 0 means the skin lacks the resource or the app doesn't know the id, so the app's
    // array is read with the original id. In the default skin the id comes back unchanged and is
    // read from the current resources.
    int skinId = convertResourceId(id);
    return skinId == 0 ? mAppContext.getResources().getIntArray(id) : mResources.getIntArray(skinId);
  }

  @Override
  public String[] getStringArray(String resName) {
    int id = skinId(resName, "array");
    if (id != 0) {
      return mResources.getStringArray(id);
    }
    id = appId(resName, "array");
    return id == 0 ? new String[] {} : mAppContext.getResources().getStringArray(id);
  }

  @Override
  public String[] getStringArray(int id) {
    int skinId = convertResourceId(id);
    return skinId == 0 ? mAppContext.getResources().getStringArray(id)
        : mResources.getStringArray(skinId);
  }

  @Override
  public CharSequence[] getTextArray(String resName) {
    int id = skinId(resName, "array");
    if (id != 0) {
      return mResources.getTextArray(id);
    }
    id = appId(resName, "array");
    return id == 0 ? new CharSequence[] {} : mAppContext.getResources().getTextArray(id);
  }

  @Override
  public CharSequence[] getTextArray(int id) {
    int skinId = convertResourceId(id);
    return skinId == 0 ? mAppContext.getResources().getTextArray(id) : mResources.getTextArray(skinId);
  }

  @Override
  public int getAttrIdentifier(String resName) {
    // Attributes and styles come from the skin only, with no app fallback; the result is 0 when
    // the skin lacks the name.
    return skinId(resName, "attr");
  }

  @Override
  public int getAttrIdentifier(int originalResid) {
    return getAttrIdentifier(entryName(originalResid));
  }

  @Override
  public int getStyleIdentifier(String resName) {
    return skinId(resName, "style");
  }

  @Override
  public int getStyleIdentifier(int originalResid) {
    return getStyleIdentifier(entryName(originalResid));
  }

  @Override
  public float getDimension(String resName) {
    int id = skinId(resName, "dimen");
    if (id != 0) {
      return mResources.getDimension(id);
    }
    id = appId(resName, "dimen");
    return id == 0 ? 0 : mAppContext.getResources().getDimension(id);
  }

  @Override
  public float getDimension(int id) {
    return getDimension(entryName(id));
  }

  @Override
  public int getDimensionPixelSize(String resName) {
    int id = skinId(resName, "dimen");
    if (id != 0) {
      return mResources.getDimensionPixelSize(id);
    }
    id = appId(resName, "dimen");
    return id == 0 ? 0 : mAppContext.getResources().getDimensionPixelSize(id);
  }

  @Override
  public int getDimensionPixelSize(int id) {
    return getDimensionPixelSize(entryName(id));
  }

  /**
   * Framework ids are the same in every package and are returned as they are.
   */
  @Override
  public int convertResourceId(int originalResId) {
    // In the default skin, and for framework ids, the id is already valid for the current
    // resources.
    if (mOriginal || (originalResId >>> 24) == 0x01) {
      return originalResId;
    }
    try {
      Resources appRes = mAppContext.getResources();
      // Type and entry name both come from the app, so the app's color/primary maps to the skin's
      // color/primary.
      return skinId(appRes.getResourceEntryName(originalResId),
          appRes.getResourceTypeName(originalResId));
    } catch (Resources.NotFoundException e) {
      // An id the app itself doesn't know maps to 0.
      return 0;
    }
  }

  private String entryName(int originalResId) {
    try {
      return mAppContext.getResources().getResourceEntryName(originalResId);
    } catch (Resources.NotFoundException e) {
      return null;
    }
  }
}
