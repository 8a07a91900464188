/*
 * A process-wide registry from channel key to IChannelHelper, held in one static HashMap.
 * MutualChannel.initChannels fills it, and lookups by key read it.
 */
package com.nd.sdp.android.module.mutual.common;

import java.util.HashMap;
import java.util.Map;

public class ChannelFactory {
	private static Map<String,IChannelHelper> mChannelMap = new HashMap<String, IChannelHelper>();
	public static void setChannel(String channelKey,IChannelHelper component){
		// A second call with the same key replaces the earlier helper.
		mChannelMap.put(channelKey,component);
	}
	public static IChannelHelper getChannel(String channelKey){
		// Returns null for a key that was never registered.
		return mChannelMap.get(channelKey);
	}
	public static Map<String,IChannelHelper> getChannelMap(){
		// Returns the live map, not a copy, so changes a caller makes alter the registry itself.
		return mChannelMap;
	}
	public static boolean isContainChannel(String channelKey) {
		return mChannelMap.containsKey(channelKey);
	}

}
