/*
 * Shows one emotion package: a header with banner, name, gif label, intro and a download control,
 * above a four-column grid of the package's emotion codes, with a long-press and drag preview
 * popup. onCreate takes the package id from a Parcelable package extra or a plain id extra, and
 * finishes at once when neither yields an id; otherwise it builds the views and asks the presenter
 * for the emotion list, and for the package info when no package object came in. Download state
 * lives in a record looked up through EmotionMallOperator, and dispatchViewByDownloadState
 * re-reads it and repaints the header. That repaint runs when package info arrives, when a
 * download event for this id comes over the EventBus, after a cancel, and on every resume after
 * the first. Touch handling shares mCurPosition and mInterceptRecyclerView between the gesture
 * detector, the item touch listener and the popup's dismiss callback.
 */
package com.nd.module_emotionmall.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.cs.emotion.EmotionDownloadRecord;
import com.nd.module_emotionmall.cs.emotion.EmotionMallOperator;
import com.nd.module_emotionmall.sdk.EmotionMallConfig;
import com.nd.module_emotionmall.sdk.util.JsonUtil;
import com.nd.module_emotionmall.sdk.util.LocalPathUtil;
import com.nd.module_emotionmall.ui.adapter.EmotionItemAdapter;
import com.nd.module_emotionmall.ui.adapter.GridSpacingItemDecoration;
import com.nd.module_emotionmall.ui.adapter.RecyclerViewBaseAdapter;
import com.nd.module_emotionmall.ui.presenter.EmotionMallInfoPresenter;
import com.nd.module_emotionmall.ui.presenter.impl.EmotionMallInfoPresenterImpl;
import com.nd.module_emotionmall.ui.util.CommonUtils;
import com.nd.module_emotionmall.ui.util.ImageUtils;
import com.nd.module_emotionmall.ui.widget.IOSDialog;
import com.nd.module_emotionmall.ui.widget.RoundCornerProgressBar.RoundCornerProgressBar;
import com.nd.module_emotionmall.ui.widget.helper.OnStartDownEmotionListener;
import com.nd.module_emotionmall.ui.widget.loading.NdLoading;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emotion detail activity.
 *
 */
public class EmotionDetailActivity extends EmotionBaseActivity implements EmotionMallInfoPresenter.View {
    /**
     * Intent extra key for a Parcelable package; onCreate checks it before PACKAGEID.
     */
    public static String PACKAGE = "package";
    /**
     * Intent extra key for a bare package id string, read only when the PACKAGE extra is absent.
     */
    public static String PACKAGEID = "package_id";
    private RecyclerView mRecyclerView;
    private ImageView mHeadIVBanner;
    private TextView mHeadTVName;
    private TextView mHeadIVLabel;
    private TextView mHeadTVIntro;
    private EmotionMallInfoPresenter mPresenter;
    private com.nd.module_emotionmall.sdk.bean.Package mPackage;
    private TextView mHeadTVDownload;
    private RoundCornerProgressBar mHeadPRDownload;
    private ImageView mHeadIMDelete;
    private EmotionItemAdapter mEmotionDetailAdapter;
    /**
     * The package id used by every presenter call, download call and event filter; it is non-empty
     * once onCreate gets past its finish check.
     */
    private String mPkgId;
    /**
     * Backing list handed to the adapter at construction; setEmotionPackageEmotions refills it in
     * place instead of replacing the reference.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private IOSDialog mExitDialog;
    private IOSDialog mExitConfirmDialog;

    /**
     * Detects long presses that open the first preview; it is fed from onInterceptTouchEvent.
     */
    private GestureDetector mSimpleOnGestureListener;
    /**
     * Adapter position of the item being previewed, NO_POSITION until the first touch; position 0
     * is treated as the header, so data index is position minus one.
     */
    private int mCurPosition = RecyclerView.NO_POSITION;
    private int mUpPosition=-1;
    private View mViewPre;
    private ImageView mIvPreview;
    private NdLoading mNdLoading;
    private PopupWindow mPwPreview;
    /**
     * True while a preview popup is shown; onInterceptTouchEvent returns it so that, during a
     * preview, the rest of the gesture goes to onTouchEvent for drag-to-preview, and the popup's
     * dismiss listener clears it.
     */
    private boolean mInterceptRecyclerView=false;
    /**
     * Stays false until the first onResume, so the resume right after onCreate (which already
     * repainted) does not repaint twice.
     */
    private boolean mRefreshWhenResume=false;
    /**
     * True between onPause and onResume; the receiver uses it to hold back the failure dialog
     * while in the background.
     */
    private boolean mPaused = false;
    private View mHeadRLDown;

