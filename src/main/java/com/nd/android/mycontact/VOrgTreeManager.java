package com.nd.android.mycontact;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.android.mycontact.activity.SelVOrgActivity;
import com.nd.android.mycontact.inter.OnVOrgSelListener;
import com.nd.android.mycontact.inter.OnVOrgSelListener2;
import com.nd.smartcan.accountclient.core.Organization;

/**<p>ClassName: VOrgTreeManager </p>
 * <p>功能描述:  选择虚拟组织的统一入口，管理选择结果的回调</p>
 *
 */
public class VOrgTreeManager {
	/**
	 * 进入模式参数(入参)
	 */
	public static final String SEL_VORG_MODE_KEY = "SEL_VORG_MODE_KEY";
	/**
	 * 选择VOrganization单个组织内的人或组织
	 */
	public static final int SEL_VORG_MODE_SEL_SINGLE = 0;
	/**
	 * 选择VOrganization的多个组织
	 */
	public static final int SEL_VORG_MODE_SEL_MULTI_SEL = 3;
	/**
	 * 查看VOrganization
	 */
	public static final int SEL_VORG_MODE_SEL_VIEW = 1;
	/**
	 * 从VOrganization的根目录开始选择
	 */
	public static final int SEL_VORG_MODE_SEL_FROM_VROOT = 2;
	
	/**
	 * 标题内容(入参)
	 */
	public static final String SEL_VORG_TITLE_KEY = "title";
	
	/**
	 * 返回结果组织id(返回参数)
	 */
	public static final String SEL_VORG_RESULT_KEY_ORG_ID = "SEL_VORG_RESULT_KEY_ORG_ID";
	
	/**
	 * 返回结果组织名(返回参数)
	 */
	public static final String SEL_VORG_RESULT_KEY_ORG_NAME = "SEL_VORG_RESULT_KEY_ORG_NAME"; 
	
	/**
	 * 组织实体
	 */
	public static final String SEL_VORG_RESULT_KEY_ORG = "SEL_VORG_RESULT_KEY_ORG";
	
	/**
	 * requestCode
	 */
	public static final int SEL_VORG_REQUEST_CODE = 10111;
	
	/**
	 * 返回的organization
	 */
	public static final String SEL_VORG_RESULT_ORG = "organization";
	
	/**
	 * Singleton holding the pending selection listeners. The two listener types are kept in
	 * separate fields and both may be set at once.
	 */
	private VOrgTreeManager() {
		
	}

	/**
	 * Not volatile; getInstance is synchronized, so all access through it is still consistent.
	 */
	private static VOrgTreeManager instance = null;

	public static synchronized VOrgTreeManager getInstance() {
		if (instance == null) {
			instance = new VOrgTreeManager();
		}

		return instance;
	}
	
	private OnVOrgSelListener mOnVOrgSelListener = null;
	
	private OnVOrgSelListener2 mOnVOrgSelListener2 = null;
	
	/**
	 * Sets only the three-argument listener; the two-argument one is set only by the startSelVOrg
	 * overloads.
	 */
	public void setOnVOrgSelListener(OnVOrgSelListener2 onVOrgSelListener) {
		mOnVOrgSelListener2 = onVOrgSelListener;
	}
	
	/**<p>功能描述: 获取回调监听类</p>
	 *
	 * @return OnVOrgSelListener2
	 */
	public OnVOrgSelListener2 getVOrgSelCallBack() {
		return mOnVOrgSelListener2;
	}
	
	/**<p>功能描述: 回调方法实现</p>
	 *
	 * @param orgId
	 * @param orgName
	 * @param organization
	 */
	public void OnVOrgSelcallBack(long orgId,String orgName, Organization organization) {
		if(mOnVOrgSelListener != null) {
			mOnVOrgSelListener.onSelect(orgId, orgName);
		}
		
		if(mOnVOrgSelListener2 != null){
			mOnVOrgSelListener2.onSelect(orgId, orgName, organization);
		}
	}
	
	/**
	 * 选择组织机构入口
	 * @param activity          Activity
	 * @param requestCode       标识
	 * @param selVOrgMode       模式
	 * @param listener          回调
	 */
	public void startSelVOrg(Activity activity,int requestCode, int selVOrgMode, OnVOrgSelListener listener) {
		// Only the two-argument listener is replaced; a previously set OnVOrgSelListener2 still
		// receives callbacks.
		this.mOnVOrgSelListener = listener;
		SelVOrgActivity.startVOrgActivity(activity, requestCode, selVOrgMode);
	}
	
	/**
	 * 选择组织机构入口
	 * @param activity          Activity
	 * @param requestCode       标识
	 * @param selVOrgMode       模式
	 * @param title             标题内容
	 * @param listener          回调
	 */
	public void startSelVOrg(Activity activity,int requestCode, int selVOrgMode, String title, OnVOrgSelListener listener) {
		this.mOnVOrgSelListener = listener;
		SelVOrgActivity.startVOrgActivity(activity, requestCode, selVOrgMode, title);
	}
	
	/**
	 * 选择组织机构入口
	 * @param fragment          Fragment
	 * @param requestCode       标识
	 * @param selVOrgMode       模式
	 * @param listener          回调
	 */
	public void startSelVOrg(Fragment fragment, int requestCode, int selVOrgMode, OnVOrgSelListener listener) {
		this.mOnVOrgSelListener = listener;
		SelVOrgActivity.startVOrgActivity(fragment, requestCode, selVOrgMode);
	}
	
	/**
	 * 选择组织机构入口
	 * @param context           Context
	 * @param selVOrgMode       模式
	 * @param listener2         回调
	 */
	public void startSelVOrg(Context context, int selVOrgMode, OnVOrgSelListener2 listener2) {
		// A Context has no result channel, so this entry reports only through the stored
		// OnVOrgSelListener2.
		this.mOnVOrgSelListener2 = listener2;
		SelVOrgActivity.startVOrgActivity(context, selVOrgMode);
	}
	
	public void clear() {
	    mOnVOrgSelListener2 = null;
		mOnVOrgSelListener = null;
	}

}
