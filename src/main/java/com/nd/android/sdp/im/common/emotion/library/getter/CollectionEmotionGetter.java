/*
 * Turns the current user's collected emotion codes, fetched from the smiley SDK's collector
 * service, into one collection group with id "u" and order 5. Both methods build the same group
 * the same way, and the lookup by id never reads its id argument. Each code holding a
 * [group:emotion] pair becomes a picture-type emotion of group type 8 whose file name is the whole
 * code.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.CollectionGroup;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.PicGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.CollectionFileStrategy;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectionEmotionGetter implements IEmotionGetter {

	@Override
	public List<Group> getEmotionGroups(Context pContext) {
		ArrayList<Group> groupList = new ArrayList<Group>();
		CollectionGroup collectionGroup = new CollectionGroup(new CollectionFileStrategy());
		collectionGroup.setId("u");
		collectionGroup.setOrder(5);
		
		/*
		 * 此处数据通过SDP接口获取
		 */
		List<String> codes = SmileyManager.getInstance().getCollectorSerivce().getCollectedEmotCodes(pContext, EmotionGlobalParams.getCurrentUid(), EmotionGlobalParams.getAppEnvironment());
		// When the service returns null the group is still returned, with no emotion added and no
		// emotion array set.
		if(codes != null){
			Emotion emotion = null;
			ArrayList<Emotion> emotionArrayList = new ArrayList<Emotion>();
			for(String code : codes){
				String regEx = "\\[(\\w*):(\\w*)\\]";
				Pattern p = Pattern.compile(regEx);
		        Matcher m = p.matcher(code);
		        // find() matches the first bracketed pair anywhere in the code, with only word
		        // characters on each side of the colon; "[abc:12]" gives group "abc" and emotion
		        // "12", while a code with no such pair is skipped.
		        if (m.find()) {
		        	String groupId = m.group(1);
					String emotionId = m.group(2);
					emotion = Emotion.create(new CollectionFileStrategy(), PicGroup.class);   
					emotion.setGroupType(8);
					emotion.setGroupID(groupId);
					emotion.setId(emotionId);					
					emotion.setFileName(code);
					// The emotion is registered under its full code and also kept in the list, so
					// the array follows the service's code order.
					collectionGroup.addEmotion(code, emotion);
					emotionArrayList.add(emotion);
		        }
			}
			collectionGroup.setEmotionArrays(emotionArrayList.toArray(new Emotion[emotionArrayList.size()]));
			
		}
		
		groupList.add(collectionGroup);
		return groupList;
	}

	@Override
	public Group getEmotionGroupByGroupId(Context pContext, String pGroupId) {
		CollectionGroup collectionGroup = new CollectionGroup(new CollectionFileStrategy());		
		/*
		 * 此处数据通过SDP接口获取
		 */
		List<String> codes = SmileyManager.getInstance().getCollectorSerivce().getCollectedEmotCodes(pContext, EmotionGlobalParams.getCurrentUid(), EmotionGlobalParams.getAppEnvironment());
		if(codes != null){
			Emotion emotion = null;
			ArrayList<Emotion> emotionArrayList = new ArrayList<Emotion>();
			for(String code : codes){
				String regEx = "\\[(\\w*):(\\w*)\\]";
				Pattern p = Pattern.compile(regEx);
		        Matcher m = p.matcher(code);
		        if (m.find()) {
		        	String groupId = m.group(1);
					String emotionId = m.group(2);
					emotion = Emotion.create(new CollectionFileStrategy(), PicGroup.class);   
					emotion.setGroupType(8);
					emotion.setGroupID(groupId);
					emotion.setId(emotionId);					
					emotion.setFileName(code);
					collectionGroup.addEmotion(code, emotion);
					emotionArrayList.add(emotion);
		        }
			}
			// The array follows the same rules as in getEmotionGroups; here the id and order are
			// set after parsing, with the same values.
			collectionGroup.setEmotionArrays(emotionArrayList.toArray(new Emotion[emotionArrayList.size()]));
		}		
		collectionGroup.setId("u");
		collectionGroup.setOrder(5);
		return collectionGroup;
	}

}
