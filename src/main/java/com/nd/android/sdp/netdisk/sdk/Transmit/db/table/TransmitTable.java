/*
 * Holds the SQL names and statements for the transfer-record table: one row per transfer, keyed by
 * a text transmit_id, with dentry id, both paths, total and transferred sizes, type, state and
 * creation time. Both CREATE statements use IF NOT EXISTS, so running them on every database open
 * does not fail.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.db.table;

public class TransmitTable {
	public static final String TRANSMIT_INFO_TABLE = "table_transmit";

	public static final class TransmitInfoColumns {
		public static final String TRANSMIT_ID = "transmit_id";
		public static final String DENTRY_ID = "dentry_id";
		public static final String REMOTE_PATH = "remote_path";
		public static final String LOCAL_PATH = "local_path";
		public static final String SIZE = "size";
		public static final String TRANSMIT_SIZE = "transmit_size";
		public static final String TYPE = "type";
		public static final String STATE = "state";
		public static final String CREATE_TIME = "create_time";
	}

	/**
	 * Name of the index, not of a table; the index covers transmit_id.
	 */
	public static final String TRANSMIT_INDEX_TABLE = "index_transmit";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TRANSMIT_INFO_TABLE + "(" + TransmitInfoColumns.TRANSMIT_ID
			+ " TEXT PRIMARY KEY NOT NULL,"
			+ TransmitInfoColumns.DENTRY_ID + " TEXT,"
			+ TransmitInfoColumns.REMOTE_PATH + " TEXT,"
			+ TransmitInfoColumns.LOCAL_PATH + " TEXT,"
			+ TransmitInfoColumns.SIZE + " BIGINT,"
			+ TransmitInfoColumns.TRANSMIT_SIZE + " BIGINT,"
			+ TransmitInfoColumns.TYPE + " INT,"
			+ TransmitInfoColumns.STATE + " INT,"
			+ TransmitInfoColumns.CREATE_TIME + " BIGINT" + ");";

	public static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS "
			+ TRANSMIT_INDEX_TABLE +" ON " +TRANSMIT_INFO_TABLE +"(" +TransmitInfoColumns.TRANSMIT_ID +")";


}
