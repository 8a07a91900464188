/*
 * Ranks photo entries newest first by parsing each photo's creation time string into a Date. One
 * SimpleDateFormat instance, held in a field, is reused for every comparison.
 */
package com.nd.module_cloudalbum.sdk.util.Comparator;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 比较器 附带信息的照片按时间排序器
 */

public class PhotoExtComparatorByTime implements Comparator<PhotoExt> {
	/**
	 * The pattern expects a time with milliseconds and a numeric zone offset such as +0800.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

	@Override
	public int compare(PhotoExt lhs, PhotoExt rhs) {
		if (lhs == null || rhs == null){
			return 0;
		}

		Photo photoLhs = lhs.getPhoto();
		Photo photoRhs = rhs.getPhoto();
		// Entries that carry no photo compare as equal.
		if (photoLhs == null || photoRhs == null){
			return 0;
		}

		int iCmp = 0;
		try {
			Date dateLhs = df.parse(photoLhs.getCreateTime());
			Date dateRhs = df.parse(photoRhs.getCreateTime());
			long lDate = dateLhs.getTime();
			long lDateRhs = dateRhs.getTime();
			// The later time returns -1, which puts the newest photo first.
			if (lDate - lDateRhs > 0){
				iCmp = -1;
			} else if (lDate - lDateRhs < 0){
				iCmp = 1;
			} else {
				iCmp = 0;
			}

		} catch (ParseException e) {
			// If either time fails to parse, the trace is printed and the pair compares as equal,
			// because iCmp stays 0.
			e.printStackTrace();
		}
		return iCmp;
	}

}
