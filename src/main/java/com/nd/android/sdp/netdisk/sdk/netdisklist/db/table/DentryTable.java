/*
 * Holds the column names, table name and SQL statements for the dentry cache table that
 * DentryDbOperator reads and writes. CREATE_TABLE builds its column list from the same constants
 * that the query code uses. It makes dentry_id the primary key, so each id has at most one row.
 * CREATE_INDEX adds an index over dentry_id and parent_id.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist.db.table;

public class DentryTable {

	/**
	 * The query, mapping and DDL code all use these constants, so renaming one changes every place
	 * at once. A table already created on a device keeps its old column names.
	 */
	public static final class FileInfoColumns {
	    public static final String DENTRY_ID = "dentry_id";
	    public static final String SERVICE_ID = "service_id";
	    public static final String PARENT_ID = "parent_id";
	    public static final String PATH = "path";
	    public static final String TYPE = "type";
	    public static final String NAME = "name";
	    public static final String OTHER_NAME = "other_name";
	    public static final String SCOPE = "scope";
	    public static final String UID = "uid";
	    public static final String HITS = "hits";
	    public static final String CREATE_AT = "create_at";
	    public static final String UPDATE_AT = "update_at";
	    public static final String EXPIRE_AT = "expire_at";
	    public static final String FLAG = "flag";
	    public static final String INODE_ID = "inode_id";
	    public static final String MD5 = "md5";
	    public static final String SIZE = "size";
	    public static final String MIME = "mime";
	    public static final String EXT = "ext";
	    public static final String LINKS = "links";
	    public static final String IP = "ip";
	    public static final String NODE_CREATE_AT = "node_create_at";
    }

	public static final String FILE_INFO_TABLE = "table_dentry";
	/**
	 * Used as the name of the index in CREATE_INDEX, not as a table.
	 */
	public static final String FILE_INDEX_TABLE = "index_dentry";

	/**
	 * IF NOT EXISTS makes running this again harmless, but it also means it never changes an
	 * existing table's columns.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + FILE_INFO_TABLE + "("
			+ FileInfoColumns.DENTRY_ID + " TEXT PRIMARY KEY NOT NULL" + ","
			+ FileInfoColumns.SERVICE_ID + " TEXT" + ","
			+ FileInfoColumns.PARENT_ID + " TEXT" + ","
			+ FileInfoColumns.PATH + " TEXT" + ","
			+ FileInfoColumns.TYPE + " INT" + ","
			+ FileInfoColumns.NAME + " TEXT" + ","
			+ FileInfoColumns.OTHER_NAME + " TEXT" + ","
			+ FileInfoColumns.SCOPE + " INT" + ","
			+ FileInfoColumns.UID + " BIGINT" + ","
			+ FileInfoColumns.HITS + " INT" + ","
			+ FileInfoColumns.CREATE_AT + " BIGINT" + ","
			+ FileInfoColumns.UPDATE_AT + " BIGINT" + ","
			+ FileInfoColumns.EXPIRE_AT + " BIGINT" + ","
			+ FileInfoColumns.FLAG + " INT" + ","
			+ FileInfoColumns.INODE_ID + " TEXT" + ","
			+ FileInfoColumns.MD5 + " TEXT" + ","
			+ FileInfoColumns.SIZE + " BIGINT" + ","
			+ FileInfoColumns.MIME + " TEXT" + ","
			+ FileInfoColumns.EXT + " BIGINT" + ","
			+ FileInfoColumns.LINKS + " INT" + ","
			+ FileInfoColumns.IP + " TEXT" + ","
			+ FileInfoColumns.NODE_CREATE_AT + " BIGINT);";

	/**
	 * Lists dentry_id first and then parent_id; like CREATE_TABLE, it can be run again without
	 * error.
	 */
	public static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS "
			+ FILE_INDEX_TABLE + " ON " + FILE_INFO_TABLE + "("
			+ FileInfoColumns.DENTRY_ID + ","
			+ FileInfoColumns.PARENT_ID + ")";
}
