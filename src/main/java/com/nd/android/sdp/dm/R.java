package com.nd.android.sdp.dm;

public final class R {
    public static final class drawable {
        public static final int downloadmanager_ic_block = 2130838537;
        public static final int downloadmanager_ic_pause = 2130838538;
    }

    public static final class string {
        public static final int downloadmanager_cancel = 2131690806;
        public static final int downloadmanager_download_complete_content = 2131690807;
        public static final int downloadmanager_download_complete_title = 2131690808;
        public static final int downloadmanager_download_failed_content = 2131690809;
        public static final int downloadmanager_download_failed_title = 2131690810;
        public static final int downloadmanager_downloading = 2131690811;
        public static final int downloadmanager_pause = 2131690812;
    }
}
