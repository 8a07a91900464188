/*
 * Holds a year, month and day. Passing true sets year 1990, month 1, day 1; otherwise all three
 * stay zero.
 */
package com.nd.module_birthdaywishes.view.widget.wheel;

public class DateInfo
{
	public int year;
	public int month;
	public int day;
	
	public DateInfo(boolean getNow)
	{
		if(getNow)
		{
			year = 1990;
			month = 1;
			day = 1;
		}
	}
	
	@Override
	public String toString() {
		return "year:" + year
				+",month:"+month
				+",day"+day;
	}
}
