package com.nd.sdp.uc.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 手机号国家/地区区号
 * <p>Region codes are written as "+" and the calling code, e.g. "+86". The device locale's
 * country gives the default; an unknown country falls back to +86.</p>
 */
public final class RegionCodeUtil {

    public static final int DEFAULT_REGION_CODE = 86;

    /** ISO country code to calling code, in the order the region list shows them. */
    private static final Map<String, Integer> REGION_CODES = new LinkedHashMap<>();

    static {
        REGION_CODES.put("CN", 86);
        REGION_CODES.put("HK", 852);
        REGION_CODES.put("MO", 853);
        REGION_CODES.put("TW", 886);
        REGION_CODES.put("US", 1);
        REGION_CODES.put("CA", 1);
        REGION_CODES.put("GB", 44);
        REGION_CODES.put("FR", 33);
        REGION_CODES.put("DE", 49);
        REGION_CODES.put("IT", 39);
        REGION_CODES.put("ES", 34);
        REGION_CODES.put("NL", 31);
        REGION_CODES.put("RU", 7);
        REGION_CODES.put("JP", 81);
        REGION_CODES.put("KR", 82);
        REGION_CODES.put("SG", 65);
        REGION_CODES.put("MY", 60);
        REGION_CODES.put("TH", 66);
        REGION_CODES.put("VN", 84);
        REGION_CODES.put("PH", 63);
        REGION_CODES.put("ID", 62);
        REGION_CODES.put("IN", 91);
        REGION_CODES.put("AU", 61);
        REGION_CODES.put("NZ", 64);
        REGION_CODES.put("BR", 55);
        REGION_CODES.put("MX", 52);
        REGION_CODES.put("AE", 971);
        REGION_CODES.put("EG", 20);
        REGION_CODES.put("ZA", 27);
    }

    private RegionCodeUtil() {
    }

    /**
     * 当前系统地区的区号
     */
    public static String getRegionCodeStr() {
        return getRegionCodeStr(getRegionCode(Locale.getDefault().getCountry()));
    }

    public static String getRegionCodeStr(int regionCode) {
        return "+" + regionCode;
    }

    public static int getRegionCode(String isoCountry) {
        Integer code = isoCountry == null ? null : REGION_CODES.get(isoCountry.toUpperCase(Locale.US));
        return code == null ? DEFAULT_REGION_CODE : code;
    }

    /**
     * ISO codes of the regions that can be chosen.
     */
    public static List<String> getRegions() {
        return new ArrayList<>(REGION_CODES.keySet());
    }

    /**
     * Whether the number can be a mobile phone number in the region: mainland China numbers are
     * 11 digits starting with 1, other regions take 5 to 15 digits.
     */
    public static boolean isMobileValid(String regionCodeStr, String mobile) {
        if (mobile == null || !mobile.matches("[0-9]+")) {
            return false;
        }
        if (getRegionCodeStr(DEFAULT_REGION_CODE).equals(regionCodeStr)) {
            return mobile.matches("1[0-9]{10}");
        }
        return mobile.length() >= 5 && mobile.length() <= 15;
    }
}
