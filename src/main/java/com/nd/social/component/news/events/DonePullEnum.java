/*
 * Two states marking which refresh direction completed, each paired with an int code.
 */
package com.nd.social.component.news.events;

/**
 * 模块之间通信的状态
 *
 */
public enum DonePullEnum {
	DONE_PULL_UP(0),
	DONE_PULL_DOWN(1);
	private int mState;
	DonePullEnum(int state){
		this.mState = state;
	}
}
