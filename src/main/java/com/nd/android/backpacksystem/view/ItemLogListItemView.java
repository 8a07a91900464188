/*
 * Shows one gift-log entry as a list row and handles its voice-message playback and its two reply
 * buttons. setData fills the inflated child views from an ItemLog, looking up item type and
 * business names in BackpackSystemData. It also checks whether the voice clip is already cached by
 * looking for a file named after the MD5 of the voice id. Tapping the voice area plays the cached
 * clip through AudioRecordPlayer, or downloads it to a temp file, renames it and taps again to
 * play. Play state lives in a static map keyed by log id, so a row rebound to a playing entry can
 * resume its animation.
 */
package com.nd.android.backpacksystem.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.activity.MybagActivity;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.MD5ArithmeticUtils;
import com.nd.android.backpacksystem.helper.ProgressDownload;
import com.nd.android.backpacksystem.helper.SdCardUtils;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.bean.SysBusiness;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 礼品记录表中每项对应的view
 */
public class ItemLogListItemView extends LinearLayout {

    /**
     * Extension of a cached voice clip; a file with this extension at the MD5-derived path is what
     * marks a clip as downloaded.
     */
    private static final String RECORD_EXT = ".amr";
    /**
     * Extension used while a download runs; onSuccess swaps it for RECORD_EXT with String.replace,
     * which changes every occurrence in the path, not only the suffix.
     */
    private static final String TEMP_EXT = ".temp";

    private static final int DAY_IN_MILLIS = 86400000;// (1000 * 60 * 60 * 24)

    /**
     * Used as the context for inflation, resources, toasts, the audio player and starting other
     * screens.
     */
    private Activity mActivity;
    private LinearLayout mLlGiftRecord;// 语音留言
    private ImageView mIvGiftRecord; // 播放
    private ImageView mIvRecordDownload; // 下载
    private ProgressBar mPbLoading;// 下载进度
    private ImageView mIvGiftImage;// 礼品图片
    private TextView mTvGiftName;// 礼品名字
    private TextView mTvCount;// 礼品数量
    private TextView mTvUserName;// 谁送的礼品
    private ImageView mIvUserHeader; // 送礼人头像
    private TextView mTvGiftTime;// 送礼时间
    private TextView mTvGiftBlessing;// 祝福语
    private Button mBtnThanks;// 谢谢
    private Button mBtnInReturn;// 回礼

    /**
     * Entry last passed to setData; it stays null until then, and the click handler reads it
     * without a check.
     */
    private ItemLog mGiftBoxInfo;
    /**
     * Frame animation taken from the play icon's drawable; the player callbacks start it, and
     * animationReset rewinds it to frame 0.
     */
    private AnimationDrawable mAnimationRecord;

    /**
     * Static, so it is shared by every row: a list row rebound to another entry still finds that
     * entry's state by log id.
     */
    private static Map<Integer, Boolean> playStatusMap = new HashMap<Integer, Boolean>();

    public ItemLogListItemView(Activity context) {
        super(context);
        mActivity = context;

        // Views must be inflated and looked up before listeners are attached, so initView runs
        // before initEvent.
        initView();
        initEvent();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(mActivity).inflate(R.layout.bp_itemlog_list_item, this, true);

        // Converts 15dp of horizontal padding to pixels for the current screen density.
        setPadding(Utils.dipToPx(mActivity, 15), 0, Utils.dipToPx(mActivity, 15), 0);
        mLlGiftRecord = (LinearLayout) findViewById(R.id.llGiftRecord);
        mIvGiftRecord = (ImageView) findViewById(R.id.ivGiftRecord);
        mIvRecordDownload = (ImageView) findViewById(R.id.ivRecordDownload);
        mPbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        mIvGiftImage = (ImageView) findViewById(R.id.ivGiftImage);
        mTvGiftName = (TextView) findViewById(R.id.tvGiftName);
        mTvCount = (TextView) findViewById(R.id.tvCount);
        mTvUserName = (TextView) findViewById(R.id.tvUserName);
        mIvUserHeader = (ImageView) findViewById(R.id.ivUserHeader);
        mTvGiftTime = (TextView) findViewById(R.id.tvGiftTime);
        mTvGiftBlessing = (TextView) findViewById(R.id.tvGiftBlessing);
        mBtnThanks = (Button) findViewById(R.id.btnThanks);
        mBtnInReturn = (Button) findViewById(R.id.btnInReturn);
    }

