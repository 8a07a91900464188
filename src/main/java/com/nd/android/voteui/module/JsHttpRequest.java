/*
 * Exposes methods to page scripts in a WebView and pushes results back into it. Page scripts can
 * ask for image download URLs, singly or as a JSON batch, and whether the user is a guest. Java
 * code sends data to a named script function through callback(), which runs on the handler created
 * with this object. Helpers build error JSON, check connectivity and map pixel sizes to
 * content-service size constants.
 */
package com.nd.android.voteui.module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留给H5的接口
 */
public class JsHttpRequest {
	public WebView view;
	private Handler handler;
	private Context context;

	public JsHttpRequest(WebView view) {
		this.view = view;
		// Bound to the looper of the thread that constructs this object, so callback() runs its
		// script there; WebView calls belong on the UI thread, so this object must be created
		// there.
		handler = new Handler();
		if (view != null) {
			context = view.getContext();
		}
	}
	
	// 空实现
	@JavascriptInterface
	public synchronized void getVoteInfo(final String onSuccess, String onFailed){
	}
	
	// 空实现
	@JavascriptInterface
	public synchronized void getVoteItemInfo(final String onSuccess, String onFailed){
		
	}

	@JavascriptInterface
	public synchronized String getImgUrl(String dentryId, int csSize) {
		// A size of 0 maps to null and any size not in the table maps to SIZE_80, see toCsSize.
		return CsManager.getDownCsUrlByRangeDen(dentryId,toCsSize(csSize));
	}
	
    @JavascriptInterface
    public synchronized String getImgUrls(String str) {
        // Stays null for a null or empty input, or for input that is not a JSON array.
        String jsonString = null;

        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray jsonArray = new JSONArray(str);

                JSONObject obj;
                String dentryId;
                int size;
                String url;
                JSONArray resultJsonArray = new JSONArray();
                for (int count = 0; count < jsonArray.length(); count++) {
                    try {
                        // Non-object entries are skipped, so the result can be shorter than the
                        // input.
                        obj = jsonArray.optJSONObject(count);
                        if (obj == null) {
                            continue;
                        }
                        dentryId = obj.optString("dentryId");
                        // A missing size reads as 0, which yields a null size constant.
                        size = obj.optInt("size");

                        url = getImgUrl(dentryId, size);

                        JSONObject current = new JSONObject();
                        current.put("url", url);
                        current.put("dentryId", dentryId);

                        resultJsonArray.put(current);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonString = resultJsonArray.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonString;
    }
	
	@JavascriptInterface
	public boolean isGuest() {
		return UCManager.getInstance().isGuest();
	}

	public String buildErrMsg(String errCode, String errMsg) {
		try {
			JSONObject obj = new JSONObject();
			// A numeric code such as "404" becomes the number 404; anything else, like "E1", stays
			// a string.
			if (isCanToInt(errCode)) {
				obj.put("code", Integer.valueOf(errCode));
			} else {
				obj.put("code", errCode);
			}
			obj.put("msg", errMsg);
			return obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only reached if building the JSON throws.
		return "";
	}

	/**
	 * 判断字符串是否能够转化为整型
	 * 
	 * @param code
	 * @return
	 */
	public boolean isCanToInt(String code) {
		boolean canToInt = true;
		try {
			// A null code also throws NumberFormatException here, so it counts as not convertible.
			Integer.valueOf(code);
		} catch (NumberFormatException e) {
			canToInt = false;
		}
		return canToInt;
	}

	/**
	 * js发送到H5
	 * 
	 * @param method
	 *            .如：javascript:callback(data);
	 * @param data
	 */
	public void callback(final String method, final String data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String tData = "";
				tData = data;
				// data is inserted unquoted, so it must already be a script expression: method
				// onDone with data {"a":1} runs onDone({"a":1});.
				view.loadUrl("javascript:" + method + "(" + tData + ");");
			}
		});
	}

	/**
	 * 判断网络状态
	 * 
	 * @return
	 */
	public boolean JudgeNetWorkStatus(Context context) {
		// False for a null context and when there is no active network.
		boolean netState = false;
		if (context == null) {
			netState = false;
		} else {
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				netState = networkInfo.isAvailable();
			}
		}
		return netState;
	}
	
	public CS_FILE_SIZE toCsSize(int size) {
		CS_FILE_SIZE csSize = null;
		
		switch (size) {
		case 80:
			csSize = CS_FILE_SIZE.SIZE_80;
			break;
		case 160:
			csSize = CS_FILE_SIZE.SIZE_160;
			break;
		case 240:
			csSize = CS_FILE_SIZE.SIZE_240;
			break;
		case 320:
			csSize = CS_FILE_SIZE.SIZE_320;
			break;
		case 480:
			csSize = CS_FILE_SIZE.SIZE_480;
			break;
		case 640:
			csSize = CS_FILE_SIZE.SIZE_640;
			break;
		case 120:
			csSize = CS_FILE_SIZE.SIZE_120;
			break;
		case 960:
			csSize = CS_FILE_SIZE.SIZE_960;
			break;
		case 0:
			csSize = null;
			break;
		// Any other size, for example 100, falls back to the 80 constant.
		default:
			csSize = CS_FILE_SIZE.SIZE_80;
			break;
		}
		return csSize;
	}

}
