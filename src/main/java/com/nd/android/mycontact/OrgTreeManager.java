package com.nd.android.mycontact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.mycontact.activity.MyContactActivity;
import com.nd.android.mycontact.inter.OnOrgTreeMultiResultListener;
import com.nd.android.mycontact.inter.OnOrgTreeResultListner;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;

/**
 * Process-wide singleton that builds MyContactActivity intents and holds the result listener until
 * the activity reports back through callBack.
 */
public class OrgTreeManager {
	public static final String LIMIT_USERS = "limit_users";
	public static final String LIMIT_TIPS = "limit_tips";
	public static final String NUM_LIMIT = "num_limit";
	public static final String TREE_TITLE = "tree_title";
	public static final String IS_MULTISELECTED = "is_multiselected";
	public static final String KEY_RESULT_USERIDS = "userIds";
	public static final String KEY_RESULT_USERID = "userId";
	public static final String KEY_ORG_ID = "KEY_ORG_ID";
	public static final String KEY_ORG_NAME = "KEY_ORG_NAME";
	/**
	 * 设置已选择好的人,列表
	 */
	public static final String CHECKED_USERS = "checked_users";
	
	/**
	 * volatile plus a synchronized getInstance gives each thread the same fully built instance.
	 */
	private static volatile OrgTreeManager instance = null;
	/**
	 * Only one pending single-select listener is kept; opening the tree again before a result
	 * replaces the earlier one, which then never fires.
	 */
	private OnOrgTreeResultListner listner;
	private OnOrgTreeMultiResultListener multiResultListener;

	private OrgTreeManager() {}

	public static synchronized OrgTreeManager getInstance() {
		if (instance == null) {
			instance = new OrgTreeManager();
		}
		return instance;
	}
	
	/**
	 * 进入到组织机构树页面
	 * @param context
	 * */
	public void openOrgTree(Context context){
		openOrgTree(context, null, null, null, null);
	}
	/**
	 * 进入到组织机构树页面
	 * @param context
	 * @param listner 结果监听器
	 * */
	public void openOrgTree(Context context,OnOrgTreeResultListner listner){
		openOrgTree(context, null, null, null, listner);
	}
	
	/**
	 * 跳转至默认title的组织机构树,并限制用户选择
	 * @param context
	 * @param limitUsers 被限制选择的人
	 * @param listner 结果监听器
	 */
	public void openOrgTree(Context context, long[] limitUsers, OnOrgTreeResultListner listner) {
		openOrgTree(context, null, limitUsers, null, listner);
	}

	/**
	 * 跳转至默认title的组织机构树,并限制用户选择,带自定义Toast
	 * @param context
	 * @param limitUsers 被限制选择的人
	 * @param limitTips 点击被限制选择的人时显示的提示信息
	 * @param listner 结果监听器
	 */
	public void openOrgTree(Context context, long[] limitUsers, String limitTips, OnOrgTreeResultListner listner) {
		openOrgTree(context, null, limitUsers, limitTips, listner);
	}

	
	/**跳转至组织架构树页
	 * @param context 全局环境
	 * @param title OrgTree的标题
	 * @param listner OrgTree返回的结果监听
	 */
	public void openOrgTree(Context context,String title,OnOrgTreeResultListner listner) {
		openOrgTree(context, title, null, null, listner);
	}
	
	/**跳转至组织架构树页，并限制用户选择
	 * @param context 全局环境
	 * @param title OrgTree的标题
	 * @param limitUsers 被限制选择的人
	 * @param listner OrgTree返回的结果监听
	 */
	public void openOrgTree(Context context,String title, long[] limitUsers,OnOrgTreeResultListner listner) {
		openOrgTree(context, title, limitUsers, null, listner);
	}
	
