/*
 * REST calls for flowers: sending them, summing a user's amount, reading the valid-count info, and
 * putting or getting the ask and thank messages. Each method builds its URL from BackpackSdkConfig
 * at call time. Some fill ${...} placeholders from a params map whose keys match the placeholder
 * names, and others concatenate the values directly. JSON building and parsing errors are printed
 * and turned into a return value, while DaoException from the request passes through.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowerDao extends LoggableRestDao<Item> {

	@Override
	protected String getResourceUri() {
		// Recomputed on each call, so an address changed through BackpackSdkConfig takes effect on
		// the next request.
		return BackpackSdkConfig.getEnvironmentUrl() + "/c/flower";
	}

	/**
	 * @deprecated
	 * 
	 * 送花币
	 * 
	 * @param itemTypeId
	 *            道具类型的Id
	 * @param uid
	 *            目标用户Id
	 * @param amount
	 *            花币的数值
	 * @return 服务端返回的type，解析失败返回-1
	 * @throws DaoException
	 */
	@Deprecated
	public int send(int itemTypeId, long uid, int amount) throws DaoException {

		int result = -1;

		String uri = getResourceUri() + "/send";
		JSONObject jo = new JSONObject();
		try {

			jo.put("dest_uid", uid);
			jo.put("item_type_id", itemTypeId);

			/** 送出的数量，多个 */
			jo.put("amount", amount);

			String res = post(uri, jo.toString(), null, String.class);
			JSONObject ro = new JSONObject(res);

			// Any JSON failure, including a reply that is not JSON or has no "type", leaves the -1
			// default.
			result = ro.getInt("type");
		} catch (JSONException je) {
			je.printStackTrace();
		}

		return result;
	}

	/**
	 * 送花币
	 * 
	 * @param itemTypeId
	 *            道具类型的Id
	 * @param uid
	 *            目标用户Id
	 * @param amount
	 *            花币的数值
	 * @return 一个json串
	 * @throws DaoException
	 */
    public String send2(int itemTypeId, long uid, int amount) throws DaoException {

        String uri = getResourceUri() + "/send";
        JSONObject jo = new JSONObject();
        try {

            jo.put("dest_uid", uid);
            jo.put("item_type_id", itemTypeId);

            /** 送出的数量，多个 */
            jo.put("amount", amount);

            // Returns the raw response text; null comes back only when building the body fails.
            return post(uri, jo.toString(), null, String.class);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return null;

    }
	
	/**
	 * 获取用户花币总数量
	 * 
	 * @param itemTypeId
	 *            道具类型
	 * @param uid
	 *            用户Id
	 * @return 用户花币总数量，解析失败返回-1
	 * @throws DaoException
	 */
	public int getAmount(int itemTypeId, long uid) throws DaoException {

		int result = 0;

		String uri = BackpackSdkConfig.getEnvironmentUrl()
				+ "/m/flower?item_type_id=${itemTypeId}&uid=${uid}&$offset=${offset}&$limit=${limit}";
		// The keys match the placeholders in uri, and offset 0 with limit 10000 asks for one large
		// page to sum.
		Map<String, Object> params = new HashMap<String, Object>(4);
		params.put("uid", uid);
		params.put("itemTypeId", itemTypeId);
		params.put("offset", 0);
		params.put("limit", 10000);
		String res = get(uri, params, String.class);

		try {
			JSONObject ro = new JSONObject(res);

			JSONArray items = ro.getJSONArray("items");
			// For example, amounts 3 and 5 give 8 and an empty array gives 0. A missing items key
			// or amount throws JSONException, which yields -1.
			if (items == null || items.length() == 0) {
				result = 0;
			} else {
				for (int i = 0; i < items.length(); i++) {
					JSONObject io = items.getJSONObject(i);
					result += io.getInt("amount");
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
			result = -1;
		}

		return result;
	}

   /**
     * 获取用户花币有效数信息
     * 
     * @param itemTypeId
     *            道具类型
     * @param uid
     *            目标用户Id
     * @throws DaoException
     */
    public FlowerValidCountInfo getFlowerValidCount(int itemTypeId, long uid) throws DaoException {

        String uri = BackpackSdkConfig.getEnvironmentUrl()
                + "/c/flower/${item_type_id}/validCount?target_uid=${target_uid}";

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("item_type_id", itemTypeId);
        params.put("target_uid", uid);
        // The response is requested directly as a FlowerValidCountInfo, with both placeholders
        // filled from params.
        return get(uri, params, FlowerValidCountInfo.class);

    }

    /** 设置某个itemTypeId的求花留言和留言录音 */
    public String setAskMessage(int itemTypeId, String message, String voiceMessage) throws DaoException {
        String uri = BackpackSdkConfig.getEnvironmentUrl() + "/c/user_setting/receive_message";
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("item_type_id", itemTypeId);
            jObject.put("message", message);
            jObject.put("voice_message", voiceMessage);
            // Sends the message body as a PUT. A JSON error returns the exception's message string
            // in place of a response.
            return put(uri, jObject.toString(), null, String.class);
        } catch (JSONException je) {
            je.printStackTrace();
            return je.getMessage();
        }
    }
    
    /**
     * 根据itemTypeId，获取求花留言和留言录音
     * 
     * @return 返回的json串
     * @throws DaoException
     */
    public String getAskMessage(int itemTypeId, long uid) throws DaoException {

        // The values are appended directly with no params map: type 2 and uid 7 end in
        // "receive_message?item_type_id=2&uid=7".
        String uri = BackpackSdkConfig.getEnvironmentUrl() + "/c/user_setting/receive_message" + "?item_type_id="+ itemTypeId + "&uid=" + uid;
        return get(uri, null, String.class);
    }
    
    /** 设置某个itemTypeId的感谢留言和留言录音 */
    public String setThanksMessage(int itemTypeId, String message, String voiceMessage) throws DaoException {
        String uri = BackpackSdkConfig.getEnvironmentUrl() + "/c/user_setting/thank_message";
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("item_type_id", itemTypeId);
            jObject.put("message", message);
            jObject.put("voice_message", voiceMessage);
            return put(uri, jObject.toString(), null, String.class);
        } catch (JSONException je) {
            je.printStackTrace();
            return je.getMessage();
        }
    }
    
    /**
     * 根据itemTypeId，获取感谢留言和留言录音
     * 
     * @return 返回的json串
     * @throws DaoException
     */
    public String getThanksMessage(int itemTypeId) throws DaoException {

        // Only the item type id is sent; no uid is added.
        String uri = BackpackSdkConfig.getEnvironmentUrl() + "/c/user_setting/thank_message" + "?item_type_id="+ itemTypeId;
        return get(uri, null, String.class);
    }

}
