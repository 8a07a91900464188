/*
 * Shows a favorited audio attachment as a square tile that plays the clip on tap, downloading it
 * first when no local copy exists. setAttachInfo binds a Favorite, resets the tile and resolves
 * the local file path. onAttachItemClick then stops playback, plays the local file, or starts a
 * download to a ".tmp" path beside it. The shared download listener matches callbacks against
 * mTmpFilePath, renames the finished temp file to its final name, and hands mCommand to the
 * loading widget so playback starts when that widget's animation ends. While a clip plays, the
 * circulating background view counts down the seconds and restores the duration label when it
 * stops.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.ui.utils.NetWorkUtils;
import com.nd.module_collections.ui.utils.RecordPlayerManager;
import com.nd.module_collections.ui.utils.ToastUtils;
import com.nd.module_collections.ui.widget.SquareRelativeLayout;
import com.nd.module_collections.ui.widget.recorder.AudioAnimationAsyncManager;
import com.nd.module_collections.ui.widget.recorder.CirculateBackgroundView;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.SelfException.DuplicateTaskException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 附件控件--用于音频展示
 */
public class AttachAudioView extends SquareRelativeLayout implements View.OnClickListener, AttachViewFactory.AttachView {

    private ImageView mIvContent;
    private TextView mTvDuration;
    private NdLoading mNdLoading;
    private Favorite mFavorite;
    /**
     * Set to true when a download starts and cleared when it succeeds, fails or the view is
     * rebound; while true, further taps do not start a second download.
     */
    private boolean mIsDownLoading;
    private CirculateBackgroundView mAnimationCbv;
    private File mLocalAudioFile;
    /**
     * Path handed to the player after a download: the final file if the rename worked, otherwise
     * the temp file.
     */
    private String mToPlayAudioUri;
    private String mAudioPath;
    /**
     * Temp path of the download this view started, or null; callbacks whose local path differs
     * from it are treated as belonging to other downloads.
     */
    private String mTmpFilePath;
    private AttachViewFactory.onAttachActionListener mAttachActionListener;

