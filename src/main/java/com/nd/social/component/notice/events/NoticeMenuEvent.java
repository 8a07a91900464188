/*
 * Turns the JSON array in menuJson into a list of NoticeMenu entries and returns that list from
 * parse. Each element needs "menu", "params" and "url"; getString throws when any is missing, so
 * one bad element makes parse return null and discards the entries built so far. An empty array
 * also yields null.
 */
package com.nd.social.component.notice.events;

import com.nd.social.nnv.lib.event.IEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeMenuEvent implements IEvent {
	
	public static final String PAGE_VORG_VIEW = "vorg_view";
	public static final String PAGE_POST_NOTICE = "post_notice";
	
	public class NoticeMenu {
		public String url;
		public String menu;
		public String page;
	}

	public String menuJson;
	/**
	 * Not set by parse; the list is only available as its return value.
	 */
	public NoticeMenu item;
	
	private static final String PARAM_URL = "url";
	private static final String PARAM_MENU = "menu";
	/**
	 * The "params" key fills the page field, which is compared against values like
	 * PAGE_POST_NOTICE.
	 */
	private static final String PARAM_PAGE = "params";

	@Override
	public Object parse() {
		List<NoticeMenu> menus = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(menuJson);
			if(jsonArray.length() > 0) {
				for(int i = 0; i < jsonArray .length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					NoticeMenu menu = new NoticeMenu();
					menu.menu = obj.getString(PARAM_MENU);
					menu.page = obj.getString(PARAM_PAGE);
					menu.url = obj.getString(PARAM_URL);
					menus.add(menu);
				}
				return menus;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
