/*
 * Reads and writes transfer tasks in the table_transmit table of the SQLite database owned by
 * UDataBase, with rows keyed by transmit_id. Every query and write locks on the shared mDb handle,
 * so threads calling it take turns on the database. Rows map to and from TransmitDentry by column
 * name. initDb turns tasks left transmitting into failed ones, and close drops the singleton.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.db.UDataBase;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class TransmitDbOperator {
	private SQLiteDatabase mDb;
	/**
	 * volatile so the double-checked lock in getInstance publishes a fully constructed instance.
	 */
	private static volatile TransmitDbOperator instance;

	public static TransmitDbOperator getInstance() {
		if (instance == null) {
			synchronized (TransmitDbOperator.class) {
				if (instance == null) {
					instance = new TransmitDbOperator();
				}
			}
		}

		return instance;
	}

	/**
	 * Takes the handle from UDataBase once; close() drops the instance, so the
	 * next getInstance opens it again.
	 */
	private TransmitDbOperator() {
		if (mDb == null) {
			mDb = UDataBase.getInstance().getDb();
		}
	}

	/**
	 * Reads the row at the cursor's current position; callers first move the cursor onto a row.
	 * When transmit_id or dentry_id is empty, the dentry keeps its own random id or a null entry
	 * id.
	 */
	private TransmitDentry getTransmitInfoFromCursor(Cursor cursor) {
		if (cursor == null && cursor.moveToFirst()) {
			return null;
		} else {
			TransmitDentry transmitInfo = new TransmitDentry();
			String transmitIdStr = cursor.getString(cursor.getColumnIndex("transmit_id"));
			if (!TextUtils.isEmpty(transmitIdStr)) {
				transmitInfo.setTransmitId(transmitIdStr);
			}
			String dentryIdStr = cursor.getString(cursor.getColumnIndex("dentry_id"));
			if (!TextUtils.isEmpty(dentryIdStr)) {
				// UUID.fromString throws IllegalArgumentException if the stored text is not a
				// valid UUID.
				transmitInfo.setDentryId(UUID.fromString(dentryIdStr));
			}
			transmitInfo.setRemotePath(cursor.getString(cursor.getColumnIndex("remote_path")));
			transmitInfo.setLocalPath(cursor.getString(cursor.getColumnIndex("local_path")));
			transmitInfo.setSize(cursor.getLong(cursor.getColumnIndex("size")));
			transmitInfo.setTransmitSize(cursor.getLong(cursor.getColumnIndex("transmit_size")));
			transmitInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
			transmitInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));
			transmitInfo.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));

			return transmitInfo;
		}
	}

	/**
	 * A null transmit id or entry id is left out of the values, so update keeps the stored column,
	 * while null paths are written as null.
	 */
	private ContentValues getValuesFromTransmitInfo(TransmitDentry ti) {
		ContentValues values = new ContentValues();
		if (ti.getTransmitId() != null) {
			values.put("transmit_id", ti.getTransmitId());
		}
		if (ti.getDentryId() != null) {
			values.put("dentry_id", ti.getDentryId().toString());
		}
		values.put("remote_path", ti.getRemotePath());
		values.put("local_path", ti.getLocalPath());
		values.put("size", Long.valueOf(ti.getSize()));
		values.put("transmit_size", Long.valueOf(ti.getTransmitSize()));
		values.put("type", Integer.valueOf(ti.getType()));
		values.put("state", Integer.valueOf(ti.getState()));
		values.put("create_time", Long.valueOf(ti.getCreateTime()));
		return values;
	}

	/**
	 * get transmitinfo by the transmit id
	 * 
	 * @param transmitId
	 */
	private TransmitDentry getTransmitDentry(String transmitId) {
		String where = "transmit_id=?";
		String[] whereValues = { "" + transmitId };

		TransmitDentry td = null;
		synchronized (mDb) {
			Cursor cursor = mDb.query("table_transmit", null, where, whereValues, null, null, null);
			// Only the first matching row is read; null is returned when no row has this id.
			while (cursor.moveToNext()) {
				td = getTransmitInfoFromCursor(cursor);
				break;
			}

			cursor.close();
		}

		return td;
	}

	/**
	 * Returns every row matching both codes in cursor order; an empty list, not null, when none
	 * match.
	 */
	public List<TransmitDentry> getTransmitingList(int type, int state) {
		String where = "type=? AND state=?";
		String[] args = { "" + type, "" + state };
		List<TransmitDentry> cache = new LinkedList<TransmitDentry>();

		synchronized (mDb) {
			Cursor cursor = mDb.query("table_transmit", null, where, args, null, null, null);
			while (cursor.moveToNext()) {
				TransmitDentry hi = getTransmitInfoFromCursor(cursor);
				cache.add(hi);
			}

			cursor.close();
		}

		return cache;
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
	 */
	public long add(TransmitDentry td) {
		long id = -1;

		ContentValues values = getValuesFromTransmitInfo(td);
		synchronized (mDb) {
			id = mDb.insert("table_transmit", null, values);
		}

		return id;
	}

	/**
	 * Returns the number of rows changed, 0 when no row has this transmit id; td's transmit id
	 * must not be null.
	 */
	public int update(TransmitDentry td) {
		ContentValues values = getValuesFromTransmitInfo(td);
		String where = "transmit_id=?";
		String[] whereValue = { "" + td.getTransmitId().toString() };

		int rows = 0;
		synchronized (mDb) {
			rows = mDb.update("table_transmit", values, where, whereValue);
		}

		return rows;
	}


	/**
	 * Returns false only for null; otherwise it updates when a row with the same transmit id
	 * exists, inserts when none does, and returns true.
	 */
	public boolean updateOrSave(TransmitDentry td) {
		boolean result = false;
		if (td == null) {
			result = false;
		} else {
			TransmitDentry temp = getTransmitDentry(td.getTransmitId().toString());
			if (temp != null) {
				update(td);
			} else {
				add(td);
			}
			result = true;
		}

		return result;
	}

	/**
	 * delete transmit from database by transmit id
	 * @param transmitId
	 */
	public boolean delete(String transmitId) {
		boolean result = false;
		if (transmitId != null) {
			String where = "transmit_id=?";
			String[] whereValue = { "" + transmitId };

			synchronized (mDb) {
				mDb.delete("table_transmit", where, whereValue);
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * Tasks stored as transmitting, both downloads and uploads, are marked failed; for example, a
	 * download saved with state 0 is rewritten with state 3. updateOrSave finds each existing row,
	 * so this only updates.
	 */
	public void initDb() {
		List<TransmitDentry> tempList = null;
		tempList = getTransmitingList(TransmitDentry.TRANSMIT_TYPE_DOWNLOAD,TransmitDentry.TRANSMIT_STATE_TRANSMITING);
		if (tempList != null) {
			for (TransmitDentry td : tempList) {
				td.setState(TransmitDentry.TRANSMIT_STATE_FAILD);
				this.updateOrSave(td);
			}
		}
		tempList = getTransmitingList(TransmitDentry.TRANSMIT_TYPE_UPLOAD,TransmitDentry.TRANSMIT_STATE_TRANSMITING);
		if (tempList != null) {
			for (TransmitDentry td : tempList) {
				td.setState(TransmitDentry.TRANSMIT_STATE_FAILD);
				this.updateOrSave(td);
			}
		}
	}

	/**
	 * Only clears the singleton reference; the SQLite handle stays owned by UDataBase.
	 */
	public void close() {
		instance = null;
	}
}
