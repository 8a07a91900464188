package com.nd.android.flower.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	
	private static final String TAG = "TimeUtils";
	
	private TimeUtils() {

	}
	
	/**
	 * Moves the week back by one and then sets the given day. Moving back also changes the year
	 * when the current week is the first one of the year.
	 */
	public static Date getLastWeekDay(int index){
		Calendar calendar = Calendar.getInstance();  
	    calendar.setFirstDayOfWeek(Calendar.MONDAY);
	    calendar.add(Calendar.WEEK_OF_YEAR, -1);  
	    calendar.set(Calendar.DAY_OF_WEEK, index);
	    
	    return calendar.getTime();
	}
	
	/**
	 * Builds last week's Monday to Sunday range. When both dates share a year, the "yyyy年" prefix
	 * is dropped from Sunday.
	 */
	public static String getLastWeekStr(){
		Date monday = getLastWeekDay(Calendar.MONDAY);
		Date sunday= getLastWeekDay(Calendar.SUNDAY);
		
		boolean isSameYear = monday.getYear() == sunday.getYear();
		
		SimpleDateFormat formate = new SimpleDateFormat("yyyy年MM月dd日");
		String mondayStr = formate.format(monday);
		String sundayStr = formate.format(sunday);
		
		if(isSameYear){
			//去掉年，节约页面空间
			return mondayStr+"～"+sundayStr.substring(5);
		}else{
			return mondayStr+"～"+sundayStr;
		}
	}
	
}
