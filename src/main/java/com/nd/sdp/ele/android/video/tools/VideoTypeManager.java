/*
 * Decides which video type names an engine can play: the ORIGINAL engine starts from Mp4 and mp3,
 * any other engine from every Video.Type, and names recorded as unplayable for that engine are
 * subtracted. The record is a static map locked on itself and shared by all instances, so a type
 * removed through one manager is excluded for every manager of the same engine. removeVideoType
 * records a type and filters it out of a play list.
 */
package com.nd.sdp.ele.android.video.tools;

import android.content.Context;

import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.EngineType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 各播放引擎支持的视频格式。系统引擎（ORIGINAL）播 mp4 与 mp3，VLC 引擎播全部格式；
 * 播放时发现无法播放的格式记下后不再支持
 */
public class VideoTypeManager {

    private static final Map<EngineType, Set<String>> UNSUPPORTED = new HashMap<>();

    private final EngineType mEngineType;

    public VideoTypeManager(Context context, EngineType engineType) {
        mEngineType = engineType;
    }

    /**
     * Computed afresh on each call from the base set minus the recorded types; nothing is cached.
     */
    private Set<String> supported() {
        Set<String> types = new HashSet<>();
        if (mEngineType == EngineType.ORIGINAL) {
            types.addAll(Arrays.asList(Video.Type.Mp4.getTypeName(), Video.Type.mp3.getTypeName()));
        } else {
            for (Video.Type type : Video.Type.values()) {
                types.add(type.getTypeName());
            }
        }
        synchronized (UNSUPPORTED) {
            Set<String> removed = UNSUPPORTED.get(mEngineType);
            if (removed != null) {
                types.removeAll(removed);
            }
        }
        return types;
    }

    public boolean isSupportVideoType(String typeName) {
        return supported().contains(typeName);
    }

    public Set<String> getSupportVideoTypes() {
        // The view wraps a new set, so later removals do not change a set already returned.
        return Collections.unmodifiableSet(supported());
    }

    /**
     * @return 去掉该格式后的播放列表（新列表）
     */
    public List<Video> removeVideoTypeFromPlayList(String typeName, List<Video> videos) {
        List<Video> list = new ArrayList<>();
        if (videos != null) {
            for (Video video : videos) {
                // Videos without a type are always kept; names compare with equals, so matching is
                // case-sensitive.
                if (video.getType() == null || !typeName.equals(video.getType().getTypeName())) {
                    list.add(video);
                }
            }
        }
        return list;
    }

    /**
     * 记下该引擎无法播放此格式，并返回去掉该格式后的播放列表
     */
    public List<Video> removeVideoType(String typeName, List<Video> videos) {
        synchronized (UNSUPPORTED) {
            Set<String> removed = UNSUPPORTED.get(mEngineType);
            if (removed == null) {
                removed = new HashSet<>();
                UNSUPPORTED.put(mEngineType, removed);
            }
            removed.add(typeName);
        }
        return removeVideoTypeFromPlayList(typeName, videos);
    }
}
