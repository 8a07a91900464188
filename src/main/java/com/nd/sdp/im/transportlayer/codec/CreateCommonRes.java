/*
 * Builds protobuf Package.Uri routing values by wrapping a user or conversation id in its Common
 * resource message. The bytes go into resourceData together with a service type and a
 * resource-type code. ParseCommonRes reads these codes back: 2 gives a uid and 4 gives a
 * conversation id.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.nd.sdp.im.protobuf.rpc.Common;

public class CreateCommonRes
{
	
	public static final String SERVICE_TYPE_SYNC = "sync";//中间层
	
	public static final String SERVICE_TYPE_DISP = "disp";//接入层
	
	/**
	 * Resource type 2 with the sync service, wrapping UriResourceUser with the given uid.
	 */
	public static com.nd.sdp.im.protobuf.rpc.Package.Uri createUriResourceUser(String uidto)
	{
		Common.UriResourceUser uriUser = Common.UriResourceUser.newBuilder().setUid(uidto).build();
		com.nd.sdp.im.protobuf.rpc.Package.Uri uri = com.nd.sdp.im.protobuf.rpc.Package.Uri.newBuilder().setServiceType(CreateCommonRes.SERVICE_TYPE_SYNC).setResourceType(2)
				.setResourceData(uriUser.toByteString()).build();
		return uri;
	}
	
	/**
	 * Resource type 4 with the sync service, wrapping UriResourceConversation with the
	 * conversation id.
	 */
	public static com.nd.sdp.im.protobuf.rpc.Package.Uri createSyncUriResourceConversation(String convid)
	{
		Common.UriResourceConversation uriconver = Common.UriResourceConversation.newBuilder().setConvid(convid).build();
		com.nd.sdp.im.protobuf.rpc.Package.Uri uri = com.nd.sdp.im.protobuf.rpc.Package.Uri.newBuilder().setServiceType(CreateCommonRes.SERVICE_TYPE_SYNC).setResourceType(4)
				.setResourceData(uriconver.toByteString()).build();
		return uri;
	}
	
	/**
	 * Same conversation encoding as createSyncUriResourceConversation, but the service type is
	 * disp.
	 */
	public static com.nd.sdp.im.protobuf.rpc.Package.Uri createDispUriResourceConversation(String convid)
	{
		Common.UriResourceConversation uriconver = Common.UriResourceConversation.newBuilder().setConvid(convid).build();
		com.nd.sdp.im.protobuf.rpc.Package.Uri uri = com.nd.sdp.im.protobuf.rpc.Package.Uri.newBuilder().setServiceType(CreateCommonRes.SERVICE_TYPE_DISP).setResourceType(4)
				.setResourceData(uriconver.toByteString()).build();
		return uri;
	}
}
