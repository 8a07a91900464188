/*
 * ORM access to Area rows stored locally and keyed by String. One shared instance reads all of
 * them or empties the table.
 */
package com.nd.sdf.activity.dao.db.area;

import com.nd.sdf.activity.module.area.Area;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.List;

/**
 * Local copy of the areas (table act_area).
 */
public class ActAreaOrmDao extends OrmDao<Area, String> {

    public static final ActAreaOrmDao dao = new ActAreaOrmDao();

    public List<Area> queryForAll() {
        return getDao().queryForAll();
    }

    public static void clearAll() {
        // Raw SQL deletes every row. The table name here must match the table the Area mapping
        // uses.
        dao.executeRaw("DELETE FROM act_area");
    }
}
