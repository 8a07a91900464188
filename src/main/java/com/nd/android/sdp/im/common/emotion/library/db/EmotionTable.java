/*
 * Holds the table name, column names and creation statement for a table that orders downloaded
 * packs, with one row per pack id, user, folder path, environment, creation time and order.
 */
package com.nd.android.sdp.im.common.emotion.library.db;

@Deprecated
public class EmotionTable {
    /**
     * 下载表情排序表
     */
    public static final String TABLE_ORDERED_GROUP = "table_ordered_group";  //下载表情排序表
    /**
     * Builds "CREATE TABLE IF NOT EXISTS table_ordered_group(groupId TEXT, userId INTEGER,
     * groupPath TEXT, _env TEXT, _create_time INTEGER, groupOrder INTEGER);", which runs without
     * error again once the table exists.
     */
    public static final String CREATE_TABLE_ORDEREDGROUP = "CREATE TABLE IF NOT EXISTS " + TABLE_ORDERED_GROUP + "("
            + OrderedGroupColomns.colomns_orderedgroup_id + " TEXT,"
            + OrderedGroupColomns.colomns_orderedgroup_uid + " INTEGER,"
            + OrderedGroupColomns.colomns_orderedgroup_path + " TEXT,"
            + OrderedGroupColomns.colomns_orderedgroup_env + " TEXT,"
            + OrderedGroupColomns.getColomns_orderedgroup_createtime + " INTEGER,"
            + OrderedGroupColomns.colomns_orderedgroup_order + " INTEGER);";

    /**
     * The statement above is built from these names, so renaming one changes the generated SQL.
     */
    public static final class OrderedGroupColomns {
        public static final String colomns_orderedgroup_id = "groupId";   //id
        public static final String colomns_orderedgroup_uid = "userId";   //用户id
        public static final String colomns_orderedgroup_path = "groupPath";  //表情包文件夹
        public static final String colomns_orderedgroup_env = "_env";
        public static final String getColomns_orderedgroup_createtime = "_create_time";
        public static final String colomns_orderedgroup_order = "groupOrder";  //排序
    }

}
