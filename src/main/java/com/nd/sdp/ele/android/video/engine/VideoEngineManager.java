/*
 * Holds the engine type in a static field that defaults to ORIGINAL, and builds a new VideoEngine
 * on each call; a type change affects only engines created afterwards.
 */
package com.nd.sdp.ele.android.video.engine;

import com.nd.sdp.ele.android.video.engine.model.EngineType;

/**
 * 选择播放引擎：本机只有系统（ORIGINAL）引擎
 */
public class VideoEngineManager {

    private static EngineType sEngineType = EngineType.ORIGINAL;

    public static EngineType getEngineType() {
        return sEngineType;
    }

    public static void setEngineType(EngineType engineType) {
        sEngineType = engineType;
    }

    /**
     * @return 新的播放引擎
     */
    public static VideoEngine createEngine() {
        return new VideoEngine(getEngineType());
    }
}
