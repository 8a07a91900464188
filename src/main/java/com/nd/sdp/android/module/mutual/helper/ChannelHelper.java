/*
 * Utilities that turn channel types into things the UI uses: a filtered list of supported study
 * types, a display name from string resources, and a Fragment for a channel tab. They rely on
 * MutualChannel for the type-to-key mapping. For fragments, they ask the plugin helper registered
 * in ChannelFactory first and fall back to EleInitHelper for the five built-in types.
 */
package com.nd.sdp.android.module.mutual.helper;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.hy.android.elearning.EleInitHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.module.mutual.R;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.sdp.android.module.mutual.common.MutualChannel;
import com.nd.sdp.android.module.mutual.model.StudyTypeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class ChannelHelper {

	private static final int CHANNEL_NAME_OPEN_CLASS = R.string.ele_mf_compulsory_open_class;// "公开课";
	private static final int CHANNEL_NAME_EXAM_CENTER = R.string.ele_mf_compulsory_exam_center;// "考核中心";
	private static final int CHANNEL_NAME_JOB = R.string.ele_mf_elearning_all_study_planning;// "职业规划";
	private static final int CHANNEL_NAME_TRAIN = R.string.ele_mf_elearning_all_study_train;// "培训/认证";
	private static final int CHANNEL_NAME_RECOMMEND = R.string.ele_mf_elearning_all_study_recommend;// "推荐培训";
	private static final int CHANNEL_NAME_OTHER = R.string.ele_mf_elearning_all_study_open_class;// "公开课";
	private static final int CHANNEL_NAME_CLOUD_COURSE = R.string.ele_mf_elearning_all_study_cloud_course;// "云课";

	/**
	 * 只保留已支持的渠道类型
	 * @param studyTypeItems
	 * @return
	 */
	public static List<StudyTypeItem> filterStudyTypeItems(List<StudyTypeItem> studyTypeItems){
		// Always returns a new list, which is empty for null input, and keeps the input order.
		List<StudyTypeItem> items = new ArrayList<StudyTypeItem>();
		if (studyTypeItems != null) {
			for (StudyTypeItem item : studyTypeItems) {
				// An item is kept only if some registered Channel has exactly this type. A null
				// type finds no match and is dropped.
				if (MutualChannel.containChannelByType(item.getType())) {
					items.add(item);
				}
			}
		}
		return items;
	}
	/**
	 * 通过渠道 的类型获取 渠道显示的名字
	 * 
	 * @param type
	 *            eg: {@link MutualChannel#CHANNEL_TYPE_EOPENCOURSES}
	 * @return
	 */
	public static String getChannelNameByType(String type) {
		int resId = 0;
		// type must be non-null, because a String switch throws on null.
		switch (type) {
		case MutualChannel.CHANNEL_TYPE_EOPENCOURSES:// publicclass2
			resId = CHANNEL_NAME_OPEN_CLASS;
			break;
		// recommend2 and train2 deliberately leave resId at 0, so they, like unknown types, get an
		// empty name.
		case MutualChannel.CHANNEL_TYPE_ERECOMMEND:// "recommend2"
		case MutualChannel.CHANNEL_TYPE_ETRAINCERT:// "train2"
			break;
		case MutualChannel.CHANNEL_TYPE_EASSESSMENT:// measurement
			resId = CHANNEL_NAME_EXAM_CENTER;
			break;

		case MutualChannel.CHANNEL_TYPE_EOCAREERPLAN:// "job"
			resId = CHANNEL_NAME_JOB;
			break;
		case MutualChannel.CHANNEL_TYPE_EOTRAINCERT:// "train"
			resId = CHANNEL_NAME_TRAIN;
			break;
		case MutualChannel.CHANNEL_TYPE_EORECOMMEND:// "recommend",
			resId = CHANNEL_NAME_RECOMMEND;
			break;
		case MutualChannel.CHANNEL_TYPE_EOOPENCOURSES:// "other":
			resId = CHANNEL_NAME_OTHER;
			break;
		case MutualChannel.CHANNEL_TYPE_ECLOUDCLASS:// "cloudcourse",
			resId = CHANNEL_NAME_CLOUD_COURSE;

		}
		String resName="";
		// 0 is used as "no resource", so no lookup happens and "" is returned.
		if(resId!=0){
			resName = AppContextUtil.getString(resId);
		}
		return resName;
	}

	public static Fragment getChannelFragment(String channel) {
		Fragment fm = null;
		// Converts the type to its key, for example "cloudcourse" to "ecloudclass". For an unknown
		// type this also registers a new Channel in MutualChannel.
		String eventName =MutualChannel.getKeyByType(channel) ;
		Map<?,IChannelHelper> channelHelperMap = ChannelFactory.getChannelMap();
		if(channelHelperMap!=null) {
			IChannelHelper channelHelper = channelHelperMap.get(eventName);
			if (channelHelper != null) {
				fm = channelHelper.getChannelFragment(eventName);
				// A helper that returns null does not end the search, so control falls through to
				// the built-in fragments below.
				if(fm!=null){
					return fm;
				}
			}
		}
		Log.e("DDDD","chan="+channel);
		// Only the five built-in types have fallbacks. Any other type whose helper returned no
		// fragment ends with fm still null, so the method returns null.
		switch (channel) {
		case MutualChannel.CHANNEL_TYPE_ECLOUDCLASS: // "cloudcourse":
			fm = EleInitHelper.getChannelFragment(MutualChannel.CHANNEL_KEY_ECLOUDCLASS);
			break;
		case MutualChannel.CHANNEL_TYPE_EOCAREERPLAN: //"job"
			fm = EleInitHelper.getChannelFragment(MutualChannel.CHANNEL_KEY_EOCAREERPLAN);
			break;
		case MutualChannel.CHANNEL_TYPE_EOTRAINCERT: //"train"
			fm = EleInitHelper.getChannelFragment(MutualChannel.CHANNEL_KEY_EOTRAINCERT);
			break;
		case MutualChannel.CHANNEL_TYPE_EORECOMMEND:// "recommend"
			fm = EleInitHelper.getChannelFragment(MutualChannel.CHANNEL_KEY_EORECOMMEND);
			break;
		case MutualChannel.CHANNEL_TYPE_EOOPENCOURSES:// "other"
			fm = EleInitHelper.getChannelFragment(MutualChannel.CHANNEL_KEY_EOOPENCOURSES);
			break;
	    }
		return fm;
		}

}
