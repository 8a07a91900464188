/*
 * Lays out the video, document, page-number and overlay containers for the current display mode.
 * Building the object also creates the app's VideoDocPlayer and its video-side notifier. Mode
 * changes from onDisplayModeChanged or onModeChanged go through changeViewByDisplayMode. If one
 * arrives before onCreated has looked up the views, it is stored and replayed there. Sizes come
 * from the app's width and height: full screen gets the computed layout, and other screens
 * collapse the document and give the video -1 sizes. Toolbar visibility is tracked to set the
 * video container's bottom margin.
 */
package com.nd.hy.android.video.doc.plugins;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.core.listener.OnToolBarListener;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.doc.VideoDocNotification;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.listener.OnDisplayModeChangeListener;
import com.nd.hy.android.video.doc.model.VideoDisplayMode;
import com.nd.hy.android.video.doc.widget.SizeFrameLayout;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.plugins.entry.EntryPlugin;

/**
 * 视频文档模式切换的入口，变化的时候负责各个插件的显示与隐藏
 */
public class VideoDocEntryPlugin extends EntryPlugin implements OnToolBarListener, OnDisplayModeChangeListener {

    private SizeFrameLayout mFrVideo;
    private SizeFrameLayout mFrDoc;
    private SizeFrameLayout mFrPageNumber;
    private FrameLayout mFrOverLay;
    /**
     * Holds the mode requested before the views existed; onCreated replays it. It is not cleared
     * after the replay.
     */
    private VideoDisplayMode mVideoDisplayMode;

    /**
     * Starts true; onToolBarStateChanged updates it, and invalidateIfToolBarIsVisible reads it to
     * pick the bottom margin.
     */
    private boolean mToolBarIsVisible = true;
    /**
     * Set only at the end of onCreated, after every container is found; until then,
     * changeViewByDisplayMode just stores the mode.
     */
    private boolean isViewCreated = false;

