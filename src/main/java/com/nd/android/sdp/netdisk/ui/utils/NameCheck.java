package com.nd.android.sdp.netdisk.ui.utils;

import java.util.regex.Pattern;

/**
 * Checks a file or folder name typed by the user.
 */
public final class NameCheck {

    /**
     * Characters a name on the netdisk may not hold.
     */
    private static final Pattern ILLEGAL = Pattern.compile("[\\\\/:*?\"<>|]");

    private NameCheck() {
    }

    /**
     * True when the name holds a character a file name may not hold, or is only dots.
     */
    public static boolean isError(CharSequence pName) {
        if (pName == null) {
            return true;
        }
        String name = pName.toString().trim();
        return ILLEGAL.matcher(name).find() || name.matches("\\.+");
    }
}
