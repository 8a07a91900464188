/*
 * Wraps the hot microblog service. Hot microblog pages are unwrapped into plain microblog infos
 * and passed through the shared ext proxy to become extended lists, while fetching and cancelling
 * top info go straight to the service with the given org ids.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.weibo.bean.hot.HotMicroblogInfo;
import com.nd.android.weibo.bean.hot.HotMicroblogInfos;
import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weibo.bean.hot.HotWbTopInfos;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboComponent;

import java.util.ArrayList;
import java.util.List;

public class MicroblogHotServiceExt {
    /**
     * 
     * Description: 热点微博
     * 
     * @param type 记录类型
     * @param startTime 记录时间
     * @param offset 游标，分页开始
     * @param limit 获取条数
     * @throws DaoException 
     */
    public MicroblogInfoExtList getHotMicroblogInfos(int type, long startTime, int offset, int limit, ObjectExtOption extOption, long orgId, long vOrgId) throws DaoException {
        // Fetches one page for the given type, start time and offset/limit, then converts it with
        // the caller's option.
        HotMicroblogInfos hotMicroblogInfos = MicroblogServiceFactory.INSTANCE.getMicroblogHotService().getHotMicroblogInfos(type, startTime, offset, limit, orgId, vOrgId);
        return getHotMicroblogInfos(extOption, hotMicroblogInfos);
    }

    /**
     * A null page gives null. When the page's items are null, a fresh MicroblogDetailList with its
     * items and finish flag left as constructed is still extended, and the start time is copied
     * either way.
     */
    private MicroblogInfoExtList getHotMicroblogInfos(ObjectExtOption extOption, HotMicroblogInfos hotMicroblogInfos) {
        MicroblogInfoExtList list = null;
        if(hotMicroblogInfos == null){
        	list = null;
        }else{
        	MicroblogDetailList extList = new MicroblogDetailList();
            List<HotMicroblogInfo> hotMbInfoList = hotMicroblogInfos.getItems();
            if (hotMbInfoList != null) {
                List<MicroblogInfo> microblogInfos = new ArrayList<MicroblogInfo>();
                for (HotMicroblogInfo hotMicroblogInfo : hotMbInfoList) {
                    // Only the embedded microblog info of each hot entry is kept, in the same
                    // order; of the hot page's own fields, only the finish flag and the start time
                    // are carried over.
                    microblogInfos.add(hotMicroblogInfo.getMicroblogInfo());
                }
                extList.setItems(microblogInfos);
                extList.setIsFinished(hotMicroblogInfos.isFinish());
            }
            list = ObjectExtProxy.extendMicroblogInfoList(extList, extOption);
    		// The hot page's start time is set on the extended list returned by the proxy.
    		list.setStartTime(hotMicroblogInfos.getStartTime());
        }
        return list;
    }

    /**
     * 
     * Description:获取头条微博信息
     * @throws DaoException 
     */
    public HotWbTopInfos getHotWbTopInfos(long orgId, long vOrgId) throws DaoException {
    	// Returns the service result as is, without any filtering of the top items.
    	HotWbTopInfos hotWbTopInfos = MicroblogServiceFactory.INSTANCE.getMicroblogHotService().getTopInfo(orgId, vOrgId);
		return hotWbTopInfos;
    }
    
    private HotWbTopInfos getHotWbTopInfos(HotWbTopInfos hotWbTopInfos) {
		if(hotWbTopInfos == null || hotWbTopInfos.getItems() == null || hotWbTopInfos.getItems().isEmpty()){
			return hotWbTopInfos;
		}
		List<HotWbTopInfo> original = hotWbTopInfos.getItems();
		int size = original.size();
		List<HotWbTopInfo> hotTopWeiboList = new ArrayList<HotWbTopInfo>(size);//重要通知
		HotWbTopInfo adInfo = null;
		for(HotWbTopInfo info : original){
			int topType = info.getTopType();
			if(topType == 1){//重要通知
				hotTopWeiboList.add(info);
			}else if(topType == 0 && adInfo == null){//广告，只取第一条
				adInfo = info;
			}
		}

		List<HotWbTopInfo> result = new ArrayList<HotWbTopInfo>(size);
		if(adInfo != null){
			result.add(adInfo);//添加广告
		}
		if(!WeiboComponent.PROPERTY_HOT_WEIBO_HIDE){
			result.addAll(hotTopWeiboList);//重要通知列表
		}
		
		hotWbTopInfos.setItems(result);
		return hotWbTopInfos;
	}

    /**
     * 取消置顶
     *
     * @throws DaoException
     */
    public HotWbTopInfo cancelTopInfo(String microId, long orgId, long vOrgId)
            throws DaoException {
    	// Passes the microblog id straight to the service; a DaoException reaches the caller.
    	return MicroblogServiceFactory.INSTANCE.getMicroblogHotService().cancelTopInfo(microId, orgId, vOrgId);
    }
    
    
}
