package com.nd.sdp.ele.android.video.plugins.subtitle;

import com.nd.sdp.ele.android.video.core.model.Subtitle;

import java.util.List;

/**
 * Where a video's subtitles come from; the default one first.
 */
public abstract class SubtitleProvider {

    public interface OnSubtitleGetterListener {
        void onSubtitleGetFinish(List<Subtitle> subtitleList);
    }

    public abstract void load(OnSubtitleGetterListener onSubtitleGetterListener);
}