    /**
     * Receives download events for any package; it only acts when the Bundle carries an
     * addition_info JSON string whose emotion_pkg_id equals mPkgId, and every other shape of data
     * returns silently.
     */
    private EventReceiver mDownloadReceiver = new EventReceiver() {

        @Override
        public void onEvent(String name, Object data) {
            if (data == null || !(data instanceof Bundle))
            {
                return ;
            }

            Bundle bundle = (Bundle) data;
            String sInfo = bundle.getString("addition_info");
            if (TextUtils.isEmpty(sInfo))
            {
                return ;
            }

            Map<String, String> jsbAddition = JsonUtil.jsonStr2Map(sInfo);
            if (jsbAddition == null)
            {
                return ;
            }

            String sPkgId = jsbAddition.get("emotion_pkg_id");
            if (TextUtils.isEmpty(sPkgId))
            {
                return ;
            }

            // Events for other packages are dropped, for example an event for id p2 while this
            // screen shows p1.
            if (!sPkgId.equals(mPkgId))
            {
                return ;
            }
            // Start, progress, cancel and completion all repaint from the stored record rather
            // than from the event's own data.
            if("download.ACTION_START".equals(name)) {
                dispatchViewByDownloadState();
            }else if("download.ACTION_DOWNING".equals(name)) {
                dispatchViewByDownloadState();
            }else if("download.ACTION_CANCEL".equals(name)) {
                dispatchViewByDownloadState();

                // Show error dialog if high possibility to be.
                String errorMsg = bundle.getString("error_msg");
                // A failure dialog is shown only in the foreground, only with an error message,
                // and not when the user cancelled, since that cancel came from this screen's own
                // confirmation.
                if (!mPaused && !TextUtils.isEmpty(errorMsg) && !"ERROR.user_cancel".equals(errorMsg))
                {
                    // The stop-download confirmation is closed first so it does not sit over the
                    // failure dialog.
                    hideExitConfirmDialogIfShowing();
                    showDownFail(EmotionDetailActivity.this, errorMsg);
                }
            }else if("download.ACTION_PRE_COMPELETE".equals(name)) {
                // Once the download is completing there is nothing left to stop, so an open stop
                // confirmation is closed.
                dispatchViewByDownloadState();
                hideExitConfirmDialogIfShowing();
            }else if("download.ACTION_COMPELETED".equals(name)) {
                dispatchViewByDownloadState();
                hideExitConfirmDialogIfShowing();
            }
        }
    };

