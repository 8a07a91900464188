/*
 * Shows a user's flower count in a circle, with their flower message (text or voice) next to it.
 * initData stores the uid and visibility flags, then refreshView runs the count, message and
 * background refreshes. The count and message each show a held or cached value first, then replace
 * it when a FlowerService callback succeeds. While attached, the widget takes REFRESH_COUNT_ACTION
 * broadcasts and send-status results, and both are dropped on detach. A click on the circle opens
 * the management screen for the current user, or a send dialog for anyone else. A click on a voice
 * message plays its local file, first downloading and caching it if needed.
 */
package com.nd.android.flower.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.android.flower.R;
import com.nd.android.flower.activity.FlowerSendDialog;
import com.nd.android.flower.activity.SendFlowerManagerActivity;
import com.nd.android.flower.bean.FlowerMsgSet;
import com.nd.android.flower.common.GlobalSetting;
import com.nd.android.flower.dao.FlowerMsgSetDao;
import com.nd.android.flower.listener.OnFlowerSendStatusListener;
import com.nd.android.flower.service.FlowerSendStatusManager;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.service.FlowerVoiceDownload;
import com.nd.android.flower.utils.SdCardUtils;
import com.nd.android.flower.utils.ToastUtils;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;

public class FlowerCircleWidget extends LinearLayout implements View.OnClickListener,OnFlowerSendStatusListener  {

    private Context context;

    /**
     * Stays 0 until initData sets it; onClick treats -1 as no user and ignores clicks.
     */
    private long uid;

    private boolean isFlowerMsgVisibility;

    private boolean isFlowerNumVisibility;

    private TextView circleText;

    private View flowerMsgLayout;

    private TextView msgText;

    /**
     * Filled from the local cache first, then replaced by a differing server copy; onClick reads
     * it to decide whether to play or download.
     */
    private FlowerMsgSet currentData;

    /**
     * Set true and false by the player callbacks in playAmr; it makes a second tap stop playback
     * and makes detaching stop the player.
     */
    private boolean isPlaying;

    private FlowerMsgSetDao cacheDao;

    /**
     * The voice bubble width grows between this and voiceMaxWidth with the clip length; see
     * setMsgText.
     */
    private int voiceMinWidth;

    private int voiceMaxWidth;

    private ProgressBar downloadBar;

    private AnimationDrawable mAnimationRecord;

    /**
     * Added only to the voice bubble's minimum width, so even a zero-length clip leaves room for
     * this padding.
     */
    private int msgPadingRight;

    public static final String REFRESH_COUNT_ACTION = "com.nd.android.flower.widget.RefreshCountAction";

    /**
     * The last count fetched; refreshData shows it at once while a new fetch is in flight.
     */
    private int receiveFlower;
    
