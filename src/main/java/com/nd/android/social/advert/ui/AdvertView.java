/*
 * Shows a rotating ad banner. A background task loads an ad record from a per-user, per-language
 * cache, refreshing it from the network when it has expired. It then fills a ViewPager, page dots,
 * an optional close button and an optional extra view got from an app event. A single-thread
 * scheduled executor advances mCurrentPageIndex and posts a message, and AdvertHandler moves the
 * pager on the thread that created the view. The page listener turns edge positions into jumps so
 * the carousel loops. Dragging, closing and detaching stop the timer; reattaching and finishing a
 * drag restart it. Item clicks expand URL macros, then open a web page or route the URL through
 * AppFactory.
 */
package com.nd.android.social.advert.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.android.pagesdk.bean.AdSimple;
import com.nd.android.pagesdk.service.AdService;
import com.nd.android.social.advert.R;
import com.nd.android.social.advert.util.CommomUtil;
import com.nd.commonResource.activity.WebViewActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import utils.WebPageLauncher;
import utils.urlParam.UrlMacroparameterUtils;

/**
 * 广告控件
 */
public class AdvertView extends RelativeLayout {

    /**
     * What code the auto-scroll messages carry; stopTimer removes any still queued, so a scroll
     * posted just before a stop never runs.
     */
    private static final int MSG_FOR_CANCEL = 1;
    private ImageView ivCloseBtn;
    /**
     * Written by the timer thread and the page listener and read by AdvertHandler, so it holds the
     * pager position the next auto-scroll step starts from.
     */
    public int mCurrentPageIndex;
    private LinearLayout mPagerIndicator;
    private ViewPager mViewPager;
    private AdvertPagerAdapter mPageAdapter;
    private AdvertHandler mHandler;
    private ScheduledExecutorService mSchedule;

    /**
     * Default click handling: macros from mUrlParamValue are replaced first, then context macros.
     * The result opens as a web page only if WebViewActivity accepts it as a URL; any other scheme
     * is handed to AppFactory.goPage.
     */
    private OnAdvertItemClickedListener mOnAdvertItemClickedListener = new OnAdvertItemClickedListener() {
        @Override
        public void onClicked(String url) {
            // 0.替换可能存在的url参数占位符
            String urlAfterFileld = UrlMacroparameterUtils.replaceUrlMacros(url, mUrlParamValue);

            String urlAfterContext = UrlMacroparameterUtils.replaceMacroParameter(getContext(), urlAfterFileld);
            // 1.合法的网页url则打开webview
            if (WebViewActivity.isValidUrl(urlAfterContext)) {
                WebPageLauncher.openPage(mContext, urlAfterContext);
            }
            // 2.其他协议走pcui协议栈
            else {
                AppFactory.instance().goPage(getContext(), urlAfterContext);
            }

        }


    };

    /**
     * Counts timers started minus timers stopped, used only in the debug logs.
     */
    int tcount = 0;
    private AdSimple mData;
    private Context mContext;
    private AdService mAdService;

    private UrlMacroparameterUtils.MacroParams mUrlParamValue;

    private RelativeLayout mRlViewContainer;
    /**
     * Set on every refreshAsync call and read when the data arrives in onRefreshUI.
     */
    private boolean mbNeedMoreView;
    /**
     * Obtained once through the sign-view event and reused on later refreshes; onSizeChanged
     * positions it.
     */
    private View mMoreView;
    /**
     * Cached by getCurUid and stays 0 until a current user with a user object is found.
     */
    private long uid;
    private String mCurLanguage;
    private OnAdvertViewClosedListener mOnAdvertViewClosedListener;
    private OnViewPagerTouchListener mOnViewPagerTouchListener;

    public OnViewPagerTouchListener getOnViewPagerScroll() {
        return mOnViewPagerTouchListener;
    }

    public void setOnViewPagerScroll(OnViewPagerTouchListener onViewPagerTouchListener) {
        this.mOnViewPagerTouchListener = onViewPagerTouchListener;
    }

    public AdvertView(Context context) {
        this(context, null);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The handler is created here, so auto-scroll messages are handled on the thread that builds
     * the view. The view starts hidden until data arrives.
     */
    public AdvertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mAdService = new AdService();
        mHandler = new AdvertHandler(this);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.advert_widget_view, this, true);
        mPagerIndicator = (LinearLayout) findViewById(R.id.advert_ll_indicator);

