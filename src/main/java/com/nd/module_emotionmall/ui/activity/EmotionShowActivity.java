/*
 * Shows one emotion image full size, an info row for its package and a download button whose look
 * follows the stored download record for that package. onCreate reads the package id and the code
 * from the intent and finishes at once if either is empty; otherwise it loads the image and asks
 * the presenter for package info, which comes back through setEmotionPackageInfo. A bus receiver
 * is registered in onPostCreate and removed in onDestroy; it and onResume both call
 * dispatchViewByDownloadState, which re-reads the record. An options menu, shown only when the IM
 * component exists, lets the user forward or collect the code.
 */
package com.nd.module_emotionmall.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.cs.emotion.EmotionDownloadRecord;
import com.nd.module_emotionmall.cs.emotion.EmotionMallOperator;
import com.nd.module_emotionmall.sdk.EmotionMallConfig;
import com.nd.module_emotionmall.sdk.util.ImUtil;
import com.nd.module_emotionmall.sdk.util.JsonUtil;
import com.nd.module_emotionmall.sdk.util.LocalPathUtil;
import com.nd.module_emotionmall.ui.adapter.EmotionCollectionAdapter;
import com.nd.module_emotionmall.ui.presenter.EmotionMallShowPresenter;
import com.nd.module_emotionmall.ui.presenter.impl.EmotionMallShowPresenterImpl;
import com.nd.module_emotionmall.ui.util.CommonUtils;
import com.nd.module_emotionmall.ui.util.EmotionForwardManager;
import com.nd.module_emotionmall.ui.util.ImageUtils;
import com.nd.module_emotionmall.ui.widget.BottomPopupOption;
import com.nd.module_emotionmall.ui.widget.IOSDialog;
import com.nd.module_emotionmall.ui.widget.RoundCornerProgressBar.RoundCornerProgressBar;
import com.nd.module_emotionmall.ui.widget.helper.OnStartDownEmotionListener;
import com.nd.module_emotionmall.ui.widget.loading.NdLoading;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionShowActivity extends CommonBaseCompatActivity implements EmotionMallShowPresenter.View {
    /**
     * Intent extra keys shared by both start overloads and onCreate.
     */
    public static String PACKAGEID = "package_id";
    public static String CODEID = "code_id";

    private ArrayList<String> mList = new ArrayList<>();
    private EmotionCollectionAdapter mAdapter;
    private com.nd.module_emotionmall.sdk.bean.Package mPackage;
    private SwipeRefreshLayout mSwipeLayout;
    private TextView mTVDownload, mTVName;
    private RecyclerView mRecyclerView;
    private String mPkgId, mCodeId;
    private ImageView mIMCover;
    private ProgressBar mProgressBar;
    private NdLoading mNdLoading;
    private ImageView mIMShow;
    private Toolbar mToolbar;
    private RoundCornerProgressBar mRoundPro;
    private View mRLayout,mRLInfo;
    /**
     * True only between onPause and the next onResume; the bus receiver uses it to suppress the
     * failure dialog while the screen is not in the foreground.
     */
    private boolean mPaused = false ;
    private EmotionMallShowPresenter mPresenter;
    private IOSDialog mExitDialog;

    /**
     * Read once in onCreate; the download record lookup is keyed by this user id together with the
     * package id and environment.
     */
    private long mCurrentUid;

    private BottomPopupOption mMenuWindow;

    /**
     * Drives the NdLoading overlay on top of the GIF: loading starts when the image request begins
     * and finishes on success, failure or cancel alike.
     */
    ImageUtils.ImgLoadingLintener mImgLoadingLintener = new ImageUtils.ImgLoadingLintener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            mNdLoading.startLoading();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            mNdLoading.finishLoading(false, null);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
            mNdLoading.finishLoading(false, null);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            mNdLoading.finishLoading(false, null);
        }

        @Override
        public void onLoadingProgress(long current, long total) {

        }

        @Override
        public void onProgressUpdate(String imageUri, View view, long progress, long total) {
            // The overlay is only updated once a positive total size is known; a total of zero or
            // less leaves it untouched.
            if (total > 0){
                mNdLoading.updateProgress(progress, total);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here as well as in onResume so a recreated activity never starts as paused.
        mPaused = false;
        mCurrentUid = ImUtil.getCurrentUid();
        if (getIntent() != null) {
            mPkgId = getIntent().getStringExtra(PACKAGEID);
            mCodeId = getIntent().getStringExtra(CODEID);

        }
        // Both extras are required; without them no layout is inflated and the activity finishes,
        // so none of the view fields are set on that path.
        if(!TextUtils.isEmpty(mPkgId) && !TextUtils.isEmpty(mCodeId) ) {
            setContentView(R.layout.emotionmall_activity_show);
            initViews();
            initData();
        }else{
            // Logs only the first missing value, so when both are empty only the package id is
            // reported.
            if(TextUtils.isEmpty(mPkgId)){
                Log.i("EmotionShowActivity","pkgid is NULL, activity finish !!");
            }else if( TextUtils.isEmpty(mCodeId)){
                Log.i("EmotionShowActivity","mCodeId is NULL, activity finish !!");
            }
            finish();
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Registered after onCreate so the receiver only runs once the views exist; it stays
        // registered until onDestroy.
        registerEvents();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        // Re-reading the stored record on every resume lets the button catch up with progress made
        // while the screen was paused.
        dispatchViewByDownloadState();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true ;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvents();
        // The presenter is null when onCreate finished early, hence the check.
        if(mPresenter != null){
            mPresenter.onDestroy();
        }
    }
    private void initData() {

        // The image is loaded straight from the code, independent of the package info request
        // below.
        String emotUri = CommonUtils.getEmotionUri(this, mCodeId);
        ImageUtils.displayGifImage(mIMShow, emotUri, mImgLoadingLintener);
        if(mPresenter == null){
            mPresenter = new EmotionMallShowPresenterImpl(this);
        }
        // The result feeds setEmotionPackageInfo, which fills the cover, name and info row.
        mPresenter.getEmotionPackageInfo(mPkgId);
    }

    private void initViews() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mRLInfo = findViewById(R.id.rl_info);

        mIMShow = (ImageView) findViewById(R.id.im_emotion_show);
        mNdLoading = (NdLoading) findViewById(R.id.pro_loading);


        mIMCover = (ImageView) findViewById(R.id.im_emotion_cover);
        mTVName = (TextView) findViewById(R.id.tv_name);
        mTVDownload = (TextView) findViewById(R.id.tv_download);

        mRLayout = findViewById(R.id.rl_pro);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mRoundPro = (RoundCornerProgressBar) findViewById(R.id.progressbar_round);
        // Clicks are debounced: one is accepted only if more than 333 ms passed since the last
        // accepted one. For example, clicks at 1000, 1200 and 1400 ms run downLoad at 1000 and
        // 1400 only; the first click always passes because the timestamp starts at 0.
        mTVDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if(now - mLastDownloadInvoke > 333) {
                    downLoad();
                    mLastDownloadInvoke = now;
                }
            }
        });
        mRLInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen can open only after package info has arrived, since mPackage
                // stays null until then.
                if(mPackage != null) {
                    EmotionDetailActivity.start(EmotionShowActivity.this, mPackage.getPkgId(), mPackage);
                }
            }
        });
    }

    public void registerEvents() {
        // All five download events go to the same receiver, which filters them by package id.
        EventBus.registerReceiver(mDownloadReceiver,
                "download.ACTION_START",
                "download.ACTION_DOWNING",
                "download.ACTION_CANCEL",
                "download.ACTION_PRE_COMPELETE",
                "download.ACTION_COMPELETED");
    }

    public void unregisterEvents() {
        EventBus.unregisterReceiver(mDownloadReceiver);
    }


    public void showDownFail(Context context, String errorMsg) {
        // The dialog is built on first use with the context from that call and reused afterwards;
        // it is not shown again while already visible.
        if (mExitDialog == null) {
            mExitDialog = new IOSDialog.Builder(context).setTitle(R.string.emotionmall_down_fail).
                    setPositiveButton(R.string.emotionmall_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).
                    create();
        }

        if (mExitDialog != null && (!mExitDialog.isShowing())) {
            mExitDialog.show();
        }
    }
    /**
     * Handles only Bundle payloads whose addition_info JSON carries an emotion_pkg_id equal to
     * this screen's package id; any other event, including one with unparsable or missing info,
     * returns without touching the views.
     */
    private EventReceiver mDownloadReceiver = new EventReceiver() {
        @Override
        public void onEvent(String name, Object obj) {
            Log.i("EmotionDetailActivity", "EventName :: " + name );
            if(obj != null && obj instanceof Bundle){

                Bundle data = (Bundle)obj ;
                String addition_info = data.getString("addition_info");
                if(!TextUtils.isEmpty(addition_info)){
                    Map<String, String> mapData = JsonUtil.jsonStr2Map(addition_info);
                    if(null == mapData){
                        return;
                    }
                    String pkgID = mapData.get("emotion_pkg_id");
                    if(!TextUtils.isEmpty(pkgID)){
                        if(!pkgID.equals(mPkgId)){
                            return;
                        }
                    }else{
                        return;
                    }

                }else{
                    return ;
                }
                // Each event refreshes the button from the stored record instead of from the
                // payload, so the event kind mostly matters for the cancel branch.
                if ("download.ACTION_START".equals(name)) {


                    dispatchViewByDownloadState();

                } else if ("download.ACTION_DOWNING".equals(name)) {

                    dispatchViewByDownloadState();

                } else if ("download.ACTION_CANCEL".equals(name)) {

                    dispatchViewByDownloadState();

                    String errorType = data.getString("error_msg");
                    // The failure dialog appears only in the foreground, only with a non-empty
                    // error, and never for the user-cancel error.
                    if (!mPaused && !TextUtils.isEmpty(errorType)){
                        if( !"ERROR.user_cancel".equals(errorType) ) {
                            showDownFail(EmotionShowActivity.this, errorType);
                        }
                    }
                } else if ("download.ACTION_PRE_COMPELETE".equals(name)) {

                    dispatchViewByDownloadState();

                } else if ("download.ACTION_COMPELETED".equals(name)) {

                    dispatchViewByDownloadState();

                }
            }
        }
    };

    /**
     * Looks up the download record for this package, user and environment and sets the button from
     * it; the defaults are the download label with a blue border, used when there is no record or
     * the state is stopped.
     */
    private void dispatchViewByDownloadState() {
        //get data
        if(!TextUtils.isEmpty(mPkgId))
        {
            // A null record means no download was ever started for this package here.
            EmotionDownloadRecord record = EmotionMallOperator.findEmotionDownloadTaskRecord(this, mPkgId, mCurrentUid, LocalPathUtil.getInstance().getEnv());
            Resources res = getResources();
            int textColor = res.getColor(R.color.color7);
            String msg = this.getString(R.string.emotionmall_download);
            Drawable textBg = res.getDrawable(R.drawable.emotionmall_shape_blue_border);
            //dispatch view
            if (null != record)//record exists
            {
                // record states: 1 not yet downloaded, 2 downloading, 3 installing, 4 finished
                switch (record.getState()) {
                    case EmotionDownloadRecord.STATE_STOP: {
                        mTVDownload.setVisibility(View.VISIBLE);
                        mTVDownload.setText(msg);
                        mTVDownload.setBackgroundDrawable(textBg);
                    }
                    break;
                    case EmotionDownloadRecord.STATE_DOWNING: {
                        // The progress is scaled by 100 for the round bar, so 0.42 becomes 42; the
                        // button is hidden while the bar shows.
                        float progress = record.getDownloadProgress();
                        mRoundPro.setProgress(progress * 100);
                        mTVDownload.setVisibility(View.GONE);

                    }
                    break;
                    // The empty block falls through into the installed case, so both states share
                    // the gray style and the label is then chosen by the actual state.
                    case EmotionDownloadRecord.STATE_INSTALLING: {
                    }
                    case EmotionDownloadRecord.STATE_INSTALLED: {
                        textColor = res.getColor(R.color.color5);
                        textBg = res.getDrawable(R.drawable.emotionmall_shape_gray_border);

                        int state = record.getState();
                        if(state == EmotionDownloadRecord.STATE_INSTALLING){
                            msg = this.getString(R.string.emotionmall_installing);
                        }else if(state == EmotionDownloadRecord.STATE_INSTALLED){
                            msg = this.getString(R.string.emotionmall_download_completed);
                        }
                        mTVDownload.setVisibility(View.VISIBLE);
                        mTVDownload.setText(msg);
                        mTVDownload.setTextColor(textColor);
                        mTVDownload.setBackgroundDrawable(textBg);
                        // Once installing or installed the button stops taking clicks; no branch
                        // here makes it clickable again.
                        mTVDownload.setClickable(false);
                    }
                    break;
                    // Any other state leaves the button exactly as it was.
                    default:
                        break;
                }
            }
            else//no record
            {

                mTVDownload.setVisibility(View.VISIBLE);
                mTVDownload.setText(msg);
                mTVDownload.setBackgroundDrawable(textBg);
            }
        }

    }

    /**
     * Time of the last accepted download click; 0 lets the first click through.
     */
    private long mLastDownloadInvoke = 0;
    /**
     * Shows the download as begun before any bus event arrives: the bar is set to zero and the
     * button hidden.
     */
    private void dispatchViewWhenDownloadBegin() {
        mRoundPro.setProgress(0);
        mTVDownload.setVisibility(View.GONE);

    }
    private void downLoad() {
        // The download is requested only from the listener passed to the Wi-Fi dialog helper, and
        // the view switches to the progress state right after the request.
        CommonUtils.showIsWiFiDownDialog(this, new OnStartDownEmotionListener() {
            @Override
            public void onStartDownEmotionListener() {
                EmotionMallOperator.downloadEmotion(mPkgId);
                dispatchViewWhenDownloadBegin();

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when the IM component is registered; otherwise the menu stays
        // empty.
        if(AppFactory.instance().getComponent("com.nd.social.im") != null) {
            getMenuInflater().inflate(R.menu.menu_emotion_show, menu);
        }
        return true ;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item is null when the menu was not inflated; otherwise its icon is taken from the
        // current skin each time the menu is prepared.
        MenuItem item = menu.findItem(R.id.action_more) ;
        if (item != null) {
            item.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_more)) ;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Home acts as back and then still falls through to the super call.
            onBackPressed();

        } else if (id == R.id.action_more) {
            initPopWindow();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /*底部弹出操作*/
    private void initPopWindow() {
        // The popup is created once, but its items are rebuilt for the current code on every open.
        if (mMenuWindow == null) {
            mMenuWindow = new BottomPopupOption(this, mItemsOnClick);
        }
        mMenuWindow.buildMenuItems(this,mCodeId);
        mMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown at the bottom center of the view with id main.
        mMenuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /*底部操作项点击*/
    private View.OnClickListener mItemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup closes before either action runs; send forwards the code and add asks the
            // presenter to collect it.
            mMenuWindow.dismiss();
            if (v.getId() == R.id.btn_popup_send) {
                EmotionForwardManager.INSTANCE.forwardEmotion(EmotionShowActivity.this, mCodeId);
            }else if(v.getId() == R.id.btn_popup_add) {
                mPresenter.postCollectEmotion(EmotionShowActivity.this, mCodeId);
            }
        }
    };

    /**
     * Starts the screen with a package id and code given directly; onCreate finishes it if either
     * is empty.
     */
    public static void start(Activity activity, String pkg_id, String codeId){
        Intent intent = new Intent(activity, EmotionShowActivity.class);
        intent.putExtra(PACKAGEID, pkg_id);
        intent.putExtra(CODEID,codeId);
        activity.startActivity(intent);
    }

    /**
     * Takes the package id from the first bracketed code: for "[pk1:smile]" group 1 is "pk1", and
     * the whole code string becomes the code extra. If nothing matches or the id part is empty, as
     * in "[:smile]", it only logs a warning and starts nothing.
     */
    public static void start(Context context, String emotCode){
        Intent intent = new Intent(context, EmotionShowActivity.class);
        String pkg_id = "";
        String regEx = "\\[(\\w*):(\\w*)\\]"; //表情标签需要匹配的映射符号验证.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(emotCode);
        if(m.find())
            pkg_id = m.group(1);
        if(TextUtils.isEmpty(pkg_id))
        {
            Log.w("emotionMall", " param is error");
        }else {
            intent.putExtra(PACKAGEID, pkg_id);
            intent.putExtra(CODEID, emotCode);
            context.startActivity(intent);
        }
    }

    @Override
    public void loading(boolean isLoading) {

    }

    @Override
    public void errorToast(String message) {
        Toast.makeText(EmotionShowActivity.this,message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int pStringRes) {
        Toast.makeText(EmotionShowActivity.this,pStringRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setEmotionPackageInfo(com.nd.module_emotionmall.sdk.bean.Package packageInfo) {
        // A null result is ignored, leaving the previous package and views unchanged.
        if(packageInfo != null){
            mPackage = packageInfo;
            // The cover URL is made by filling the placeholders, so package id p1 gives the base
            // URL followed by /packages/p1/files/cover?platform=ANDROID.
            ImageUtils.displayImage(mIMCover, EmotionMallConfig.INSTANCE.getBaseUrl() + "/packages/_pkgId_/files/_file_?platform=ANDROID".replaceAll("_pkgId_", mPkgId).replaceAll("_file_", "cover"));
            mTVName.setText(packageInfo.getPkgName());
            // The rl_pro container is hidden once the package info has been shown.
            mRLayout.setVisibility(View.GONE);
        }
    }
}
