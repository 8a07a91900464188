package com.nd.player.animationlistener;

/**
 * Told once when an interaction animation has played to its end.
 */
public interface OnPlayingCompleteListener {
	void onPlayingComplete();
}
