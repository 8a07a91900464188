/*
 * Stand-in for the interaction SDK's counter service (com.nd.android.cmtirt.service, not in the
 * tree): the counts of given level keys (OWL1_5, ...) on given objects.
 */
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectLevelCounterList;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class CmtIrtCounterService {
    private final CmtIrtDao mDao = new CmtIrtDao();

    public CmtIrtObjectLevelCounterList getObjectLevelCounterList(String bizType, String objectType,
                                                                  List<String> objectIds, List<String> levels,
                                                                  boolean withUser) throws DaoException {
        return mDao.get(mDao.url("counters/levels", "biz_type", bizType, "object_type", objectType, "ids",
                objectIds, "levels", levels, "with_user", withUser), null, CmtIrtObjectLevelCounterList.class);
    }
}
