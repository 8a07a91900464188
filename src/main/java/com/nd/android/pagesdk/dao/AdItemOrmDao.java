/*
 * Keeps an ad's item rows in the local page_ad_item table, tied to their parent AdSimple by the
 * adSimple_id column.
 */
package com.nd.android.pagesdk.dao;

import com.nd.android.pagesdk.bean.AdItem;
import com.nd.android.pagesdk.bean.AdSimple;
import com.nd.smartcan.frame.dao.OrmDao;

import java.sql.SQLException;
import java.util.List;

/**
 * 广告单个位子dao
 *
 */
public class AdItemOrmDao extends OrmDao<AdItem,Long> {

    /**
     * delete by adSimpleid
     *
     * @param adSimpleId
     * @return
     */
    public int deleteByAdSimpleId(long adSimpleId){
        int num = executeRaw("delete from page_ad_item where adSimple_id="+adSimpleId);
        return num;
    }

    public void insertOrUpdate(List<AdItem> items ,AdSimple adSimple) throws SQLException{
        // Existing rows are deleted first, so a shorter list leaves no stale items; with null
        // items only the delete runs.
        deleteByAdSimpleId(adSimple.getId());
        if(items != null){
            for(AdItem item : items){
                item.setAdSimple(adSimple);
            }
            insert(items, true);
        }
    }
}
