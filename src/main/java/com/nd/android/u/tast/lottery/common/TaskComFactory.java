/*
 * Eager singleton: the instance and its single OapLotteryCom are built when the class loads, so
 * every getLotteryCom call returns the same object.
 */
package com.nd.android.u.tast.lottery.common;

/**
 * Hands the lottery screens their one OapLotteryCom.
 */
public class TaskComFactory {

	private static final TaskComFactory INSTANCE = new TaskComFactory();

	private final OapLotteryCom mLotteryCom = new OapLotteryCom();

	public static TaskComFactory getInstance() {
		return INSTANCE;
	}

	public OapLotteryCom getLotteryCom() {
		return mLotteryCom;
	}
}
