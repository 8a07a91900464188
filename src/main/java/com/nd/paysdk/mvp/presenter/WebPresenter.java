/*
 * Checks each page URL that a payment WebView starts loading. It re-attaches saved order
 * parameters to the post-login page. For URLs that carry a trade state and a Base64 trade result,
 * it decodes the result, verifies its MD5 signature and reports success or failure to the view.
 * saveUrlParams stores the query of a loaded URL that names a trade number, and intercept later
 * reads that stored query, so the re-attach only happens after saveUrlParams has run with such a
 * URL.
 */
package com.nd.paysdk.mvp.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.nd.paysdk.model.PayState;
import com.nd.paysdk.mvp.ivew.IWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.TreeMap;

public class WebPresenter {
	
	static final String TAG = WebPresenter.class.getSimpleName();
	
	//签名私钥
	static final String SIGN_KEY = "YOUR_SIGN_KEY";

	//关键key
	static final String PARAM_SIGN = "sign";
	/**
	 * Query parameters read from each intercepted URL; the trade result is Base64 of an &-joined
	 * key=value list.
	 */
	static final String PARAM_TRADE_STATE = "nd_trade_state";
	static final String PARAM_TRADE_RESULT = "nd_trade_result";

	//签名key
	private static final String PARAM_C_TRADE_STATE_CODE = "c_trade_state_code";
	private static final String PARAM_ND_TRADE_NO = "nd_trade_no";
	private static final String PARAM_SUBJECT = "subject";
	private static final String PARAM_BODY = "body";

	static final String HTTPS_PROTOCOL = "https://";
	static final String HTTP_PROTOCOL = "http://";
	static final String LOGINED_CALLBACK_PAGE = "LoginedToPay.ashx";

	private static final String BASE64_CHARSET = "UTF-8";
	
	private IWebView mWebView;
	/**
	 * Query string saved by saveUrlParams, e.g. "nd_trade_no=9&subject=x"; it stays null until a
	 * matching URL is saved and then keeps the last matching value.
	 */
	private String mUrlParams;

	public WebPresenter(IWebView webView) {
		this.mWebView = webView;
	}