	/**内部实现
	 * @param context
	 * @param title
	 * @param limitUsers
	 * @param limitTips
	 * @param listner
	 */
	public void openOrgTree(Context context,String title, long[] limitUsers, String limitTips, OnOrgTreeResultListner listner) {		
		// The listener is stored before the activity starts so that callBack can reach it when the
		// selection comes back.
		this.listner = listner;
		Intent it = new Intent(context, MyContactActivity.class);
		// Extras are added only when given, so the activity sees an absent key, not a null value,
		// and can apply its defaults.
		if(title != null){
			it.putExtra(TREE_TITLE, title);
		}
		if(limitUsers != null){
			it.putExtra(LIMIT_USERS, limitUsers);
		}
		// An empty tip is treated like null and left out.
		if(!TextUtils.isEmpty(limitTips)){
			it.putExtra(LIMIT_TIPS, limitTips);
		}
		
		it.putExtra(IS_MULTISELECTED, false);
		// A non-Activity context has no task to start into, so NEW_TASK is required or
		// startActivity throws.
		if(!(context instanceof Activity)) {
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
	}

	/**
	 * 进入OrgTreeActivity直接进入指定的Org
	 * @param context 上下文
	 * @param orgName org名字,可选,自定义指定后，标题栏会显示orgName
	 * @param orgId Org Id
	 */
	public void openOrgTree(Context context, long orgId, String orgName){
		Intent it = new Intent(context, MyContactActivity.class);
		it.putExtra(KEY_ORG_ID, orgId);
		if (orgName != null){
			it.putExtra(KEY_ORG_NAME, orgName);	
		}	
		if(!(context instanceof Activity)) {
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
	}
	
	/**<p>功能描述: 进入OrgTree下拉选择多人模式</p>
	 *
	 * @param context 全局环境变量
	 * @param title 顶部标题
	 * @param numLimit 最大能选择的人数
	 * @param limitUsers 哪些人已经被选择，不能再选择
	 * @param listener 选择的结果监听
	 */
	public void openOrgTree(Context context,String title,int numLimit, long[] limitUsers,OnOrgTreeMultiResultListener listener) {
		openOrgTree(context, title, numLimit, limitUsers, null, listener);
	}
	
	
	
	/**多选跳转
	 * @param context
	 * @param title
	 * @param numLimit
	 * @param limitUsers
	 * @param limitTips
	 * @param listener
	 */
	public void openOrgTree(Context context,String title,int numLimit,long[] limitUsers , String limitTips,OnOrgTreeMultiResultListener listener) {
		this.multiResultListener = listener;
		Intent it = new Intent(context, MyContactActivity.class);
		if(title != null){
			it.putExtra(TREE_TITLE, title);
		}
		// Zero or negative means no limit: the key is left out. The unlimited overloads pass -1
		// for this reason.
		if(numLimit > 0){
			it.putExtra(NUM_LIMIT, numLimit);
		}
		if(limitUsers != null){
			it.putExtra(LIMIT_USERS, limitUsers);
		}
		if(!TextUtils.isEmpty(limitTips)){
			it.putExtra(LIMIT_TIPS, limitTips);
		}
		it.putExtra(IS_MULTISELECTED, true);
		if(!(context instanceof Activity)) {
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
	}

	/**用startActivityForResult方式进入
	 * @param context
	 * @param title
	 * @param numLimit
	 * @param limitList
	 * @param limitTips
	 * @param checkUsers
	 * @param requestCode
	 */
	public void openOrgTree(Context context,String title,int numLimit,long[] limitList , String limitTips,long[] checkUsers,int requestCode) {
		Intent it = new Intent(context, MyContactActivity.class);
		if(title != null){
			it.putExtra(TREE_TITLE, title);
		}
		if(numLimit > 0){
			it.putExtra(NUM_LIMIT, numLimit);
		}
		if(limitList != null){
			it.putExtra(LIMIT_USERS, limitList);
		}
		if(!TextUtils.isEmpty(limitTips)){
			it.putExtra(LIMIT_TIPS, limitTips);
		}
		if (checkUsers != null){
			it.putExtra(CHECKED_USERS, checkUsers);	
		}
		
		it.putExtra(IS_MULTISELECTED, true);
		
		Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
		if (activity != null){
			activity.startActivityForResult(it, requestCode);	
		}
	}
	
	/**multi select with VOrg entry
	 * Besides ,have checked users suport
	 * 
	 * @param context
	 * @param pOrgId
	 * @param pOrgName
	 * @param numLimit
	 * @param limitUsers
	 * @param limitTips
	 * @param checkUsers
	 */
	public void openOrgTreeForVorgMultiSel(Context context, long pOrgId,String pOrgName,int numLimit,long[] limitUsers , String limitTips, long[] checkUsers) {
		Intent it = new Intent(context, MyContactActivity.class);
		it.putExtra(KEY_ORG_ID, pOrgId);
		if (pOrgName != null){
			it.putExtra(KEY_ORG_NAME, pOrgName);
		}
		if(numLimit > 0){
			it.putExtra(NUM_LIMIT, numLimit);
		}
		if(limitUsers != null){
			it.putExtra(LIMIT_USERS, limitUsers);
		}
		if(!TextUtils.isEmpty(limitTips)){
			it.putExtra(LIMIT_TIPS, limitTips);
		}
		if (checkUsers != null){
			it.putExtra(CHECKED_USERS, checkUsers);	
		}
		
		it.putExtra(IS_MULTISELECTED, true);
		if(!(context instanceof Activity)) {
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
	}
	
	/**<p>功能描述: 进入OrgTree下拉选择多人模式</p>
	 *
	 * @param context 全局环境变量
	 * @param title 顶部标题
	 * @param numLimit 最大能选择的人数
	 * @param listener 选择的结果监听
	 */
	public void openOrgTree(Context context,String title,int numLimit,OnOrgTreeMultiResultListener listener) {
		openOrgTree(context, title, numLimit, null, null, listener);
	}
	
	/**<p>功能描述: 进入OrgTree下拉选择无限人员模式</p>
	 *
	 * @param context 全局环境变量
	 * @param title 顶部标题
	 * @param listener 选择的结果监听
	 */
	public void openOrgTree(Context context,String title,OnOrgTreeMultiResultListener listener) {
		openOrgTree(context, title, -1, null, null, listener);
	}
	
	/**<p>功能描述: 进入OrgTree下拉选择无限人员模式</p>
	 *
	 * @param context 全局环境变量
	 * @param listener 选择的结果监听
	 */
	public void openOrgTree(Context context,OnOrgTreeMultiResultListener listener) {
		openOrgTree(context, null, -1, null, null, listener);
	}
	
	/**<p>功能描述: 进入OrgTree下拉选择限制人数模式</p>
	 *
	 * @param context 全局环境变量
	 * @param numLimit 最大能选择的人数
	 * @param listener 选择的结果监听
	 */
	public void openOrgTree(Context context,int numLimit,OnOrgTreeMultiResultListener listener) {
		openOrgTree(context, null, numLimit, null, null, listener);
	}
	
	/**<p>功能描述: 进入OrgTree下拉选择限制人数模式</p>
	 *
	 * @param context 全局环境变量
	 * @param numLimit 最大能选择的人数
	 * @param limitUsers 哪些人已经被其他地方选择
	 * @param listener 选择的结果监听
	 */
	public void openOrgTree(Context context,int numLimit,long[] limitUsers,OnOrgTreeMultiResultListener listener) {
		openOrgTree(context, null, numLimit, limitUsers, null, listener);
	}
	/**<p>功能描述: 进入OrgTree下拉选择限制人数模式</p>
	 *
	 * @param context 全局环境变量
	 * @param numLimit 最大能选择的人数
	 * @param limitUsers 哪些人已经被其他地方选择
	 * @param tips 被限制后的Toast提示信息
	 * @param listener 选择的结果监听
	 */
	public void openOrgTree(Context context,int numLimit,long[] limitUsers,String tips,OnOrgTreeMultiResultListener listener) {
		openOrgTree(context, null, numLimit, limitUsers, tips, listener);
	}
	
	/**<p>功能描述: 进入OrgTree下拉选择无限人员模式</p>
	 *
	 * @param context 全局环境变量
	 * @param limitUsers 哪些人已经被其他地方选择
	 * @param listener 选择的结果监听
	 */
	public void openOrgTree(Context context,long[] limitUsers,OnOrgTreeMultiResultListener listener) {
		openOrgTree(context, null, -1, limitUsers, null, listener);
	}
	/**<p>功能描述: 进入OrgTree下拉选择无限人员模式</p>
	 *
	 * @param context 全局环境变量
	 * @param limitUsers 哪些人已经被其他地方选择
	 * @param limitTips 被限制后的Toast提示信息
	 * @param listener 选择的结果监听
	 */
	public void openOrgTree(Context context,long[] limitUsers, String limitTips,OnOrgTreeMultiResultListener listener) {
		openOrgTree(context, null, -1, limitUsers, limitTips, listener);
	}

	public OnOrgTreeResultListner getCallBack(){
		return listner;
	}
	
	/**
	 * The listener is cleared after one delivery, even when it was null, so each open call gets at
	 * most one result.
	 */
	public void callBack(User user){
		if (listner != null) {
			listner.OnResult(user);
		}
		listner = null;
	}
	/**
	 * The multi-select listener is likewise single-use and cleared after it is called.
	 */
	public void callBack(List<User> list){
		if (multiResultListener != null) {
			multiResultListener.OnResult(list);
		}
		multiResultListener = null;
	}

	/**
	 * Drops both pending listeners, e.g. when the caller goes away, so neither holds a reference
	 * to it.
	 */
	public void clear() {
		multiResultListener = null;
		listner = null;
	}

}
