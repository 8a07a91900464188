/*
 * Turns a Package.Uri back into a plain id string by choosing a Common message type from the
 * resource-type code and parsing resourceData with it, mirroring the encoding in CreateCommonRes.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Common;

public class ParseCommonRes
{
	
	/**
	 * 返回uid或会话id
	 * @throws com.google.protobuf.InvalidProtocolBufferException
	 */
	public static String parseResourceUserPointUri(com.nd.sdp.im.protobuf.rpc.Package.Uri uri) throws InvalidProtocolBufferException
	{
		// Empty string is returned when there is no resource type or the code is not 1, 2 or 4.
		String guid = "";
		if(uri.hasResourceType())
		{
			int resType = uri.getResourceType();
			switch (resType)
			{
			case 1:
				{
					// Type 1 is parsed as UriResourceUserPoint. Malformed bytes throw
					// InvalidProtocolBufferException to the caller instead of returning an empty
					// string.
					Common.UriResourceUserPoint uripoint= Common.UriResourceUserPoint.parseFrom(uri.getResourceData());
					guid = uripoint.getUid();
					break;
				}
			case 2:
			{
				Common.UriResourceUser uriUser = Common.UriResourceUser.parseFrom(uri.getResourceData());
				guid = uriUser.getUid();
				break;
			}
			case 4:
			{
				Common.UriResourceConversation uriconV = Common.UriResourceConversation.parseFrom(uri.getResourceData());
				guid = uriconV.getConvid();
				break;
			}
			}
		}
		return guid;
	}
	
}
