/*
 * Shows one video page. onCreateView stacks a hidden VideoView, the cover picture, a centred play
 * mark and a hidden progress text, and loads the cover through the shared ImageLoader. Tapping the
 * play mark runs play(), which picks a local file, streaming, or the caller's ExtraDownloader. The
 * downloader path goes confirmDownload, then download into the cache directory, with progress,
 * completion and errors posted back onto the view. Each path ends in startVideo, which swaps the
 * overlays for the VideoView; onDestroyView cancels the downloader's callbacks and stops playback.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nd.android.sdp.common.photoviewpager.ability.IPlayable;
import com.nd.android.sdp.common.photoviewpager.callback.OnPlayEvent;
import com.nd.android.sdp.common.photoviewpager.downloader.ExtraDownloader;
import com.nd.android.sdp.common.photoviewpager.downloader.PhotoViewConfirmDownloadCallback;
import com.nd.android.sdp.common.photoviewpager.downloader.PhotoViewDownloaderCallback;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * A video page: its cover with a play mark; playing a local video plays it at once, a remote one
 * through the caller's downloader (confirmed, then downloaded with its progress shown) or, with no
 * downloader, streamed.
 */
public class VideoPagerFragment extends BasePagerFragment implements IPlayable {
    /**
     * Set by VideoInfo.getFragment; when null, remote videos are streamed instead of downloaded.
     */
    private ExtraDownloader mDownloader;
    private OnPlayEvent mPlayEvent;
    private ImageView mCover;
    private TextView mPlay;
    private TextView mProgress;
    private VideoView mVideoView;
    /**
     * The local file being played; stays null when the video is streamed.
     */
    private File mFile;

    public static VideoPagerFragment newInstance(VideoInfo info, Bundle viewerArguments) {
        VideoPagerFragment fragment = new VideoPagerFragment();
        fragment.setArguments(arguments(info, viewerArguments));
        return fragment;
    }

    public void setDownloader(ExtraDownloader downloader) {
        mDownloader = downloader;
    }

    @Override
    public void setOnPlayEvent(OnPlayEvent playEvent) {
        mPlayEvent = playEvent;
    }

