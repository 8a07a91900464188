/*
 * Builds the shared parameter set for the component's URLs and opens links after filling in their
 * placeholders. getGlobalParam gathers two service addresses, an organization value and the
 * current user id, and each lookup falls back instead of throwing. replace scans a string for text
 * between start and end markers and asks a ReplaceHolder for each value. goPage uses replace with
 * "#" markers to fill in user id and MAC token fields, then passes the result to AppFactory to
 * open the page.
 */
package com.nd.pbl.pblcomponent.command;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.LifeEnvironment;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * URL 地址中使用的参数
 */
public class URLParam extends StarParam {
	public static final String SERVICE_URL = "_url";
	public static final String GUARD_SERVICE_URL = "_guardUrl";
	public static final String ORG_NAME = "_orgName";
	public static final String USER_ID = "_userId";

	public URLParam() {
		super();
	}

	/**
	 * A new instance is built on every call, so the values reflect configuration and login state
	 * at that moment; USER_ID is stored as a long and is 0 when nobody is logged in.
	 */
	public static URLParam getGlobalParam() {
		URLParam ret = new URLParam();
		ret.put(SERVICE_URL, serviceUrl("pbl_url", LifeEnvironment.getCurrent().service_url));
		ret.put(GUARD_SERVICE_URL, serviceUrl("guard_url", LifeEnvironment.getCurrent().guard_service_url));
		ret.put(ORG_NAME, getOrgName());
		ret.put(USER_ID, getUserId());
		return ret;
	}

	/**
	 * The component's service address in the app's service config, else the environment's.
	 */
	private static String serviceUrl(String key, String envUrl) {
		// A null config manager, a null bean for this component or an empty property value all
		// lead to envUrl.
		IConfigManager manager = AppFactory.instance().getConfigManager();
		IConfigBean bean = manager == null ? null : manager.getServiceBean("com.nd.pbl.pblcomponent");
		String url = bean == null ? null : bean.getProperty(key, null);
		return TextUtils.isEmpty(url) ? envUrl : url;
	}

	public static String getOrgName() {
		// Returns the first non-blank value from these sources, in order: the component's org_name
		// property, the VORG id (when a VORG name is set and the id is positive), the user's
		// org_id, then the uc_component's v_org and org properties. An exception outside the inner
		// catches ends the search with "undefined".
		try {
			String ret=LifeComponent.instance().getPropertyString(null,"org_name");
			if (ret!=null&&ret.trim().length()>0) return ret;

			// VORG
			try {
				if (!TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) {
					long id=VORGManager.getInstance().getVOrganizationId();
					if (id>0) {
						ret=String.valueOf(id);
						return ret;
					}
				}
			} catch (DaoException e) {
				e.printStackTrace();
			}

			CurrentUser user = UCManager.getInstance().getCurrentUser();
			if (user != null) {
				User userInfo = null;
				try {
					userInfo = user.getUserInfo();
				} catch (AccountException e) {
					e.printStackTrace();
				}
				if (userInfo != null) {
					if (userInfo.getOrgExInfo()!=null&&userInfo.getOrgExInfo().get("org_id")!=null)
						ret=userInfo.getOrgExInfo().get("org_id").toString();

				}
			}
			// If no org_id was found, ret may still hold a blank org_name, so it is checked again
			// here.
			if (ret!=null&&ret.trim().length()>0) return ret;

			ComponentBase com=AppFactory.instance().getComponent("com.nd.sdp.uc_component");
			if (com!=null) {
				ret=com.getProperty("v_org");
				if (ret!=null&&ret.trim().length()>0) return ret;
				ret=com.getProperty("org");
				if (ret!=null&&ret.trim().length()>0) return ret;
			}
		} catch (Exception e) {
		}
		return "undefined";
	}

	/**
	 * Unlike the no-argument overload, this reads org_name and looks only at the given user; a
	 * null user, a missing entry or a blank value gives "undefined".
	 */
	public static String getOrgName(User userInfo) {
		String ret=null;
		if (userInfo != null) {
			if (userInfo.getOrgExInfo()!=null&&userInfo.getOrgExInfo().get("org_name")!=null)
				ret=userInfo.getOrgExInfo().get("org_name").toString();

		}
		if (ret==null||ret.trim().isEmpty()) {
			ret="undefined";
		}
		return ret;
	}

