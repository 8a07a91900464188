/*
 * Enumerates player engines and maps each one to a short name.
 */
package com.nd.hy.android.video.engine.model;

/**
 * 播放引擎类型
 */
public enum EngineType {
    VLC, VLC_NEW, ORIGINAL, NONE;

    public String getName() {
        switch (this) {
            // Both VLC variants share one name, so the name cannot tell them apart.
            case VLC:
            case VLC_NEW:
                return "vlc";
            case ORIGINAL:
                return "original";
            default:
                return "none";
        }
    }

}