    /**
     * The player and notifier for this appId are created here, so they exist before any callback
     * below looks them up.
     */
    public VideoDocEntryPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        new VideoDocPlayer.Builder(getAppId()).build();
        VideoDocNotification.newVideoInstance(getAppId());
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mFrVideo = (SizeFrameLayout) findViewById(R.id.fr_video_content);
        mFrDoc = (SizeFrameLayout) findViewById(R.id.fr_video_doc);
        mFrPageNumber = (SizeFrameLayout) findViewById(R.id.fr_video_doc_page_number);
        mFrOverLay = (FrameLayout) findViewById(R.id.fr_doc_video_overlay);
        isViewCreated = true;
        // Replays a mode that arrived before the views were found; without this step the early
        // change would never be applied.
        if (mVideoDisplayMode != null) {
            changeViewByDisplayMode(mVideoDisplayMode);
        }
    }

    @Override
    public void onModeChanged(Mode newMode) {
        super.onModeChanged(newMode);
        // After a frame mode change, re-applies whatever display mode the app's player currently
        // holds.
        changeViewByDisplayMode(VideoDocPlayer.get(getAppId()).getDisplayMode());
    }

    @Override
    public void onDisplayModeChanged(VideoDisplayMode displayMode) {
        changeViewByDisplayMode(displayMode);
    }

    /**
     * 视频插件大小改变后，重新设置缩放比例
     */
    private void forceShowContentPlugin() {
        getVideoPlayer().setScale(getVideoPlayer().getScale());
    }

    private void changeViewByDisplayMode(VideoDisplayMode displayMode) {
        // Before the views exist, only the latest mode is remembered; a second early call
        // overwrites the first.
        if (!isViewCreated) {
            mVideoDisplayMode = displayMode;
        } else {
            /**
             * 视频文档模式切换，视频和文档都要处理
             */
            switch (displayMode) {
                case VIDEO_AND_DOC:
                    videoAndDocMode();
                    break;
                case VIDEO:
                    videoMode();
                    break;
                case DOC:
                    docMode();
                default:
                    break;
            }
        }
    }


    /**
     * 视频文档模式
     */
    private void videoAndDocMode() {
        final int SEEKBAR_MARGIN = getContext().getResources().getDimensionPixelSize(R.dimen.video_ctrl_bar_height);
        // The document gets a 4:3 box at full app height, and the video gets the remaining width
        // at 4:3. The page-number area fills the height left below the video and the control bar.
        // Example with a 1920x1080 app and a 100 px bar: doc 1440x1080, video 480x360, page area
        // 480x620. Integer division truncates.
        final int docWidth = getAppHeight() * 4 / 3;
        int docHeight = getAppHeight();
        final int videoWidth = getAppWidth() - docWidth;
        final int videoHeight = videoWidth * 3 / 4;
        final int pageWidth = videoWidth;
        int pageHeight = videoHeight + SEEKBAR_MARGIN;
        pageHeight = getAppHeight() - pageHeight;

        int newDocWidth = docWidth;
        int newDocHeight = docHeight;
        int newVideoWidth = videoWidth;
        int newVideoHeight = videoHeight;
        // Outside full screen, the document collapses to 0x0 and the video gets -1 on both sides.
        // The page-number area still gets the computed size.
        if (!isFullScreen()) {
            newDocWidth = 0;
            newDocHeight = 0;
            newVideoWidth = -1;
            newVideoHeight = -1;
        }

        mFrDoc.setVisibility(View.VISIBLE);
        mFrPageNumber.setVisibility(View.VISIBLE);
        mFrOverLay.setVisibility(View.VISIBLE);
        mFrDoc.setSize(newDocWidth, newDocHeight);
        mFrVideo.setSize(newVideoWidth, newVideoHeight);
        mFrPageNumber.setSize(pageWidth, pageHeight);
        // Re-applies the scale after resizing, then sets the bottom margin from the toolbar state.
        forceShowContentPlugin();
        invalidateIfToolBarIsVisible();
    }

    /**
     * 视频模式，隐藏文档插件
     */
    private void videoMode() {
        int newVideoHeight = -1;
        int newVideoWidth = -1;
        mFrDoc.setVisibility(View.GONE);
        mFrPageNumber.setVisibility(View.GONE);
        mFrOverLay.setVisibility(View.GONE);
        mFrVideo.setSize(newVideoWidth, newVideoHeight);
        // Clears any bottom margin left by the other two modes, whatever the toolbar state.
        resetVideoMargin();
        forceShowContentPlugin();
    }

    /**
     * 文档模式，隐藏视频插件
     */
    private void docMode() {
        // In full screen, the document fills the whole app and the video is sized 0x0. The
        // overlay's visibility is not changed, so it keeps what the previous mode left, and the
        // scale is not re-applied.
        final int docWidth = getAppWidth();
        final int docHeight = getAppHeight();

        int newDocWidth = docWidth;
        int newDocHeight = docHeight;
        int newVideoWidth = 0;
        int newVideoHeight = 0;
        if (!isFullScreen()) {
            newDocWidth = 0;
            newDocHeight = 0;
            newVideoWidth = -1;
            newVideoHeight = -1;
        }

        mFrPageNumber.setVisibility(View.VISIBLE);
        mFrDoc.setVisibility(View.VISIBLE);
        mFrDoc.setSize(newDocWidth, newDocHeight);
        mFrVideo.setSize(newVideoWidth, newVideoHeight);
        invalidateIfToolBarIsVisible();
    }

    /**
     * The cast requires the video container's layout params to be MarginLayoutParams; any other
     * type throws ClassCastException.
     */
    private void resetVideoMargin() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFrVideo.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        mFrVideo.setLayoutParams(lp);
    }

    /**
     * Has no effect; only state changes alter the layout.
     */
    @Override
    public void onToolBarActionStart() {
    }

    /**
     * 文档的高度不需要变化
     */
    @Override
    public void onToolBarStateChanged(boolean isShow) {
        // Visibility is stored first so the margin step below uses the new value. Only in
        // VIDEO_AND_DOC mode are the document and video resized, using the same formulas as
        // videoAndDocMode, and the page-number size is left as is. Any exception, such as a
        // missing player, is swallowed, but the stored visibility stays updated.
        mToolBarIsVisible = isShow;
        try {
            if (VideoDocPlayer.get(getAppId()).getDisplayMode() == VideoDisplayMode.VIDEO_AND_DOC) {
                final int docWidth = getAppHeight() * 4 / 3;
                int docHeight = getAppHeight();
                final int videoWidth = getAppWidth() - docWidth;
                final int videoHeight = videoWidth * 3 / 4;

                int newDocWidth = docWidth;
                int newDocHeight = docHeight;
                int newVideoWidth = videoWidth;
                int newVideoHeight = videoHeight;
                if (!isFullScreen()) {
                    newDocWidth = 0;
                    newDocHeight = 0;
                    newVideoWidth = -1;
                    newVideoHeight = -1;
                }
                mFrDoc.setSize(newDocWidth, newDocHeight);
                mFrVideo.setSize(newVideoWidth, newVideoHeight);
                invalidateIfToolBarIsVisible();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The bottom margin equals the control-bar height only when the toolbar is visible and the app
     * is full screen; otherwise it is 0.
     */
    private void invalidateIfToolBarIsVisible() {
        int bottomMargin = 0;
        if (mToolBarIsVisible && isFullScreen()) {
            bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.video_ctrl_bar_height);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFrVideo.getLayoutParams();
        lp.setMargins(0, 0, 0, bottomMargin);
        mFrVideo.setLayoutParams(lp);
    }

    @Override
    public void onToolBarActionEnd() {
    }

    @Override
    public void onAppDestroy() {
        // The app's player is closed after the parent cleanup. A failure, such as no player for
        // the app, is printed and not rethrown, so destruction goes on.
        super.onAppDestroy();
        try {
            VideoDocPlayer videoPlayer = VideoDocPlayer.get(getAppId());
            videoPlayer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayErrorFinish(ErrorInfo errorInfo) {
        /**
         * 播放出错结束时显示入口
         */
        show();
    }
}
