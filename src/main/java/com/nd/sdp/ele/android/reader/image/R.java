package com.nd.sdp.ele.android.reader.image;

public final class R {
    public static final class color {
        public static final int hy_rd_bg_common = 2131428416;
        public static final int hy_rd_font_loading = 2131428417;
        public static final int hy_rd_orange = 2131428418;
        public static final int hy_rd_orange_30 = 2131428419;
        public static final int hy_rd_seek_bar_background_centerColor = 2131428420;
        public static final int hy_rd_seek_bar_background_endColor = 2131428421;
        public static final int hy_rd_seek_bar_background_startColor = 2131428422;
        public static final int hy_rd_seek_bar_progress_centerColor = 2131428423;
        public static final int hy_rd_seek_bar_progress_endColor = 2131428424;
        public static final int hy_rd_seek_bar_progress_startColor = 2131428425;
        public static final int hy_rd_seek_bar_secondaryProgress_centerColor = 2131428426;
        public static final int hy_rd_seek_bar_secondaryProgress_endColor = 2131428427;
        public static final int hy_rd_seek_bar_secondaryProgress_startColor = 2131428428;
    }
    public static final class dimen {
        public static final int hy_rd_common_10dp = 2131493590;
        public static final int hy_rd_common_12dp = 2131493591;
        public static final int hy_rd_font_reload = 2131493592;
        public static final int hy_rd_font_title = 2131493593;
        public static final int hy_rd_font_toolbar = 2131493594;
    }
    public static final class drawable {
        public static final int hy_rd_bg_common = 2130839892;
        public static final int hy_rd_font_selector = 2130839893;
        public static final int hy_rd_full_screen_normal = 2130839894;
        public static final int hy_rd_full_screen_pressed = 2130839895;
        public static final int hy_rd_full_screen_selector = 2130839896;
        public static final int hy_rd_gradient = 2130839897;
        public static final int hy_rd_ic_back = 2130839898;
        public static final int hy_rd_ic_close = 2130839899;
        public static final int hy_rd_ic_note_normal = 2130839900;
        public static final int hy_rd_ic_note_pressed = 2130839901;
        public static final int hy_rd_ic_orientation_horizontal = 2130839902;
        public static final int hy_rd_ic_orientation_vertical = 2130839903;
        public static final int hy_rd_ic_quiz_normal = 2130839904;
        public static final int hy_rd_ic_quiz_pressed = 2130839905;
        public static final int hy_rd_ic_seek_bar_thumb_normal = 2130839906;
        public static final int hy_rd_ic_seek_bar_thumb_pressed = 2130839907;
        public static final int hy_rd_loading = 2130839908;
        public static final int hy_rd_loading_frame_1 = 2130839909;
        public static final int hy_rd_loading_frame_10 = 2130839910;
        public static final int hy_rd_loading_frame_11 = 2130839911;
        public static final int hy_rd_loading_frame_12 = 2130839912;
        public static final int hy_rd_loading_frame_13 = 2130839913;
        public static final int hy_rd_loading_frame_14 = 2130839914;
        public static final int hy_rd_loading_frame_15 = 2130839915;
        public static final int hy_rd_loading_frame_16 = 2130839916;
        public static final int hy_rd_loading_frame_17 = 2130839917;
        public static final int hy_rd_loading_frame_18 = 2130839918;
        public static final int hy_rd_loading_frame_19 = 2130839919;
        public static final int hy_rd_loading_frame_2 = 2130839920;
        public static final int hy_rd_loading_frame_20 = 2130839921;
        public static final int hy_rd_loading_frame_21 = 2130839922;
        public static final int hy_rd_loading_frame_22 = 2130839923;
        public static final int hy_rd_loading_frame_23 = 2130839924;
        public static final int hy_rd_loading_frame_24 = 2130839925;
        public static final int hy_rd_loading_frame_3 = 2130839926;
        public static final int hy_rd_loading_frame_4 = 2130839927;
        public static final int hy_rd_loading_frame_5 = 2130839928;
        public static final int hy_rd_loading_frame_6 = 2130839929;
        public static final int hy_rd_loading_frame_7 = 2130839930;
        public static final int hy_rd_loading_frame_8 = 2130839931;
        public static final int hy_rd_loading_frame_9 = 2130839932;
        public static final int hy_rd_note_selector = 2130839933;
        public static final int hy_rd_quiz_selector = 2130839934;
        public static final int hy_rd_seek_bar_selector = 2130839935;
        public static final int hy_rd_shape_red_round = 2130839936;
        public static final int hy_rd_thumb_selector = 2130839937;
        public static final int reader_page_load_failed = 2130840619;
    }
    public static final class id {
        public static final int btn_back = 2131561000;
        public static final int btn_fit_content = 2131561070;
        public static final int btn_horizontal = 2131561066;
        public static final int btn_rotate = 2131561059;
        public static final int btn_vertical = 2131561065;
        public static final int cb_ask = 2131561069;
        public static final int cb_note = 2131561064;
        public static final int fr_ctrl = 2131561057;
        public static final int fr_entry = 2131561068;
        public static final int fr_full_screen = 2131561052;
        public static final int fr_orientation = 2131561071;
        public static final int fr_reader_menu_1 = 2131561074;
        public static final int fr_reader_menu_2 = 2131561073;
        public static final int fr_render = 2131561055;
        public static final int fr_rotate = 2131561072;
        public static final int fr_setting = 2131561056;
        public static final int fr_title_bar = 2131561058;
        public static final int iv_cover = 2131559931;
        public static final int iv_loading = 2131561054;
        public static final int iv_origin_cover = 2131561053;
        public static final int ll_loading = 2131561063;
        public static final int ll_right = 2131558728;
        public static final int pv_image = 2131561060;
        public static final int reader_view = 2131561062;
        public static final int sb_document = 2131561050;
        public static final int srl_size = 2131561067;
        public static final int tv_page_number = 2131561051;
        public static final int tv_progress = 2131559334;
        public static final int tv_reload = 2131561061;
        public static final int tv_title = 2131559244;
    }
    public static final class layout {
        public static final int hy_rd_ctrl_bar = 2130969348;
        public static final int hy_rd_doc_loading = 2130969349;
        public static final int hy_rd_entry = 2130969350;
        public static final int hy_rd_full_screen = 2130969351;
        public static final int hy_rd_image_page_view = 2130969352;
        public static final int hy_rd_image_reader_view = 2130969353;
        public static final int hy_rd_include_loading = 2130969354;
        public static final int hy_rd_note = 2130969355;
        public static final int hy_rd_orientation = 2130969356;
        public static final int hy_rd_player = 2130969357;
        public static final int hy_rd_quiz = 2130969358;
        public static final int hy_rd_reader_view = 2130969359;
        public static final int hy_rd_scale = 2130969360;
        public static final int hy_rd_setting = 2130969361;
        public static final int hy_rd_title_bar = 2130969362;
        public static final int hy_rd_title_bar_mini = 2130969363;
        public static final int plugin_context = 2130969826;
    }
    public static final class string {
        public static final int hy_rd_ask = 2131692851;
        public static final int hy_rd_doc_loading = 2131692852;
        public static final int hy_rd_doc_loading_failed = 2131692853;
        public static final int hy_rd_doc_loading_progress = 2131692854;
        public static final int hy_rd_note = 2131692855;
        public static final int hy_rd_page_loading = 2131692856;
        public static final int hy_rd_page_reload = 2131692857;
    }
    public static final class style {
        public static final int FramePluginDefaultDialog = 2131755338;
        public static final int hy_rd_ctrl_bar = 2131755790;
        public static final int hy_rd_ctrl_bar_title = 2131755791;
        public static final int hy_rd_page_number = 2131755792;
        public static final int hy_rd_toolbar = 2131755793;
        public static final int hy_rd_toolbar_note = 2131755794;
        public static final int hy_rd_toolbar_quiz = 2131755795;
    }
}
