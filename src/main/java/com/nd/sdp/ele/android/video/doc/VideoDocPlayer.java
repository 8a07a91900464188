/*
 * Keeps one instance per app id in a static map, so every caller using the same id shares one
 * document and one display mode. open starts loading through a ContentProvider and stores the
 * document only when loading completes; until then hasDocument is false. findPageByTime picks the
 * page to show at a playback time, and close drops the instance from the map so the next get
 * starts fresh.
 */
package com.nd.sdp.ele.android.video.doc;

import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;
import com.nd.sdp.ele.android.video.doc.model.VideoDisplayMode;
import com.nd.sdp.ele.android.video.doc.model.VideoDocPage;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频文档（双屏）：每个视频播放器（app id）一份，载入视频所带的文档，按播放时间找出应显示的页
 */
public class VideoDocPlayer {

    /**
     * Instances live here until close; get creates one on first use for an app id.
     */
    private static Map<String, VideoDocPlayer> sVideoDocPlayer = new HashMap<>();

    private final String mAppId;
    private Document mDocument;
    private VideoDisplayMode mDisplayMode = VideoDisplayMode.VIDEO_AND_DOC;

    public static VideoDocPlayer get(String appId) {
        if (!sVideoDocPlayer.containsKey(appId)) {
            sVideoDocPlayer.put(appId, new VideoDocPlayer(appId));
        }
        return sVideoDocPlayer.get(appId);
    }

    private VideoDocPlayer(String appId) {
        mAppId = appId;
    }

    public void open(ContentProvider provider) {
        // Clears the old document first, so findPageByTime returns null while the new one loads
        // and after a failure.
        mDocument = null;
        provider.load(new OnDocLoadingListener() {
            @Override
            public void onDocLoadingStart() {
            }

            @Override
            public void onDocLoading(int progress) {
            }

            @Override
            public void onDocLoadingFailed(Exception e) {
                mDocument = null;
            }

            @Override
            public void onDocLoadingComplete(Document document) {
                mDocument = document;
            }
        });
    }

    public void close() {
        // Only the map entry goes. An instance still held elsewhere keeps working but is no longer
        // returned by get, which builds a new one with the default VIDEO_AND_DOC mode.
        sVideoDocPlayer.remove(mAppId);
    }

    public boolean hasDocument() {
        return mDocument != null && mDocument.getPageList() != null && !mDocument.getPageList().isEmpty();
    }

    public Document getDocument() {
        return mDocument;
    }

    /**
     * 播放到 time 秒时应显示的页：开始时间不晚于 time 的最后一页
     */
    public VideoDocPage findPageByTime(long time) {
        VideoDocPage found = null;
        if (hasDocument()) {
            // Every page must be a VideoDocPage or the cast throws. List order does not matter:
            // the latest start not after time wins, and on equal starts the later page in the list
            // wins. With starts 0, 30 and 90, time 45 gives the page at 30 and time 95 the page at
            // 90; if every start is after time, the result is null.
            for (Page page : mDocument.getPageList()) {
                VideoDocPage docPage = (VideoDocPage) page;
                if (docPage.getDuration() <= time && (found == null || docPage.getDuration() >= found.getDuration())) {
                    found = docPage;
                }
            }
        }
        return found;
    }

    public VideoDisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    public void setDisplayMode(VideoDisplayMode displayMode) {
        mDisplayMode = displayMode;
    }
}
