/*
 * Constants-only final class holding one shared string name.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

public final class DaggerName {
    public static final String APPLICATION_CONTEXT = "application_context";
}