    private IDataProcessListener mDownloadListener = new IDataProcessListener() {

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile,
                                     Exception e) {

            // Callbacks for other downloads share this listener, so only the path this view
            // started is handled; the file named by the callback is deleted in every case below,
            // including foreign ones, unless another task is still downloading it.
            if (null == mTmpFilePath || !localFilePath.equals(mTmpFilePath)) {

            } else if (e instanceof DuplicateTaskException) {
                // The same file is already being downloaded by another task, so the tile goes back
                // to idle instead of showing a failure, and the temp file is left for that task.
                ToastUtils.display(getContext(), R.string.collections_audio_is_downloading);
                dealWithHistory();//DuplicateTaskException  dealwithhistory
            } else {
                // Any other failure shows the failed icon on the warning background; clearing
                // mIsDownLoading lets the next tap retry.
                ToastUtils.display(getContext(), R.string.collections_audio_down_err);

                mNdLoading.finishLoading(false, null);
                mIsDownLoading = false;
                mIvContent.setVisibility(View.VISIBLE);
                mIvContent.setImageResource(R.drawable.collections_icon_loading_fail);
                setBackgroundResource(R.color.collections_attach_audio_color_4);
            }

            if (!(e instanceof DuplicateTaskException)) {
                File f = new File(localFilePath);
                f.delete();
            }

        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile,
                                     long progress, long total) {
            // Progress is shown only for this view's own download.
            if (null != mTmpFilePath && localFilePath.equals(mTmpFilePath)) {
                mNdLoading.updateProgress(progress, total);
            }

        }

        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {

        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile,
                                        Object result) {

            if (null != mTmpFilePath && localFilePath.equals(mTmpFilePath)) {
                File f = new File(mTmpFilePath);
                // A failed rename is not an error: playback falls back to the temp file path.
                boolean b = f.renameTo(mLocalAudioFile);
                mToPlayAudioUri = b ? mLocalAudioFile.getAbsolutePath() : mTmpFilePath;

                mIsDownLoading = false;
                // Playback is not started here; mCommand runs it once the loading animation has
                // finished.
                mNdLoading.finishLoading(true, mCommand);
            } else {
                // A finished download this view does not own, for example one started before the
                // view was rebound, still gets its ".tmp" suffix stripped, so "/data/a.amr.tmp"
                // becomes "/data/a.amr".
                int index = localFilePath.indexOf(".tmp");
                if (index != -1) {
                    String newPath = localFilePath.substring(0, index);
                    File f = new File(localFilePath);
                    f.renameTo(new File(newPath));
                }
            }

        }
    };
    /**
     * Runs after the loading animation ends. Playback starts if the final file or the temp file it
     * falls back to exists.
     */
    private NdLoading.AnimEndCommand mCommand = new NdLoading.AnimEndCommand() {

        @Override
        public void execute() {
            // Restores the idle icon and the normal background that were replaced during loading.
            mIvContent.setImageResource(R.drawable.collections_icon_voice);
            setBackgroundResource(R.color.collections_attach_audio_color_14);
            // Whichever check passes, the clip played is mToPlayAudioUri, which the download
            // callback set just before this command runs.
            if (isFileExit() || (null != mToPlayAudioUri && new File(mToPlayAudioUri).exists())) {
                startAudioPlayer(mToPlayAudioUri);
            } else {
                // If neither file exists, only the icon comes back and no error is shown.
                mIvContent.setVisibility(View.VISIBLE);
            }


        }
    };

    public AttachAudioView(Context context) {
        this(context, null);
    }

    public AttachAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachAudioView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Each countdown tick writes the remaining seconds, e.g. 5", and the end of the animation
        // hides it and restores the full duration label.
        inflate(getContext(), R.layout.collections_view_attch_audio, this);
        setBackgroundResource(R.color.collections_attach_audio_color_14);
        mTvDuration = (TextView) findViewById(R.id.tvDuration);
        mIvContent = (ImageView) findViewById(R.id.ivContent);
        mNdLoading = (NdLoading) findViewById(R.id.ndLoading);
        mAnimationCbv = (CirculateBackgroundView) findViewById(R.id.cbv_animation);
        mAnimationCbv.setAnimationObserver(new CirculateBackgroundView.IAnimationObserver() {
            @Override
            public void onTimeDes(int remainTimeInSec) {
                mTvDuration.setText(remainTimeInSec + "\"");
            }

            @Override
            public void onAnimationEnd() {
                mAnimationCbv.setVisibility(View.GONE);
                mIvContent.setVisibility(View.VISIBLE);
                setDuration();
            }
        });

        mAnimationCbv.setOnAnimationClickListener(new CirculateBackgroundView.IOnAnimationClickListener() {
            @Override
            public boolean onClick(CirculateBackgroundView circleView) {
                // Tapping the running animation stops playback.
                RecordPlayerManager.getInstance().stopMusic();
                return true;
            }
        });
        mAnimationCbv.setSpeed(11);
        // The whole tile is the click target, and onClick routes the tap.
        setOnClickListener(this);
    }

    private void setDuration() {
        // Integer division drops the fraction, so a dura of 65400 shows as 65", and negative
        // values show as 0".
        long duration = Math.max(mFavorite.content.dura / 1000, 0);
        mTvDuration.setText(duration + "\"");
    }

    public void onClick(View v) {
        if (v == this) {
            // The external listener gets the first chance; only a missing listener or a false
            // return falls back to the built-in play or download behaviour.
            if (null == mAttachActionListener || !mAttachActionListener.onAttachItemClick(this, mFavorite)) {
                onAttachItemClick();
            }
        }
    }

    /**
     * 设置新的音频文件
     * @param f
     */
    public void setAttachInfo(Favorite f) {
        if (null != f) {
            mFavorite = f;
            // Stops playback and loading left from the previously bound item before any fields are
            // replaced.
            dealWithHistory();
            setDuration();
            try {
                // If this throws, mLocalAudioFile is cleared so an earlier item's file is not used.
                mLocalAudioFile = new LocalFileUtil(getContext()).getPath(mFavorite);
            } catch (IOException e) {
                e.printStackTrace();
                mLocalAudioFile = null;
            }
            // Cleared so that callbacks from the previous item's download no longer match this
            // view.
            mTmpFilePath = null;
        }
    }

    @Override
    public void setAttachActionListener(AttachViewFactory.onAttachActionListener listener) {
        mAttachActionListener = listener;
    }

    /**
     * 播放音频
     */
    public void onAttachItemClick() {
        // Order matters: a playing tile stops; a tile with no path errors; an existing file plays;
        // with no network a warning is shown; otherwise a download starts. A tap during a running
        // download does nothing.
        if (mAnimationCbv.getVisibility() == View.VISIBLE) {
            RecordPlayerManager.getInstance().stopMusic();
        } else if (null == mLocalAudioFile) {
            ToastUtils.display(getContext(), R.string.collections_audio_down_err);
        } else if (mLocalAudioFile.exists()) {
            startAudioPlayer(mLocalAudioFile.getPath());
        } else if (!NetWorkUtils.judgeNetWorkStatus(getContext())) {
            ToastUtils.display(getContext(), R.string.collections_net_warn_no_network);
        } else if (!mIsDownLoading) {//未下载和下载播放失败可以点击下载
            try {
                UUID dentryId = Favorite.getDentryId(mFavorite);
                mIsDownLoading = true;

                setBackgroundResource(R.color.collections_attach_audio_color_14);
                mIvContent.setVisibility(View.INVISIBLE);
                mNdLoading.startLoading();

                // The temp file sits next to the final one, e.g. ".../a.amr" becomes
                // ".../a.amr.tmp"; the listener compares callback paths against this exact string.
                mTmpFilePath = mLocalAudioFile.getAbsolutePath() + ".tmp";

                Dentry d = new Dentry.DentryBuilder().setDentryId(dentryId).build();
                // The download runs asynchronously, and its results arrive only through
                // mDownloadListener.
                Dentry.download(mTmpFilePath, d, 0, false, null, mDownloadListener, null, null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                mIsDownLoading = false;
                mNdLoading.finishLoading(false, null);
                mIvContent.setVisibility(View.VISIBLE);
                mIvContent.setImageResource(R.drawable.collections_icon_loading_fail);
                setBackgroundResource(R.color.collections_attach_audio_color_4);
                ToastUtils.display(getContext(), R.string.collections_audio_down_err);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mIsDownLoading = false;
                mNdLoading.finishLoading(false, null);
                mIvContent.setVisibility(View.VISIBLE);
                mIvContent.setImageResource(R.drawable.collections_icon_loading_fail);
                setBackgroundResource(R.color.collections_attach_audio_color_4);
                ToastUtils.display(getContext(), R.string.collections_net_warn_no_network);
            } catch (DaoException e) {
                e.printStackTrace();
                mIsDownLoading = false;
                mNdLoading.finishLoading(false, null);
                mIvContent.setVisibility(View.VISIBLE);
                mIvContent.setImageResource(R.drawable.collections_icon_loading_fail);
                setBackgroundResource(R.color.collections_attach_audio_color_4);
                ToastUtils.display(getContext(), R.string.collections_audio_down_err);
            }
        }
    }

    private void startAudioPlayer(String path) {
        AudioAnimationAsyncManager.getInstance().setRelatedView(mAnimationCbv);
        // Audio focus is requested only when other system audio is already playing.
        if (RecordPlayerManager.getInstance().isSystemAudioPlaying(getContext())) {
            RecordPlayerManager.getInstance().requestAudioFocus(getContext());
        }
        boolean isSuc = RecordPlayerManager.getInstance().playMusic(path);
        if (isSuc) {
            mAnimationCbv.setVisibility(View.VISIBLE);
            // The animation length uses the same truncation as the label, whole seconds times
            // 1000, so a dura of 65400 runs for 65000.
            long duration = Math.max(mFavorite.content.dura / 1000, 0);
            mAnimationCbv.startAnimation((int) (duration * 1000));
        } else {
            mIvContent.setVisibility(View.VISIBLE);
            ToastUtils.display(getContext(), R.string.collections_play_audio_err);
        }
    }


    /**
     * 重置界面状态
     */
    private void dealWithHistory() {
        // Returns the tile to idle; the shared player is destroyed only when the animation is
        // visible, meaning this tile was playing.
        mIsDownLoading = false;
        mIvContent.setVisibility(View.VISIBLE);
        setBackgroundResource(R.color.collections_attach_audio_color_14);
        mIvContent.setImageResource(R.drawable.collections_icon_voice);
        if (mAnimationCbv.getVisibility() == View.VISIBLE) {
            RecordPlayerManager.getInstance().destroyMusic();
            mAnimationCbv.setVisibility(View.GONE);
            mAnimationCbv.endAnimation();
        }
        if (mNdLoading.getVisibility() == View.VISIBLE) {
            mNdLoading.finishLoading(false, null);
        }
    }

    /**
     * Recomputes the final path from mFavorite and reports false when that path cannot be resolved
     * or the file is absent.
     */
    private boolean isFileExit() {
        File file = null;
        try {
            file = new LocalFileUtil(getContext()).getPath(mFavorite);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null == file || !file.exists()) {
            return false;
        }

        mAudioPath = file.getPath();
        return true;
    }
}
