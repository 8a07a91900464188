/*
 * Enum singleton holding the one Dagger component, built when the enum class initializes.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

public enum  DaggerInstance {
    INSTANCE;
    private final NetdiskCmp mNetdiskCmp = DaggerNetdiskCmp.builder().build();

    public NetdiskCmp getNetdiskCmp() {
        return mNetdiskCmp;
    }
}
