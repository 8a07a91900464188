package com.nd.android.weiboui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.android.pagesdk.bean.PageCategory;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.android.weiboui.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class SquareUtil {
	public static final String CMP_WEIBO_KEY="com.nd.social.weibo";
    public static final String CMP_WEIBO_URI="cmp://com.nd.social.weibo/weiboSquareList";
	public static final String CMP_FORUM_KEY="com.nd.social.forum";

	public static final String CMP_NEWS_KEY="com.nd.social.news";
	public static final String CMP_NEWS_URI="cmp://com.nd.social.news/newsHomePage";

	public static final String CMP_ACTIVITY_KEY="com.nd.social.activity";

	public static final String CMP_FORUM_URI="cmp://com.nd.social.forum/forumHotSectionList";

	public static final String CMP_ACTIVITY_URI="cmp://com.nd.social.activity/actList";
	public static final String CMP_IM_KEY="com.nd.social.im";
	public static final String CMP_LBS_KEY="com.nd.social.lbs";
	public static final String CMP_FAV_KEY="com.nd.social.collection";


	/**
	 * Base of the what codes: kept items are numbered 576, 577, 578 and so on.
	 */
	private static final int WHAT = 576;
	public static final int MAX_MSG_COUNT = 99;
	public static final int DELAY_TIME = 200;

	public static final String CMP_PROTOCOL="cmp://";

	/**
	 * Removing pending messages with the same what first means a burst of calls yields one
	 * delivery, 200 ms after the last call.
	 */
	public static void sendMessageDelayClearOld(Message msg, Handler handler){
		if(msg!=null && handler!=null){
			handler.removeMessages(msg.what);
			handler.sendMessageDelayed(msg, DELAY_TIME);
		}
	}


	public static List<PageCategoryItem> getDefaultItemInfoList(Context context){
		List<CmpEntry> cmpList=new ArrayList<>();
		CmpEntry forum=new CmpEntry(R.string.weibo_square_module_forum, CMP_FORUM_KEY, CMP_FORUM_URI);
		cmpList.add(forum);
		CmpEntry news=new CmpEntry(R.string.weibo_square_module_news, CMP_NEWS_KEY, CMP_NEWS_URI);
		cmpList.add(news);

		CmpEntry action=new CmpEntry(R.string.weibo_square_module_action, CMP_ACTIVITY_KEY, CMP_ACTIVITY_URI);
		cmpList.add(action);

		List<PageCategoryItem> result = new ArrayList<>(cmpList.size());

		int what = WHAT;
		PageCategoryItem item;
		for(CmpEntry cmpEntry:cmpList){
			// An unregistered component is skipped without using up a code: if news is missing,
			// forum gets 576 and activity gets 577.
			if(isCmpRegister(cmpEntry.cmpKey)){
				item = new PageCategoryItem();
				item.setItemName(context.getResources().getString(cmpEntry.nameResId));
				item.setTargetType(PageCategoryItem.TargetType.CMP);
				item.setWhat(what++);
                item.setItemId(cmpEntry.cmpKey);
				item.setTargetUri(cmpEntry.cmpUri);
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * 將Model的解析数据初始化activity的列表
	 */
	public static List<PageCategoryItem> getItemInfoList(PageInfo model){
		// Returns null for a null model or null categories, but an empty list when categories
		// exist and hold no kept items.
		if(model==null){
			return null;
		}
		List<PageCategoryItem> result = null;
		List<PageCategory> meCategories = model.getCategories();
		if(meCategories!=null){
			result = new ArrayList<PageCategoryItem>();
			int size = meCategories.size();
			int what = WHAT;
			for(int i=0;i<size;i++){
				List<PageCategoryItem> meItemInfos = meCategories.get(i).getItemInfos();
				if(meItemInfos!=null){
					int itemSize = meItemInfos.size();
					for(int j=0;j<itemSize;j++){
						PageCategoryItem meItemInfo = meItemInfos.get(j);
						//为微博时直接过滤掉
                        if(meItemInfo.getTargetUri()==null
                                || meItemInfo.getTargetUri().indexOf(CMP_WEIBO_KEY)==-1){
                        	meItemInfo.setTargetType(PageCategoryItem.TargetType.getTargetType(meItemInfo.getType()));
							// The what counter runs on across all categories, so codes stay unique
							// in the combined list.
							meItemInfo.setWhat(what++);
							result.add(meItemInfo);
                        }
                       
					}
				}
			}
		}
		return result;
	}
	
	public static String getFormatMsg(int count){
		String showText;

		// 100 shows as "99+" and 99 as "99"; zero or negative counts are printed as they are.
		if(count>MAX_MSG_COUNT){
			showText ="99+";
		}else{
			showText = count+"";
		}
		return showText;
	}
	
	private static class CmpEntry{
		public int nameResId;
		public String cmpKey;
		public String cmpUri;

		public CmpEntry(int nameResId, String cmpKey, String cmpUri) {
			this.nameResId = nameResId;
			this.cmpKey = cmpKey;
			this.cmpUri = cmpUri;
		}
	}
	/**
	 * True only for a non-empty key that AppFactory resolves to a component.
	 */
	public static boolean isCmpRegister(String cmpKey){
		return !TextUtils.isEmpty(cmpKey)&&AppFactory.instance().getComponent(cmpKey)!=null;
	}



	public static String getCompKey(String originUri) {
		originUri=originUri.toLowerCase();
		int startIndex=originUri.indexOf(SquareUtil.CMP_PROTOCOL)+SquareUtil.CMP_PROTOCOL.length();
		int endIndex=originUri.indexOf('/', startIndex);
		if(endIndex==-1){
			endIndex=originUri.length();
		}
		return originUri.substring(startIndex, endIndex);
	}
}