    /**
     * PACKAGE wins over PACKAGEID; if the PACKAGE extra is present but unparcels to null,
     * PACKAGEID is not consulted and the activity finishes because mPkgId is still empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaused = false;
        if(getIntent() != null){
            if(getIntent().hasExtra(PACKAGE)) {
                mPackage = getIntent().getParcelableExtra(PACKAGE);
                if(mPackage != null) {
                    mPkgId = mPackage.getPkgId();
                }
            }else if(getIntent().hasExtra(PACKAGEID)) {
                mPkgId = getIntent().getStringExtra(PACKAGEID);
            }
        }
        if(TextUtils.isEmpty(mPkgId))
           finish();
        else {
            // Views are built before initData because initData fills the header and repaints the
            // download control through the fields set in initViews.
            setContentView(R.layout.emotionmall_activity_emotiondetail);
            initBase();
            initViews();
            initData();
        }
    }

    /**
     * The receiver is registered after onCreate, even when onCreate called finish, and onDestroy
     * unregisters it in either case.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        registerEvents();
    }

    /**
     * Unregistering stops download events from touching views after destroy; the presenter is torn
     * down only if getNetData ever created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvents();
        if(mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * Either argument may be absent; when both are, the started activity finds no id and finishes
     * itself.
     */
    public static void start(Activity activity, String mPkgId,com.nd.module_emotionmall.sdk.bean.Package mPackage){
        Intent intent=new Intent(activity,EmotionDetailActivity.class);
        if(!TextUtils.isEmpty(mPkgId))
            intent.putExtra(PACKAGEID,mPkgId);
        if(mPackage!=null)
            intent.putExtra(PACKAGE,mPackage);
        activity.startActivity(intent);
}

    /**
     * Opens the detail screen from an emotion code of the form [pkg:name], taking the first
     * bracketed match's first group as the package id, so [abc:smile] opens package abc.
     */
    public static void start(Context context, String emotCode){
        Intent intent=new Intent(context,EmotionDetailActivity.class);
        String pkg_id="";
        String regEx="\\[(\\w*):(\\w*)\\]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(emotCode);
        if (matcher.find()) {
           pkg_id=matcher.group(1);
        }
        // When nothing matches, or the first group is empty as in [:smile], no activity is started
        // and only a warning is logged.
        if(!TextUtils.isEmpty(pkg_id)) {
            intent.putExtra(PACKAGEID, pkg_id);

            context.startActivity(intent);
        }else
            Log.w("emotionMall"," param is error");

    }

    /**
     * With no intent package the header fill and the repaint do nothing here; both happen later in
     * setEmotionPackageInfo.
     */
    private void initData(){
        initHeadData(mPackage);
        getNetData();
        dispatchViewByDownloadState();
    }

    /**
     * Re-reading the record on later resumes picks up download changes made while another screen
     * was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPaused = false;
        //sometimes data changed
        if(!mRefreshWhenResume) {
            mRefreshWhenResume=true;
        }else {
            dispatchViewByDownloadState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
    }

    /**
     * Runs at creation and from the retry button; the presenter is created once and reused, and
     * package info is requested only while no package is known.
     */
    private void getNetData(){
        loadingData();
        if(mPresenter == null) {
            mPresenter = new EmotionMallInfoPresenterImpl(this);
        }
        mPresenter.getEmotionPackageEmotions(mPkgId);
        if(mPackage==null) {
            mPresenter.getEmotionPackageInfo(mPkgId);
        }
    }

