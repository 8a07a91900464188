/*
 * Holds the names of the file-entry table, its columns and its index, which FileDentryDbOperator
 * uses to build its where clauses.
 */
package com.nd.module_im.chatfilelist.db;

public class DentryTable {

    /** Dentry 数据库表的名称 */
    public static final String FILE_INFO_TABLE = "table_dentry";

    /**
     * Equal to the index name written literally in CREATE_INDEX; a rename has to change both.
     */
    public static final String FILE_INDEX_TABLE = "index_dentry";

    /** 数据库表的字段列定义 */
    public static final class FileInfoColumns {

        /**
         * getList(int, long) filters on this column together with CONTACT_TYPE.
         */
        public static final String CONTACT_ID = "contact_id";

        public static final String CONTACT_TYPE = "contact_type";

        public static final String UID = "uid";

        /**
         * FileDentryDbOperator.remove matches this column against a String id.
         */
        public static final String DENTRY_ID = "dentry_id";

        public static final String MIME = "mime";

        public static final String TYPE ="type";

        public static final String MD5 = "md5";

        public static final String SIZE = "size";

        public static final String PATH = "path";

        /**
         * Filtered by FileDentryDbOperator.getList(String) to fetch the rows that have a given
         * parent.
         */
        public static final String PARENT_ID = "parent_id";

        public static final String NAME = "name";

        public static final String OTHER_NAME = "other_name";

        public static final String EXT = "ext";

        public static final String LINKS = "links";

        public static final String NODE_CREATE_AT = "node_create_at";

        public static final String CREATE_AT = "create_at";

        public static final String UPDATE_AT = "update_at";

        public static final String HITS = "hits";

        public static final String FLAG = "flag";

        public static final String EXPIRE_AT = "expire_at";

        public static final String SCOPE = "scope";

        public static final String IP = "ip";

        public static final String SERVICE_ID = "service_id";

        public static final String INODE_ID = "inode_id";
    }

    /**
     * Composite index with dentry_id first, followed by contact_id. IF NOT EXISTS lets the
     * statement run again without error when the index already exists.
     */
    public static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS index_dentry ON " + FILE_INFO_TABLE + "("
            + FileInfoColumns.DENTRY_ID
            + ","
            + FileInfoColumns.CONTACT_ID
            +  ")";
}
