/*
 * Static helpers that convert between byte counts, millisecond times and text. formatNumber and
 * parseRelugarDouble scale by powers of 1024 with KB, MB and GB suffixes. The parse helpers return
 * 0 instead of throwing on null or unparseable input, and parseDouble retries once with commas
 * removed.
 */
package com.nd.android.flower.utils;

import java.text.NumberFormat;

/**
 * 格式化工具
 */
public class FormatUtils {

	private final static double KB_DOUBLE = 1024d;
	private final static int KB_INT = 1024;

	private final static double MB_DOUBLE = 1024d * 1024d;
	private final static int MB_INT = 1024 * 1024;
	
	private final static double GB_DOUBLE = 1024d * 1024d * 1024d;
	private final static int GB_INT = 1024 * 1024 * 1024;

	private final static double MS_DOUBLE = 1000d;

	private FormatUtils() {

	}

	public static int millsec2Sec(long time) {
		// Rounds up to whole seconds: 1500 ms gives 2, 1000 gives 1, 1 gives 1.
		return Double.valueOf(Math.ceil((time / MS_DOUBLE))).intValue();
	}

	public static String formatNumber(double size, int minFractionDigits) {

		NumberFormat nFormat = NumberFormat.getInstance();
		nFormat.setMinimumFractionDigits(minFractionDigits);
		nFormat.setMaximumFractionDigits(minFractionDigits);

		// Picks the largest unit the size strictly exceeds, so anything up to 1 MB, even below 1
		// KB, is shown in KB; with 2 digits in a dot-decimal locale, 1536 gives 1.50KB.
		return size > GB_DOUBLE ? (nFormat.format((size / GB_DOUBLE)) + "GB") :
				(size > MB_DOUBLE) ? (nFormat.format((size / MB_DOUBLE)) + "MB") : (nFormat.format((size / KB_DOUBLE)) + "KB");
	}

	public static double parseRelugarDouble(String str) {
		double size = 0d;
		if (str == null || str.equals("")) {
			return size;
		}

		// Checks for K, then M, then G; the text before the first matching letter is the number,
		// so "1.5M" gives 1.5 * 1048576, and text with none of these letters gives 0.
		int index = str.indexOf("K");
		if (index != -1) {
			return parseDouble(str.substring(0, index)) * KB_INT;
		}

		index = str.indexOf("M");
		if (index != -1) {
			return parseDouble(str.substring(0, index)) * MB_INT;
		}
		
		index = str.indexOf("G");
		if(index != -1) {
			return parseDouble(str.substring(0, index)) * GB_INT;
		}

		return size;
	}

	public static double parseDouble(String str) {
		double size = 0.0;
		try {
			if (str != null) {
				size = Double.parseDouble(str);
			}
		} catch (NumberFormatException ne) {
			try {
				String newstr = str.replaceAll(",", "");
				size = Double.parseDouble(newstr);
			} catch (NumberFormatException e) {
				size = 0.0;
			}
		}

		return size;
	}

	public static int parseInt(String str) {
		int num = 0;
		try {
			if (str != null) {
				num = Integer.parseInt(str);
			}
		} catch (NumberFormatException ne) {
			num = 0;
		}

		// A 0 here also covers failed parses, which retry through parseDouble and truncate: "12.7"
		// gives 12, and "1,024" gives 1024 once the commas are removed.
		if (num == 0) {
			num = (int) parseDouble(str);
		}

		return num;
	}

	public static long parseLong(String str) {
		long num = 0;
		try {
			if (str != null) {
				num = Long.parseLong(str);
			}
		} catch (NumberFormatException ne) {
			num = 0;
		}

		// Uses the same fallback as parseInt, truncating toward zero into a long.
		if (num == 0) {
			num = (long) parseDouble(str);
		}
		return num;
	}
	
	public static String formatDoubleNumber(double number, int minFractionDigits){
		NumberFormat numberFormat = NumberFormat.getInstance();  
		numberFormat.setMinimumFractionDigits(minFractionDigits);
		numberFormat.setMaximumFractionDigits(minFractionDigits);
		return numberFormat.format(number);
	}
}
