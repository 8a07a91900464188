/*
 * Keeps subtitle state per app id in a static map: get creates an instance on first use and close
 * drops it. open asks a SubtitleProvider for the list and selects its first entry; select
 * downloads that subtitle's SRT text on a new thread and parses time ranges and texts, which
 * getText searches by playback time. Parsed results are published only if the same subtitle is
 * still selected when parsing ends.
 */
package com.nd.sdp.ele.android.video.plugins.subtitle;

import android.content.Context;

import com.nd.sdp.ele.android.video.core.model.Subtitle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字幕：每个视频播放器（app id）一份；载入视频的字幕列表，读入所选字幕（SRT）的各条，按播放时间给出当前的一条
 */
public class SubtitlePlayer {

    /**
     * Matches a timing line such as 00:01:02,500 --> 00:01:04,000; groups 1 to 4 are the start's
     * hours, minutes, seconds and fraction, groups 5 to 8 the end's.
     */
    private static final Pattern TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    private static Map<String, SubtitlePlayer> sSubtitlePlayer = new HashMap<>();

    private final String mAppId;
    private List<Subtitle> mSubtitleList = new ArrayList<>();
    private Subtitle mSelected;
    /**
     * Volatile so getText can read the lists published by the parsing thread without taking the
     * lock.
     */
    private volatile List<long[]> mCueTimes = new ArrayList<>();
    private volatile List<String> mCueTexts = new ArrayList<>();

    public static SubtitlePlayer get(String appId) {
        if (!sSubtitlePlayer.containsKey(appId)) {
            sSubtitlePlayer.put(appId, new SubtitlePlayer(appId));
        }
        return sSubtitlePlayer.get(appId);
    }

    private SubtitlePlayer(String appId) {
        mAppId = appId;
    }

    public void open(Context context, SubtitleProvider provider) {
        provider.load(new SubtitleProvider.OnSubtitleGetterListener() {
            @Override
            public void onSubtitleGetFinish(List<Subtitle> subtitleList) {
                // A null list from the provider counts as empty, which selects nothing.
                mSubtitleList = subtitleList == null ? new ArrayList<Subtitle>() : subtitleList;
                select(mSubtitleList.isEmpty() ? null : mSubtitleList.get(0));
            }
        });
    }

    public void close() {
        sSubtitlePlayer.remove(mAppId);
    }

    public List<Subtitle> getSubtitleList() {
        return mSubtitleList;
    }

    public Subtitle getSelected() {
        return mSelected;
    }

    /**
     * 选择字幕（null 为不显示），其各条在后台读入
     */
    public void select(final Subtitle subtitle) {
        // Cues are cleared at once, so getText returns "" until the new subtitle has been parsed.
        synchronized (this) {
            mSelected = subtitle;
            mCueTimes = new ArrayList<>();
            mCueTexts = new ArrayList<>();
        }
        if (subtitle == null || subtitle.getUrl() == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<long[]> times = new ArrayList<>();
                List<String> texts = new ArrayList<>();
                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(new URL(subtitle.getUrl()).openStream(), "UTF-8"));
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            Matcher m = TIME.matcher(line);
                            if (!m.find()) {
                                continue;
                            }
                            StringBuilder text = new StringBuilder();
                            // The cue text is every following non-blank line, trimmed and joined
                            // with newlines; a blank line or end of file ends it.
                            while ((line = reader.readLine()) != null && line.trim().length() > 0) {
                                text.append(text.length() > 0 ? "\n" : "").append(line.trim());
                            }
                            times.add(new long[]{millis(m, 1), millis(m, 5)});
                            texts.add(text.toString());
                        }
                    } finally {
                        reader.close();
                    }
                } catch (Exception ignored) {
                    // the video plays on without subtitles
                }
                synchronized (SubtitlePlayer.this) {
                    // If select ran again meanwhile, mSelected differs and these results are
                    // dropped; after a read error the cues parsed before it are still published.
                    if (subtitle == mSelected) {
                        mCueTimes = times;
                        mCueTexts = texts;
                    }
                }
            }
        }).start();
    }

    /**
     * 播放到 time 毫秒时的字幕，没有时为 ""
     */
    public String getText(long time) {
        List<long[]> times = mCueTimes;
        List<String> texts = mCueTexts;
        // The first match in file order wins; ranges are half-open, so a cue from 1000 to 2500
        // covers 1000 but not 2500.
        for (int i = 0; i < times.size() && i < texts.size(); i++) {
            if (times.get(i)[0] <= time && time < times.get(i)[1]) {
                return texts.get(i);
            }
        }
        return "";
    }

    private static long millis(Matcher m, int group) {
        // Computes ((h*60 + m)*60 + s)*1000 + fraction, e.g. 00:01:02,500 gives 62500; the
        // fraction digits are added as plain milliseconds.
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }
}
