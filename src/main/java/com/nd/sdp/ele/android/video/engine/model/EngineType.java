package com.nd.sdp.ele.android.video.engine.model;

public enum  EngineType {
	
	UNKNOWN(-1),
	/**系统原生的播放器引擎*/
    ORIGINAL(0),
    /**VLC播放器引擎*/
    VLC(1),
    /**集成的VLC播放器引擎*/
    VLC_NEW(2);
	
	private int value;
	
	private EngineType(int value) {
		this.value = value;
	}
	
	/**
	 * 0, 1 and 2 map to a named engine. Every other value returns UNKNOWN, never null.
	 */
	public static EngineType valueOf(int value) {
		switch (value) {
		case 0:
			return EngineType.ORIGINAL;
		case 1:
			return EngineType.VLC;
		case 2:
			return EngineType.VLC_NEW;
		default:
			return EngineType.UNKNOWN;
		}
	}
}
