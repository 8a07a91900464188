/*
 * Static helpers over the local official-account store and the account-info service. Each method
 * gets a fresh OfficialAccountOperator from OAComFactory for the current context and user uri, so
 * results follow whichever user is signed in at call time. The lookups read the store only. The
 * net methods fetch a single account by id and, depending on the method, save it and notify
 * observers.
 */
package nd.sdp.android.im.contact.psp;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserManager;

/**
 * 公号中心兼容层
 */
public class OfficialAccountWrapper {

	/**
	 * 根据公号的uri查询本地公号的菜单
	 */
	public static List<OfficialAccountMenu> getMenuByPspUri(String uri){
		// Returns null when no account matches the uri or when reading its menu throws.
		List<OfficialAccountMenu> menus = null;
		OfficialAccountDetail pspInfo = getOfficialAccountByUri(uri);
		if(pspInfo != null){
			try {
				menus = pspInfo.getMenu();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return menus;
	}
	
	/**
	 * 根据公号的uri查询本地公号的信息
	 */
	public static List<OfficialAccountDetail> getOfficialAccountListByUris(String[] uris){
		List<OfficialAccountDetail> pspInfoList = new ArrayList<>();
		OfficialAccountOperator mOper = OAComFactory.getPspOperator(
				IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
		// Uris with no stored account are skipped, so the result can be shorter than the input,
		// and it is empty rather than null when nothing matches.
		for(String uri : uris){
			OfficialAccountDetail pspInfo = mOper.dbGetOfficialAccountByUri(uri);
			if(pspInfo != null){
				pspInfoList.add(pspInfo);
			}
		}
		return pspInfoList;
	}
	
	
	/**
	 * 根据公号的uri查询本地公号的信息
	 */
	public static OfficialAccountDetail getOfficialAccountByUri(String uri){
		
		OfficialAccountDetail pspInfo = null;
		
		// An empty or null uri returns null without touching the store.
		if(TextUtils.isEmpty(uri)){
			return pspInfo;
		}
		
		OfficialAccountOperator mOper = OAComFactory.getPspOperator(
				IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
		
		pspInfo = mOper.dbGetOfficialAccountByUri(uri);
		return pspInfo;
	}
	
	/**
	 * 根据公号uri，返回公号名称
	 */
	public static String getOfficialAccountNameByUri(String uri){
		
		OfficialAccountDetail pspInfo =  getOfficialAccountByUri(uri);
		// Falls back to the cached name of an agent user with that uri, or null when neither
		// exists.
		if(pspInfo == null){
			AgentUser agent = AgentUserManager.getAgentUser(uri);
			return agent == null ? null : agent.getCachename();
		}
		return pspInfo.getPsp_name();
	}
	
	/**
	 * 从网络更新公号信息至数据库
	 * @throws ResourceException
	 */
	public static OfficialAccountDetail updatePspInfoFromNet(long pspID) throws ResourceException{
		OfficialAccountDetail office = getPspInfoFromNet(pspID);
		// The account is saved and announced as changed only when the server returned it.
		if(office != null){
			OfficialAccountOperator mOper = OAComFactory.getPspOperator(
					IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
			mOper.dbSaveOrUpdateOfficialAccountInfo(office);
			OAObserverManager.getInstance().notifyOfficialAccountChanged(office);
		}
		return office;
	}
	
	/**
	 * 根据公号ID从网络加载对应的企业数据，非企业时返回null
	 */
	public static OfficialAccountDetail updateMissingEntFromNet(long pspID){
		OfficialAccountDetail pspInfo = null;
		try {
			pspInfo = getPspInfoFromNet(pspID);
			// Only an account whose type is exactly "ENT", case-sensitive here, is saved and
			// returned. Other types, no result and a ResourceException all give null, and no
			// observer is notified.
			if(pspInfo != null && "ENT".equals(pspInfo.getType())){
				//保存数据库
				OfficialAccountOperator mOper = OAComFactory.getPspOperator(
						IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
				mOper.dbSaveOrUpdateOfficialAccountInfo(pspInfo);
				return pspInfo;
			}
		} catch (ResourceException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 从网络获取公号信息
	 * @throws ResourceException
	 */
	public static OfficialAccountDetail getPspInfoFromNet(long pspID) throws ResourceException{
		
		OfficialAccountDetail info = null;
		
		// A non-positive id returns null without any network request.
		if(pspID <= 0){
			return info;
		}
		
		OfficialAccountOperator mOper = OAComFactory.getPspOperator(
				IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
		
		ArrayList<Long> queryParam = new ArrayList<>();
		queryParam.add(pspID);
		ResultGetPspInfoList result = mOper.getOfficialAccountInfos(queryParam);
		
		// The query carries one id, so only the first returned item is used.
		if(result != null && result.getItems() != null && !result.getItems().isEmpty() ){
			info = result.getItems().get(0) ;
		}
		
		return info ;
	}
	
	public static void deleteMenuFromDb(long psp_id) {
		OfficialAccountOperator mOper = OAComFactory.getPspOperator(
				IMSDKGlobalVariable.getContext(),IMSDKGlobalVariable.getCurrentUri());
		OfficialAccountDetail pspInfo = mOper.dbGetOfficialAccountInfo(psp_id);
		if(null!= pspInfo){
			// Clearing menu_obj to empty text and saving again removes the stored menu while
			// keeping the account row.
			pspInfo.setMenu_obj("");
			mOper.dbSaveOrUpdateOfficialAccountInfo(pspInfo);
		}
	}

}
