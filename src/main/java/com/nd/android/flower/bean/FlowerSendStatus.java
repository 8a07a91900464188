/*
 * Records when one user last gave flowers to another: fromUid and toUid identify the pair, and
 * toTime holds the millisecond time of that gift. isSend compares that time with today's date.
 */
package com.nd.android.flower.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.SimpleDateFormat;

@DatabaseTable(tableName=FlowerSendStatus.TABLE_NAME)
public class FlowerSendStatus implements Serializable {

    private static final long serialVersionUID = 5607117804420986003L;
	
	public static final String TABLE_NAME    = "flower_send_status";
	
	@DatabaseField(columnName="from_uid")
	private long fromUid;
	
	@DatabaseField(columnName="to_uid")
	private long toUid;
	
	/**
	 * Epoch milliseconds; isSend reduces this value to a calendar day before comparing.
	 */
	@DatabaseField(columnName="to_time")
	private long toTime;

    public long getFromUid()
    {
        return fromUid;
    }

    public void setFromUid(long fromUid)
    {
        this.fromUid = fromUid;
    }

    public long getToUid()
    {
        return toUid;
    }

    public void setToUid(long toUid)
    {
        this.toUid = toUid;
    }

    public long getToTime()
    {
        return toTime;
    }

    public void setToTime(long toTime)
    {
        this.toTime = toTime;
    }
	
	/**
	 * Returns true when toTime falls on the same calendar day as now in the device's default time
	 * zone. A gift at 23:59 yesterday gives false at 00:01 today, even though only two minutes
	 * have passed.
	 */
	public boolean isSend(){
		long nowTime = System.currentTimeMillis();
		// A new formatter is built on every call, so no SimpleDateFormat instance is shared
		// between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowStr = sdf.format(nowTime);
		String oldStr = sdf.format(toTime);
		if(nowStr.equals(oldStr)){
			return true;
		}
		return false;
	}
	
}
