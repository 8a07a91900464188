/*
 * Asks the server for the online state of a list of user ids and forwards each answer to the
 * notification callback. getBody wraps the ids in a QueryOnlineInfoRequest, wraps that in a
 * RequestMsg tagged with the packet seq, and wraps that in a Body aimed at the current user's URI.
 * onServerResponse parses the reply and turns each OnlineInfo into an IMOnlineInfo through
 * convertOnlineInfo and getPlatformArrayFromList, notifying once per entry. The packet is built
 * with high priority, a timeout value of 60 and a max retry value of 1.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.IMOnlineInfo;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.List;

public class QueryUserOnlineInfoPacket extends SDPBaseSendPacket {
	private List<String> mUids;

	/**
	 * The list reference is stored as given, so later changes made by the caller show up in
	 * getBody. A null or empty list is refused up front because the request would carry no ids.
	 * Clearing mNeedReserveToNextConnection, which the base sets to true, changes what
	 * isNeedReserveToNextConnection reports for this packet.
	 */
	public QueryUserOnlineInfoPacket(List<String> uids) {
		// 在线状态请求优先级为高
		super(MessagePriority.HIGH, 60, 1);
		if (uids == null || uids.isEmpty()) {
			throw new IllegalArgumentException("Uid list can not be empty.");
		}
		mUids = uids;
		mNeedReserveToNextConnection = false;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		// Without a current URI no target can be built, so getBody returns null in place of a
		// body.
		String strCurrentURI = TransportLayerFactory.getInstance()
				.getTransportManager().getCurrentURI();
		if (TextUtils.isEmpty(strCurrentURI)) {
			return null;
		}

		com.nd.sdp.im.protobuf.rpc.Package.Uri uri = CreateCommonRes.createUriResourceUser(strCurrentURI);
		Sync.QueryOnlineInfoRequest.Builder onlineInfoRequestBuilder = Sync.QueryOnlineInfoRequest
				.newBuilder();
		onlineInfoRequestBuilder.addAllUid(mUids);
		Sync.QueryOnlineInfoRequest onlineInfoRequest = onlineInfoRequestBuilder.build();
		com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.Builder requestMsgBuilder = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg
				.newBuilder();
		requestMsgBuilder.setMethodId(20503);
		requestMsgBuilder.setSeq(mSeq);
		requestMsgBuilder.setData(onlineInfoRequest.toByteString());
		com.nd.sdp.im.protobuf.rpc.Package.RequestMsg requestMsg = requestMsgBuilder.build();
		com.nd.sdp.im.protobuf.rpc.Package.Body.Builder bdBuilder = com.nd.sdp.im.protobuf.rpc.Package.Body
				.newBuilder();
		bdBuilder.addTargets(uri);
		bdBuilder.addMsgs(requestMsg.toByteString());
		com.nd.sdp.im.protobuf.rpc.Package.Body body = bdBuilder.build();
		return PacketHelper.genTransportByteStream(body.toByteArray());
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy goes through the constructor, so it draws a fresh seq from initSeq and shares
		// the same uid list; only the retry count is carried over.
		QueryUserOnlineInfoPacket newPacket = new QueryUserOnlineInfoPacket(
				mUids);
		newPacket.copyRetryTime(this);
		return newPacket;
	}

	@Override
	public void onServerResponse(MsgData mgsData) {
		if (mgsData == null) {
			return;
		}
		printResponseInfo(mgsData);
		try {
			// A parse failure is only printed, and no callback fires. An empty list also ends
			// quietly. Each non-null entry triggers its own onQueryUserOnlineInfoResponse call, so
			// three entries give three calls.
			Sync.QueryOnlineInfoResponse queryOnlineInfoResponse = Sync.QueryOnlineInfoResponse
					.parseFrom(mgsData.getData());
			List<Sync.OnlineInfo> mOnlineInfos = queryOnlineInfoResponse
					.getOnlineInfosList();
			if (mOnlineInfos == null || mOnlineInfos.isEmpty()) {
				return;
			}
			for (Sync.OnlineInfo onlineInfo : mOnlineInfos) {
				if (onlineInfo == null) {
					continue;
				}
				IMOnlineInfo imOnlineInfo = convertOnlineInfo(onlineInfo);
				if (imOnlineInfo != null) {
					mNotification.onQueryUserOnlineInfoResponse(imOnlineInfo);
				}
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	private IMOnlineInfo convertOnlineInfo(Sync.OnlineInfo onlineInfo) {
		if (onlineInfo == null) {
			return null;
		}
		IMOnlineInfo ret = new IMOnlineInfo();
		ret.uid = onlineInfo.getUid();
		ret.isIOsPushing = onlineInfo.getIospushing();
		List<Integer> platformList = onlineInfo.getOnlinePlatformTypeList();
		ret.platforms = getPlatformArrayFromList(platformList);
		return ret;
	}

	@Override
	public void onSendFailed() {
	}

	/**
	 * Returns null rather than an empty array when the server lists no platforms. Otherwise it
	 * unboxes the values in order, so [1, 3] becomes {1, 3}.
	 */
	private int[] getPlatformArrayFromList(List<Integer> platformList) {
		if (platformList == null || platformList.isEmpty()) {
			return null;
		}
		int[] ret = new int[platformList.size()];
		for (int i = 0; i < platformList.size(); i++) {
			ret[i] = platformList.get(i);
		}
		return ret;
	}

}
