/*
 * Holds one shared Observable instance with setChanged made public, so any class can mark it
 * changed before notifying observers.
 */
package com.nd.sdp.android.module.bbm.utils;

import java.util.Observable;

public class BBMObservable extends Observable {
	private static BBMObservable observable = new BBMObservable();

	private BBMObservable() {
		super();
	}

	public static BBMObservable getInstance() {
		return observable;
	}

	@Override
	public void setChanged() {
		super.setChanged();
	}
}