    /**
     * Inflates the header, sets up the grid, and wires the clicks and the preview touch handling.
     */
    private void initViews(){
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        View headView = getLayoutInflater().inflate(R.layout.emotionmall_layout_detail_header, null);
        mHeadIVBanner= (ImageView) headView.findViewById(R.id.iv_banner);
        int wight= CommonUtils.getWindowWith(this);
        // Banner height keeps a 15:7 ratio to the window width, e.g. 1080 px wide gives 504 px
        // high.
        int hight=wight*7/15;
        mHeadIVBanner.setLayoutParams(new LinearLayout.LayoutParams(wight,hight));
        mHeadTVName= (TextView) headView.findViewById(R.id.tv_package_name);
        mHeadIVLabel= (TextView) headView.findViewById(R.id.tv_package_label);
        mHeadTVIntro= (TextView) headView.findViewById(R.id.tv_package_intro);
        mHeadRLDown= headView.findViewById(R.id.rl_down);
        mHeadTVDownload= (TextView) headView.findViewById(R.id.tv_download);
        mHeadPRDownload= (RoundCornerProgressBar) headView.findViewById(R.id.pr_download);
        mHeadIMDelete= (ImageView) headView.findViewById(R.id.im_delete);
        // Four columns; the header occupies adapter position 0, which is why the touch code maps
        // position p to data index p-1.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,4);
        GridSpacingItemDecoration gridSpacingItemDecoration=new GridSpacingItemDecoration(this);
        mRecyclerView.addItemDecoration(gridSpacingItemDecoration);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mEmotionDetailAdapter=new EmotionItemAdapter(this,mList);
        mEmotionDetailAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(mEmotionDetailAdapter);
        mEmotionDetailAdapter.setOnItemClickLintener(new RecyclerViewBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickLintener(View itemView,int position) {
            }
        });
        // Any scroll state change closes the preview.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                dismissPop();
            }
        });
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                // Events the detector reports as handled pass through without interception;
                // otherwise an up or cancel closes the preview.
                if (mSimpleOnGestureListener.onTouchEvent(e)) return false;
                else {
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            dismissPop();
                            break;
                    }
                }
                // Intercepting only while a preview is up routes the following moves to
                // onTouchEvent below.
                return mInterceptRecyclerView;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                // While dragging, the preview follows the finger: when the item under it changes
                // to a non-header position, e.g. from 3 to 4, the old popup is closed and one for
                // data index 3 opens.
                if(action== MotionEvent.ACTION_MOVE){
                    View itemTmp = rv.findChildViewUnder(Math.abs(e.getX()), Math.abs(e.getY()));
                    mUpPosition=mCurPosition;
                    int mstempPostion=rv.getChildAdapterPosition(itemTmp);
                    if(mCurPosition!=mstempPostion&&mstempPostion>0){
                        mCurPosition=mstempPostion;
                        // Dismissing first matters because showPopupPreview toggles: called while
                        // a popup is up, it only closes it.
                        dismissPop();
                        showPopupPreview(itemTmp,mEmotionDetailAdapter.getmDatas().get(mCurPosition-1),mCurPosition);
                    }

                }
                // A down delivered here shows the item under the finger; if a preview is still up,
                // the toggle in showPopupPreview closes it instead.
                if(action== MotionEvent.ACTION_DOWN){
                    View itemTmp = rv.findChildViewUnder(e.getX(), e.getY());
                    mCurPosition=rv.getChildAdapterPosition(itemTmp);
                    showPopupPreview(itemTmp,mEmotionDetailAdapter.getmDatas().get(mCurPosition-1),mCurPosition);

                }
                if(action== MotionEvent.ACTION_UP||action==MotionEvent.ACTION_CANCEL){
                    dismissPop();
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Retry repeats the whole network load, including the info request when no package is
        // known yet.
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 getNetData();
            }
        });
        // The button is disabled before the download flow so repeated taps do nothing; the STOP
        // branch of the repaint enables it again.
        mHeadTVDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadTVDownload.setClickable(false);
                downEmotion();
            }
        });
        // The delete icon asks for confirmation before stopping the download.
        mHeadIMDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelEmotionDownDialog(EmotionDetailActivity.this);
            }
        });
        // A long press previews the item under the finger; the header (position 0) and empty space
        // (NO_POSITION) fail the position check and show nothing.
        mSimpleOnGestureListener = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                View childUnder = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                mCurPosition=mRecyclerView.getChildAdapterPosition(childUnder);
                mUpPosition=mCurPosition;
                if(mCurPosition>0)
                showPopupPreview(childUnder,mEmotionDetailAdapter.getmDatas().get(mCurPosition-1),mCurPosition);

            }
        });
    }
    /**
     * Does nothing before the first preview is built or while it is hidden.
     */
    private void dismissPop(){
        if(mPwPreview!=null&&mPwPreview.isShowing())
            mPwPreview.dismiss();

    }
    /**
     * Repaints the download control from the stored record; it returns early until package info is
     * known, so the header is never styled before it has content.
     */
    private void dispatchViewByDownloadState() {
        if (mPackage == null || TextUtils.isEmpty(mPkgId))
        {
            return;
        }

        EmotionDownloadRecord downloadRecord = EmotionMallOperator.findEmotionDownloadTaskRecord(this
                , mPkgId, mCurrentUid, LocalPathUtil.getInstance().getEnv());

        Resources resources = getResources();
        String downloadDesc = getString(R.string.emotionmall_download);
        int colorId = resources.getColor(R.color.color3);
        Drawable drawable = resources.getDrawable(R.drawable.emotionmall_shape_blue_border);
        if (downloadRecord != null)
        {
            // STOP shows an enabled blue download button; DOWNING shows progress and hides the
            // rl_down container; INSTALLING and INSTALLED show gray, disabled text; other states
            // leave the views as they are.
            switch (downloadRecord.getState()) {
                case EmotionDownloadRecord.STATE_STOP:
                    mHeadRLDown.setVisibility(View.VISIBLE);
                    mHeadTVDownload.setClickable(true);
                    mHeadTVDownload.setText(downloadDesc);
                    mHeadTVDownload.setTextColor(colorId);
                    mHeadTVDownload.setBackgroundDrawable(drawable);
                    break;
                case EmotionDownloadRecord.STATE_DOWNING:
                    float progress = downloadRecord.getDownloadProgress();
                    // Progress is a fraction scaled to percent, e.g. 0.42 becomes 42.
                    mHeadPRDownload.setProgress(100*progress);
                    mHeadRLDown.setVisibility(View.GONE);
                    mHeadTVDownload.setClickable(false);
                    break;
                case EmotionDownloadRecord.STATE_INSTALLING:
                case EmotionDownloadRecord.STATE_INSTALLED:
                    colorId = resources.getColor(R.color.color5);
                    drawable = resources.getDrawable(R.drawable.emotionmall_shape_gray_border);
                    // INSTALLING and INSTALLED share the gray styling and differ only in the label
                    // chosen here.
                    int state = downloadRecord.getState();
                    if (state == EmotionDownloadRecord.STATE_INSTALLING) {
                        downloadDesc = getString(R.string.emotionmall_installing);
                    } else if (state == EmotionDownloadRecord.STATE_INSTALLED) {
                        downloadDesc = getString(R.string.emotionmall_download_completed);
                    }
                    mHeadRLDown.setVisibility(View.VISIBLE);
                    mHeadTVDownload.setText(downloadDesc);
                    mHeadTVDownload.setTextColor(colorId);
                    mHeadTVDownload.setBackgroundDrawable(drawable);
                    mHeadTVDownload.setClickable(false);
                    mHeadIMDelete.setClickable(false);
                    break;
                default:
            }
        }else {
            // With no record the package was never downloaded, so the default blue download button
            // is shown.
            mHeadRLDown.setVisibility(View.VISIBLE);
            mHeadTVDownload.setText(downloadDesc);
            mHeadTVDownload.setTextColor(colorId);
            mHeadTVDownload.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Resets the bar to empty and hides the button row before the first progress event arrives.
     */
    private void dispatchViewWhenDownloadBegin() {
        mHeadPRDownload.setProgress(0);
        mHeadRLDown.setVisibility(View.GONE);
    }

    /**
     * The dialog is built once and reused, and it is shown only if not already visible, so
     * repeated cancel events do not stack dialogs.
     */
    public void showDownFail(Context context, String failMsg) {
        if (mExitDialog == null) {
            mExitDialog = new IOSDialog.Builder(context).setTitle(R.string.emotionmall_down_fail)
                    .setPositiveButton(R.string.emotionmall_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create();
        }
        if (mExitDialog != null && !mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }
    /**
     * The same five action names that mDownloadReceiver handles.
     */
    public void registerEvents()
    {
        EventBus.registerReceiver(mDownloadReceiver, "download.ACTION_START",
                "download.ACTION_DOWNING",
                "download.ACTION_CANCEL",
                "download.ACTION_PRE_COMPELETE",
                "download.ACTION_COMPELETED");
    }
    public void unregisterEvents()
    {
        EventBus.unregisterReceiver(mDownloadReceiver);
    }

    /**
     * The download starts only through the callback of the Wi-Fi dialog helper; the view is reset
     * before downloadEmotion so later progress events paint over a zeroed bar.
     */
    private void downEmotion() {
        CommonUtils.showIsWiFiDownDialog(this, new OnStartDownEmotionListener() {
            @Override
            public void onStartDownEmotionListener() {
                dispatchViewWhenDownloadBegin();
                EmotionMallOperator.downloadEmotion(mPkgId);
            }
        },mHeadTVDownload);
    }
    /**
     * Built once; Delete cancels the download and closes the dialog, Cancel only closes it.
     */
    public void showCancelEmotionDownDialog(Context context) {
        if (mExitConfirmDialog == null) {
            mExitConfirmDialog = new IOSDialog.Builder(context).setTitle(R.string.emotionmall_stop_down)
                    .setPositiveButton(R.string.emotionmall_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            cancelDownEmotion();
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton(R.string.emotionmall_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }
        if (!mExitConfirmDialog.isShowing()) {
            mExitConfirmDialog.show();
        }
    }

    /**
     * Used when download events make the stop confirmation pointless.
     */
    private void hideExitConfirmDialogIfShowing(){
        if (mExitConfirmDialog != null && mExitConfirmDialog.isShowing())
        {
            mExitConfirmDialog.dismiss();
        }
    }

    /**
     * Repaints right away from the record instead of waiting for the cancel event.
     */
    private void cancelDownEmotion() {
        EmotionMallOperator.cancelEmotionDownload(mPkgId);
        dispatchViewByDownloadState();
    }
    /**
     * Builds the preview popup once: a square image a quarter of the window wide, e.g. 270 px on a
     * 1080 px screen, with a loading indicator.
     */
    private void initPopupPreview(){

        mViewPre = LayoutInflater.from(this).inflate(R.layout.emotionmall_item_pop, null);
        mIvPreview= (ImageView) mViewPre.findViewById(R.id.iv_preivew);
        mNdLoading= (NdLoading) mViewPre.findViewById(R.id.pr_loading);
        int wight= CommonUtils.getWindowWith(this)/4;
        mIvPreview.setLayoutParams(new RelativeLayout.LayoutParams(wight, wight));
        mViewPre.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Measuring with unspecified specs gives the content measured sizes before its first show,
        // which showPopupPreview needs to place it.
        mViewPre.measure(0, 0);
        mPwPreview = new PopupWindow(mViewPre,wight,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Closing the popup by any route clears the intercept flag, so normal grid touches and
        // scrolling resume.
        mPwPreview.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mInterceptRecyclerView=false;
            }
        });
        // 需要设置一下此参数，点击外边可消失
        mPwPreview.setFocusable(true);
        //设置点击窗口外边窗口消失
        mPwPreview.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        mPwPreview.setBackgroundDrawable(new BitmapDrawable());
    }
    /**
     * Toggles the preview: if it is showing it is only closed, otherwise the code's image is
     * loaded and the popup is placed above the item.
     */
    private void showPopupPreview(View itemView,String pkg_id,int position){

        if(mPwPreview==null)
            initPopupPreview();
        if (mPwPreview.isShowing()) {
            mPwPreview.dismiss();
        } else {
            if(mIvPreview!=null){

                String codeUri = CommonUtils.getEmotionUri(this,pkg_id);
                ImageUtils.displayGifImage(mIvPreview, codeUri, mImgLoadingLintener);
                int[] location = new int[2];
                itemView.getLocationOnScreen(location);
                int popwith= CommonUtils.dip2px(this,getResources().getDimension(R.dimen.emotionmall_item_pop_x));
                int widthPop = mPwPreview.getContentView().getMeasuredWidth();
                int heightPop = mPwPreview.getContentView().getMeasuredHeight();
                int itemViewwidth=itemView.getMeasuredWidth();
                // Half the width difference centers the popup horizontally on the item: an item at
                // x=300 that is 200 wide with a 270-wide popup gives offset 70 and x=265, both
                // centered at 400.
                int offset=Math.abs(widthPop-itemViewwidth);
                // The vertical position puts the popup's full height plus the configured gap above
                // the item's top edge.
                mPwPreview.showAtLocation(itemView, Gravity.NO_GRAVITY,
                        location[0]-offset/2,
                        location[1]-heightPop-popwith);
                mInterceptRecyclerView=true;

            }

        }
    }
    /**
     * Does nothing for a null package; the gif label appears only when the smiley extension is
     * exactly gif.
     */
    private void initHeadData(com.nd.module_emotionmall.sdk.bean.Package mPackage){
        if(mPackage!=null){
            mHeadTVName.setText(mPackage.getPkgName());
            mHeadTVIntro.setText(mPackage.getIntro());
            if(!TextUtils.isEmpty(mPackage.getSmileyExt())&&mPackage.getSmileyExt().equals("gif")) {
                mHeadIVLabel.setVisibility(View.VISIBLE);
                mHeadIVLabel.setText(R.string.emotionmall_gif);
            }else
                mHeadIVLabel.setVisibility(View.GONE);
            mToolbar.setTitle(mPackage.getPkgName());
            // The placeholders are filled in, so package p1 gives
            // /packages/p1/files/banner?platform=ANDROID, appended to the configured base URL.
            String uri = "/packages/_pkgId_/files/_file_?platform=ANDROID";
            uri = uri.replaceAll("_pkgId_", mPackage.getPkgId());
            uri = uri.replaceAll("_file_", "banner");
            String url = EmotionMallConfig.INSTANCE.getBaseUrl() + uri;
            ImageUtils.displayImage(mHeadIVBanner,url);
        }
    }
    @Override
    public void loading(boolean pullToRefresh) {

    }

    /**
     * Forwards to the base class loadingSuccess.
     */
    @Override
    public void loadingSuc() {
        loadingSuccess();
    }

    @Override
    public void errorToast(String msg) {

    }

    /**
     * Network errors go to the base class loadingFail with the message.
     */
    @Override
    public void errorNetWord(String msg) {
        loadingFail(msg);
    }

    /**
     * Storing the package first matters because the repaint returns early while mPackage is null.
     */
    @Override
    public void setEmotionPackageInfo(com.nd.module_emotionmall.sdk.bean.Package mPackage) {
        this.mPackage=mPackage;
        initHeadData(mPackage);
        dispatchViewByDownloadState();
    }

    /**
     * A null or empty response leaves the current grid as it is.
     */
    @Override
    public void setEmotionPackageEmotions(List<String> list) {
        // Items replace the current list, so a retry after a partial load does not add duplicates.
        if(list!=null&&!list.isEmpty()){
          mList.clear();
          mList.addAll(list);
          mEmotionDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drives the preview's loading indicator from image loader callbacks; started, failed,
     * completed and cancelled each start or finish it.
     */
    ImageUtils.ImgLoadingLintener mImgLoadingLintener=new ImageUtils.ImgLoadingLintener(){


        @Override
        public void onLoadingStarted(String imageUri, View view) {
            mNdLoading.startLoading();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            mNdLoading.finishLoading(false,null);

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            mNdLoading.finishLoading(false,null);

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            mNdLoading.finishLoading(false,null);
        }

        @Override
        public void onLoadingProgress(long current, long total) {

        }

        @Override
        public void onProgressUpdate(String imageUri, View view, long current, long total) {
            // Progress is passed on only when the total size is known to be positive.
            if(total>0){
               mNdLoading.updateProgress(current, total);
            }
        }
    };
}
