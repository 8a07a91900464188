/*
 * Turns the course's subtitle items into Subtitle entries for the subtitle plugin, with the
 * default one placed first.
 */
package com.nd.hy.android.platform.course.core.player.video.provider;

import com.nd.hy.android.platform.course.core.model.resource.VideoSubtitleItem;
import com.nd.sdp.ele.android.video.core.model.Subtitle;
import com.nd.sdp.ele.android.video.plugins.subtitle.SubtitleProvider;

import java.util.ArrayList;
import java.util.List;

public class VideoSubtitleProvider extends SubtitleProvider {

    List<VideoSubtitleItem> mVideoSubtitleItems;

    public VideoSubtitleProvider(List<VideoSubtitleItem> videoSubtitleItems) {
        mVideoSubtitleItems = videoSubtitleItems;
    }

    @Override
    public void load(OnSubtitleGetterListener onSubtitleGetterListener) {
        // With a null or empty list the listener is never called.
        if (mVideoSubtitleItems != null && mVideoSubtitleItems.size() > 0) {
            List<Subtitle> subtitleList = new ArrayList<>();
            for (VideoSubtitleItem videoSubtitleItem : mVideoSubtitleItems) {
                Subtitle subtitle = new Subtitle();
                subtitle.setTitle(videoSubtitleItem.getTitle());
                subtitle.setUrl(videoSubtitleItem.getUrl());
                // A default item is inserted at the front and the others are appended in order: A,
                // B (default), C give B, A, C. With two defaults, the later one ends up first.
                if (videoSubtitleItem.isDefault()) {
                    subtitleList.add(0, subtitle);
                }
                else {
                    subtitleList.add(subtitle);
                }
            }
            onSubtitleGetterListener.onSubtitleGetFinish(subtitleList);
        }
    }
}