	public static long getUserId() {
		try {
			CurrentUser user = UCManager.getInstance().getCurrentUser();
			if (user != null) {
				User userInfo = user.getUser();
				if (userInfo != null) {
					return userInfo.getUid();
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 针对URL地址中的属性进行赋值
	 */
	public interface ReplaceHolder {
		String getValue(String fieldName, String uri, int startPos, int endPos);
	}

	/**
	 * 针对URL中的变量进行替换
	 * 
	 * @param uri
	 * @param argumentStart
	 *            如:#
	 * @param argumentEnd
	 *            如:#
	 * @param holder
	 */
	public static String replace(String uri, String argumentStart,
			String argumentEnd, ReplaceHolder holder) {
		// ret stays null unless a complete start/end pair is found, and then the uri is returned
		// unchanged; for example "a#b" has no closing "#".
		StringBuilder ret = null;
		int pos = uri.indexOf(argumentStart, 0);
		if (pos != -1) {
			int pos1 = uri.indexOf(argumentEnd, pos + argumentStart.length());
			if (pos1 != -1) {
				ret = new StringBuilder();
				int pos2 = 0;
				// Each pass copies the literal text since the previous placeholder and then the
				// holder's value; with "#", "x#a#y#b#z" becomes "x", value(a), "y", value(b), "z".
				// The loop stops as soon as there is no further start marker or no matching end
				// marker.
				do {
					ret.append(uri.substring(pos2, pos));
					String name = uri.substring(pos + argumentStart.length(),
							pos1);
					String value = holder.getValue(name, uri, pos,
							pos1 + argumentEnd.length()); // 返回值是最终的数据，不进行转义
					ret.append(value);
					pos2 = pos1 + 1;
					pos = uri.indexOf(argumentStart, pos2);
					if (pos == -1) {
						break;
					}
					pos1 = uri.indexOf(argumentEnd, pos + argumentStart.length());
					if (pos1 == -1) {
						break;
					}
				} while (true);
				// Appends whatever follows the last replaced placeholder, including any unmatched
				// start marker.
				if (pos2 < uri.length()) {
					ret.append(uri.substring(pos2, uri.length()));
				}
			}
		}

		return ret != null ? ret.toString() : uri;
	}

	/**
	 * 获取当前用户的登录类型
	 * 
	 * @return
	 */
	public static boolean isGuest() {
		// An exception from the account manager is treated as not a guest.
		boolean ret = false;
		try {
			ret = UCManager.getInstance().isGuest();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 打开指定的URL链接
	 * 
	 * @param context
	 * @param uri
	 */
	public static void goPage(Context context, final String uri) {
		// A null or blank uri is ignored and no command is issued.
		if (uri == null || uri.trim().isEmpty()) {
			return;
		}
		BaseCmd.doCommand(new BaseRequest<String>() {
			@Override
			public String execute() throws Exception {
				// Field names are matched case-insensitively. Any other name, or a token field
				// with no current user or MAC token, is returned as its original text with
				// markers, so "#page#" stays "#page#".
				String ret = URLParam.replace(uri, "#", "#", new ReplaceHolder() {
					@Override
					public String getValue(String fieldName, String uri, int startPos, int endPos) {
						// 处理各类令牌
						switch (fieldName.toLowerCase()) {
						case "uid":
						case "userid":
						case "user_id":
							return String.valueOf(URLParam.getUserId()); // 用户数字ID
						case "mac_key":
						case "mackey":
							{
								CurrentUser user = UCManager.getInstance().getCurrentUser();
								if (user != null && user.getMacToken() != null) {
									return user.getMacToken().getMacKey(); // MAC令牌密钥
								}
							}
							break;
						case "access_token":
						case "accesstoken":
							{
								CurrentUser user = UCManager.getInstance().getCurrentUser();
								if (user != null && user.getMacToken() != null) {
									return user.getMacToken().getAccessToken(); // MAC令牌访问码
								}
							}
							break;
						}

						return uri.substring(startPos, endPos);
					}
				});
				return ret;
			}
		}, new StarCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// The page opens only if the replacement request succeeds; on failure the
				// exception is printed and nothing opens.
				AppFactory.instance().goPage(context, result);
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
	}
}