    public FlowerCircleWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FlowerCircleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlowerCircleWidget(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.flower_circle_layout, this);
        circleText = (TextView) findViewById(R.id.flower_circle_text);
        msgText = (TextView) findViewById(R.id.flower_msg_text);
        flowerMsgLayout = findViewById(R.id.flower_msg_layout);
        downloadBar = (ProgressBar) findViewById(R.id.progress_bar);
        circleText.setOnClickListener(this);
        msgText.setOnClickListener(this);
        cacheDao = new FlowerMsgSetDao();
        isFlowerNumVisibility = true;
        isFlowerMsgVisibility = false;
        voiceMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.flower_msg_set_voice_minwidth);
        voiceMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.flower_msg_set_voice_maxwidth);
        msgPadingRight =  context.getResources().getDimensionPixelOffset(R.dimen.flower_circle_msg_right_pading);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter localIntentFilter = new IntentFilter(REFRESH_COUNT_ACTION);
        // Registered on the Context given to the constructor; the matching unregister in
        // onDetachedFromWindow keeps the two calls paired for each attach.
        context.registerReceiver(receiver, localIntentFilter);
        FlowerSendStatusManager.getInstance().addListener(this);
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context.unregisterReceiver(receiver);
        FlowerSendStatusManager.getInstance().removeListener(this);

        // Playback started from this widget is stopped here so its callbacks do not keep updating
        // a detached view.
        if (isPlaying) AudioRecordManager.stopPlayer();
    };

    /**
     * Must run before the widget shows anything for a user, because uid is only set here. The
     * birthday lookup starts after refreshView and finishes asynchronously.
     */
    public void initData(long uid, boolean isFlowerNumVisibility, boolean isFlowerMsgVisibility,
            boolean isJudgeBirthday) {
        this.uid = uid;
        this.isFlowerNumVisibility = isFlowerNumVisibility;
        this.isFlowerMsgVisibility = isFlowerMsgVisibility;
        refreshView();
        if(isJudgeBirthday)
        {
            initUser(uid);
        }
    }

    private  void initUser(long uid)
    {
        FlowerService.getUser(uid, mGetUserListener);
    }
    
    private boolean mIsBirthday;
    
    /**
     * Only ever sets mIsBirthday to true; nothing shown resets it. It later selects the birthday
     * success background in onResult.
     */
    private  FlowerService.GetUserCallBack mGetUserListener = new FlowerService.GetUserCallBack() {
        
        @Override
        public void result(User muser) {
            if(UserHelper.isBirthdayToday(muser))
            {
                mIsBirthday = true;
                setBirthRes();
            }
        }
    };
    
    /**
     * Sets birthday colours, icon and message background. The circle background follows the same
     * isSendFlower test as refreshBg, but with the birthday selectors.
     */
    private  void setBirthRes()
    {
        circleText.setTextColor(context.getResources().getColor(R.color.flower_number_color_birthday));
        Drawable topDrawable = getResources().getDrawable(R.drawable.social_chatinterface_icon_flowers_normal_birthday);
        circleText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
        
        
        
        flowerMsgLayout.setBackgroundResource(R.drawable.social_chatinterface_txt_flowers_bg_birthday);
        msgText.setTextColor(context.getResources().getColor(R.color.flower_txt_color_birthday));
        flowerMsgLayout.setPadding(0,0, (int) context.getResources().getDimension(R.dimen.flower_circle_msg_right_padding),0);
        
        if (FlowerService.isSendFlower(uid)) {
            circleText.setBackgroundResource(R.drawable.flower_widget_suc_birthday_selector);
        } else{
            circleText.setBackgroundResource(R.drawable.flower_widget_birthday_selector);
        }
        // Padding is set again after the background because a background with its own padding
        // replaces the view's padding.
        circleText.setPadding(0, (int) context.getResources().getDimension(R.dimen.flower_circle_num_top_pading), 0, 0);
    }
    
    public void refreshView() {
        refreshData();
        refreshAskMsg();
        refreshBg();
    }

    /**
     * When the count is hidden the text is cleared and no request is made. With receiveFlower
     * still 0, nothing is shown until the first successful response. On an error the display keeps
     * its previous value.
     */
    private void refreshData() {
        if (!isFlowerNumVisibility) {
            circleText.setText("");
        } else {
            if (receiveFlower > 0) {
                setFlower(receiveFlower);
            }
            FlowerService.getFlowerAmount(context, 0, uid, new FlowerService.OnFlowerResultListener() {
                @Override
                public void onResult(int amount, DaoException e) {
                    if (e == null) {
                        receiveFlower = amount;
                        setFlower(amount);
                    }
                }
            });
        }
    }

    /**
     * Hidden messages collapse the layout with no request. Otherwise the cached (uid, 0) record is
     * shown at once and the server copy is fetched in the background; on an error the cached view
     * stays.
     */
    private void refreshAskMsg() {
        if (!isFlowerMsgVisibility) {
            flowerMsgLayout.setVisibility(View.GONE);
        } else {
            msgText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // set cache
            currentData = cacheDao.getData(uid, 0);
            setMsgLayout(currentData);
            // background update
            FlowerService.getAskMsg(context, uid, new FlowerService.OnMsgSetCallBack() {
                @Override
                public void onResult(FlowerMsgSet data, DaoException e) {
                    if (e == null) {
                        // A null server result becomes an empty record. If it differs from the
                        // cached text, it is saved and setMsgLayout shows the default text.
                        if (data == null) {
                            data = new FlowerMsgSet();
                        }
                        if (!data.equalText(currentData)) {
                            currentData = data;
                            // Stamping type 0 and the uid makes the saved record match the
                            // cacheDao.getData(uid, 0) lookup above.
                            currentData.setType(0);
                            currentData.setUid(uid);
                            cacheDao.saveData(currentData);
                            setMsgLayout(currentData);
                        }
                    }
                }
            });
        }
    }

    private void refreshBg(){
        Drawable   drawable;
        // The success selector is used when FlowerService.isSendFlower(uid) is true, otherwise the
        // normal one; both come through CommonSkinUtils.
        if (FlowerService.isSendFlower(uid)) {
            drawable = CommonSkinUtils.getDrawable(context,R.drawable.flower_widget_suc_selector);
        } else {
            drawable = CommonSkinUtils.getDrawable(context, R.drawable.flower_widget_selector);
        }
        circleText.setBackgroundDrawable(drawable);
        // Both paddings are set again after the background changes, for the same reason as in
        // setBirthRes.
        circleText.setPadding(0,(int) context.getResources().getDimension(R.dimen.flower_circle_num_top_pading), 0, 0);
        flowerMsgLayout.setPadding(0,0,(int) context.getResources().getDimension(R.dimen.flower_circle_msg_right_padding),0 );
    }
    
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(REFRESH_COUNT_ACTION)) {
                // The uid extra defaults to 0, so a broadcast without a uid, or with 0, is
                // ignored; only a broadcast for this widget's uid refetches the count.
                long flowerUid = intent.getLongExtra("uid", 0);
                if (flowerUid > 0 && flowerUid == uid) {
                    refreshData();
                }
            }
        }
    };

    private void setMsgLayout(FlowerMsgSet data) {
        // Always makes the message layout visible, even for the default text. An unknown message
        // type leaves the earlier text and width as they were.
        flowerMsgLayout.setVisibility(View.VISIBLE);
        if (data == null || TextUtils.isEmpty(data.getMsgText())) {
            setMsgText(context.getResources().getString(R.string.flower_msg_circle_def_text), false, 0);
        } else {
            switch (data.getMsgType()) {
                case FlowerMsgSet.MSG_TYPE_TEXT:
                    setMsgText(data.getMsgText(), false, 0);
                    break;
                case FlowerMsgSet.MSG_TYPE_VOICE:
                    setMsgText(data.getMsgText(), true, data.getDuration());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Text messages size to their content. Voice messages show whole seconds, for example 30000 ms
     * gives "30''" and 1500 ms gives "1''", plus a play icon, and get a width scaled from the clip
     * length.
     */
    private void setMsgText(String msg, boolean isVoice, long duration) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msgText.getLayoutParams();
        if (!isVoice) {
            msgText.setText(msg);
            msgText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        } else {
            Drawable left = getResources().getDrawable(R.drawable.flower_anim_play_record_white);
            msgText.setText(((int) Math.floor(duration / 1000)) + "''");
            msgText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);

            int minWidth = voiceMinWidth + msgPadingRight;
            // Duration is in milliseconds, and 120000 ms spans the whole range. Example: min 100,
            // max 300, padding 20 gives minWidth 120. A 30000 ms clip gives 120 + 200 * 30000 /
            // 120000 = 170. A 120000 ms clip gives 320, which the clamp below cuts to 300. The
            // long duration keeps the product from overflowing an int.
            Long lWidth = minWidth + (voiceMaxWidth - voiceMinWidth) * duration / 120000;
            int width = lWidth.intValue();
            if (width < minWidth) width = minWidth;
            if (width > voiceMaxWidth) width = voiceMaxWidth;
            lp.width = width;
            msgText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        msgText.setLayoutParams(lp);
    }

    private void setFlower(int amount) {
        // Negative or zero amounts both display as "0".
        if (amount > 0) {
            circleText.setText(String.valueOf(amount));
        } else {
            circleText.setText("0");
        }
    }

    @Override
    public void onClick(View v) {
        // -1 marks no user, so neither the circle nor the message reacts.
        if (uid == -1L) return;
        if (v == circleText) {
            try {
                // 点击自己的鲜花圈进入鲜花管理页，别人的进入赠送页面
                long cUid = GlobalSetting.getCurrentUserUid();
                if (uid == cUid) {
                    Intent it = new Intent(context, SendFlowerManagerActivity.class);
                    // NEW_TASK lets the Activity start when the widget's Context is not an
                    // Activity.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else {
                    Intent it = new Intent();
                    it.putExtra("flower_uid", uid);
                    // For other users, the target uid goes to the send dialog as the "flower_uid"
                    // extra.
                    FlowerSendDialog flowerSendDialog = new FlowerSendDialog(context);
                    flowerSendDialog.initData(it);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == msgText && currentData != null) {
            // Only non-text messages react to a click. A cached file that still exists is played;
            // otherwise the clip is downloaded first.
            if (currentData.getMsgType() != FlowerMsgSet.MSG_TYPE_TEXT) {
                if (!TextUtils.isEmpty(currentData.getMsgPath()) && new File(currentData.getMsgPath()).exists()) {
                    playAmr(currentData.getMsgPath());
                } else {
                    // download
                    String url = CsManager.getDownCsUrlByRangeDen(currentData.getMsgText());
                    // Each download goes to a new file named from the current time with the .amr
                    // extension, so earlier downloads are never overwritten.
                    String path = SdCardUtils.getStorePath(context, String.valueOf(System.currentTimeMillis()),
                            RECORD_EXT);
                    FlowerVoiceDownload fd = new FlowerVoiceDownload(new FlowerVoiceDownload.IProgressListener() {

                        @Override
                        public void onStart() {
                            // The play icon is removed while the progress bar shows and is put
                            // back on success or failure.
                            downloadBar.setVisibility(View.VISIBLE);
                            msgText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }

                        @Override
                        public void onProgress(long curBytes, long totalBytes) {

                        }

                        @Override
                        public void onSuccess(String filePath) {
                            downloadBar.setVisibility(View.GONE);
                            Drawable left = getResources().getDrawable(R.drawable.flower_anim_play_record_white);
                            msgText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                            
                            // The downloaded path is written back to the cached record, so the
                            // next click plays the local file without downloading.
                            currentData.setMsgPath(filePath);
                            currentData.setUid(uid);
                            cacheDao.saveData(currentData);
                            playAmr(filePath);
                        }

                        @Override
                        public void onFail(String msg) {
                            downloadBar.setVisibility(View.GONE);
                            Drawable left = getResources().getDrawable(R.drawable.flower_anim_play_record_white);
                            msgText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                            
                            // On failure nothing is cached, so the next click tries the download
                            // again.
                            ToastUtils.display(FlowerCircleWidget.this.context,
                                    R.string.flower_msg_set_voice_download_err);
                        }
                    });
                    fd.startDownload(url, new File(path));
                }
            }
        }
    }

    private void playAmr(String path) {
        // A missing or empty path returns silently without changing the playing state.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) return;
        // Acts as a toggle: a click during playback stops it, and a click while idle starts it.
        if (isPlaying) {
            AudioRecordManager.stopPlayer();
        } else {
            // The callbacks, not this method, set isPlaying, so the flag only changes once the
            // player reports start or stop.
            AudioRecordPlayerConfig playerConfig = new AudioRecordPlayerConfig.Builder(context).setAudioRecordPlayerCallback(new SensorPlayerCallback(context) {
                @Override
                public void onStartPlayer(MediaPlayer pMediaPlayer) {
                    super.onStartPlayer(pMediaPlayer);
                    isPlaying = true;
                    setRecordAnimating(true);
                }

                @Override
                public void onPlayComplete() {
                    super.onStopPlayer();
                    isPlaying = false;
                    setRecordAnimating(false);
                }

                @Override
                public void onStopPlayer() {
                    super.onStopPlayer();
                    isPlaying = false;
                    setRecordAnimating(false);
                }

                /**
                 * 设置录音播放动画
                 *
                 * @param on true 开启 false 关闭
                 */
                private void setRecordAnimating(boolean on) {
                    // The animation drawable is created once and reused for every later play; it
                    // is set on msgText again whenever playback starts.
                    if (mAnimationRecord == null) {
                        mAnimationRecord = (AnimationDrawable)getResources().getDrawable(R.drawable.flower_anim_play_record_white);
                        msgText.setCompoundDrawablesWithIntrinsicBounds(mAnimationRecord,null,null,null);
                    }

                    if (on) {
                        msgText.setCompoundDrawablesWithIntrinsicBounds(mAnimationRecord,null,null,null);
                        mAnimationRecord.start();
                    } else {
                        if (mAnimationRecord.isRunning()) {
                            mAnimationRecord.stop();
                            mAnimationRecord.selectDrawable(0);
                        }
                    }
                }
            }).setFilePath(path).build();
            // Starts playback of the built config.
            AudioRecordManager.play(context, playerConfig);
        }
    }

    /**
     * Extension for downloaded voice files, used when building the storage path in onClick.
     */
    private static final String RECORD_EXT = ".amr";

    @Override
    public void onResult(int type, long fromUid, String msg) {
        if (type == -1) return;
        if (uid == fromUid) {
            if(mIsBirthday)
            {
                circleText.setBackgroundResource(R.drawable.flower_widget_suc_birthday_selector);
            }else
            {
                circleText.setBackgroundDrawable(CommonSkinUtils.getDrawable(context, R.drawable.flower_widget_suc_selector));    
            }
            circleText.setPadding(0, (int) context.getResources().getDimension(R.dimen.flower_circle_num_top_pading), 0, 0);
        }
    }
}
