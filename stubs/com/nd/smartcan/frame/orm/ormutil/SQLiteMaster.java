// Stand-in for the smartcan frame ORM entity SQLiteMaster: the sqlite_master catalogue, read to
// find the tables a database holds.
package com.nd.smartcan.frame.orm.ormutil;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sqlite_master")
public class SQLiteMaster {

    @DatabaseField(columnName = "type")
    public String type;

    @DatabaseField(columnName = "name")
    public String name;

    @DatabaseField(columnName = "tbl_name")
    public String tblName;

    @DatabaseField(columnName = "rootpage")
    public int rootpage;

    @DatabaseField(columnName = "sql")
    public String sql;
}
