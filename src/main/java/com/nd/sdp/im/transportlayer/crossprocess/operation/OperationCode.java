/*
 * Request codes that select an operation processor, each an offset from 10000, keeping them apart
 * from the 20000-range codes the notification classes send.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation;

public class OperationCode {

	/**
	 * Example: SendMessage is 10000 + 23 = 10023. Each value must stay distinct, because the
	 * processor factory refuses a second processor class for a code that is already registered.
	 */
	private static final int BaseEventCode=10000;
	public static final int StartIM=BaseEventCode+1;
	public static final int StopIM=BaseEventCode+2;
	public static final int RecallMessage=BaseEventCode+21;
	public static final int SendMessage=BaseEventCode+23;
	public static final int QueryUserOnlineInfo = BaseEventCode+24;
	public static final int AckMessage = BaseEventCode+25;
	public static final int MarkReadConvMessage = BaseEventCode+26;
	public static final int GetMaxReadConvMsgID = BaseEventCode+27;

	public static final int GetConvHistoryMsg = BaseEventCode + 28;
	public static final int GetConvReadCursorBatch = BaseEventCode + 29;
	public static final int GetInboxMessage = BaseEventCode+30;
	public static final int BurnMessage = BaseEventCode+31;
	public static final int MarkDeliveredConvMessage = BaseEventCode + 32;
	public static final int GetConvMsgReceiptSummary = BaseEventCode + 33;
	public static final int GetPartnerReadCursorBatch = BaseEventCode + 34;
	
}
