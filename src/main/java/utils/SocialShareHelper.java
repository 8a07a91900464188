/*
 * Talks to a separate share component only through AppFactory events, so every method builds a
 * MapScriptable whose keys form the contract with that component. isSocialShareAvailable asks with
 * triggerEventSync and reads back a result. The menu methods fire triggerEvent without reading any
 * reply. The key and event name strings must match what the receiving component expects.
 */
package utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 帮助判定用户社交分享条件
 */
public class SocialShareHelper {
	
	/**
	 * Component id looked up before the availability event is sent, so the event is triggered only
	 * when that component is registered.
	 */
	private static String SHARE_COMPONENT_NAME = "com.nd.social.socialShare";
	
	/**
	 * 用于检测当前是否有社交网络
	 * @param context
	 * @return true为设备至少存在一个社交网络
	 */
	public static boolean isSocialShareAvailable(Context context){
		boolean result = false;
		//首先判断微件是否存在
		if(AppFactory.instance().getComponent(SHARE_COMPONENT_NAME) != null){
			 MapScriptable[] resultMap = AppFactory.instance().triggerEventSync(context, "event_socialshare_able",  null);
			 // Only the first returned map is read; it must hold a Boolean under "result",
			 // otherwise the answer stays false.
			 if(resultMap != null && resultMap.length > 0){
				Object able = resultMap[0].get("result");
				if(able instanceof Boolean){
					result = (Boolean)able;
				}
			 }
		}
		return result;
	}
	
	/**
	 * 注册分享菜单
	 * @param context
	 */
	public static void registerShareMenu(Context context,final String menuId,final String menuTitle,int menuIcon,final String menuClickEventName){
		MapScriptable data = new MapScriptable();
		data.put("menu_id", menuId);
		data.put("menu_title", menuTitle);
		data.put("menu_icon",menuIcon);
		data.put("menu_click_event_name", menuClickEventName);
		AppFactory.instance().triggerEvent(context, "event_socialshare_register_menu",  data);
	}

    /**
     * 注册分享按钮 ，可以动态修改菜单名称
     * @param context
     * @param menuId
     * @param menuTitleId
     * @param menuTitle
     * @param menuIcon
     * @param menuClickEventName
     */
	public static void registerShareMenu(Context context,final String menuId,int menuTitleId, final String menuTitle,int menuIcon,final String menuClickEventName){
		// Differs from the overload above only by adding menu_title_id as an int next to the
		// literal menu_title.
		MapScriptable data = new MapScriptable();
		data.put("menu_id", menuId);
		data.put("menu_title_id", menuTitleId);
		data.put("menu_title", menuTitle);
		data.put("menu_icon",menuIcon);
		data.put("menu_click_event_name", menuClickEventName);
		AppFactory.instance().triggerEvent(context, "event_socialshare_register_menu",  data);
	}
	
	/**
	 * 用于触发分享菜单
	 */
	public static void presentShareMenu(Context context,final String shareTitle,final String shareContent,
			final String shareImgURL,final String shareImgDentryId,final String shareJumpWebURL,final String shareJumpCmpURL){
		// Every value goes in as given, nulls included; the overload below also puts shareImgResId
		// as an int.
		MapScriptable data = new MapScriptable();
		data.put("shareTitle", shareTitle);
		data.put("shareContent", shareContent);
		data.put("shareImgURL", shareImgURL);
		data.put("shareImgDentryId", shareImgDentryId);
		data.put("shareJumpWebURL", shareJumpWebURL);
		data.put("shareJumpCmpURL", shareJumpCmpURL);
		AppFactory.instance().triggerEvent(context, "event_socialshare_present_menu",  data);
	}
	
	/**
	 * 用于触发分享菜单
	 */
	public static void presentShareMenu(Context context,final String shareTitle,final String shareContent,
			final String shareImgURL,final String shareImgDentryId,final int shareImgResId,final String shareJumpWebURL,final String shareJumpCmpURL){
		MapScriptable data = new MapScriptable();
		data.put("shareTitle", shareTitle);
		data.put("shareContent", shareContent);
		data.put("shareImgURL", shareImgURL);
		data.put("shareImgDentryId", shareImgDentryId);
		data.put("shareImgResId", shareImgResId);
		data.put("shareJumpWebURL", shareJumpWebURL);
		data.put("shareJumpCmpURL", shareJumpCmpURL);
		AppFactory.instance().triggerEvent(context, "event_socialshare_present_menu",  data);
	}
}
