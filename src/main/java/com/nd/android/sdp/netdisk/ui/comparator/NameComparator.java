/*
 * Orders entries by name. A name that begins with a character in U+4E00 to U+9FBF is keyed by that
 * character's toneless pinyin, and any other name by the whole name, compared ignoring case. Equal
 * keys fall back to update time. Pinyin results are cached per character in an instance map, so
 * reusing one comparator across a sort converts each distinct leading character once.
 */
package com.nd.android.sdp.netdisk.ui.comparator;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Pattern;

public class NameComparator implements Comparator<NetDiskDentry> {

    private HashMap<String, String> mPinyinMap = new HashMap<>();

    @Override
    public int compare(NetDiskDentry pNetDiskDentry, NetDiskDentry pNetDiskDentry2) {

        int result = 0;

        // An entry that is null or has no name sorts first; when both do, they compare equal.
        if (pNetDiskDentry == null || TextUtils.isEmpty(pNetDiskDentry.getOtherName())) {
            result = (pNetDiskDentry2 == null || TextUtils.isEmpty(pNetDiskDentry2.getOtherName())) ? 0 : -1;
        } else if (pNetDiskDentry2 == null || TextUtils.isEmpty(pNetDiskDentry2.getOtherName())) {
            result = 1;
        } else {
            String otherName1 = pNetDiskDentry.getOtherName();
            String otherName2 = pNetDiskDentry2.getOtherName();
            // For example, 张三 and 张四 both key to zhang and tie, while zhang.txt against 张三
            // compares zhang.txt to zhang and sorts after it.
            result = getFirstLetter(otherName1).compareToIgnoreCase(getFirstLetter(otherName2));
            if (result == 0) {
                // Ties go older first, the reverse of TimeComparator.
                result = pNetDiskDentry.getUpdateAt().compareTo(pNetDiskDentry2.getUpdateAt());
            }
        }

        return result;
    }

    private String getFirstLetter(String pFileName) {
        String firstLetter = "";
        if (TextUtils.isEmpty(pFileName)) {
            firstLetter = "";
        } else if (firstLetterIsChinese(pFileName)) {
            // pinyin of the first Chinese character, cached per character
            String firstChineseChar = pFileName.substring(0, 1);
            if (mPinyinMap.containsKey(firstChineseChar)) {
                firstLetter = mPinyinMap.get(firstChineseChar);
            } else {
                firstLetter = PinyinHelper.convertToPinyinString(firstChineseChar, "", PinyinFormat.WITHOUT_TONE);
                mPinyinMap.put(firstChineseChar, firstLetter);
            }
        } else {
            // Non-Chinese names are compared in full, not by their first letter.
            firstLetter = pFileName;
        }
        return firstLetter;
    }

    private boolean firstLetterIsChinese(String pFileName) {
        if (TextUtils.isEmpty(pFileName) || pFileName.length() <= 0) {
            return false;
        } else {
            return isChineseByREG(pFileName.substring(0, 1));
        }
    }

    public static boolean isChineseByREG(String str) {
        if (str == null) {
            return false;
        }
        // Compiled on every call. getFirstLetter passes a single character here, and a whitespace
        // character trims to empty and tests false.
        Pattern pattern = Pattern.compile("[\\u4E00-\\u9FBF]+");
        return pattern.matcher(str.trim()).find();
    }
}
