/*
 * Installs a skinning layout-inflater factory on one page's context and keeps that page in step
 * with skin changes. Its static methods drive process-wide initialization and skin switching
 * through SkinManager. init marks the status PENDING, then either finishes at once when the config
 * selects the default skin or starts loading the custom package, in which case InnerLoaderListener
 * later settles the status and notifies queued IInitListeners. Each page calls create, which
 * builds its context chain, sets the factory and attaches the instance to SkinManager.
 * onThemeUpdate reapplies the recorded attributes and the menu, and destroy detaches and clears
 * them.
 */
package com.nd.android.skin;

import android.content.Context;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import com.nd.android.skin.attr.AttrFactory;
import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.attr.SkinItem;
import com.nd.android.skin.listener.IInitListener;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;
import com.nd.android.skin.loader.AbstractSkinInflaterFactory;
import com.nd.android.skin.loader.PageContext;
import com.nd.android.skin.loader.SkinCompatInflaterFactory;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinInflaterFactory;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.loader.SkinMenu;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class Skin implements ISkinUpdate {
  public static enum InitStatus {
    INIT, PENDING, SUCCESS, FAILURE
  }

  /**
   * Moves from INIT to PENDING in init, then to SUCCESS or FAILURE once the first load settles;
   * addInitListener reads it to decide whether to call back at once or queue.
   */
  public static InitStatus sInitStatus = InitStatus.INIT;
  private static boolean sIsInited = false;
  private static List<IInitListener> sInitListeners = new ArrayList<IInitListener>();

  /**
   * Wraps the system skin context and, when a theme id is given, gets one more layer over the
   * themed context.
   */
  private PageContext mPageContext;
  private Context mContext;
  private AbstractSkinInflaterFactory mSkinInflaterFactory;
  private SkinMenu mSkinMenu;

  private Skin(Context context, int themeResId) {
    this(context, null, themeResId);
  }

  /**
   * Construction goes on even when init has not succeeded; only an error is logged. The theme is
   * set on the context, through ISkinDelegate when the context implements it, before the outer
   * PageContext is built.
   */
  private Skin(Context context, AppCompatDelegate delege,int themeResId) {
    if (sInitStatus != InitStatus.SUCCESS) {
      Logger.e(Skin.class, "Skin must init before used! initial state:" + sInitStatus.name());
    }
    mContext = context;
    mPageContext = new PageContext(context, PageContext.getSystemSkinContext());
    if (themeResId != 0) {
      if(context instanceof ISkinDelegate){
        ((ISkinDelegate) context).setSysTheme(themeResId);
      }else {
        context.setTheme(themeResId);
      }
      mPageContext = new PageContext(context, mPageContext);
    }
    LayoutInflater inflater = LayoutInflater.from(context);
    if(delege != null){
      mSkinInflaterFactory = new SkinCompatInflaterFactory(delege,mPageContext);
    }else{
      mSkinInflaterFactory = new SkinInflaterFactory(context,mPageContext);
    }
    
    // A LayoutInflater accepts a factory only once, so this must run before anything else installs
    // one on this context's inflater.
    LayoutInflaterCompat.setFactory(inflater, mSkinInflaterFactory);
  }

  public static void init(Context appContext, SkinConfig config) {
    init(appContext, config, null);
  }

  /**
   * 指定SkinConfig，初始化Skin组件；
   * 
   * @param appContext
   *          此参数需要传递application的context对象
   * @param config
   *          指定"默认\自定义皮肤包"的判断逻辑以及皮肤包路径的读取与保存；
   *          本参数不能为null
   */
  public static void init(Context appContext, SkinConfig config, ILoaderListener loaderListener) {
    if (config == null) {
      throw new IllegalArgumentException("SkinConfig should not be null");
    }
    // Set before loading so that listeners added meanwhile are queued until InnerLoaderListener
    // settles the outcome.
    sInitStatus = InitStatus.PENDING;
    SkinManager.getInstance().init(appContext, config);
    load(appContext, loaderListener);
    if (!sIsInited) {
      sIsInited = true;
    }
  }
  

  public static Skin create(Context context) {
    return create(context, 0);
  }
  
  public static Skin create(Context context, int themeResId) {
    return create(context,null,themeResId);
  }

  public static Skin create(Context context, AppCompatDelegate delege, int themeResId) {
    Skin skin = new Skin(context, delege, themeResId);
    SkinManager.getInstance().attach(skin);
    return skin;
  }

  /**
   * Calls back at once when the outcome is known, and reports a failure if init was never called;
   * only while PENDING is the listener queued.
   */
  public static void addInitListener(IInitListener l) {
    if (sInitStatus == InitStatus.SUCCESS) {
      l.success();
    } else if (sInitStatus == InitStatus.FAILURE) {
      l.fail("load apk failure!");
    } else if (sInitStatus == InitStatus.INIT) {
      l.fail("Should invoke Skin.init() before");
    } else {
      sInitListeners.add(l);
    }
  }

  public void destroy() {
    SkinManager.getInstance().detach(this);
    mSkinInflaterFactory.clean();
    if (mSkinMenu != null) {
      mSkinMenu.destroy();
    }
  }
  
  public void destory(){
    SkinManager.getInstance().detach(this);
    mSkinInflaterFactory.clean();
    if(mSkinMenu!=null){
      mSkinMenu.destroy();;
    }
  }

  private static void load(Context context, ILoaderListener loaderListener) {
    // The default skin needs no package, so the status becomes SUCCESS synchronously; otherwise
    // the saved custom path is loaded and InnerLoaderListener settles the status.
    if (!SkinManager.getInstance().isDefaultSkin(context)) {
      String customSkinPath = SkinManager.getInstance().getCustomSkin(context);
      changeSkin(context, customSkinPath, loaderListener);
    } else {
      sInitStatus = InitStatus.SUCCESS;
      if (loaderListener != null) {
        loaderListener.onSuccess();
      }
    }

  }

  public static void restore(Context context, ILoaderListener loaderListener) {
    changeSkin(context, SkinConfig.DEFAULT_SKIN_PATH, loaderListener);
  }

  /**
   * 手动切换皮肤包；
   * 
   * @param context
   *          此参数需要传递application的context对象
   * @param path
   *          皮肤包存储路径；注意：该路径是皮肤包路径，不是皮肤包所在的文件夹路径
   */
  public static void changeSkin(Context context, String path, ILoaderListener loaderListener) {
    // The caller's listener is wrapped even when it is null, so the first load always settles the
    // init status; the DEFAULT_SKIN_PATH marker becomes a null path for SkinManager.
    ILoaderListener loaderListenerInner = new InnerLoaderListener(loaderListener);
    if (SkinConfig.DEFAULT_SKIN_PATH.equals(path)) {
      SkinManager.getInstance().changeSkin(context, null, loaderListenerInner);
    } else {
      SkinManager.getInstance().changeSkin(context, path, loaderListenerInner);
    }
  }

  /**
   * Resolves a pending init before forwarding: queued listeners are notified, the queue is cleared
   * and the status fixed, so later skin changes only forward to the outer listener.
   */
  public static class InnerLoaderListener implements ILoaderListener {
    ILoaderListener outerLoaderListener;

    public InnerLoaderListener(ILoaderListener outerLoaderListener) {
      this.outerLoaderListener = outerLoaderListener;
    }

    @Override
    public void onStart() {
      if (outerLoaderListener != null) {
        outerLoaderListener.onStart();
      }
    }

    @Override
    public void onSuccess() {
      if (Skin.sInitStatus == Skin.InitStatus.PENDING) {
        for (IInitListener l : Skin.sInitListeners) {
          l.success();
        }
        Skin.sInitListeners.clear();
        Skin.sInitStatus = Skin.InitStatus.SUCCESS;
      }
      if (outerLoaderListener != null) {
        outerLoaderListener.onSuccess();
      }
    }

    @Override
    public void onFailed() {
      if (Skin.sInitStatus == Skin.InitStatus.PENDING) {
        for (IInitListener listener : Skin.sInitListeners) {
          listener.fail("load apk failure!");
        }
        Skin.sInitListeners.clear();
        Skin.sInitStatus = Skin.InitStatus.FAILURE;
      }
      if (outerLoaderListener != null) {
        outerLoaderListener.onFailed();
      }
    }
  }

  public void addSkinChangeableView(Context context, View view, String attrName, int resId) {
    SkinAttr skinAttr = AttrFactory.getInstance().getSkinAttr(attrName);
    // An unknown resId makes these lookups throw Resources.NotFoundException, even when attrName
    // has no handler. For a color named title_bg, resType is "color" and resName is "title_bg".
    String resName = context.getResources().getResourceEntryName(resId);
    String resType = context.getResources().getResourceTypeName(resId);
    if (skinAttr != null) {
      SkinItem skinItem = new SkinItem(view, skinAttr, resType, resName);
      // Applied at once against this page's context, then recorded so that onThemeUpdate reapplies
      // it.
      skinItem.apply(mPageContext);
      mSkinInflaterFactory.addSkinAttr(skinItem);
    }
  }

  /**
   * 获取加载后的SkinContext，通过此对象，可以直接读取皮肤包中对应的资源文件
   */
  public SkinContext getSkinContext() {
    return SkinManager.getInstance().getSystemSkinContext();
  }

  public SkinMenu enableMenuChangeable(Context context, Menu systemMenu, int menuRes) {
    // Replaces any earlier menu; only the latest one is refreshed by onThemeUpdate and destroyed
    // by destroy.
    mSkinMenu = SkinManager.getInstance().createSkinMenu(context, this.mPageContext, systemMenu, menuRes);
    return mSkinMenu;
  }

  @Override
  public void onThemeUpdate() {
    mSkinInflaterFactory.applySkin(mPageContext);
    if (mSkinMenu != null) {
      mSkinMenu.apply();
    }
  }
}
