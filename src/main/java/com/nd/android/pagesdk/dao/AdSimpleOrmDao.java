/*
 * Local ORM access to AdSimple rows keyed by a Long id.
 */
package com.nd.android.pagesdk.dao;

import com.nd.android.pagesdk.bean.AdSimple;
import com.nd.smartcan.frame.dao.OrmDao;

public class AdSimpleOrmDao extends OrmDao<AdSimple,Long> {

    /**
     * Runs the raw statement on a new thread and returns 0 at once, without waiting for the
     * affected row count.
     */
    private int executeRawAsync(final String statement, final String... arguments) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                executeRaw(statement, arguments);
            }
        }).start();
        return 0;
    }
}
