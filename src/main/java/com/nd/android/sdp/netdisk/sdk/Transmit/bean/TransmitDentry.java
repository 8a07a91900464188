/*
 * Describes one download or upload task: its net disk entry id, remote and local paths, total and
 * transferred sizes, type and state codes. Built directly, a task gets a random transmit id and
 * the current time. The builder instead derives a repeatable id from the entry id, local path and
 * type, so the same file at the same path in the same direction always maps to the same id.
 * equals, hashCode and the database key all rely on that id.
 */
package com.nd.android.sdp.netdisk.sdk.Transmit.bean;

import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.common.util.CommonUtil;

import java.security.MessageDigest;
import java.util.UUID;

public class TransmitDentry {
	/**
	 * State codes 0 to 3 are stored as-is in the database state column and matched by
	 * TransmitDbOperator queries.
	 */
	public static final int TRANSMIT_STATE_TRANSMITING = 0;
	public static final int TRANSMIT_STATE_PAUSE = 1;
	public static final int TRANSMIT_STATE_SUCCESS = 2;
	public static final int TRANSMIT_STATE_FAILD = 3;
	
	/**
	 * Type codes 0 and 1 are stored in the type column and are part of the builder's generated id.
	 */
	public static final int TRANSMIT_TYPE_DOWNLOAD = 0;
	public static final int TRANSMIT_TYPE_UPLOAD = 1;

	private UUID mDentryId;//for locating transmit file belong to which file in netdisk
	private String mRemotePath;//network address
	private String mLocalPath;//local address
	private long mSize;//file size
	private long mTransmitSize;//has transmited size 
	private int mType;//download or upload
	private int mState;//transmiting, pause, success, faild

	/**
	 * Defaults for direct construction; two freshly built dentries differ in id until
	 * setTransmitId gives them the same one.
	 */
	private long mCreateTime = System.currentTimeMillis();
	private String mTransmitId = UUID.randomUUID().toString();

	public String getTransmitId() {
		return mTransmitId;
	}

	public void setTransmitId(String mId) {
		this.mTransmitId = mId;
	}

	public UUID getDentryId() {
		return mDentryId;
	}

	public void setDentryId(UUID mDentryId) {
		this.mDentryId = mDentryId;
	}

	public String getRemotePath() {
		return mRemotePath;
	}

	public void setRemotePath(String mRemotePath) {
		this.mRemotePath = mRemotePath;
	}

	public String getLocalPath() {
		return mLocalPath;
	}

	public void setLocalPath(String mLocalPath) {
		this.mLocalPath = mLocalPath;
	}

	public long getSize() {
		return mSize;
	}

	public void setSize(long mSize) {
		this.mSize = mSize;
	}

	public long getTransmitSize() {
		return mTransmitSize;
	}

	public void setTransmitSize(long mTransmitSize) {
		this.mTransmitSize = mTransmitSize;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public int getState() {
		return mState;
	}

	public void setState(int state) {
		this.mState = state;
	}

	public long getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(long mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

	/**
	 * Fields left unset keep Java defaults: null, 0 for sizes, type 0 (download) and state 0
	 * (transmitting).
	 */
	public static class TransmitDentryBuilder {
		private UUID mDentryId;
		private String mRemotePath;
		private String mLocalPath;
		private long mSize;
		private long mTransmitSize;
		private int mType;
		private int mState;
		private long mCreateTime;
		private String mTransmitId;

		public void setTransmitId(String mId) {
			this.mTransmitId = mId;
		}

		public void setDentryId(UUID mDentryId) {
			this.mDentryId = mDentryId;
		}

		public void setRemotePath(String mRemotePath) {
			this.mRemotePath = mRemotePath;
		}

		public void setLocalPath(String mLocalPath) {
			this.mLocalPath = mLocalPath;
		}

		public void setSize(long mSize) {
			this.mSize = mSize;
		}

		public void setTransmitSize(long mTransmitSize) {
			this.mTransmitSize = mTransmitSize;
		}

		public void setType(int type) {
			this.mType = type;
		}

		public void setState(int state) {
			this.mState = state;
		}

		public void setCreateTime(long mCreateTime) {
			this.mCreateTime = mCreateTime;
		}

		/**
		 * With no transmit id, mDentryId must be set or this throws. Example: entry id U, local
		 * path /sdcard/a.txt and upload type 1 give the text U_/sdcard/a.txt_1, whose MD5 digest
		 * is converted by CommonUtil.byteArrayToHexString. A create time of 0 counts as unset and
		 * becomes now.
		 */
		public TransmitDentry builder() {
			if (TextUtils.isEmpty(mTransmitId)) {
				mTransmitId = mDentryId.toString() + "_" + mLocalPath + "_" + mType;
				try {
					MessageDigest md = MessageDigest.getInstance("MD5");  
		            // getBytes uses the platform default charset.
		            byte[] results = md.digest(mTransmitId.getBytes());
		            mTransmitId = CommonUtil.byteArrayToHexString(results);
				} catch (Exception e) {
					// If hashing fails, the id is the raw joined text, which still depends only on
					// the same three values.
					mTransmitId = mDentryId.toString() + "_" + mLocalPath + "_" + mType;
					e.printStackTrace();
				}
			}

			if (mCreateTime == 0) {
				mCreateTime = System.currentTimeMillis();
			}
			
			// The generated id stays in the builder, so building again reuses it even after
			// setDentryId or setLocalPath change.
			TransmitDentry td = new TransmitDentry();
			td.setDentryId(mDentryId);
			td.setRemotePath(mRemotePath);
			td.setLocalPath(mLocalPath);
			td.setState(mState);
			td.setSize(mSize);
			td.setTransmitSize(mTransmitSize);
			td.setType(mType);
			td.setTransmitId(mTransmitId);
			td.setCreateTime(mCreateTime);

			return td;
		}
	}

	/**
	 * hashCode follows the transmit id, so hash-based collections group equal tasks together.
	 */
	@Override
	public boolean equals(Object o) {
		// Only the transmit id is compared, so copies of a task with different progress or state
		// are equal.
		boolean result = false;
		if (o != null && o instanceof TransmitDentry) {
			TransmitDentry temp = (TransmitDentry) o;
			result = temp.getTransmitId().equals(mTransmitId);
		}
		return result;
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0.
		return mTransmitId == null ? 0 : mTransmitId.hashCode();
	}

	/**
	 * Runtime sampling fields; TransmitDbOperator does not persist them.
	 */
	public long mLastTransmitTime;
	public long mLastTransmitSize;
}
