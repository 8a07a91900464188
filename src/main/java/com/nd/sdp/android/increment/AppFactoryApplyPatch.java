/*
 * Loads the native patch library once, when the class is first used, and records whether that
 * worked. Callers check canUseNative before they call the native applyPatch with old, patch and
 * output paths.
 */
package com.nd.sdp.android.increment;

public final class AppFactoryApplyPatch {
    public static final String INCREMENTAL_UPDATES_APP_FACTORY = "IncrementalUpdatesAppFactoryXdelta3";
    private static final boolean sCanUseNative;

    static {
        boolean canUseNative = false;
        try {
            System.loadLibrary(INCREMENTAL_UPDATES_APP_FACTORY);
            canUseNative = true;
        } catch (Throwable e) {
        }
        sCanUseNative = canUseNative;
    }

    public static boolean canUseNative() {
        return sCanUseNative;
    }

    public static native int applyPatch(String oldPath, String patchPath, String newPath);
}
