/*
 * Orders strings so that those starting with a letter A to Z, ignoring case, come first in
 * alphabetical order, and all others, such as #, come after them.
 */
package com.nd.module_im.group.util;

import java.util.Comparator;

/**
 * 按拼音排序通讯录类列表：以字母开头的在前并按字母（不分大小写）排，其余（如 #）在后
 */
public class GeneralListComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        String a = lhs == null ? "" : lhs.toUpperCase();
        String b = rhs == null ? "" : rhs.toUpperCase();
        boolean aLetter = !a.isEmpty() && a.charAt(0) >= 'A' && a.charAt(0) <= 'Z';
        boolean bLetter = !b.isEmpty() && b.charAt(0) >= 'A' && b.charAt(0) <= 'Z';
        // For example, b versus # returns -1, so b sorts first. A null string is treated as empty
        // and so sorts with the non-letters.
        if (aLetter != bLetter) {
            return aLetter ? -1 : 1;
        }
        return a.compareTo(b);
    }
}
