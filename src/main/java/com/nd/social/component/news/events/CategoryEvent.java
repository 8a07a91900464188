/*
 * Event carrying a JSON menu description, which parse turns into a NewsCategory. An optional
 * "config" object supplies the column count and style. The "items" array becomes a list of
 * CategoryEntity entries, each with a name, id, cover image id and URL.
 */
package com.nd.social.component.news.events;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.social.nnv.lib.event.IEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryEvent implements IEvent {

	private final static String PARAM_CATEGORY_ID = "id";
	private final static String PARAM_CATEGORY = "name";
	private final static String PARAM_DENTRY_ID = "cover_img";
	private final static String PARAM_ETRA_URL = "url";
	
	public String menuJson;
	public Activity activity;
	
	@Override
	public Object parse() {
		// Null or empty input yields null rather than an empty category.
		if(TextUtils.isEmpty(menuJson)){
			return null;
		}
		NewsCategory newsCategory = new NewsCategory();
		try {
			JSONObject obj = new JSONObject(menuJson);
			JSONObject config = obj.optJSONObject("config");
			if(config != null){
				// optInt gives 0 when "columns" is missing.
				newsCategory.colunms = config.optInt("columns");
				newsCategory.style = config.optString("style");
			}
			List<CategoryEntity> categories = new ArrayList<CategoryEntity>();
			JSONArray items = obj.optJSONArray("items");
			if(items != null && items.length() > 0){
				for(int i = 0; i < items.length(); i++){
					JSONObject item = items.optJSONObject(i);
					String category = item.optString(PARAM_CATEGORY);
					String categoryId = item.optString(PARAM_CATEGORY_ID);
					String iconDentryId = item.optString(PARAM_DENTRY_ID);
					String etraUrl = item.optString(PARAM_ETRA_URL);
					// Items without a name are skipped. The other fields become empty strings when
					// absent, because optString substitutes them.
					if(TextUtils.isEmpty(category)){
						continue;
					}
					CategoryEntity temp = new CategoryEntity();
					temp.category = category;
					temp.categoryId = categoryId;
					temp.iconDentryId = iconDentryId;
					temp.etraUrl = etraUrl;
					categories.add(temp);
				}
			}
			newsCategory.categories = categories;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsCategory;
	}
	
	public class NewsCategory{
		public int colunms;
		public String style;
		public List<CategoryEntity> categories;
	}
	
	public class CategoryEntity{
		public String category;
		public String categoryId;
		public String iconDentryId;
		public String etraUrl;
	}
}
