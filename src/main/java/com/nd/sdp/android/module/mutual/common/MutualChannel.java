/*
 * Maps channel types, as used in data such as "job", to channel keys, as used for registration
 * such as "eocareerplan", through one static map of Channel objects keyed by key. Five built-in
 * channels are loaded when the class initialises. initChannels then adds plugin channels declared
 * in manifest meta-data and registers their helpers in ChannelFactory. Lookup by key is a direct
 * map read. Lookup by type scans every value. getKeyByType registers a new "e"-prefixed entry for
 * any type it has not seen.
 */
package com.nd.sdp.android.module.mutual.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 渠道在{@link #initChannels(Context)}中初始化，之后基于渠道（channel）的操作在此判断
 *
 */
public class MutualChannel {
	public static final String MUTUAL_LOCATION = "mutual_location";
	public static final String CHANNEL_TYPE_EOPENCOURSES = "publicclass2";// 公开课
	public static final String MUTUAL_ITEM_KEY = "e-mutual-item-key";
	public static final String CHANNEL_TYPE_EOTRAINCERT = "train";// 培训认证
	public static final String CHANNEL_TYPE_ERECOMMEND = "recommend2";// 推荐培训
	public static final String CHANNEL_TYPE_ETRAINCERT = "train2";// 新培训认证
	public static final String CHANNEL_TYPE_EOCAREERPLAN = "job";// 职业规划
	public static final String CHANNEL_TYPE_EORECOMMEND = "recommend";// 推荐培训
	public static final String CHANNEL_TYPE_ECLOUDCLASS = "cloudcourse";// 云课
	public static final String CHANNEL_TYPE_EASSESSMENT = "measurement";// 考核评估
	public static final String CHANNEL_TYPE_EOOPENCOURSES = "other";// 公开课
	public static final String CHANNEL_KEY_EOPENCOURSES = "eopencourses";// "publicclass2"
																			// 公开课
	public static final String CHANNEL_KEY_ERECOMMEND = "erecommend";// "recommend2"
																		// 推荐培训
	public static final String CHANNEL_KEY_ETRAINCERT = "etrain2";// "train2"
																	// 新培训认证
	public static final String CHANNEL_KEY_EOCAREERPLAN = "eocareerplan";// 职业规划
	public static final String CHANNEL_KEY_EORECOMMEND = "eorecommend";// "recommend"
																		// 推荐培训
	public static final String CHANNEL_KEY_ECLOUDCLASS = "ecloudclass";// 云课
	public static final String CHANNEL_KEY_EASSESSMENT = "eassessment";// 考核评估
	public static final String CHANNEL_KEY_ECOURSE = "ecourse";// 课程
	public static final String CHANNEL_KEY_EOTRAINCERT = "eotraincert";// 培训认证
	public static final String CHANNEL_KEY_EOOPENCOURSES = "eoopencourses";// 公开课
	public static final String CHANNEL_KEY_EMYLEARN = "emylearn";// 我的云学堂
	public static final String CHANNEL_KEY_EFORCELEARN = "eforcelearn";// 强制要上课
	/**
	 * Keyed by channel key. Values may be null when initChannels cannot derive a type for a key,
	 * which is why getChannel skips null entries.
	 */
	private static Map<String, Channel> sChannelMap = new HashMap<>();
	static {
		// Five built-in channels. The publicclass2, recommend2, train2 and measurement types are
		// absent here and are added only when initChannels or getKeyByType registers them.
		sChannelMap.put(CHANNEL_KEY_EOOPENCOURSES, new Channel(CHANNEL_TYPE_EOOPENCOURSES, CHANNEL_KEY_EOOPENCOURSES));// 公开课
		sChannelMap.put(CHANNEL_KEY_EOTRAINCERT, new Channel(CHANNEL_TYPE_EOTRAINCERT, CHANNEL_KEY_EOTRAINCERT));// 培训认证
		sChannelMap.put(CHANNEL_KEY_EOCAREERPLAN, new Channel(CHANNEL_TYPE_EOCAREERPLAN, CHANNEL_KEY_EOCAREERPLAN));// 职业规划
		sChannelMap.put(CHANNEL_KEY_EORECOMMEND, new Channel(CHANNEL_TYPE_EORECOMMEND, CHANNEL_KEY_EORECOMMEND));// 推荐培训
		sChannelMap.put(CHANNEL_KEY_ECLOUDCLASS, new Channel(CHANNEL_TYPE_ECLOUDCLASS, CHANNEL_KEY_ECLOUDCLASS));// 云课
	}

	public static boolean containChannelByKey(String key) {
		Channel channel = sChannelMap.get(key);
		if (channel != null) {
			return true;
		} else {
			// Falls back to ChannelFactory, so a key with a registered helper but no usable
			// Channel entry still counts as present.
			return ChannelFactory.isContainChannel(key);
		}
	}

	/** 判断是否支持 自定义的tab */
	public static boolean containChannelByType(String str) {
		// Matches on type, not key, by a linear scan in getChannel.
		Channel chan = MutualChannel.getChannel(str);
		return chan != null;

	}

	private static Channel createChannel(String str) {
		// A derived key is the type with "e" prepended. For example, type "abc" becomes key
		// "eabc".
		String key = "e" + str;
		Channel channel = new Channel(str, key);
		sChannelMap.put(key, channel);
		return channel;
	}

	public static Channel getChannel(String str) {

		if (str != null) {
			// HashMap iteration has no fixed order. If two entries share a type, which one is
			// returned is not defined.
			Iterator<Channel> iterator = sChannelMap.values().iterator();
			while (iterator.hasNext()) {
				Channel channel = iterator.next();
				if (channel == null) {
					continue;
				}
				if (channel.getType().equals(str)) {
					return channel;
				}
			}
		}
		return null;

	}

	public static String getKeyByType(String channel) {
		String key = null;

		// When no channel has this type, the key is derived and a new Channel is registered as a
		// side effect. Later type lookups will then find it, including in containChannelByType.
		Channel chan = MutualChannel.getChannel(channel);

		if (chan != null) {
			key = chan.getKey();
		} else {
			key = "e" + channel;
			chan = createChannel(channel);
		}

		return key;

	}

	public static String getTypeByKey(String key) {
		// Returns null for an unknown key or for a key mapped to a null Channel.
		Channel channel = sChannelMap.get(key);
		String item = null;
		if (channel != null) {
			item = channel.getType();
		}
		return item;
	}

	private static Channel getChannelByKey(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		String t = null;
		// Only these three keys have types that cannot be recovered by stripping the prefix. For
		// example, "eopencourses" maps to "publicclass2".
		switch (key) {
		case CHANNEL_KEY_EOPENCOURSES:
			t = CHANNEL_TYPE_EOPENCOURSES;
			break;
		case CHANNEL_KEY_ERECOMMEND:
			t = CHANNEL_TYPE_ERECOMMEND;
			break;
		case CHANNEL_KEY_EASSESSMENT:
			t = CHANNEL_TYPE_EASSESSMENT;
			break;
		}
		// For any other key starting with 'e', the type is the remainder. For example, "etrain2"
		// yields "train2".
		if (t == null && key.charAt(0) == 'e') {
			// 扩展
			t = key.substring(1);
		}

		Channel channel = null;
		// A bare "e" leaves an empty type and yields null, as does any key not starting with 'e'
		// that the switch did not match.
		if (!TextUtils.isEmpty(t)) {
			channel = new Channel(t, key);

		}
		return channel;
	}

	/**
	 * 读取manifest中以"e"开头的meta-data，值为渠道实现类名，实例化后注册到{@link ChannelFactory}
	 * 
	 * @param context
	 */
	public static void initChannels(Context context) {
		try {
			// Throws NameNotFoundException only if the package's own name is not found. The outer
			// catch handles that.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;

			if (bundle == null) {
				Log.e("DDDD", "null == manifest=bundle");
				return;
			}

			Set<String> ks = bundle.keySet();
			for (String key : ks) {
				// Only meta-data keys starting with "e" are treated as channel declarations. Their
				// values must be fully qualified class-name strings.
				if (key.startsWith("e")) {

					Object obj = bundle.get(key);
					Log.e("DDDD", key + "=>" + obj);

					// The per-key try lets one bad entry, such as a missing class, a non-String
					// value or a failed constructor, be skipped without stopping the remaining
					// keys.
					try {
						Class<?> helper = Class.forName((String) obj);

						// The helper is registered before the Channel entry. If instantiation
						// throws, neither map is changed for this key.
						ChannelFactory.setChannel(key, (IChannelHelper) helper.newInstance());

						// May store null when getChannelByKey derives no type. getChannel
						// tolerates such entries.
						sChannelMap.put(key, MutualChannel.getChannelByKey(key));
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getKeyByAuxo(String auxoChannel) {
		String key = null;
		// Switching on a String throws NullPointerException for null, so auxoChannel must be
		// non-null.
		switch (auxoChannel) {
		case "auxo-open-course":
			key = MutualChannel.CHANNEL_KEY_EOPENCOURSES; // 公开课
			break;
		case "auxo-exam-center":
			key = MutualChannel.CHANNEL_KEY_EASSESSMENT; // 考核中心
			break;
		case "auxo-train":
			key = MutualChannel.CHANNEL_KEY_ETRAINCERT; // 培训
			break;
		default: // 其他渠道原样返回
			key = auxoChannel;
			break;
		}
		return key;
	}
}
