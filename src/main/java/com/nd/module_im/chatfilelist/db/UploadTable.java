/*
 * Names the upload-record table, its columns and its index, which UploadDentryDbOperator
 * references in its where clauses.
 */
package com.nd.module_im.chatfilelist.db;

public class UploadTable {

    /** 上传记录数据库表的名称 */
    public static final String UPLOAD_INFO_TABLE = "table_upload";

    /**
     * Equal to the index name written literally in CREATE_INDEX.
     */
    public static final String UPLOAD_INDEX_TABLE = "index_upload";

    /** 数据库表的字段列定义 */
    public static final class TransmitInfoColumns {

        public static final String UPLOAD_ID = "upload_id";

        public static final String CONTACT_TYPE = "contact_type";

        public static final String CONTACT_ID = "contact_id";

        public static final String LOCAL_PATH = "local_path";

        public static final String MD5 = "md5";

        public static final String SIZE = "size";

        public static final String MSG_ID = "msg_id";
    }

    /**
     * Composite index led by contact_type and contact_id, the two columns both getUploadDentry
     * queries filter on. IF NOT EXISTS makes repeated runs harmless.
     */
    public static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS index_upload ON " + UPLOAD_INFO_TABLE + "("
            + TransmitInfoColumns.CONTACT_TYPE
            + ","
            + TransmitInfoColumns.CONTACT_ID
            + ","
            + TransmitInfoColumns.UPLOAD_ID
            +  ")";
}
