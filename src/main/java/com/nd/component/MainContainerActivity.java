/*
 * Hosts a bottom tab bar and embeds each tab's page as a child activity run by a
 * LocalActivityManager, putting that child's decor view into the main frame when a tab is chosen.
 * Tab data is loaded for the page id from the launch intent; onCreate builds the footer views,
 * picks the starting tab and calls startTargetActivity, which also repaints every footer item.
 * Badge updates from IBadget components reach onChange, move onto the handler and are drawn by
 * dealWithIcon and setTipBackground. A local broadcast can finish the screen, exit the app or
 * rebuild all tabs through resetTags. Lifecycle calls and activity results are passed on to the
 * child activities.
 */
package com.nd.component;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.draggabletip.GooViewListener;
import com.nd.android.skin.Skin;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.component.defaultBusiness.CallForKeyCodeBackIsHomeImp;
import com.nd.component.update.AppUpdate;
import com.nd.component.utils.LocalActivityManagerHelper;
import com.nd.component.utils.LogLevelChangeUtils;
import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.component.utils.MainComponentUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.IStatusBarInterface;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.update.AppUpdateHandler;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部容器的Activity
 * <p/>
 */
public final class MainContainerActivity extends FragmentActivity implements
        View.OnClickListener, IContainInterface,IBadgetChangeListener {
    private static final String TAG = "MainContainerActivity";
    private static final String preUrl = "http://portal.example/client";
    /**
     * 关闭MainContainerActivity的广播
     */
    public static final String ACTION_FINISH_MAINCONTAINERACTIVITY = "com.nd.smartcan.appfactory.intent.action.FINISH_MAINCONTAINERACTIVITY";
    /**
     * 关闭Activity之后还需要完全退出应用程序需要发送次广播
     */
    public static final String ACTION_EXIT_APPLICATION = "com.nd.smartcan.appfactory.intent.action.ACTION_EXIT_APPLICATION";
    /**
     * 重新初始化tab的广播，尽量保持当前tab，找不到时使用第一个tab
     */
    public static final String ACTION_RESET_TAGS_WHEN_CHANGE = "reset.tag.when.change";
    /** 每个TAB项的当前索引. */
    private int mCurrentIndex = INDEX_0;
    /** Tab数据. */
    private List<TabItemInfo> mTabItemInfoList = new ArrayList<>();
    /** 底部工具栏中TextView集合. */
    private List<TextView> mTabTextViewList = new ArrayList<>();
    /** 底部工具栏中ImageView集合. */
    private List<ImageView> mTabImageViewList = new ArrayList<>();
    /** 未读消息/公告数量显示的控件Map*/
    private Map<String,TextView> msgCountMap = new HashMap<String , TextView>();
    /** 未读消息 界面拖动消失事件移动*/
    private Map<String,GooViewListener> msgCountGooViewListenerMap =new HashMap<String,GooViewListener>();

    /** 底部工具栏默认图标大小，单位DIP. */
    private static final int DEFAULT_ICON_SIZE = 30;

    /**
     * Tab项图标大小的调节常量
     */
    private static final float FINE_TUNE_ICON_SIZE = 0.5f;

    /** 用来管理mainContainer 下的 Activity . */
    private LocalActivityManager mLocalActivityManager = null;
    /** 容器. */
    private LinearLayout mContainer;
    /** 底部容器. */
    private LinearLayout mfootContainer;
    /** 底部工具栏图标大小. */
    private int mIconSize;
    /** 底部工具栏按下背景时TextView字体颜色. */
    private int mPressColor;
    /** 底部工具栏正常背景时TextView字体颜色. */
    private int mNormalColor;
    /** ColorStateList,特殊处理，避免颜色混乱. */
    private ColorStateList mNormalColorStateList;
    /** 底部工具栏背景色. */
    private int mTabBgColor;

    /** 保存子Activity状态的key. */
    private static final String STATES_KEY = "android:states";

    /** 页面id标识*/
    private String mPageId = null;

    /**
     * Straight-line distance in pixels between the ACTION_DOWN point and the latest ACTION_MOVE
     * point of a badge touch. It is shared by every badge touch listener and read on ACTION_UP to
     * tell a tap from a drag.
     */
    private double mShift;
    /**
     * Touch-down coordinates in the badge view's own coordinates, written on ACTION_DOWN and used
     * to compute mShift.
     */
    private float mStartX;
    private float mStartY;

    /** 保存当前tab序号的key */
    public static final String PARAM_INDEX = "index";
    /** 常量 首页位置 */
    private static final int INDEX_0 = 0;

    /**
     * Skin helper created first in onCreate, so footer icons and the footer background registered
     * through addSkinChangeableView follow skin changes; destroyed in onDestroy.
     */
    private Skin mSkin;

    /**
     * Handler consulted first by dispatchKeyEvent. onCreate sets it to the one registered with
     * MainComManager, or to CallForKeyCodeBackIsHomeImp when none is registered, and
     * setCallKeyBack can replace it later.
     */
    private ICallForKeyCodeBack mCallKeyBack;

    /**
     * Message what-code used by onChange to hand badge updates to handler; onDestroy removes any
     * such messages still queued.
     */
    private static final int BADGE_CHANGE = 41734;

    /** 小红点半径*/
    private static final int DEFAULT_SMALL_RADIUS = 5;
    /** 大红点半径*/
    private static final int DEFAULT_LARGE_RADIUS = 9;
    /** 圆角矩形的偏移量*/
    private static final int DEFAULT_ROUNDED_RECTANGLE_OFFSET = 7;
    /** 底部栏 高度 */
    private static final int DEFAULT_TAB_BAR_HEIGHT=52;

    /** 特殊处理 小圆形 */
    private static final int FLAG_SMALL_CIRCLE = 0;
    /** 特殊处理 大圆形 */
    private static final int FLAG_LARGE_CIRCLE = 1;
    /** 特殊处理 矩形圆角 */
    private static final int FLAG_ROUNDED_RECTANGLE = 2;

    /** 数据分析用的页面名称*/
    private String PAGE_NAME = getClass().getSimpleName();
    /**
     * Gates the sentDataAnalyticsEvent calls made in onCreate, onResume and onPause; this class
     * only reads it.
     */
    private boolean mIsUseDataAnalytics = true;

    /**
     * Largest mShift, in pixels, for which a badge touch counts as a tap on its tab when it ends.
     * A move of 3 px across and 4 px down gives 5 and is a tap; 6 and 8 give 10 and is not.
     */
    private static final int DEFAULT_SHIFT_LIMIT = 10;
    /**
     * Set after the first tab start so the startTabView performance figures are recorded once per
     * activity instance.
     */
    private boolean haveRecord = false;

    /**
     * End time of onCreate. onResume reports the gap to it once and then sets it back to 0, so
     * later resumes skip the report.
     */
    long onCreateEndTime = 0;

    /**
     * Order matters here: the page id must be known before tabs are loaded, the tab list must
     * exist before the footer is built, and the index must be chosen before initComponentValue
     * shows the first tab. initailizeTabItem throws IllegalArgumentException when the page id
     * yields no tabs, which ends onCreate.
     */
    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate ( savedInstanceState );

        // Created before any footer view is painted because setTabItemValue and
        // applyExternalProperties register views with it.
        mSkin = Skin.create ( this );

        long beginTime = System.currentTimeMillis ();

        setContentView ( R.layout.maincomponent_activity_main_container );

        if ( null != getIntent () ) {

            // Component id of this container; initComponentValue, resetTags and onDestroy use it
            // to register and unregister its own badge listener under the name "not".
            mComPonentId = getIntent ().getStringExtra( "key_maincomponent_id" );
            mPageId = getIntent ().getStringExtra ( "pageid" );
            if ( null == mPageId ) {
                // 没有传入页面id时使用默认的 tab
                Logger.i ( TAG , "mainContainer 传入的参数 mPageId 是 null，将启用默认的id tab" );
                mPageId = "tab";
            }
            Logger.i ( TAG , "当前的页面id 是"+mPageId );
        }
        // Normalised after the null fallback so the same id feeds both getNewTabCount and tab
        // loading.
        mPageId = MainComponentUtils.getOptimizePageId( mPageId );
        // Manager for the embedded tab activities; the dispatch calls in the lifecycle methods
        // below go through it.
        mLocalActivityManager = new LocalActivityManager(this, true);
        try {
            // Restores the child activity states saved by onSaveInstanceState under STATES_KEY;
            // receives null on a fresh start.
            mLocalActivityManager.dispatchCreate ( savedInstanceState != null ? savedInstanceState.getBundle ( STATES_KEY ) : null );
        }catch (Exception e){
            LogHandler.e ( TAG , "当前系统处于异常状态下面会出现这个问题，不影响"+e.getMessage () );
        }
        MainComponentTagsUtils.getNewTabCount(this , mPageId);
        // Keeps the index at INDEX_0 until the saved or configured starting tab is chosen below.
        setMainItem( mCurrentIndex);

        // Fills mTabItemInfoList and throws if the configuration for mPageId has no tabs, so the
        // code after it can rely on at least one tab.
        initailizeTabItem(this);
        mTabItemWidth = getScreenWidth();

        if ( mTabItemInfoList.size() > 0 )
        {
            // Each tab gets an equal share of the screen width, for example 1080 px over 4 tabs
            // gives 270 px; setTipBackground uses this value to place badges.
            mTabItemWidth = getScreenWidth() / mTabItemInfoList.size();
        }
        // checkConfig always returns true, so the footer is always built here.
        if (checkConfig())
        {
            initComponent();
            // 如果onSaveInstanceState中保存了index，那么就使用保存的index
            if (savedInstanceState != null) {
                // After recreation the tab that was showing is restored instead of the configured
                // default.
                mCurrentIndex = savedInstanceState.getInt( PARAM_INDEX );
            }
            else
            {
                int defaultTabIndex = getDefaultTabIndex();
                if ( mTabItemInfoList!=null && !mTabItemInfoList.isEmpty()) {
                    int tabSize =  mTabItemInfoList.size();

                    // Defaults above the tab count wrap around: 5 with 3 tabs becomes 5 % 3 = 2. A
                    // value equal to the tab count is not wrapped here; startTargetActivity then
                    // falls back to tab 0.
                    if ( defaultTabIndex > tabSize ) {
                        Logger.i ( TAG , "打开应用时默认的TAB位置（从0开始）值（" + defaultTabIndex + "）大于TAB数（" + tabSize +")");

                        defaultTabIndex = defaultTabIndex % tabSize;
                        Logger.i(TAG, "打开应用时默认的TAB位置（从0开始）值对TAB数取余数(" + defaultTabIndex + ")");
                    }
                    else if ( defaultTabIndex < 0 ) {
                        // Negative defaults are clamped to the first tab.
                        defaultTabIndex = 0;
                        Logger.i ( TAG , "打开应用时默认的TAB位置（从0开始）值（" + defaultTabIndex + "）小于0，设置为0");
                    }
                    mCurrentIndex = defaultTabIndex;
                }
                else {
                    Logger.i ( TAG , "TAB数为0，不设置打开应用时默认的TAB位置");
                }
            }

            // Resolves colours and icon size, shows mCurrentIndex through startTargetActivity and
            // registers badge listeners for every tab.
            initComponentValue();
        }
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter itf = new IntentFilter();
        itf.addAction(ACTION_FINISH_MAINCONTAINERACTIVITY);
        itf.addAction ( ACTION_EXIT_APPLICATION );
        itf.addAction ( ACTION_RESET_TAGS_WHEN_CHANGE );
        // Lets other parts of the app close this screen, close it and then call
        // ProtocolUtils.doExitApplication, or rebuild the tab set through resetTags with the
        // broadcast intent as its data.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals ( ACTION_FINISH_MAINCONTAINERACTIVITY ))
                {
                    finish ();
                }
                else if (intent.getAction().equals ( ACTION_EXIT_APPLICATION ))
                {
                    finish ();
                    ProtocolUtils.doExitApplication ();
                }
                else if (intent.getAction().equals(ACTION_RESET_TAGS_WHEN_CHANGE)){
                    resetTags(intent);
                }
            }
        };
        // Registered through LocalBroadcastManager, so only broadcasts sent through that same
        // manager in this process arrive; onDestroy unregisters it.
        mLocalBroadcastManager.registerReceiver ( mReceiver, itf);
        // 添加处理 keyCode back
        mCallKeyBack = new CallForKeyCodeBackIsHomeImp ();
        // A handler registered with MainComManager takes priority over the default one.
        ICallForKeyCodeBack haveRegister = MainComManager.instance ().getCallForKeyCodeBack ();
        if (haveRegister != null)
        {
            mCallKeyBack = haveRegister;
        }

        // Makes this activity reachable through the main component until destroyContext runs in
        // onDestroy.
        saveContext ();

        // 数据分析
        useDataAnalytics();

        // Reports how long onCreate took, then the time since the app start recorded by
        // MainComponentUtils, and flushes all tracing.
        DataCollection.stopMethodTracing ( this, "appFactoryPerformance", "app_life_timetab_onCreate", (System.currentTimeMillis () - beginTime) + "" );
        DataCollection.stopMethodTracing ( this, "appFactoryPerformance", "startApp", ProtocolUtils.getPerInfo ( "startApp", "startApp", false, MainComponentUtils.getBeginTimeMills ()+"" ) );
        DataCollection.stopAllMethodTracing ();
        onCreateEndTime = System.currentTimeMillis ();
    }

    /**
     * Sends the openActivityDurationTrack event when analytics are on; any exception here,
     * including a failed cast of the looked-up component, is logged and ignored.
     */
    private void useDataAnalytics(){
        try{
            MainComponent mainComponent = (MainComponent) AppFactory.instance()
                    .getComponent( "com.nd.smartcan.appfactory.demo.main_component" );
            if (mIsUseDataAnalytics) {
                MainComponentUtils.sentDataAnalyticsEvent ( this, "openActivityDurationTrack", false);
            }
        }catch (Exception e){
            Logger.w(TAG , e.getMessage());
        }
    }

    /**
     * Reads default_tab_index from the main component's properties with INDEX_0 as the default,
     * and returns INDEX_0 when the component is not registered; onCreate wraps or clamps the
     * result.
     */
    private int getDefaultTabIndex ( ) {

        int defaultTabIndex= INDEX_0;
        MainComponent mainComponent = (MainComponent) AppFactory.instance()
                .getComponent( "com.nd.smartcan.appfactory.demo.main_component" );
        if ( null != mainComponent ) {
            defaultTabIndex= mainComponent.getPropertyInt("default_tab_index", INDEX_0);
            Logger.d( TAG , "打开应用时默认的TAB位置（从0开始："+defaultTabIndex);
        }
        return defaultTabIndex;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Child activity states are stored beside the tab index so onCreate can pass them back to
        // dispatchCreate.
        Bundle states = mLocalActivityManager.saveInstanceState();
        if (states != null) {
            outState.putBundle(STATES_KEY, states);
        }
        outState.putInt(PARAM_INDEX, mCurrentIndex);
    }

    /**
     * 获取屏幕宽度.
     * @return the screen width
     */
    private int getScreenWidth() {
        // Width in pixels of the default display as reported at the time of the call.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /** tab 项  宽度*/
    private int mTabItemWidth;


    /**
     * Appends the tabs parsed for mPageId from the config path of the current environment. It
     * appends rather than replaces, so resetTags calls clearAll first to avoid duplicated tabs. An
     * empty result throws IllegalArgumentException naming the pages.json path.
     */
    public void initailizeTabItem(Context context) {

        String currentEnv = ProtocolUtils.getLocalConfig();
        String prePath = ProtocolUtils.getConfigPrePath(context, currentEnv);
        ArrayList<TabItemInfo> mTabItemInfoListTemp = MainContainerActivityHelper.getMainAcTabInfo(context, prePath, mPageId);
        if (mTabItemInfoList != null && mTabItemInfoListTemp != null) {
            mTabItemInfoList.addAll(mTabItemInfoListTemp);
        }
        if (mTabItemInfoList == null || mTabItemInfoList.size() == 0) {
            throw new IllegalArgumentException(prePath + "/pages/pages.json" + " 初始化的时候无法识别 ");
        }
    }

    /**
     * 获取角标背景
     * <p/>
     *
     * @param w
     *            宽度
     * @param h
     *            高度
     * @param color
     *            背景色
     * @param showMsgFlag
     *            形状标志
     * @return 背景图
     */
    private Bitmap getBgBitmap(int w, int h, int color, int showMsgFlag) {
        // Draws the badge background into a new w by h ARGB bitmap; both sizes must be at least 1,
        // as Bitmap.createBitmap rejects zero. Circles are centred at their own radius, so a large
        // circle of radius 9 dip fills an 18 dip square from the top-left corner. The rounded
        // rectangle fills the whole bitmap with 9 dip corners, and any other flag leaves the
        // bitmap transparent.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        switch (showMsgFlag) {
            case FLAG_SMALL_CIRCLE:
                canvas.drawCircle(Tools.dipToPx(this, DEFAULT_SMALL_RADIUS), Tools.dipToPx(this, DEFAULT_SMALL_RADIUS), Tools.dipToPx(this, DEFAULT_SMALL_RADIUS), paint);
                break;
            case FLAG_LARGE_CIRCLE:
                canvas.drawCircle(Tools.dipToPx(this, DEFAULT_LARGE_RADIUS), Tools.dipToPx(this, DEFAULT_LARGE_RADIUS), Tools.dipToPx(this, DEFAULT_LARGE_RADIUS), paint);

                break;
            case FLAG_ROUNDED_RECTANGLE:
                canvas.drawRoundRect(new RectF(0, 0, w, h), Tools.dipToPx(this, DEFAULT_LARGE_RADIUS), Tools.dipToPx(this, DEFAULT_LARGE_RADIUS), paint);
                break;

            default:
                break;
        }
        return bitmap;
    }

    /**
     * Builds one footer item per tab and applies the soft-input mode from the main component's
     * config. It must run after initailizeTabItem and before initComponentValue, because later
     * code indexes mTabTextViewList, mTabImageViewList and msgCountMap by tab position and page
     * name.
     */
    private void initComponent() {

        int length = mTabItemInfoList.size();
        mContainer = (LinearLayout) findViewById(R.id.main_frame_layout);
        mfootContainer = (LinearLayout) findViewById(R.id.main_foot_layout);

        ComponentBase comp = AppFactory.instance ().getComponent ( "com.nd.smartcan.appfactory.demo.main_component" );

        if ( comp != null )
        {
            // is_show_tab set to false hides the footer, while tab pages can still be switched
            // through goTabPage.
            boolean isShowTab = comp.getPropertyBool("is_show_tab", true);
            if (!isShowTab)
            {
                mfootContainer.setVisibility(View.GONE);
            }

            // 获取当前的xml 文件的配置信息 并且获取 软键盘的信息 处理  window_soft_input_mode
            IConfigBean tempComp = comp.getComponentConfigBean ();
            if ( tempComp != null  )
            {
                String windowSoftInputMode = tempComp.getProperty ( "window_soft_input_mode", null );
                int mode = MainComponentUtils.getWindowSoftInputMode ( windowSoftInputMode );
                if (mode != -1) {
                    // When the configured mode sets no adjust flag, the adjust bits declared for
                    // this activity in the manifest are merged in, so a config giving only a state
                    // flag keeps the manifest's adjust behaviour.
                    if ((mode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == 0) {
                        ActivityInfo info = null;
                        try {
                            info = this.getPackageManager ().getActivityInfo ( this.getComponentName (), PackageManager.GET_ACTIVITIES );
                        }
                        catch ( PackageManager.NameNotFoundException e ) {
                            Logger.e ( TAG , "get Activity Info fail" );
                        }
                        // 这里获取界面配置的参数
                        mode |= info.softInputMode;
                    }
                    getWindow ().setSoftInputMode ( mode );
                }
                else {
                    Logger.i ( TAG , "没有设置软键盘属性-------" );
                }
            }
            else {
                Logger.w ( TAG , "无法读取XML编辑器软键盘配置-------" );
            }
        }

        // The badge background resource is decoded only to read its size and is released right
        // after.
        Bitmap bitmap = BitmapFactory.decodeResource ( getResources () ,  R.drawable.skin_maincomponent_tab_msgcount_bg );

        int number_w = bitmap.getWidth ();
        int h = bitmap.getHeight ();
        int height = Tools.dipToPx ( this, 65 );
        if ( h > ( height - 4 )) {
            h = ( height - 4 );
        }
        bitmap.recycle ();
        for (int i = 0; i < length; i++) {
            // Width 0 with weight 1 splits the footer width evenly between the items.
            LinearLayout.LayoutParams textVParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f);
            ViewGroup itemStyleContain = (ViewGroup) LayoutInflater.from(this).inflate ( R.layout.maincomponent_activity_item_layout , null );

            // Text and icon views are appended in tab order, so position i in these lists matches
            // position i in mTabItemInfoList.
            mTabTextViewList.add((TextView) itemStyleContain.findViewById(R.id.main_foot_text));
            mTabImageViewList.add((ImageView) itemStyleContain.findViewById(R.id.main_foot_icon));
            // 显示数字通知的TextView
            TextView msgCount = (TextView) itemStyleContain.findViewById(R.id.main_foot_count_msg);
            // Keyed by page name, so when two tabs share a page name the later tab's view is the
            // one kept.
            msgCountMap.put (mTabItemInfoList.get (i).getmPageName(),msgCount );

            // The tag is the tab index that onClick parses back.
            itemStyleContain.setTag(i + INDEX_0);
            itemStyleContain.setVisibility(View.VISIBLE);
            itemStyleContain.setOnClickListener(this);
            itemStyleContain.setLayoutParams(textVParam);
            mfootContainer.addView(itemStyleContain, i);
        }

    }

    /**
     * Resolves footer colours, then shows the current tab, then registers badges. Colours must be
     * set before startTargetActivity, whose initOrResetFootView paints every item with mPressColor
     * and the normal colour.
     */
    private void initComponentValue() {

        // Skin values come first; a 0 colour or a null state list means the skin had none, and the
        // app resources are used instead.
        mPressColor = CommonSkinUtils.getColor ( this, R.color.bottom_pressed_color );
        mNormalColorStateList = CommonSkinUtils.getColorStateList ( this, R.color.maincom_foot_text_color );
        if ( mPressColor == 0 )
        {
            mPressColor = getResources().getColor(R.color.bottom_pressed_color);

        }
        if ( mNormalColorStateList == null )
        {
            mNormalColorStateList = getResources().getColorStateList(R.color.maincom_foot_text_color);
        }
        // Configured hex colours and background override the values just resolved.
        applyExternalProperties();

        final float scale = getResources().getDisplayMetrics().density;
        // 30 dip rounded to pixels: at density 3.0 it is 90 + 0.5 = 90.5, truncated to 90.
        mIconSize = (int) (DEFAULT_ICON_SIZE * scale + 0.5f);

        // handle current bottom tab and item click event
        startTargetActivity( mCurrentIndex);

        // Each tab's badge is drawn once from its current status and its listener registered, so
        // later changes arrive in onChange.
        for(TabItemInfo ele: mTabItemInfoList)
        {
            //注册 监听
            getAndRegiterBadget(ele.getCurrentUrl());
        }

        //注册 监听 当前的页面 组件监听
        LogHandler.i( TAG, "mComPonentId------------- is "+mComPonentId );
        // The container's own component is registered under the fixed name "not"; the same name is
        // used to unregister in onDestroy and resetTags.
        IBadget cofIas = getIBadget( mComPonentId );
        if ( cofIas != null ) {
            cofIas.registerBadgetChange ( "not" , this );
        }
    }

    /**
     * Check config boolean.
     * @return the boolean
     */
    private boolean checkConfig() {
        return true;
    }

    /**
     * 初始化底部Foot的View.
     */
    private void initOrResetFootView() {
        // Repaints every footer item so only mCurrentIndex shows the pressed icon and colour;
        // relies on the view lists being as long as the tab list.
        int tabSize = mTabItemInfoList.size();
        for (int i = 0; i < tabSize; i++) {
            setTabItemValue(mTabTextViewList.get(i), mTabImageViewList.get(i), i);
        }
    }

    /**
     * Sets the tab item value.
     * @param tv the tv
     * @param iv the iv
     * @param index the index
     */
    private void setTabItemValue(TextView tv, ImageView iv, int index) {
        // Picks the pressed or normal icon and text colour by comparing index with mCurrentIndex.
        // The normal text uses the state list when present, which applyExternalProperties clears
        // once a hex colour is configured. Icons resolve through ProtocolUtils.getDrawableId; an
        // id of 0 or less keeps the previous image and logs a warning.
        TabItemInfo tabItemInfo = mTabItemInfoList.get(index);
        if ( null != tabItemInfo) {
            tv.setText(tabItemInfo.getShowName());
            String path = "";
            if (index == mCurrentIndex) {
                path = tabItemInfo.getPressIconPath();
                tv.setTextColor(mPressColor);
            } else {
                path = tabItemInfo.getNormalIconPath();
                // 如果mNormalColorStateList 不等于空的话，设置 mNormalColorStateList 的颜色，不是的话使用的mNormalColor 这个值 就是返回的getColor
                if (mNormalColorStateList != null) {
                    tv.setTextColor(mNormalColorStateList);
                } else {
                    tv.setTextColor(mNormalColor);
                }
            }

            if (!TextUtils.isEmpty(path)) {
                int id = ProtocolUtils.getDrawableId( this, path );
                if ( id > 0 )
                {
                    iv.setImageDrawable(getResources().getDrawable(id));

                    if (mSkin != null)
                    {
                        // Registered with the skin so a skin change reloads this icon.
                        mSkin.addSkinChangeableView( this, iv, "src", id );
                    }
                }
                else {
                    Logger.w( "TabItemInfo", "读取图片出错请检查  drawable-hdpi 是否存在这个文件" + path + " 通过反射方式获取id是 " + id);
                }
            }
        }
    }



    /**
     * 设置TabItem参数,此处mCurrentIndex是关键参数，表明目前的页面环境是在那个位置。
     * @param a_mCurrentIndex the new main item
     */
    private void setMainItem(int a_mCurrentIndex) {
        // Only stores the index; the footer and the content change through startTargetActivity.
        mCurrentIndex = a_mCurrentIndex;

    }

    @Override
    public void onClick(View v) {
        // The tag holds the tab index set in initComponent; the badge touch listener also calls
        // this method with its parent view.
        int newIndex = Integer.valueOf("" + v.getTag());

        // Taps on the last tab are also fed to LogLevelChangeUtils.isFastClick, whose result is
        // not used here.
        if ((newIndex) == (mTabTextViewList.size() - 1)) {
            LogLevelChangeUtils.isFastClick( this );
        }
        goNewTabPage( newIndex );
    }

    /**
     * 跳转到新的tab页面
     * @param newIndex
     */
    private void goNewTabPage(int newIndex) {
        // Reselecting the current tab only notifies its activity with false; another tab is
        // started first and then notified with true. newIndex must lie within the tab list, since
        // get runs before any check.
        TabItemInfo tabItemInfo = mTabItemInfoList.get(newIndex);
        String acId = null;
        if ( tabItemInfo != null) {
            acId = tabItemInfo.getId();
        }
        if (newIndex == mCurrentIndex) {
            noticeOnClick(false, acId);
        } else {
            startTargetActivity(newIndex);
            noticeOnClick(true, acId);
        }
    }

    /**
     * 根据新位置，获取相应activity.
     * @param index Intent
     */
    private void startTargetActivity( int index ) {
        // 跳转tab界面时隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
        // Hides the keyboard, then replaces the frame's content with the decor view of the tab's
        // child activity. An index past the end falls back to tab 0, so 3 with 3 tabs shows the
        // first tab. It also updates mLastTagUri, repaints the footer and applies the status bar
        // colour for the chosen tab.
        if ( imm != null && getCurrentFocus () != null && getCurrentFocus ().getWindowToken () != null ) {
            imm.hideSoftInputFromWindow ( getCurrentFocus ().getWindowToken (),
                    InputMethodManager.HIDE_NOT_ALWAYS );
        }
        // An empty tab list leaves the screen unchanged.
        if ( null == mTabItemInfoList || mTabItemInfoList.isEmpty()) {
            return;
        }
        if ( index >= mTabItemInfoList.size ()) {
            index = INDEX_0;
        }
        setMainItem(index);
        final TabItemInfo tabItemInfo = mTabItemInfoList.get ( index );
        if ( null != tabItemInfo ) {
            mCurrentIndex = index;
            PageUri pageUri = tabItemInfo.getCurrentUrl ();
            // Remembered for goTabPage, which ignores a request for this same url, and for
            // resetTags, which uses it to keep the current tab.
            mLastTagUri = pageUri.getPageUrl ();
            try {
                // 移除子控件的动画以及当前控件的动画。
                for ( int i = 0; i < mContainer.getChildCount(); i++ ) {
                    View v = mContainer.getChildAt ( i );
                    v.clearAnimation ();
                }
                mContainer.clearAnimation ();
            }
            catch ( IllegalArgumentException e ) {
                Logger.w ( TAG , e.getMessage () );
            }

            try {
                // Old content is removed before the new decor view is added, so the frame holds
                // one tab page at a time.
                mContainer.removeAllViews();
            }
            catch ( IllegalArgumentException e ) {
                Logger.w ( TAG , e.getMessage() );
            }

            Intent intent = null;

            PageWrapper pw = tabItemInfo.getPageWrapper ();
            if (pw!= null){
                // The page wrapper's intent, when present, keeps its own extras; the class name
                // and the tab's bundle are set on top of it.
                intent = pw.getIntent ();
            }

            if (intent == null) {
                intent = new Intent();

            }

            intent.setClassName(this, tabItemInfo.getClassName() );
            Bundle bundle = tabItemInfo.getBundle ();
            if ( null != bundle ){
                intent.putExtras(bundle);
            }

            // 是否添加启动标志
            PageUri pageUriCheckSchema = new PageUri(mLastTagUri);
            String currentPro = pageUriCheckSchema.getProtocol();
            boolean isShouldNotRepeat=intent.getBooleanExtra( "not_repeat_activity", false);
            // FLAG_ACTIVITY_NEW_TASK is added when the url has no protocol or the cmp protocol,
            // unless the intent carries not_repeat_activity set to true.
            if ( !isShouldNotRepeat && (TextUtils.isEmpty ( currentPro ) || ( "cmp".equals ( currentPro )))) {
                intent.addFlags ( Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Logger.i("appPerformance", " begin mainComponent startActivity " + tabItemInfo.getClassName() + " current url is " + mLastTagUri);

            long beginTimemills = System.currentTimeMillis ();
            // Started with the tab id as its key; noticeOnClick and setStatusBarColor look the
            // activity up by the same id.
            Window subActivity = mLocalActivityManager.startActivity(tabItemInfo.getId(), intent);
            if (!haveRecord) {
                DataCollection.stopMethodTracing(this, "appFactoryPerformance", "startTabView", ProtocolUtils.getPerInfo("startTabView", tabItemInfo.getClassName(), false, beginTimemills + ""));
                DataCollection.stopMethodTracing(this, "appFactoryPerformance", "app_life_timetab_startActivity", (System.currentTimeMillis() - beginTimemills) + "");
                haveRecord = true;
            }

            // 将要添加的孩子，先从原来的父亲容器移除
            removeFromParent(subActivity.getDecorView());
            // The decor view is detached from any earlier parent first, since adding a view that
            // still has a parent throws IllegalStateException.
            mContainer.addView( subActivity.getDecorView (), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );

            // Repainted after mCurrentIndex is updated so the chosen tab shows as pressed.
            initOrResetFootView();

            setStatusBarColor(tabItemInfo.getId());


        }

    }

    /** 将要添加的孩子，先从原来的父亲容器移除 */
    private void removeFromParent(View view) {
        // Failures while detaching are logged, and addView runs afterwards regardless.
        try {
            if (view != null && view.getParent() != null)
            {
                ViewGroup parent = (ViewGroup)(view.getParent());
                parent.removeView(view);
            }
        } catch(Exception ex) {
            Logger.w(TAG, "要添加的孩子，先从原来的父亲容器移除"+ex.getMessage());
        }
    }

    /**
     * 通知tab被点击.
     * @param isChange 是否改变了tab
     */
    private void noticeOnClick(boolean isChange, String acId) {
        // 被点中后需要告知当前的Activity.
        Activity currentAc = mLocalActivityManager.getActivity(acId);
        // Only a child activity implementing ItemOnClickListener hears about the tap; a null
        // activity fails instanceof and is skipped. isChange is true when the tap switched tabs
        // and false when it reselected the current one, and exceptions thrown by the child are
        // logged and swallowed.
        boolean isShould = currentAc instanceof ItemOnClickListener;
        LogHandler.d( "MainContainerActivity", "调用子界面响应点击事件 调用 " + isShould + " the class is " + (currentAc != null ? currentAc.getLocalClassName() : "currentAc is null" ) + " isChange ="
                + isChange );
        if ( isShould ) {
            ItemOnClickListener lis = (ItemOnClickListener) currentAc;
            if ( null != lis ) {
                try {
                    lis.itemOnClick(isChange);
                } catch ( Exception e ) {
                    LogHandler.e( "MainContainerActivity", "调用子界面响应点击事件出现异常 " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Reports the time from the end of onCreate to the first resume, once.
        if (onCreateEndTime > 0) {
            DataCollection.stopMethodTracing ( this, "appFactoryPerformance", "app_life_timetab_onResume", (System.currentTimeMillis () - onCreateEndTime) + "" );
            DataCollection.stopAllMethodTracing ();
            onCreateEndTime = 0;
        }

        super.onResume();
        // Restores the current user from the database before the children resume, when no user is
        // loaded in memory.
        resetUser();
        // Forwards resume to the child activities.
        mLocalActivityManager.dispatchResume();

        AppFactory.instance ().triggerEvent ( this, "event_send_open_tab_activity", null );

        MapScriptable table = new MapScriptable ();

        // 触发新tab数量变化
        try{
            // The new-tab count is sent as a number and as show_red_msg, which is true only for
            // counts above 0; a failure is logged and the rest of onResume still runs.
            int newCount = MainComponentTagsUtils.getNewCountFromMore ( this );
            table.put("new_tab_num", newCount);
            table.put("show_red_msg", newCount>0);
            AppFactory.instance ().triggerEvent ( this, "event_send_new_tab_count" , table );
        }catch (Exception e){
            Logger.w ( TAG , "trigger event for new tab count fail!" );
        }

        // 检查更新
        checkUpdate();

        // Page start and resume events, matched by onPageEnd and onpause in onPause.
        if (mIsUseDataAnalytics) {
            MainComponentUtils.sentDataAnalyticsEvent( this, "onPageStart", PAGE_NAME );
            MainComponentUtils.sentDataAnalyticsEvent( this, "onresume", null);
        }

    }

    private void resetUser() {
        // 当前用户对象是null时，通过数据库来重新进行初始化
        if (null == UCManager.getInstance ().getCurrentUser () ) {
            UCManager.getInstance().initCurrentUserFromDBIfExisted ();
        }

    }

    @Override
    public void onPause() {

        super.onPause();
        // isFinishing tells the manager whether the children are pausing because this screen is
        // going away.
        mLocalActivityManager.dispatchPause(isFinishing());

        if (mIsUseDataAnalytics) {
            // 数据分析
            MainComponentUtils.sentDataAnalyticsEvent( this, "onPageEnd", PAGE_NAME );
            MainComponentUtils.sentDataAnalyticsEvent( this, "onpause", null);
        }

        AppFactory.instance ().triggerEvent ( this, "event_send_close_tab_activity", null );
    }

    @Override
    public void onDestroy() {
        try {
            // For each tab, the latest badge status is applied to its view before its listener is
            // removed. Errors in this cleanup are logged, and the rest of onDestroy still runs.
            if ((null != mTabItemInfoList) ) {
                for (TabItemInfo ele : mTabItemInfoList) {
                    PageUri uri = ele.getCurrentUrl ();
                    IBadget comp = getIBadget(uri);

                    if (comp != null) {
                        String pageName = uri.getPageName ();
                        BadgetStatus status = comp.queryBadget ( pageName );
                        dealWithIcon ( pageName, status );

                        LogHandler.i ( TAG, "取消------------注册角标监听事件 pageName=" + pageName + " 组件id 是 " + uri.getPlugin () );
                        comp.unRegisterBadgetChange ( pageName, this );
                    }
                }
            }
            //取消mainPage 监听
            IBadget cofIas = getIBadget( mComPonentId );
            if ( cofIas != null ) {
                cofIas.unRegisterBadgetChange("not", this);
            }
            if ( handler != null )
            {
                // Drops queued badge messages so handler does not touch views after destruction.
                handler.removeMessages ( BADGE_CHANGE );
            }

        }
        catch ( Exception e ) {
            LogHandler.e ( TAG, "取消注册角标 unRegisterBadgetChange 出现问题" + e.getMessage () );
        }
        if (mReceiver != null){
            // Cleared to null so a later call does not unregister twice.
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Stops a still-running update check started from onResume.
        cancelCheckUpdate();
        try {
            if (mContainer != null) {
                mContainer.removeAllViews();
            }
        } catch (Exception e) {

        }

        mSkin.destory ();

        // Destroys the child activities; isFinishing is passed through so the manager knows
        // whether this is a final destroy.
        mLocalActivityManager.dispatchDestroy(isFinishing());

        // Removes the reference stored by saveContext in onCreate.
        destroyContext();
        LocalActivityManagerHelper.onDestroy ( this );
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocalActivityManager.dispatchStop();
    }

    /**
     * Reflection errors are logged without stopping the method. Request code 101 with RESULT_OK
     * then rebuilds the tabs, using the returned intent to choose which tab to show.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // HACK 注意，这里通过反射调用了Activity的内部方法，表示当子Container中的Activity返回结果时，
        // 将其继续转发给子Activity，如果android下次更新破坏了这个方法，需要通过其他方式。
        Activity subActivity = mLocalActivityManager.getCurrentActivity();
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", Integer.TYPE, Integer.TYPE, Intent.class);
            m.setAccessible(true);
            m.invoke(subActivity, requestCode, resultCode, data);
        } catch (NoSuchMethodException e) {
            LogHandler.e( "MainContainerActivity", "onActivityResult NoSuchMethodException  requestCode "+requestCode+" resultCode "+resultCode+" "+e.getMessage());
        } catch (InvocationTargetException e) {
            LogHandler.e( "MainContainerActivity", "onActivityResult InvocationTargetException  requestCode "+requestCode+" resultCode "+resultCode+" "+ e.getMessage());
        } catch (IllegalAccessException e) {
            LogHandler.e( "MainContainerActivity", "onActivityResult IllegalAccessException  requestCode "+requestCode+" resultCode "+resultCode+" "+ e.getMessage());
        }
        if (requestCode == 101 && resultCode == Activity.RESULT_OK){
            resetTags(data);
        }
    }

    /**
     * Rebuilds the whole tab bar: listeners are removed, all per-tab state cleared, tabs reloaded
     * for mPageId and the footer rebuilt. The tab shown is the one whose URL-encoded page url
     * equals the source_uri extra; failing that, the tab matching mLastTagUri; failing that, tab
     * 0. A 0 from the source_uri lookup, whether a match at tab 0 or no match, leads to the
     * mLastTagUri lookup.
     */
    private void resetTags(Intent data) {
        for (TabItemInfo ele : mTabItemInfoList) {
            IBadget comp = getIBadget(ele.getCurrentUrl());
            if (comp != null) {
                comp.unRegisterBadgetChange(ele.getCurrentUrl().getPageName(), this);
            }
        }
        IBadget mainBadget = getIBadget( mComPonentId );
        if ( mainBadget != null ) {
            mainBadget.unRegisterBadgetChange("not", this);
        }
        // Must come before initailizeTabItem and initComponent, which both append to the per-tab
        // state.
        clearAll();
        initailizeTabItem(this);
        int index = 0;
        if (data != null){
            String uri1 = data.getStringExtra("source_uri");
            if (!TextUtils.isEmpty(uri1)) {
                index = getCurIndex(uri1);
            }
        }
        if (index == 0 && !TextUtils.isEmpty(mLastTagUri)){
            try {
                // mLastTagUri is stored raw, so it is encoded here to match the encoded form
                // getCurIndex compares against; source_uri is compared as given.
                index = getCurIndex(URLEncoder.encode(mLastTagUri, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        //初始化时候调用
        setMainItem(index);
        mTabItemWidth = getScreenWidth();

        if ( mTabItemInfoList.size() > 0 )
        {
            mTabItemWidth = getScreenWidth() / mTabItemInfoList.size();
        }
        if (checkConfig())
        {
            initComponent();
            // Shows the chosen tab and registers badge listeners for the new tab set.
            initComponentValue();
        }
    }

    /**
     * Returns the first tab whose page url, URL-encoded as UTF-8, equals uri1, else INDEX_0. uri1
     * must therefore be in encoded form: a page url containing a space matches only a uri1 with
     * "+" in its place, since URLEncoder encodes spaces that way.
     */
    private int getCurIndex(String uri1) {
        for (int i = 0 ; i < mTabItemInfoList.size() ; i++ ){
            String uri2 = null;
            try {
                uri2 = URLEncoder.encode(mTabItemInfoList.get(i).getCurrentUrl().getPageUrl(), "utf-8");
                if (TextUtils.equals(uri1, uri2)){
                    return i;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return INDEX_0;
    }

    /**
     * Gets the m press color.
     * @return Returns the mPressColor.
     */
    public int getmPressColor() {
        return mPressColor;
    }

    /**
     * Gets the m normal color state list.
     * @return Returns the mNormalColorStateList.
     */
    public ColorStateList getmNormalColorStateList() {
        return mNormalColorStateList;
    }

    /** 记录用户数据分析 pageurl. */
    private String mLastTagUri = "";
    /**
     * Used to register the receiver in onCreate and to unregister it in onDestroy.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    BroadcastReceiver mReceiver;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        // The key handler sees each key event first; only when it returns false does normal
        // dispatch run. A handler returning true for a key hides that key from the views and child
        // activities.
        boolean result = false;
        if (mCallKeyBack != null)
        {
            result = mCallKeyBack.callForKeyCodeBack ( this , event);

            if (!result)
            {
                result = super.dispatchKeyEvent(event);
            }
        }
        else
        {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }


    /**
     * 设置接受 返回键的 实接口
     * @param call
     */
    public void setCallKeyBack(ICallForKeyCodeBack call){
        // Replaces the handler chosen in onCreate; null makes dispatchKeyEvent use plain dispatch.
        mCallKeyBack = call;
    }

    private AppUpdate mAppUpdate = AppUpdate.instance();
    /**
     * Task of the latest update check, kept so cancelCheckUpdate can stop it.
     */
    private AsyncTask mUpdateAsyncTask;
    /**
     * Starts a new update check when the handler reports expiry, or when less than the expire time
     * has passed since the last download, with negative values clamped to 0. Last download at
     * 1,000 ms, now 5,000 ms and an expire time of 10,000 ms give a gap of 4,000, below 10,000, so
     * a check starts. A running check is cancelled before the new one is launched.
     */
    private void checkUpdate() {
        long  lastime = AppUpdate.instance().getLastDownFileTime();
        lastime=lastime<0?0:lastime;

        long timeout = AppUpdateHandler.getInstance().getExpireTime();
        timeout=timeout < 0 ? 0: timeout;

        long cutime = System.currentTimeMillis();
        long gap = cutime - lastime;
        gap = gap < 0 ? 0 : gap;


        // 检查时间间隔小于生命周期
        boolean hassub = gap < timeout;

        boolean isExpire = AppUpdateHandler.getInstance().isExpire();
        if (isExpire || hassub) {
            Logger.w(
                    TAG,
                    "mainContainerActivity onResume 检查符合条件，触发线程去查询版本信息");
            cancelCheckUpdate();
            mUpdateAsyncTask = mAppUpdate.update(this, getPackageName(),
                    new AppUpdate.DefaultUpdateListener(
                            getApplicationContext(),
                            false), false, false);
        }
    }
    /**
     * Only a RUNNING task is cancelled with interruption and forgotten; a pending or finished task
     * stays referenced.
     */
    private void cancelCheckUpdate() {
        // 终止正在处理的任务
        if ( mUpdateAsyncTask != null
                && mUpdateAsyncTask.getStatus () == AsyncTask.Status.RUNNING ) {
            mUpdateAsyncTask.cancel ( true );
            mUpdateAsyncTask = null;
        }
    }

    /**
     * Applies a badge status to the count view of the tab with that page name; a null status or an
     * unknown page name changes nothing. Only HAVE_MSG statuses show their text, others show an
     * empty badge, and visibility is set last from status.isVisible.
     */
    private void dealWithIcon(String pageName, BadgetStatus status) {

        LogHandler.i( TAG, "收到页面角标处理变化 pageName= " + pageName + " 状态是 " + (status != null ? status.toString () : "状态为null"));
        if ( status != null ) {
            TextView element = msgCountMap.get(pageName);
            if ( null != element ) {
                LogHandler.i ( TAG, "收到页面角标处理变化 pageName= " + pageName + " 找到相应的tab" );
                String msg = status.getMessage ();
                // 有消息时直接显示 msg 文字
                if ( ProtocolConstant.TYPE_BADGET.HAVE_MSG.equals(status.getType()) ){
                    element.setText(msg);
                }  else {
                    element.setText("");
                }

                // Sizes, shapes and positions the badge; it changes nothing when the message is
                // empty.
                setTipBackground(element, status);

                boolean isOpenAnimation = status.isOpenAnimation();
                if (isOpenAnimation) {
                    // With animation on, the badge becomes draggable through a GooViewListener,
                    // created once per page name and reset on later updates.
                    final TabItemInfo tabItemInfo = getTabItemInfoByPageName ( pageName );
                    GooViewListener gooViewListener = msgCountGooViewListenerMap.get ( pageName );
                    if ( gooViewListener != null ) {
                        gooViewListener.reset ( false );

                    } else {
                        // Page url sent with the drag event; empty when no tab has this page name.
                        final String pageName1 = tabItemInfo == null ? "" : tabItemInfo.getCurrentUrl ().getPageUrl ();
                        final String pName=pageName;
                        final View parent = (View) element.getParent ();
                        gooViewListener = new GooViewListener( this, element, R.color.skin_maincomponent_tab_tip_bg) {
                            @Override
                            public void onReset(boolean isOutOfRange) {
                                Logger.d ( "MainContainerActivity", "GooViewListener.onReset:" + isOutOfRange);
                            }

                            @Override
                            public void onDisappear(PointF pointF) {
                                Logger.d ( "MainContainerActivity", "GooViewListener.onDisappear:" + pointF);

                                MapScriptable table = new MapScriptable();
                                table.put("page_name", pName);
                                table.put("page_url", pageName1);
                                Logger.d ( "MainContainerActivity" , "page_name ="+pName);
                                Logger.d ( "MainContainerActivity" , "page_url ="+pageName1);
                                // A badge dragged away fires event_send_drag_tab_count with the
                                // page name and page url.
                                AppFactory.instance().triggerEvent(MainContainerActivity.this, "event_send_drag_tab_count", table);
                            }

                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                int action = event.getAction ();
                                // ACTION_DOWN records the start point and ACTION_MOVE updates
                                // mShift. On ACTION_UP a short movement counts as a tap, and the
                                // badge's parent view goes to onClick, which reads that view's tag
                                // as the tab index. The event then goes on to GooViewListener's
                                // own handling in every case.
                                switch (action){
                                    case MotionEvent.ACTION_DOWN:
                                        MainContainerActivity.this.mStartX=event.getX ();
                                        MainContainerActivity.this.mStartY=event.getY ();
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        Logger.d( "MainContainerActivity", "display = " +MainContainerActivity.this.mShift);
                                        // 如果位移足够小，则认为点击了该tab
                                        if (MainContainerActivity.this.mShift < DEFAULT_SHIFT_LIMIT) {
                                            if (parent != null){
                                                Logger.d( "MainContainerActivity", "触摸位移足够小，认为点击了未读消息红点");
                                                MainContainerActivity.this.onClick(parent);
                                            }else{
                                                Logger.i( "MainContainerActivity", "未找到该未读消息textview对应的parent");
                                            }

                                        }
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        MainContainerActivity.this.mShift = Math.sqrt(Math.pow(Math.abs(event.getX() - MainContainerActivity.this.mStartX), 2.0) +
                                                Math.pow(Math.abs(event.getY() - MainContainerActivity.this.mStartY), 2.0));
                                        break;
                                    default:
                                        break;
                                }
                                return super.onTouch(view, event);
                            }
                        };
                        element.setOnTouchListener(gooViewListener);
                        // Stored by page name so the next update for the same page resets this
                        // listener instead of creating another.
                        msgCountGooViewListenerMap.put ( pageName, gooViewListener );
                    }
                    Logger.d ( TAG , "element.setOnTouchListener(gooViewListener)" );
                } else {
                    // Without animation the badge no longer reacts to touch.
                    element.setOnTouchListener(null);
                }

                element.setVisibility(status.isVisible() ? View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * 通过页面名称找到 页面对应的 TabItemInfo
     * @param pageName 页面名称
     */
    private TabItemInfo getTabItemInfoByPageName(String pageName) {
        // Returns the first tab whose page name equals pageName, or null; TextUtils.equals treats
        // two nulls as equal.
        for  (TabItemInfo info: mTabItemInfoList ) {

            if ( TextUtils.equals(pageName , info.getmPageName())) {
                return info;
            }
        }
        return null;
    }

    /**
     * 设置tip 气泡的背景
     * @param badgetStatus 角标状态
     */
    private void setTipBackground(TextView element, BadgetStatus badgetStatus) {
        // A status with IsWork supplies its own sizes in dip and its own colour. Otherwise sizes
        // follow the text: 18 dip high and at least as wide as the text plus 10 dip, or a 10 dip
        // dot when the message is only spaces. Height is capped at the footer's measured height.
        if (badgetStatus != null && !TextUtils.isEmpty(badgetStatus.getMessage()) ) {
            float bg_oval_width = 0;
            float bg_oval_height = 0;
            float bg_margintop = 0;
            float bg_marginRight = 0;
            int bg_color = getResources().getColor(R.color.skin_maincomponent_tab_tip_bg);
            // Current text size converted back to dip, kept when the status supplies no size.
            float text_size = Tools.pxToDip(this, element.getTextSize());
            // 用于标志 是不是圆形小圆点 0 代表小圆点 1 代表 单个文字背景 2 代表 多个文字背景
            int showMsgFlag = FLAG_SMALL_CIRCLE;
            // 判断当前底部栏的实际高度，
            int measureHeight = DEFAULT_TAB_BAR_HEIGHT;
            // Before the first layout pass the measured height is 0, so 52 dip converted to pixels
            // is used instead.
            if ( mfootContainer.getMeasuredHeight () > 0 )
            {
                measureHeight = mfootContainer.getMeasuredHeight ();
            }
            else {
                measureHeight = Tools.dipToPx ( this , DEFAULT_TAB_BAR_HEIGHT );
            }
            if ( badgetStatus.IsWork() ) {
                bg_oval_width = Tools.dipToPx ( this, badgetStatus.getBgOvalWidth ());
                bg_oval_height = Tools.dipToPx ( this, badgetStatus.getBgOvalHeight ());
                bg_margintop = Tools.dipToPx ( this, badgetStatus.getBgMarginTop ());
                bg_marginRight = Tools.dipToPx ( this, badgetStatus.getBgMarginRight ());
                bg_color = badgetStatus.getBgColor ();
                text_size = MainContainerActivityHelper.dealWithFontSize(badgetStatus.getTextSize ());
                if (bg_oval_height > measureHeight ) {
                    bg_oval_height = measureHeight;
                }
            }
            else {
                Paint paint =new Paint(Paint.ANTI_ALIAS_FLAG);
                text_size = MainContainerActivityHelper.dealWithFontSize ( text_size);
                paint.setTextSize ( Tools.dipToPx ( this , text_size ) );
                if ( !TextUtils.isEmpty ( badgetStatus.getMessage ().trim () ) ) {
                    bg_oval_height = Tools.dipToPx ( this, 18 );
                    // Example at density 3.0: text 30 px wide gives max(30 + 30, 54) = 60 px wide
                    // and 54 px high.
                    bg_oval_width = Math.max ( paint.measureText ( badgetStatus.getMessage ().trim () ) + Tools.dipToPx ( this, 10), bg_oval_height );
                }
                else {
                    bg_oval_height = Tools.dipToPx ( this, 10 );
                    bg_oval_width = bg_oval_height;
                }
                // The badge is meant to sit within 40% of the tab width: 270 px tabs give 108 px
                // minus the badge width as right margin, and a result of 0 or less becomes 52 / 26
                // = 2 dip.
                float flag = (float) mTabItemWidth * 0.4f;
                bg_marginRight = (int)(flag - bg_oval_width);
                if ( bg_oval_height > measureHeight) {
                    bg_oval_height = measureHeight;
                }
                if ( bg_marginRight <= 0 ){
                    bg_marginRight = Tools.dipToPx ( this , DEFAULT_TAB_BAR_HEIGHT / 26 );
                }
                // If the badge would extend below the footer, the top margin becomes a third of
                // the space left over.
                float  expectShowTop = bg_margintop + bg_oval_height;
                if ( expectShowTop > measureHeight ) {
                    bg_margintop = (measureHeight - bg_oval_height) / 3.0f;
                }
                showMsgFlag = FLAG_SMALL_CIRCLE;
            }
            element.setTextSize(text_size);
            // Shape follows the untrimmed message length: "12" gives a rounded rectangle, "5" a
            // large circle, and a message of only spaces keeps the small circle.
            if (!TextUtils.isEmpty ( badgetStatus.getMessage ().trim () ) ) {
                if ( badgetStatus.getMessage ().length () > 1 )
                {
                    showMsgFlag = FLAG_ROUNDED_RECTANGLE;
                }
                else {
                    showMsgFlag = FLAG_LARGE_CIRCLE;
                }
            }
            // The bitmap size is the badge size truncated to int, so both must come out at 1 px or
            // more.
            final Bitmap bkBitmap = getBgBitmap( (int)bg_oval_width, (int)bg_oval_height, bg_color, showMsgFlag );
            if (bkBitmap!=null) {
                final Drawable drawable=new BitmapDrawable ( bkBitmap );
                element.setBackgroundDrawable ( drawable );
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            if ( !TextUtils.isEmpty ( badgetStatus.getMessage ().trim () ) ) {
                // Badges start just right of the tab centre: half the tab width plus 8 dip for
                // text or 5 dip for a dot, for example 135 px + 24 px at density 3.0.
                layoutParams.setMargins ( mTabItemWidth/2 + Tools.dipToPx ( this, 8), (int)bg_margintop, 0, 0 );
            }
            else {
                layoutParams.setMargins ( mTabItemWidth/2 + Tools.dipToPx ( this, 5), (int)bg_margintop, 0, 0 );
            }
            // Width and height equal the background bitmap's size, so the drawn shape is not
            // stretched.
            layoutParams.width = (int)bg_oval_width;
            layoutParams.height = (int)bg_oval_height;

            element.setLayoutParams(layoutParams);
        }
    }

    /**
     * 接受到底部栏角标需要变化处理的响应
     * @param a_ElementName 页面名称
     * @param a_Status  角标状态
     */
    @Override
    public void onChange(String a_ElementName, BadgetStatus a_Status)
    {
        // A badge component may call this from any thread, so the page name and status are packed
        // into a BADGE_CHANGE message and dealWithIcon runs on the handler's thread, where views
        // can be changed.
        Message message = new Message();
        message.what = BADGE_CHANGE;
        Bundle bundle = new Bundle();
        bundle.putString("pageName" , a_ElementName );
        bundle.putParcelable ( "status", a_Status );
        message.setData ( bundle );
        handler.sendMessage(message);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to that thread's looper, which is the main thread for activities the system starts.
     */
    private Handler handler=new Handler()
    {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BADGE_CHANGE:
                        // Messages without data are ignored.
                        Bundle b = msg.getData();
                        if ( b != null ) {
                            String pageName = b.getString("pageName");
                            BadgetStatus badgetStatus = (BadgetStatus) b.getParcelable( "status" );
                            dealWithIcon(pageName,badgetStatus);

                        }

                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /***
     * 注册角标监听方法
     * 注册之前先查询当前的角标状态并显示
     */
    private void getAndRegiterBadget ( final PageUri uri ) {

        // The current status is drawn first so the badge is correct before the first change
        // arrives; a page whose component is not an IBadget is skipped.
        IBadget comp = getIBadget ( uri );
        if ( comp != null ) {
            String pageName = uri.getPageName ();
            // 注册监听之前，查询本身的状态
            BadgetStatus status = comp.queryBadget ( pageName );
            dealWithIcon ( pageName, status );
            LogHandler.i( TAG, "注册角标监听事件 pageName="+pageName+" 组件id 是 " + uri.getPlugin ());
            comp.registerBadgetChange ( pageName, this );
        }
    }

    /**
     * 通过组件名称获取 IBadget ，这类api 的 components 支持通知功能。
     * @param uri url
     * @return IBadget
     */
    private IBadget getIBadget(PageUri uri) {
        // The PageUri's plugin part names the component; a null uri yields null.
        if (uri != null){
            String comId = uri.getPlugin();
            return getIBadget(comId);
        }
        return null;
    }

    /**
     * 通过组件名称获取 IBadget ，这类api 的 components 支持通知功能。
     * @param comId 组件Id
     * @return IBadget
     */
    private IBadget getIBadget(String comId) {

        // Returns the component only when it implements IBadget; an unknown id or a component
        // without badge support gives null.
        ComponentBase comp = AppFactory.instance().getComponent ( comId );
        boolean ok = comp instanceof IBadget;
        LogHandler.i( TAG, "通过组件ID "+comId+" 获取组件，并判断当前组件是否是 IBadget 是否= "+ok);

        if ( ok ) {
            return (IBadget)comp;
        }
        return null;
    }

    /**
     * Set from the key_maincomponent_id extra in onCreate; stays null when the extra is missing.
     */
    private String mComPonentId = null;
    /**
     * Empties every per-tab list, map and footer view so initailizeTabItem and initComponent can
     * rebuild them from position 0; mLastTagUri is kept for resetTags.
     */
    private void clearAll (){
        mTabItemInfoList.clear();
        mTabTextViewList.clear ();
        mTabImageViewList.clear ();
        msgCountMap.clear  ();
        msgCountGooViewListenerMap.clear ();
        mfootContainer.removeAllViews ();
    }

    /**
     * 把当前的 Activity 保存到 MainComponent 中
     */
    private void saveContext () {
        // Does nothing when the main component is not registered.
        MainComponent mainComponent = (MainComponent) AppFactory.instance ()
                .getComponent ( "com.nd.smartcan.appfactory.demo.main_component" );
        if ( mainComponent != null ) {
            mainComponent.saveContext ( this );
            LogHandler.i ( TAG, "save MainContainerActivity context" );
        }
    }

    /**
     * 从 MainComponent 中移除保存的 Activity
     */
    private void destroyContext () {
        // Does nothing when the main component is not registered.
        MainComponent mainComponent = (MainComponent) AppFactory.instance ()
                .getComponent ( "com.nd.smartcan.appfactory.demo.main_component" );
        if ( mainComponent != null ) {
            mainComponent.destroyContext ();
            LogHandler.i ( TAG, "destroy MainContainerActivity context" );
        }
    }

    /**
     * 读取组件配置中的底部栏文字颜色和背景
     */
    private void applyExternalProperties () {
        // Overrides footer colours and background from the main component's properties. With only
        // a selected colour set, the normal colour becomes the state list's default colour, or
        // black when there is no state list. The background is the configured image when it
        // resolves to a drawable, else tabbar_background_color, else the bundled default image; a
        // colour that fails to parse leaves the footer background unchanged.
        MainComponent mainComponent = (MainComponent) AppFactory.instance ()
                .getComponent ( "com.nd.smartcan.appfactory.demo.main_component" );
        if ( mainComponent != null ) {
            String textNormalColor = mainComponent.getProperty ( "tabbar_item_text_color" );
            LogHandler.i ( TAG, "textNormalColor = " + textNormalColor );
            if ( !TextUtils.isEmpty ( textNormalColor ) ) {
                try {
                    mNormalColor = MainComponentUtils.getColorFromHex ( textNormalColor );
                    // Nulling the state list makes setTabItemValue use mNormalColor for unselected
                    // tabs.
                    mNormalColorStateList = null;
                }
                catch ( Exception e ) {
                    e.printStackTrace ();
                }
            }
            String textPressColor = mainComponent.getProperty ( "tabbar_item_selected_text_color" );
            LogHandler.i ( TAG, "textPressColor = " + textPressColor );
            if ( !TextUtils.isEmpty ( textPressColor ) ) {
                try {
                    mPressColor = MainComponentUtils.getColorFromHex ( textPressColor );
                    // 只配置了选中颜色时，普通颜色使用默认颜色
                    if ( TextUtils.isEmpty ( textNormalColor ) ) {
                        mNormalColor = mNormalColorStateList == null ? getResources ().getColor ( android.R.color.black )
                                : mNormalColorStateList.getDefaultColor ();
                        mNormalColorStateList = null;
                    }
                }
                catch ( Exception e ) {
                    e.printStackTrace ();
                }
            }
            Drawable bgImage = null;
            int id = 0;
            IConfigBean bean = mainComponent.getComponentConfigBean ();
            if ( bean != null ) {
                String path = bean.getProperty ( "tabbar_background_image_android", null );
                // A blank path, or one that resolves to no drawable id, falls through to the
                // colour settings.
                if ( path != null && path.trim ().length () > 0 ) {
                    id = ProtocolUtils.getDrawableId ( this, path );
                    if ( id > 0 ) {
                        bgImage = getResources ().getDrawable ( id );
                    }
                }
            }
            if ( bgImage != null ) {
                // setBackground exists from API 16; older systems use setBackgroundDrawable.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                    mfootContainer.setBackground ( bgImage );
                }
                else {
                    mfootContainer.setBackgroundDrawable ( bgImage );
                }
                // Registered with the skin only when the image came from a resource id.
                if ( mSkin != null && id != 0 ) {
                    mSkin.addSkinChangeableView ( this, mfootContainer, "background", id );
                }
            }
            else {
                String tabBgColor = mainComponent.getProperty ( "tabbar_background_color" );
                LogHandler.i ( TAG, "tabBgColor = " + tabBgColor );
                if ( !TextUtils.isEmpty ( tabBgColor ) ) {
                    try {
                        mTabBgColor = MainComponentUtils.getColorFromHex ( tabBgColor );
                        mfootContainer.setBackgroundColor ( mTabBgColor );
                    }
                    catch ( Exception e ) {
                        e.printStackTrace ();
                    }
                }
                else {
                    // Default background, also registered with the skin so it follows skin
                    // changes.
                    mfootContainer.setBackgroundResource ( R.drawable.com_nd_smartcan_appfactory_main_component_tabbar_background_image_android );
                    if ( mSkin != null ) {
                        mSkin.addSkinChangeableView ( this, mfootContainer, "background",
                                R.drawable.com_nd_smartcan_appfactory_main_component_tabbar_background_image_android );
                    }
                }
            }
        }
    }

    @Override
    public boolean hasTabPage(String uri) {
        // True when some tab's page url equals uri exactly as a string; tabs without a url are
        // skipped, and an empty or null tab list gives false.
        Logger.i("MainContainerActivity", "判断框架页面中是否含有该tab页面， uri = " + uri);
        if (mTabItemInfoList == null || mTabItemInfoList.isEmpty()){
            Logger.w("MainContainerActivity", "tab信息集合为空，无法gopage");
            return false;
        }

        String uri2 = null;
        for (int i = 0 ; i < mTabItemInfoList.size() ; i++ ){
            if (null == mTabItemInfoList.get(i ).getCurrentUrl ()) {
                continue;
            }
            uri2 = mTabItemInfoList.get(i ).getCurrentUrl().getPageUrl();
            if (TextUtils.equals(uri, uri2)){
                Logger.i("MainContainerActivity", "框架页面中含有该tab页面");
                return true;
            }
        }
        Logger.w("MainContainerActivity", "框架页面中不含有该tab页面，无法gopage");
        return false;
    }

    @Override
    public void goTabPage(String uri) {
        Logger.i("MainContainerActivity", "通过应用工厂gopage方式进行tab页面跳转， uri = " + uri);
        // Does nothing when uri equals the url of the tab shown last; otherwise switches to the
        // first tab with that page url, or to tab 0 when none matches.
        if (TextUtils.isEmpty(mLastTagUri) || !TextUtils.equals(mLastTagUri, uri)){
            int index = 0;
            String uri2 = null;
            for (int i = 0 ; i < mTabItemInfoList.size() ; i++ ){
                uri2 = mTabItemInfoList.get(i ).getCurrentUrl().getPageUrl();
                if (TextUtils.equals(uri, uri2)){
                    index = i;
                    break;
                }
            }
            goNewTabPage(index);
        } else {
            Logger.w("MainContainerActivity", "新旧uri相同，不做处理");
        }
    }

    @Override
    public CATEGORY getCategory() {
        return CATEGORY.DEFAULT;
    }

    @Override
    public Map<String, Object> getContainAttributes() {
        // No extra attributes are exposed; callers receive null.
        return null;
    }


    /**
     * 设置状态栏颜色，目前为逐个子界面具体设置，子界面实现 IStatusBarInterface 时使用它提供的颜色.
     */
    private void setStatusBarColor (final String acId) {
        // Acts only on API 19 and later and when set_status_bar_color is true in the main
        // component's config. A child activity implementing IStatusBarInterface gets a translucent
        // status bar, with the main layout fitting system windows and painted in the child's
        // colour so that colour shows behind the status bar. Otherwise the flags are cleared and
        // the layout's padding and background reset, so a colour from an earlier tab does not
        // carry over.
        if (Build.VERSION.SDK_INT < 19) {
            LogHandler.d ( TAG, "当前API版本小于19，不做状态栏改色处理" );
            return;
        }
        MainComponent mainComponent = (MainComponent) AppFactory.instance ().getComponent ( "com.nd.smartcan.appfactory.demo.main_component" );

        if ( mainComponent != null ) {
            IConfigBean tempComp = mainComponent.getComponentConfigBean ();

            boolean ifOpenColor = tempComp != null && tempComp.getPropertyBool( "set_status_bar_color", false );
            if ( !ifOpenColor ) {
                LogHandler.d ( TAG, "未打开状态栏改色开关" );
                return;
            }

            // Looked up by the tab id used as the key in startTargetActivity.
            Activity currentAc = mLocalActivityManager.getActivity(acId);
            boolean isShould = currentAc instanceof IStatusBarInterface;
            LogHandler.d ( TAG, "设置状态栏颜色, the class is " + (currentAc != null ? currentAc.getLocalClassName() : "currentAc is null" ) + ", 是否实现了接口 : " + isShould );
            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
            if ( isShould ) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                mainLayout.setFitsSystemWindows(true);

                IStatusBarInterface lis = (IStatusBarInterface) currentAc;
                try {
                    // An exception from the child's colour getter is logged, leaving the
                    // translucent flag and fitsSystemWindows already set.
                    mainLayout.setBackgroundColor ( lis.getStatusBarColor());
                } catch ( Exception e ) {
                    LogHandler.e( TAG, "设置状态栏颜色出现异常 " + e.getMessage());
                }
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

                mainLayout.setPadding(0, 0, 0, 0);
                mainLayout.setFitsSystemWindows(false);
                mainLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }
        }
    }

}