    @Override
    public File getFile() {
        return mFile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        FrameLayout.LayoutParams full = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // The video view sits under the cover and stays hidden until startVideo, so the cover is
        // what shows first.
        mVideoView = new VideoView(context);
        mVideoView.setVisibility(View.GONE);
        root.addView(mVideoView, full);
        mCover = new ImageView(context);
        mCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(mCover, new FrameLayout.LayoutParams(full));
        mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPictureClick(v);
            }
        });
        mPlay = new TextView(context);
        mPlay.setText("\u25B6");
        mPlay.setTextSize(48);
        mPlay.setTextColor(Color.WHITE);
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        root.addView(mPlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgress = new TextView(context);
        mProgress.setTextColor(Color.WHITE);
        mProgress.setVisibility(View.GONE);
        root.addView(mProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        VideoInfo info = (VideoInfo) getInfo();
        if (info != null) {
            // The big thumb is preferred as the cover. The caller's preview drawable for the small
            // thumb shows first while it loads, and with neither address only that drawable, if
            // any, is shown.
            String cover = !TextUtils.isEmpty(info.getBigthumb()) ? info.getBigthumb() : info.getThumb();
            ImageView previewView = getPreviewView(info.getThumb());
            if (previewView != null && previewView.getDrawable() != null) {
                mCover.setImageDrawable(previewView.getDrawable());
            }
            if (!TextUtils.isEmpty(cover)) {
                ImageLoader.getInstance().displayImage(cover, mCover, displayImageOptions());
            }
        }
        return root;
    }

    /** Plays the video: local at once, remote through the downloader when there is one. */
    void play() {
        final VideoInfo info = (VideoInfo) getInfo();
        if (info == null || TextUtils.isEmpty(info.getVideoUrl())) {
            return;
        }
        final String url = info.getVideoUrl();
        File local = PicturePagerFragment.fileOf(url.startsWith("file://") || url.startsWith("/") ? url : null);
        if (local != null) {
            playFile(local);
        } else if (mDownloader == null) {
            startVideo(Uri.parse(url));
        } else {
            mDownloader.confirmDownload(getActivity(), new PhotoViewConfirmDownloadCallback() {
                @Override
                public void confirm() {
                    download(info);
                }

                // Refusing leaves the page as it was, with the play mark showing.
                @Override
                public void dismiss() {
                }
            });
        }
    }

    private void download(VideoInfo info) {
        // The cache directory needs the activity, so a confirmation answered after the page is
        // detached does nothing.
        if (getActivity() == null) {
            return;
        }
        final String url = info.getVideoUrl();
        File dir = new File(getActivity().getCacheDir(), "photoviewpager");
        dir.mkdirs();
        // The file is named by md5 when known, else by the address's hash, which can be negative
        // and so give a name with a leading minus sign.
        String name = !TextUtils.isEmpty(info.getMd5()) ? info.getMd5() : String.valueOf(url.hashCode());
        final File file = new File(dir, name);
        // A file already there is reused when its length matches the expected size, or when no
        // size is known (0 or less). Otherwise it is downloaded again to the same path.
        if (file.exists() && (info.getSize() <= 0 || file.length() == info.getSize())) {
            playFile(file);
            return;
        }
        mPlay.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setText("0%");
        // Callbacks may arrive off the main thread, so each one posts its UI work onto the page's
        // view.
        mDownloader.startDownload(url, file, info.getMd5(), new PhotoViewDownloaderCallback() {
            @Override
            public void updateProgress(String u, final long downloaded, final long total) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows whole percents: 512 of 2048 bytes gives 25%. An unknown total (0
                        // or less) shows 0% instead of dividing by zero.
                        mProgress.setText((total > 0 ? downloaded * 100 / total : 0) + "%");
                    }
                });
            }

            @Override
            public void onPause(String u) {
            }

            @Override
            public void onComplete(String u) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Plays the file this page chose, whatever address is passed back.
                        playFile(file);
                    }
                });
            }

            @Override
            public void onError(String u, final int errorCode) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The play mark returns so the user can try again, and the failure is
                        // reported as an Exception carrying the error code.
                        mProgress.setVisibility(View.GONE);
                        mPlay.setVisibility(View.VISIBLE);
                        if (mOnImageDecodeErrorListener != null) {
                            mOnImageDecodeErrorListener.onDecodeError(new Exception("download error " + errorCode));
                        }
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        // Once the view is gone the runnable is dropped, so late downloader callbacks touch no
        // views.
        View view = getView();
        if (view != null) {
            view.post(runnable);
        }
    }

    private void playFile(File file) {
        // Recorded only for files, so getFile stays null for streamed videos.
        mFile = file;
        startVideo(Uri.fromFile(file));
    }

    private void startVideo(Uri uri) {
        // Does nothing after onDestroyView has cleared the video view.
        if (mVideoView == null) {
            return;
        }
        // All overlays are hidden so the VideoView is fully visible; with the cover gone, taps no
        // longer reach onPictureClick.
        mProgress.setVisibility(View.GONE);
        mPlay.setVisibility(View.GONE);
        mCover.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        // Completion is forwarded each time playback reaches the end; with no OnPlayEvent set it
        // is ignored.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mPlayEvent != null) {
                    mPlayEvent.onComplete();
                }
            }
        });
        mVideoView.setVideoURI(uri);
        mVideoView.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VideoInfo info = (VideoInfo) getInfo();
        // Asks the downloader to drop the callbacks for this page's address; any that still arrive
        // are dropped by post's view check.
        if (mDownloader != null && info != null && info.getVideoUrl() != null) {
            mDownloader.cancelCallBack(info.getVideoUrl());
        }
        if (mVideoView != null) {
            // Playback is stopped before release, and clearing mVideoView makes startVideo do
            // nothing afterwards.
            mVideoView.stopPlayback();
        }
        mVideoView = null;
    }
}