    /**
     * Sets both button labels back to their resource strings, replacing any text set on them
     * elsewhere.
     */
    public void updateButtonText() {
        mBtnThanks.setText(R.string.bp_thanks);
        mBtnInReturn.setText(R.string.bp_in_return);
    }

    private void initEvent() {
        // Only these three views get clicks, and the shared listener tells them apart by view id.
        mLlGiftRecord.setOnClickListener(mOnClick);
        mBtnThanks.setOnClickListener(mOnClick);
        mBtnInReturn.setOnClickListener(mOnClick);
    }

    private OnClickListener mOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.llGiftRecord) {
                // A tap while this entry is flagged as playing stops playback instead of
                // restarting it; the stop callback then clears the flag and the animation.
                if (isPlaying(mGiftBoxInfo.getLogId())) {
                    AudioRecordPlayer.stop();
                    return;
                }
                // Hashing the voice id gives a stable file name, so the same message maps to the
                // same cached file in every row.
                String fileMd5 = MD5ArithmeticUtils.getMd5(mGiftBoxInfo.getVoiceMessage());
                final String filePath = SdCardUtils.getStorePath(mActivity, fileMd5, RECORD_EXT);
                File file = new File(filePath);
                // Captured before playing so the callbacks built in createAudioRecordPlayerConfig
                // can start and rewind this icon's animation.
                mAnimationRecord = (AnimationDrawable) mIvGiftRecord.getDrawable();
                if (file.exists()) {

                    try {
                        AudioRecordPlayerConfig cfg = createAudioRecordPlayerConfig(
                                mGiftBoxInfo.getLogId(), filePath);
                        AudioRecordPlayer.play(mActivity, cfg);
                    } catch (IllegalArgumentException e) {
                        // If the player rejects the file or its state, the flag is cleared so the
                        // next tap tries to play again instead of taking the stop branch.
                        setPlayStatus(mGiftBoxInfo.getLogId(), false);
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        setPlayStatus(mGiftBoxInfo.getLogId(), false);
                        e.printStackTrace();
                    }
                } else {
                    // Without a network the user gets a toast and nothing is fetched.
                    if (!CommUtil.judgeNetWorkStatus(mActivity)) {
                        ToastUtils.display(mActivity, R.string.bp_network_error_to_set_network);
                        return;
                    }
                    String url = CsManager.getDownCsUrlByRangeDen(mGiftBoxInfo.getVoiceMessage());
                    Logger.d("@@", "@@ getDownloadFileUrl: " + url);
                    // Downloading under the .temp extension means a partial file never matches the
                    // .amr exists check.
                    final String tempFilePath = getStorePath(fileMd5, TEMP_EXT);
                    new ProgressDownload(mIProgressListener).startDownload(url, new File(
                            tempFilePath));
                }

            }

            // Thanks opens a chat page for the sender's source uid and stops any clip that is
            // playing.
            if (v.getId() == R.id.btnThanks) {
                if (!CommUtil.judgeNetWorkStatus(mActivity)) {
                    ToastUtils.display(mActivity, R.string.bp_network_error_to_set_network);
                    return;
                }

                AppFactory.instance().goPage(
                        mActivity,
                        "cmp://com.nd.social.im/chat?id="
                                + String.valueOf(mGiftBoxInfo.getSourceUid()));
                AudioRecordPlayer.stop();
            }

            // Return-gift opens MybagActivity with isPresentMode set and the sender's uid as
            // extras, then stops playback.
            if (v.getId() == R.id.btnInReturn) {
                if (!CommUtil.judgeNetWorkStatus(mActivity)) {
                    ToastUtils.display(mActivity, R.string.bp_network_error_to_set_network);
                    return;
                }
                Intent intent = new Intent(mActivity, MybagActivity.class);
                intent.putExtra("isPresentMode", true);
                intent.putExtra("uid", mGiftBoxInfo.getSourceUid());
                mActivity.startActivity(intent);
                AudioRecordPlayer.stop();
            }
        }
    };

    /**
     * Download callbacks that replace the download icon with the spinner while fetching, and bring
     * the download icon back if the download fails.
     */
    private ProgressDownload.IProgressListener mIProgressListener = new ProgressDownload.IProgressListener() {

        @Override
        public void onSuccess(String filePath) {
            resetRecordViews();
            // For example, a path ending in abc.temp becomes abc.amr, the name the click handler
            // checks for.
            String fileName = filePath.replace(TEMP_EXT, RECORD_EXT);
            File file = new File(filePath);
            file.renameTo(new File(fileName));

            // Taps the voice area in code, so the newly cached file now takes the play branch of
            // the click handler.
            mLlGiftRecord.performClick();
        }

        @Override
        public void onStart() {
            mIvRecordDownload.setVisibility(View.GONE);
            mPbLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(long hasRead, long totalBytes) {
        }

        @Override
        public void onFail(String msg) {
            // Shows the download icon again so the user can retry with another tap.
            resetRecordViews();
            mIvGiftRecord.setVisibility(View.GONE);
            mIvRecordDownload.setVisibility(View.VISIBLE);
            ToastUtils.display(mActivity, R.string.bp_record_file_down_fail);
        }

        // Shared by success and failure: it hides the spinner, shows the play icon and rewinds its
        // animation.
        private void resetRecordViews() {
            mIvGiftRecord.setVisibility(View.VISIBLE);
            animationReset();
            mPbLoading.setVisibility(View.GONE);
        }
    };

    /**
     * Builds a path in a backpack folder under the SD card cache dir and creates the folder on
     * first use; for example, name abc with .temp gives <cache>/backpack/abc.temp.
     */
    private String getStorePath(String fileName, String ext) {
        String strCacheDir = SdCardUtils.getSDCardCacheDir(mActivity);
        File fileCacheRoot = new File(strCacheDir, "backpack");
        if (!fileCacheRoot.exists()) {
            fileCacheRoot.mkdirs();
        }

        File cameraFile = new File(fileCacheRoot, fileName + ext);
        return cameraFile.getAbsolutePath();
    }

    /**
     * logId is captured by the callback, so the state it updates belongs to the entry being
     * played, even if this row is later rebound to another entry.
     */
    private AudioRecordPlayerConfig createAudioRecordPlayerConfig(final int logId, String voiceFilePath) {
        AudioRecordPlayerConfig cfg = new AudioRecordPlayerConfig.Builder(mActivity)
                .setAudioRecordPlayerCallback(new SensorPlayerCallback(mActivity) {
                    @Override
                    public void onStartPlayer(MediaPlayer pMediaPlayer) {
                        super.onStartPlayer(pMediaPlayer);
                        Logger.d("@@",
                                "@@ audio player start.." + logId + ", callbackObj:"
                                        + this.hashCode());
                        mAnimationRecord.start();
                        // The entry is flagged as playing only once the player has actually
                        // started.
                        setPlayStatus(logId, true);
                    }

                    @Override
                    public void onPlayComplete() {
                        super.onStopPlayer();
                        Logger.d("@@",
                                "@@ audio player stop.." + logId + ", callbackObj:"
                                        + this.hashCode());
                        // When the clip ends by itself, the flag and the animation are cleared
                        // just as for an explicit stop.
                        setPlayStatus(logId, false);
                        animationReset();
                    }

                    @Override
                    public void onStopPlayer() {
                        super.onStopPlayer();
                        Logger.d("@@",
                                "@@ audio player stop.." + logId + ", callbackObj:"
                                        + this.hashCode());
                        // Runs for stops from a second tap or from the buttons, clearing the flag
                        // so isPlaying reports false.
                        setPlayStatus(logId, false);
                        animationReset();
                    }
                }).setFilePath(voiceFilePath).build();

        return cfg;
    }

    /**
     * 在页面中显示具体的数据
     * 
     * @param info 明细项
     */
    public void setData(ItemLog info) {

        // A null entry leaves the row showing whatever it displayed before.
        if (info == null) {
            return;
        }

        mGiftBoxInfo = info;

        ItemType itemType = BackpackSystemData.INSTANCE.getItemType(mGiftBoxInfo.getItemTypeId());
        String strTemp = "";
        if (itemType == null) {
            // If the item type is not known locally, its numeric id is shown as the gift name
            // instead.
            strTemp = Integer.toString(mGiftBoxInfo.getItemTypeId());
        } else {
            strTemp = itemType.getTitle();
        }
        if (TextUtils.isEmpty(strTemp)) {
            mTvGiftName.setText("");
        } else {
            mTvGiftName.setText(strTemp);
        }

        if (mGiftBoxInfo.getAmount() > 0) {
            mTvCount.setVisibility(View.VISIBLE);
            strTemp = String.format(mActivity.getString(R.string.bp_gift_count),
                    mGiftBoxInfo.getAmount());
            SpannableStringBuilder style = new SpannableStringBuilder(strTemp);
            // Colors the text from just after the full-width colon to the end; if there is no
            // colon, indexOf returns -1 and the span starts at 0, so the whole text is colored.
            style.setSpan(
                    new ForegroundColorSpan(mActivity.getResources().getColor(
                            R.color.bp_gift_count_text_color)),
                    strTemp.indexOf("：") + 1, strTemp.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvCount.setText(style);
        } else {
            mTvCount.setVisibility(View.GONE);
        }

        strTemp = mGiftBoxInfo.getVoiceMessage();

        // With no voice id the whole voice area is hidden; otherwise the icon shown depends on
        // whether the clip is cached.
        if (TextUtils.isEmpty(strTemp)) {
            mLlGiftRecord.setVisibility(View.GONE);
        } else {
            mLlGiftRecord.setVisibility(View.VISIBLE);
            String fileMd5 = MD5ArithmeticUtils.getMd5(strTemp);
            String filePath = SdCardUtils.getStorePath(mActivity, fileMd5, RECORD_EXT);
            File file = new File(filePath);
            if (file.exists()) {
                mIvGiftRecord.setVisibility(View.VISIBLE);
                mAnimationRecord = (AnimationDrawable) mIvGiftRecord.getDrawable();
                // Rebinding a row to a playing entry restarts its animation; any other entry is
                // rewound, so a recycled row does not keep a stale animation.
                if (isPlaying(mGiftBoxInfo.getLogId())) {
                    mAnimationRecord.start();
                } else {
                    animationReset();
                }
                mIvRecordDownload.setVisibility(View.GONE);
            } else {
                // Clip not cached yet: show the download icon in place of the play icon.
                mIvGiftRecord.setVisibility(View.GONE);
                mIvRecordDownload.setVisibility(View.VISIBLE);
            }
        }

        mTvGiftTime.setText(formatTime(mGiftBoxInfo.getLogTime()));

        CharSequence content = "";
        if (!TextUtils.isEmpty(mGiftBoxInfo.getTextMessage())) {
            // Emotion codes in the message are decoded to images sized to the blessing text.
            content = EmotionManager.getInstance().decode(mGiftBoxInfo.getTextMessage(),
                    (int) mTvGiftBlessing.getTextSize(), (int) mTvGiftBlessing.getTextSize());
        }
        mTvGiftBlessing.setText(content);

        // Cleared first so a name left from a recycled row does not survive; the branches below
        // set their own name.
        mTvUserName.setText("");

        // log types: 3 admin, 1 and 8 from a user, 2 from a business system
        if (mGiftBoxInfo.getLogType() == 3) {
            mTvUserName.setText(mActivity.getString(R.string.bp_admin));
            mBtnInReturn.setVisibility(View.INVISIBLE);
            mBtnThanks.setVisibility(View.INVISIBLE);
        } else if (mGiftBoxInfo.getLogType() == 1
                || info.getLogType() == 8) {
            mBtnInReturn.setVisibility(View.VISIBLE);
            mBtnThanks.setVisibility(View.VISIBLE);
            mTvUserName.setText(mGiftBoxInfo.getFromUserName());
        } else if (mGiftBoxInfo.getLogType() == 2) {
            // Uses the business system's name when it is known locally, otherwise a generic label.
            SysBusiness sb = BackpackSystemData.INSTANCE.getSysBusiness(mGiftBoxInfo.getSourceSysId());
            if (sb != null) {
                mTvUserName.setText(sb.getBussinessName());
            } else {
                mTvUserName.setText(mActivity.getString(R.string.bp_business_system));
            }
            mBtnInReturn.setVisibility(View.INVISIBLE);
            mBtnThanks.setVisibility(View.INVISIBLE);
        } else {
            // Any other log type keeps only the return-gift button and shows no name.
            mBtnInReturn.setVisibility(View.VISIBLE);
            mBtnThanks.setVisibility(View.INVISIBLE);
            mTvUserName.setText("");
        }

        String avatarUrl = itemType == null ? "-1" : itemType.getIconPath();
        // The item image is loaded from the type's icon id, and the sender avatar from the source
        // uid.
        BackpackImageLoader.loadByDentryId(mActivity, mIvGiftImage, avatarUrl);
        BackpackImageLoader.diplayAvatar(mActivity, mIvUserHeader, mGiftBoxInfo.getSourceUid());
    }

    /**
     * 设置发送礼物的用户名字
     * 
     * @param userName
     */
    public void setFromUserName(String userName) {

        // Replaces whatever name setData chose for this row.
        if (mTvUserName != null) {
            mTvUserName.setText(userName);
        }
    }

    private void animationReset() {
        // Stop alone would leave the icon on its current frame, so it also goes back to frame 0;
        // nothing happens when the animation is not running.
        if (mAnimationRecord != null && mAnimationRecord.isRunning()) {
            mAnimationRecord.stop();
            mAnimationRecord.selectDrawable(0);
        }
    }

    @SuppressWarnings("unused")
    private void switchPlayingAnimation(boolean on) {
        if (mAnimationRecord == null) {
            mIvGiftRecord.setImageResource(R.drawable.bp_anim_play_record_white);
            mAnimationRecord = (AnimationDrawable) mIvGiftRecord.getDrawable();
        }
        if (on) {
            mAnimationRecord.start();
        } else if (mAnimationRecord.isRunning()) {
            mAnimationRecord.stop();
            mAnimationRecord.selectDrawable(0);
        }
    }

    /**
     * Counts calendar days by moving both dates to the start of their day, now at 00:00:05 and the
     * other at 00:00:01, so the difference is a few seconds over whole days and integer division
     * floors to the day count. For example, yesterday 23:00 gives (86400000 + 4000) / 86400000 =
     * 1.
     */
    private int betweenDaysToNow(Date date) {

        Calendar nowCal = Calendar.getInstance();
        nowCal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH),
                nowCal.get(Calendar.DAY_OF_MONTH), 0, 0, 5);

        Calendar lastCal = Calendar.getInstance();
        lastCal.setTime(date);
        lastCal.set(lastCal.get(Calendar.YEAR), lastCal.get(Calendar.MONTH),
                lastCal.get(Calendar.DAY_OF_MONTH), 0, 0, 1);

        return (int) ((nowCal.getTimeInMillis() - lastCal.getTimeInMillis()) / DAY_IN_MILLIS);
    }

    private String formatTime(long mUpdateTime) {
        // A negative timestamp gives an empty label.
        if (mUpdateTime < 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        int thisDay = now.get(Calendar.DAY_OF_MONTH);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mUpdateTime);
        Date date = c.getTime();
        int day = c.get(Calendar.DAY_OF_MONTH);
        c.get(Calendar.HOUR_OF_DAY);

        StringBuilder format = new StringBuilder();
        // Timestamps later than now are labeled as coming from the future.
        if (c.after(now)) {
            format.append(mActivity.getString(R.string.bp_from_future)); // 来自未来的消息
        } else {
            int diffDays = betweenDaysToNow(date);
            // Zero days with the same day of month means today, so a relative seconds, minutes or
            // hours label is returned; for example, 150 seconds ago gives 150 / 60 = 2 minutes.
            if (diffDays == 0) {
                if (thisDay == day) {
                    long temp = (now.getTimeInMillis() - c.getTimeInMillis()) / 1000;
                    // Clamped to at least 1, so an entry logged this instant reads 1 second rather
                    // than 0.
                    temp = Math.max(1, temp);
                    int tMinute = 60;
                    int tHour = 60 * tMinute;
                    int tDay = 60 * 60 * tMinute;

                    if (temp < tMinute) {
                        return format.append(temp).append(mActivity.getString(R.string.bp_seconds_before)).toString();
                    } else if (temp < tHour) {
                        return format.append(temp / tMinute).append(mActivity.getString(R.string.bp_minutes_before)).toString();
                    } else if (temp < tDay) {
                        return format.append(temp / tHour).append(mActivity.getString(R.string.bp_hours_before)).toString();
                    }
                } else {
                    format.append(mActivity.getString(R.string.bp_yesterday));
                }
            } else if (diffDays == 1) {
                format.append(mActivity.getString(R.string.bp_yesterday));
            } else if (diffDays >= 7) {
                format.append(7).append(mActivity.getString(R.string.bp_days_before)); // 以前
            } else {
                format.append(diffDays).append(mActivity.getString(R.string.bp_days_before));
            }
        }
        return format.toString();
    }
    
    private boolean isPlaying(final int logId) {
        // A log id that was never recorded counts as not playing.
        return playStatusMap.containsKey(logId) ? playStatusMap.get(logId) : false;
    }
    
    private void setPlayStatus(final int logId, boolean isPlaying) {
        // Entries are overwritten and never removed, so the map keeps one entry for each log id
        // that has ever been played.
        playStatusMap.put(logId, isPlaying);
    }

}
