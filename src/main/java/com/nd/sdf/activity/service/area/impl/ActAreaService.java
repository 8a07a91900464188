/*
 * Fetches area lists over HTTP and keeps a local copy in an ORM table. getAreas goes to the
 * network through the area HTTP DAO, saveAreas writes each Area into the table, getCacheAreas
 * reads the whole table back as a ResultAreaList, and clearCacheAreas empties the table. The DAO
 * comes from the ActDaoFactory singleton on each call, so this class keeps no state.
 */
package com.nd.sdf.activity.service.area.impl;

import com.nd.sdf.activity.dao.ActDaoFactory;
import com.nd.sdf.activity.dao.db.area.ActAreaOrmDao;
import com.nd.sdf.activity.dao.http.area.IActAreaHttpDao;
import com.nd.sdf.activity.module.area.Area;
import com.nd.sdf.activity.module.area.ResultAreaList;
import com.nd.sdf.activity.service.area.IActAreaService;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

public class ActAreaService implements IActAreaService {

    private IActAreaHttpDao getAreaHttpDao() {
        return ActDaoFactory.getInstance().getAreaHttpDao();
    }

    @Override
    public <T> T getAreas(Class<T> coreClass, boolean cacheFirst, String parentId, long clientVersion) throws ResourceException {

        return getAreaHttpDao().getAreas(coreClass, cacheFirst, parentId, clientVersion);
    }


    @Override
    public ResultAreaList getCacheAreas() {
        ResultAreaList resultAreaList = new ResultAreaList();
        try {
            List<Area> list = ActAreaOrmDao.dao.queryForAll();
            resultAreaList.setList(list);
            resultAreaList.setCount(list.size());
        } catch (Exception e) {
            resultAreaList.setList(new ArrayList<Area>());
            resultAreaList.setCount(0);
        }
        return resultAreaList;
    }

    @Override
    public void saveAreas(ResultAreaList data) {
        if (data == null)
            return;

        List<Area> list = data.getList();
        if (list == null)
            return;

        // Each item is inserted on its own, so a failed insert is logged and skipped while the
        // remaining items are still written.
        for (Area item : list) {
            try {
                ActAreaOrmDao.dao.insert(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clearCacheAreas() {
        ActAreaOrmDao.clearAll();
    }
}
