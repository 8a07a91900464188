/*
 * Gives callers ad data from two sources: the server through AdSimpleDao, and a local database
 * through the ORM daos. Cached ads are looked up by uid, name and locale. updateAdCache decides
 * between deleting, inserting and replacing an ad together with its items, and insertAdCache
 * routes through it with id -1.
 */
package com.nd.android.pagesdk.service;

import com.nd.android.pagesdk.bean.AdItem;
import com.nd.android.pagesdk.bean.AdSimple;
import com.nd.android.pagesdk.dao.AdItemOrmDao;
import com.nd.android.pagesdk.dao.AdSimpleDao;
import com.nd.android.pagesdk.dao.AdSimpleOrmDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * desc: 获取广告服务<br/>
 *
 */
public class AdService {

    
    /**
     * 获取广告信息 默认
     *
     * @param adName
     * @return
     */
    public AdSimple getAdSimple(String adName) throws DaoException {
        return new AdSimpleDao().getAdSimple("",adName);
    }

    /**
     * 获取广告信息 默认
     *
     * @param adName
     * @return
     */
    public AdSimple getAdSimple(String bizType, String adName) throws DaoException {
        return new AdSimpleDao().getAdSimple(bizType,adName);
    }

    /**
     * 获取广告信息 默认
     *
     * @param adName
     * @return
     */
    public AdSimple getAdSimpleCache(long uid,String adName){
        return getAdSimpleCache(uid,adName,"");
    }

    /**
     * 获取广告信息 默认
     *
     * @param adName
     * @param locale
     * @return
     */
    public AdSimple getAdSimpleCache(long uid, String adName, String locale){
        AdSimpleOrmDao dao = new AdSimpleOrmDao();
        Map<String ,Object> queryKeys = new HashMap<>(2);
        queryKeys.put("uid",uid);
        queryKeys.put("name", adName);
        queryKeys.put("locale", locale);
        // All three values are passed as query keys; the first matching row is returned, or null
        // on a null or empty result.
        List<AdSimple> list = dao.query(queryKeys);
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 更新广告本地数据
     *
     * @param newAd
     */
    public void insertAdCache(AdSimple newAd) {
        updateAdCache(-1,newAd);
    }

    /**
     * 更新广告本地数据
     *
     * @param id
     * @param newAd 如果为null，代表删除id
     */
    public void updateAdCache(long id ,AdSimple newAd) {
        try {
            AdSimpleOrmDao dao = new AdSimpleOrmDao();
            AdItemOrmDao itemDao = new AdItemOrmDao();
            //删除
            if(newAd == null || newAd.getItems() == null ||newAd.getItems().size() == 0){
                if(id > 0){
                    dao.delete(id);
                    itemDao.deleteByAdSimpleId(id);
                }
                return;
            }

            // A stored row under this id means an update; no row means the ad is new.
            AdSimple adSimple = dao.queryForId(id);
            //新增
            if(adSimple == null){
                // The ad is inserted before its items so each item can be linked to it through
                // setAdSimple.
                dao.insert(newAd);
                for(AdItem adItem : newAd.getItems()){
                    adItem.setAdSimple(newAd);
                }
                itemDao.insert(newAd.getItems(),true);
            }else{//修改
                // The stored id is copied onto newAd so its items are re-linked to the existing
                // row and the update targets that row.
                newAd.setId(id);
                itemDao.insertOrUpdate(newAd.getItems(),newAd);
                dao.update(newAd);
            }
        } catch (SQLException e) {
            // SQL failures are only printed; the method returns normally and the caller gets no
            // signal.
            e.printStackTrace();
        }
    }
    
    public void updateAdCloseState(AdSimple adSimple){
        AdSimpleOrmDao dao = new AdSimpleOrmDao();
        // Writes the passed AdSimple back to its local row as is, leaving its item rows untouched.
        dao.update(adSimple);
    }
}
