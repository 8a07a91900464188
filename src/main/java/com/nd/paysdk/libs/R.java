package com.nd.paysdk.libs;

public final class R {
    public static final class style {
        public static final int nd_dialog_close = 2131755883;
        public static final int nd_dialog_default = 2131755884;
        public static final int nd_dialog_title = 2131755885;
        public static final int nd_layout_dialog = 2131755886;
        public static final int nd_progress_bar = 2131755887;
    }

    public static final class string {
        public static final int nd_cancel = 2131694450;
        public static final int nd_cancel_pay_tips = 2131694451;
        public static final int nd_network_disabled = 2131694452;
        public static final int nd_ok = 2131694453;
        public static final int nd_webview_reload = 2131694454;
        public static final int nd_wxpay_auth_denied = 2131694455;
        public static final int nd_wxpay_cancel = 2131694456;
        public static final int nd_wxpay_comm_error = 2131694457;
        public static final int nd_wxpay_sent_failed = 2131694458;
        public static final int nd_wxpay_unsupport = 2131694459;
    }

    public static final class layout {
        public static final int nd_web_dialog = 2130969699;
    }

    public static final class id {
        public static final int nd_btn_webview_reload = 2131561994;
        public static final int nd_dialog_close = 2131561989;
        public static final int nd_dialog_loading = 2131561991;
        public static final int nd_dialog_title = 2131561988;
        public static final int nd_layout_webview_error = 2131561992;
        public static final int nd_tv_webview_error = 2131561993;
        public static final int nd_webview = 2131561990;
    }

    public static final class drawable {
        public static final int nd_dialog_bg = 2130840353;
        public static final int nd_dialog_close_selector = 2130840354;
        public static final int nd_icon_close_click = 2130840355;
        public static final int nd_icon_close_norma = 2130840356;
        public static final int nd_icon_close_normal = 2130840357;
        public static final int nd_progress_large = 2130840358;
    }

    public static final class dimen {
        public static final int nd_dialog_close_margin_bottom = 2131493733;
        public static final int nd_dialog_close_margin_left = 2131493734;
        public static final int nd_dialog_close_margin_right = 2131493735;
        public static final int nd_dialog_close_margin_top = 2131493736;
        public static final int nd_dialog_margin_bottom = 2131493737;
        public static final int nd_dialog_margin_left = 2131493738;
        public static final int nd_dialog_margin_right = 2131493739;
        public static final int nd_dialog_margin_top = 2131493740;
        public static final int nd_dialog_padding_bottom = 2131493741;
        public static final int nd_dialog_padding_left = 2131493742;
        public static final int nd_dialog_padding_right = 2131493743;
        public static final int nd_dialog_padding_top = 2131493744;
        public static final int nd_dialog_title = 2131493745;
        public static final int nd_view_margin = 2131493746;
    }

    public static final class color {
        public static final int nd_dialog_bg = 2131428807;
        public static final int nd_dialog_title = 2131428808;
    }
}