        ivCloseBtn = (ImageView) findViewById(R.id.advert_iv_close);
        ivCloseBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onAdvertViewClose();
            }
        });

        mRlViewContainer = (RelativeLayout) findViewById(R.id.rlViewContainer);

        mViewPager = (ViewPager) findViewById(R.id.advert_view_pager);
        mViewPager.setFocusable(true);
        mPageAdapter = new AdvertPagerAdapter(context);
        mPageAdapter.setOnAdvertItemClickedListener(mOnAdvertItemClickedListener);

        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(new AdvertPageChangeListener());
        setVisibility(GONE);
        // Forwards down, up, move and cancel events to the optional listener. It returns false so
        // the ViewPager still gets every event and keeps swiping.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mOnViewPagerTouchListener != null)
                            mOnViewPagerTouchListener.OnTouchDown(v, event);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mOnViewPagerTouchListener != null)
                            mOnViewPagerTouchListener.OnTouchUp(v, event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mOnViewPagerTouchListener != null)
                            mOnViewPagerTouchListener.OnTouchMove(v, event);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (mOnViewPagerTouchListener != null)
                            mOnViewPagerTouchListener.OnTouchCancel(v, event);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 刷新广告视图，支持异步
     *
     * @param advertName 广告名称
     */
    public void refreshAsync(String advertName) {
        // Overloads without a project id pass an empty string, and those without the flag pass
        // false.
        refreshAsync("", advertName, false);
    }


    /**
     * 刷新广告视图，支持异步
     *
     * @param advertName 广告位ID
     */
    public void refreshAsync(String projectId, String advertName) {
        refreshAsync(projectId, advertName, false);
    }


    /**
     * 刷新广告视图，支持异步
     * @param advertName 广告位ID
     * @param needMoreViewGroup  是否需要设置
     */
    public void refreshAsync(String advertName, boolean needMoreViewGroup) {
        refreshAsync("", advertName, needMoreViewGroup);
    }

    /**
     * 刷新广告视图，支持异步
     * @param needMoreViewGroup 是否需要设置
     */

    public void refreshAsync(String projectId, String advertName, boolean needMoreViewGroup) {
        mbNeedMoreView = needMoreViewGroup;
        // The language is read once per request, so the cache lookup and the locale stored on a
        // new record use the same value.
        mCurLanguage = ClientResourceUtils.getAppMafAcceptLanguage();
        // Task parameters are positional: index 0 is the project id, 1 the ad name, 2 the
        // language.
        new FetchDataTask().execute(projectId, advertName, mCurLanguage);
    }

    /**
     * Called from onPostExecute on the UI thread. The timer is stopped first so a refresh never
     * leaves two schedules running.
     */
    private void onRefreshUI(AdSimple data) {
        stopTimer();
        // The banner shows only for a record that has at least one item and has not been closed by
        // the user; any other result, including null, hides it.
        if (null != data && null != data.getItems() && data.getItems().size() != 0 && !data.isClosed()) {

            mData = data;
            if (mData.getCloseFlag() == 1) {
                ivCloseBtn.setVisibility(VISIBLE);
            } else {
                ivCloseBtn.setVisibility(GONE);
            }
            // A new adapter is built for every refresh and given the current click listener, so a
            // listener set later takes effect on the next refresh.
            mPageAdapter = new AdvertPagerAdapter(mContext, data.getItems());
            mPageAdapter.setOnAdvertItemClickedListener(mOnAdvertItemClickedListener);
            mViewPager.setAdapter(mPageAdapter);
            initPageIndicator(mPageAdapter.getActualCount());

            // With more than one item, position 1 is the first real page, as onPageSelected maps
            // it. For three items, positions 1 to 3 are real, 0 jumps to 3 and 4 jumps to 1.
            int initPos = mPageAdapter.getActualCount() > 1 ? 1 : 0;
            mViewPager.setCurrentItem(initPos, false);
            android.view.ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // This height from the record can be overridden by onMeasure, which derives the height
            // from the record's aspect ratio when width and height are both non-zero.
            lp.height = mData.getHeight();
            setVisibility(VISIBLE);
            // startTimer does nothing for an interval of zero or less, so such records do not
            // auto-scroll.
            startTimer(mData.getTimeInterval());

            if(mbNeedMoreView ){
                if ( mMoreView == null ) {
                    // On the first refresh the extra view is requested through a synchronous
                    // event. It is added only when the first result's "button" entry really is a
                    // View.
                    MapScriptable[] aryResult = AppFactory.instance().triggerEventSync(mContext, "event_pblcomponent_get_sign_view", null);
                    if (aryResult != null && aryResult.length > 0) {
                        Object ob1 = aryResult[0].get("button"); //有时候回来不是View
                        if (ob1 instanceof View) {
                            mMoreView = (View) aryResult[0].get("button");
                            mRlViewContainer.addView(mMoreView);
                        }

                    }

                } else {
                    // On later refreshes the existing view is passed back under "button" instead
                    // of asking for a new one, so only one extra view is ever added.
                    MapScriptable param = new MapScriptable();
                    param.put("button", mMoreView);
                    AppFactory.instance().triggerEventSync(mContext, "event_pblcomponent_get_sign_view", param);
                }
            }



        } else {
            setVisibility(GONE);
        }
    }

    public void setOnAdvertItemClickedListener(OnAdvertItemClickedListener listener) {
        this.mOnAdvertItemClickedListener = listener;
    }

    public void setUrlParamValue(UrlMacroparameterUtils.MacroParams paramValue) {
        this.mUrlParamValue = paramValue;
    }


    /**
     * Runs fetchAd off the UI thread and hands the record, or null, to onRefreshUI.
     */
    private class FetchDataTask extends AsyncTask<String, Integer, AdSimple> {

        @Override
        protected AdSimple doInBackground(String... params) {
            return fetchAd(params);
        }

        protected AdSimple fetchAd(String[] params) {

            // The cache is keyed by user id, ad name and language.
            AdSimple result = mAdService.getAdSimpleCache(getCurUid(), params[1], params[2]);

            try {
                if (result != null) {
                    // A cached record is refetched only when it has expired and the network is up.
                    // When the fetch returns null the stale cached record is still shown.
                    if (isCacheExpired(mContext, result.getCachedDeadline()) && CommomUtil.judgeNetWorkStatus(mContext)) {
                        AdSimple freshAd = mAdService.getAdSimple(params[0], params[1]);
                        if (freshAd != null) {
                            freshAd.setUid(getCurUid());
                        // The fresh record replaces the cache entry identified by the old record's
                        // id.
                        mAdService.updateAdCache(result.getId(), freshAd);
                        result = freshAd;
                        }
                    }
                } else {
                    // With no cached record and no network, result stays null and the banner is
                    // hidden.
                    if (CommomUtil.judgeNetWorkStatus(mContext)) {
                        result = mAdService.getAdSimple(params[0], params[1]);
                        if (result != null) {
                            result.setLocale(mCurLanguage);
                            result.setUid(getCurUid());
                        }
                        mAdService.insertAdCache(result);
                    }
                }
            } catch (DaoException e) {
                // On a database error the record obtained so far, cached or fetched, is still
                // returned.
                Log.e("@@@", "FetchDataTask error: " + e.getMessage());
                e.printStackTrace();
            }
            return result;
        }

        /**
         * @param context
         * @param cachedDeadline --后台缓存有效时间
         * @return true --过期
         */
        private boolean isCacheExpired(Context context, String cachedDeadline) {
            // Expects a timestamp with milliseconds and a numeric zone offset such as +0800. It
            // returns true once the current time has reached the deadline. If the text cannot be
            // parsed it returns false, so the cached record is kept.
            boolean result = false;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                Date parse1 = format.parse(cachedDeadline);
                Calendar cal = Calendar.getInstance();
                cal.setTime(parse1);
                long l = cal.getTimeInMillis();
                Log.d("@@@", "" + (System.currentTimeMillis() >= l) + " 缓存过期时间: " + cal.getTime().toLocaleString());
                return System.currentTimeMillis() >= l;
            } catch (ParseException e) {
                // The toast is posted through the handler because this method runs on the
                // background thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "server time formate error!", Toast.LENGTH_LONG).show();
                    }
                });
                e.printStackTrace();
            }
            return result;
        }

        protected void onPostExecute(AdSimple result) {
            applyResult(result);
        }

        protected void applyResult(AdSimple result) {
            onRefreshUI(result);
        }

    }

    public void setOnAdvertViewClosedListener(OnAdvertViewClosedListener listener) {
        this.mOnAdvertViewClosedListener = listener;
    }

    public interface OnAdvertViewClosedListener {
        public void onClosed();
    }

    /**
     * Only reachable through the close button, which shows only after a record was set, so mData
     * is present. The closed flag is stored through the service, so later refreshes that read the
     * record see isClosed and keep the banner hidden.
     */
    private void onAdvertViewClose() {
        setVisibility(GONE);
        mData.setIsClosed(true);
        mAdService.updateAdCloseState(mData);
        stopTimer();
        if (null != mOnAdvertViewClosedListener) {
            mOnAdvertViewClosedListener.onClosed();
        }
    }

    /**
     * Builds one dot per real item, sized from a dimension resource with 5 px side margins, and
     * selects the first. With one item or none the dots are hidden.
     */
    private void initPageIndicator(int count) {
        if (count > 1) {
            mPagerIndicator.removeAllViews();
            for (int i = 0; i < count; i++) {
                View pointView = new View(mContext);
                pointView.setBackgroundResource(R.drawable.advert_indicator_point_selector);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.weibo_ads_point_size),
                        (int) mContext.getResources().getDimension(R.dimen.weibo_ads_point_size));
                params.leftMargin = 5;
                params.rightMargin = 5;
                pointView.setLayoutParams(params);
                mPagerIndicator.addView(pointView);
            }
            setPageIncicatorCursor(0);
            if (mPagerIndicator.getVisibility() != View.VISIBLE) {
                mPagerIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            if (mPagerIndicator.getVisibility() == View.VISIBLE) {
                mPagerIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing while the dots are hidden. The position is taken modulo the dot count, and
     * callers pass pager position minus one, so with three items pager position 3 selects dot 2.
     */
    private void setPageIncicatorCursor(int position) {
        if (mPagerIndicator.getVisibility() == View.VISIBLE) {
            int index = position % mPagerIndicator.getChildCount();
            for (int i = 0; i < mPagerIndicator.getChildCount(); i++) {
                View pointView = mPagerIndicator.getChildAt(i);
                pointView.setSelected(index == i ? true : false);
            }
        }
    }

    /**
     * Replaces any running schedule with a new single-thread executor. The first tick comes after
     * one interval in seconds, then one tick follows each interval.
     */
    public void startTimer(int interval) {
        if (interval > 0) {
            stopTimer();
            mSchedule = Executors.newSingleThreadScheduledExecutor();
            mSchedule.scheduleAtFixedRate(new AutoScrollTask(), interval, interval, TimeUnit.SECONDS);
            Log.d("@@@", "startTimer: " + ++tcount);
        }
    }

    public void stopTimer() {
        if (mSchedule != null && !mSchedule.isShutdown()) {
            // Shutdown stops further ticks. A message already queued is removed by the next line.
            mSchedule.shutdown();
            Log.d("@@@", "stopTimer: " + --tcount);
        }
        mHandler.removeMessages(MSG_FOR_CANCEL);
    }

    /**
     * Runs on the executor thread. It computes the next index modulo the adapter's full count and
     * leaves the page change to the handler, because the pager must be changed on the UI thread.
     */
    private class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (mViewPager) {
                if (mPageAdapter.getCount() > 0) {
                    int index = (mCurrentPageIndex + 1) % mPageAdapter.getCount();
                    mCurrentPageIndex = index;
                    mHandler.obtainMessage(MSG_FOR_CANCEL).sendToTarget();
                }
            }
        }
    }

    /**
     * Holds the view only through a weak reference, so queued messages do not keep a discarded
     * view reachable. A message that arrives after the view is collected is dropped.
     */
    private static class AdvertHandler extends Handler {
        private WeakReference<AdvertView> adsViewRef;

        public AdvertHandler(AdvertView adsView) {
            adsViewRef = new WeakReference<AdvertView>(adsView);
        }

        @Override
        public void handleMessage(Message message) {
            AdvertView adsView = adsViewRef.get();
            if (adsView != null) {
                // Scrolls with animation to the index the timer computed. If that is an edge
                // position, onPageSelected then jumps to the matching real page.
                adsView.mViewPager.setCurrentItem(adsView.mCurrentPageIndex);
            }
        }
    }

    private class AdvertPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Set only by a user drag, so reaching idle after a programmatic scroll does not restart
         * the timer.
         */
        private boolean wasDragging;

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging stops auto-scroll so it does not fight the finger. Reaching idle after a
            // drag restarts it with the record's interval.
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    wasDragging = true;
                    stopTimer();
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    if (wasDragging) {
                        startTimer(mData.getTimeInterval());
                        wasDragging = false;
                    }
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float offset, int paramInt2) {
        }

        @Override
        public void onPageSelected(int position) {
            // With more than one item, real pages sit at positions 1 to N. Position 0 jumps to N
            // and N+1 jumps to 1 without animation, so the carousel seems endless.
            if (mPageAdapter.getActualCount() > 1) {
                if (position < 1) { // 首位之前，跳转到末尾（N）
                    position = mPageAdapter.getActualCount();  // 跳转到倒数第2个对应了末尾(第N个)
                } else if (position > mPageAdapter.getActualCount()) { // 末位之后，跳转到首位（1）
                    position = 1; // 跳转到第二个，对应索引为1
                }
                mViewPager.setCurrentItem(position, false);
                // The synced index makes the next timer step continue from the real page, not from
                // the edge page.
                mCurrentPageIndex = position;
                setPageIncicatorCursor(position - 1);
            }
        }
    }

    // 广告item点击监听
    public interface OnAdvertItemClickedListener {
        public void onClicked(String url);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height from the record's ratio. For a width of 1080 and a 720 by 360 record,
        // the ratio is 2.0 and the height is exactly 540.
        if (null != mData && 0 != mData.getWidth() && 0 != mData.getHeight()) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            float whRatio = mData.getWidth() * 1.0f / mData.getHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / whRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        // Pins the extra view to the right with a resource margin. At a new height of 202 px or
        // less it is centred vertically with no bottom margin; taller banners align it to the
        // bottom with a 51 px margin. A rule value of 0xFFFFFFFF is -1, which RelativeLayout
        // treats as true, and 0 removes the rule.
        if (null != mMoreView) {
            try {
                RelativeLayout.LayoutParams moreViewlp = (LayoutParams) mMoreView.getLayoutParams();
                if (null == moreViewlp) {
                    moreViewlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                moreViewlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0xFFFFFFFF);
                moreViewlp.rightMargin = (int) mContext.getResources().getDimension(R.dimen.advert_more_view_right_margin);

                if (yNew <= 202) {
                    moreViewlp.bottomMargin = 0;
                    moreViewlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0x0);
                    moreViewlp.addRule(RelativeLayout.CENTER_VERTICAL, 0xFFFFFFFF);
                } else {
                    moreViewlp.bottomMargin = 51;
                    moreViewlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0xFFFFFFFF);
                    moreViewlp.addRule(RelativeLayout.CENTER_VERTICAL, 0x0);
                }

                mMoreView.setLayoutParams(moreViewlp);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts auto-scroll when the view returns to a window, but only once a record has been
     * loaded.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("@@@", "onAttachedToWindow");
        if (mData != null) {
            startTimer(mData.getTimeInterval());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("@@@", "onDetachedFromWindow");
        // Stopping here keeps the executor from posting scroll messages while the view is not on
        // screen.
        stopTimer();
    }


    /**
     * Keeps the first positive user id it finds. While no user is logged in it returns 0 and asks
     * again on the next call.
     */
    private long getCurUid() {
        if (uid <= 0) {
            if (UCManager.getInstance().getCurrentUser() != null && UCManager.getInstance().getCurrentUser().getUser() != null) {
                uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
            }
        }
        return uid;
    }

    /**
     * Gets the pager's down, up, move and cancel events; other actions are not forwarded.
     */
    public interface OnViewPagerTouchListener {
        public void OnTouchCancel(View v, MotionEvent event);

        public void OnTouchDown(View v, MotionEvent event);

        public void OnTouchMove(View v, MotionEvent event);

        public void OnTouchUp(View v, MotionEvent event);
    }
}