	public String intercept(String url) {
		Uri uri = Uri.parse(url);
		if (uri == null) {
			return url;
		}
		String urlLowerCase = url.toLowerCase();
		boolean isHttp = urlLowerCase.indexOf(HTTP_PROTOCOL) == 0;
		boolean isHttps = urlLowerCase.indexOf(HTTPS_PROTOCOL) == 0;
		if(isHttp || isHttps){
			//处理由于外面的订单预留选项进入登录页面的情况，登录成功后增加网页参数
			if(urlLowerCase.indexOf(LOGINED_CALLBACK_PAGE.toLowerCase()) > 0 
					&& url.indexOf(PARAM_ND_TRADE_NO) == -1 && !TextUtils.isEmpty(mUrlParams)){
				if(url.indexOf("?") == -1){
					url = url + "?" + mUrlParams;
				}else{
					url = url + "&" + mUrlParams;
				}
				return url;
			}
			
			String tradeState = uri.getQueryParameter(PARAM_TRADE_STATE);
			String tradeResult = uri.getQueryParameter(PARAM_TRADE_RESULT);
			Log.d(TAG, "tradeState:" + tradeState);
			Log.d(TAG, "tradeResult(base64):" + tradeResult);
			
			// Pages without both parameters pass through unchanged and leave the recorded pay
			// result untouched.
			if(TextUtils.isEmpty(tradeState) || TextUtils.isEmpty(tradeResult)){
				return url;
			}
			
			byte[] btval = null;
			try {
				btval = Base64.decode(tradeResult.getBytes(BASE64_CHARSET), Base64.DEFAULT);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// btval stays null only if the UTF-8 lookup threw.
			if(btval != null){
				try {
					tradeResult = new String(btval, BASE64_CHARSET);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				Log.d(TAG, "tradeResult:" + tradeResult);
				
				// TreeMap keeps keys sorted, which fixes the order of fields in the string getSign
				// hashes.
				TreeMap<String, Object> paramMap = new TreeMap<String, Object>();
				String[] paramArray = tradeResult.split("&");
				String paramKey = "";
				String paramValue = "";
				String paramSign = "";
				// Entries without a value, such as "k=" or "k", are skipped; the sign entry is
				// matched case-insensitively and kept out of the map, and only subject and body
				// are URL-decoded before signing.
				for (String string : paramArray) {
					String[] splitArray = string.split("=");
					if(splitArray.length > 1){
						paramKey = splitArray[0];
						paramValue = splitArray[1];
						if(PARAM_SIGN.equalsIgnoreCase(paramKey)){
							paramSign = paramValue;
						}else{
							if(PARAM_SUBJECT.equalsIgnoreCase(paramKey) || PARAM_BODY.equalsIgnoreCase(paramKey)){
								try {
									paramValue = URLDecoder.decode(paramValue, BASE64_CHARSET);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
							paramMap.put(paramKey, paramValue);
						}
					}
				}
				
				Log.d(TAG, "paramSign:" + paramSign);
				String checkSign = getSign(paramMap, SIGN_KEY);
				Log.d(TAG, "checkSign:" + checkSign);
				// A null checkSign never matches, so a digest failure is reported as a signature
				// mismatch; hex case is ignored in the comparison.
				if(paramSign.equalsIgnoreCase(checkSign)){
					Log.d(TAG, "签名一致");
					// Any state other than SUCCESS (in any case) is a failure, whose message
					// includes c_trade_state_code when present; the decoded result, not the Base64
					// form, goes to the view.
					if(tradeState.equalsIgnoreCase("SUCCESS")){
						Log.d(TAG, "支付成功");
						mWebView.notifyPayResult(PayState.Success, "", tradeResult);
					}else{
						Log.w(TAG, "支付失败");
						if(paramMap.containsKey(PARAM_C_TRADE_STATE_CODE)){
							mWebView.notifyPayResult(PayState.Fail, String.format("支付失败(%s)", paramMap.get(PARAM_C_TRADE_STATE_CODE)), tradeResult);
						}else{
							mWebView.notifyPayResult(PayState.Fail, "支付失败", tradeResult);
						}
					}
				}else{
					Log.w(TAG, "签名不一致");
					mWebView.notifyPayResult(PayState.Fail, "签名不一致", tradeResult);
				}
			}else{
				Log.w(TAG, "base64解析失败");
				mWebView.notifyPayResult(PayState.Fail, "base64解析失败", tradeResult);
			}
		}
		// Every path except the re-attach returns the URL unchanged, so the page keeps loading
		// after a result is reported.
		return url;
	}
	
	/**
	 * 保存登录界面地址对应的网页参数
	 * @param url
	 */
	public void saveUrlParams(String url){
		if(!TextUtils.isEmpty(url) && url.indexOf("?") > 0){
			String[] tempSplit = url.split("\\?");
			if(tempSplit != null && tempSplit.length == 2){
				if(tempSplit[1].indexOf("nd_trade_no") != -1){
					mUrlParams = tempSplit[1];
				}
			}
		}
		Log.d(TAG, "mUrlParams:" + mUrlParams);
	}
	
	/**
	 * Builds "k1=v1&k2=v2&key=<signKey>" from the map in key order, skipping empty values, and
	 * returns its lowercase hex MD5, or null if MD5 or UTF-8 is unavailable; e.g. {a=1, b=2}
	 * hashes "a=1&b=2&key=" followed by the key.
	 */
	private String getSign(TreeMap<String, Object> map, String signKey) {
		String result = null;
		StringBuffer orgin = new StringBuffer();
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = String.valueOf(map.get(key));
			if (null != value && !value.equals("")) {
				orgin.append("&").append(key).append("=").append(value.toString());
			}
		}
		orgin.append("&key=").append(signKey);

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// substring(1) drops the '&' before the first pair; an empty map still hashes "key="
			// plus the key.
			byte[] di = md.digest(orgin.toString().substring(1).getBytes("UTF-8"));
			result = bytesToHexStr(di).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private String bytesToHexStr(byte[] b) {  
	    return bytesToHexStr(b, 0, b.length);  
	}
	
	/**
	 * Formats each byte as two lowercase hex digits, with negatives as their unsigned value (-1
	 * gives "ff"), so a 16-byte MD5 digest yields 32 characters.
	 */
	private String bytesToHexStr(byte[] b, int start, int len) {  
	    String HEX_FORMAT = "%02x";
	    StringBuffer str = new StringBuffer();  
	    for(int i = start; i < (start + len); i++) {  
	        str.append(String.format(HEX_FORMAT, b[i]));  
	    }  
	    return str.toString();  
	}
}
