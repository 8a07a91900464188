/*
 * Two pull-completion states, up and down, built with codes 0 and 1.
 */
package com.nd.social.component.notice.events;

public enum DonePullEnum {
	
	DONE_PULL_UP(0), 
	DONE_PULL_DOWN(1);

	private int mState;
	DonePullEnum(int mState) {
		this.mState = mState;
	}
	
}
