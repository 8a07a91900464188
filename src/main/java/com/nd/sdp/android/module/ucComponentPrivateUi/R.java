package com.nd.sdp.android.module.ucComponentPrivateUi;

public final class R {
    public static final class styleable {
        public static final int UcActivityTitle_uc_component_leftBtnBackground = 2;
        public static final int UcActivityTitle_uc_component_leftBtnHeight = 6;
        public static final int UcActivityTitle_uc_component_leftBtnText = 3;
        public static final int UcActivityTitle_uc_component_leftBtnTextColor = 4;
        public static final int UcActivityTitle_uc_component_leftBtnWidth = 5;
        public static final int UcActivityTitle_uc_component_rightBtnBackground = 11;
        public static final int UcActivityTitle_uc_component_rightBtnHeight = 15;
        public static final int UcActivityTitle_uc_component_rightBtnText = 12;
        public static final int UcActivityTitle_uc_component_rightBtnTextColor = 13;
        public static final int UcActivityTitle_uc_component_rightBtnWidth = 14;
        public static final int UcActivityTitle_uc_component_showLeftBtn = 1;
        public static final int UcActivityTitle_uc_component_showRightBtn = 10;
        public static final int UcActivityTitle_uc_component_titleBackground = 0;
        public static final int UcActivityTitle_uc_component_titleText = 7;
        public static final int UcActivityTitle_uc_component_titleTextBackground = 9;
        public static final int UcActivityTitle_uc_component_titleTextColor = 8;
        public static final int[] UcActivityTitle = {2130772735, 2130772736, 2130772737, 2130772738, 2130772739,
                2130772740, 2130772741, 2130772742, 2130772743, 2130772744, 2130772745, 2130772746, 2130772747,
                2130772748, 2130772749, 2130772750};
    }

    public static final class style {
        public static final int skin_uc_component_Transparent = 2131755955;
    }

    public static final class string {
        public static final int skin_app_name_ucComponentPrivateUi = 2131694878;
    }

    public static final class id {
        public static final int matchContent = 2131558543;
        public static final int wrapContent = 2131558544;
    }

    public static final class drawable {
        public static final int skin_uc_component_avatar_default = 2130840710;
        public static final int skin_uc_component_bg_avatar = 2130840711;
        public static final int skin_uc_component_bg_input_frame = 2130840712;
        public static final int skin_uc_component_bg_small_btn = 2130840713;
        public static final int skin_uc_component_bg_small_btn_normal = 2130840714;
        public static final int skin_uc_component_bg_small_btn_pressed = 2130840715;
        public static final int skin_uc_component_bg_toast = 2130840716;
        public static final int skin_uc_component_btn_check = 2130840717;
        public static final int skin_uc_component_btn_check_off = 2130840718;
        public static final int skin_uc_component_btn_check_on = 2130840719;
        public static final int skin_uc_component_btn_clear = 2130840720;
        public static final int skin_uc_component_btn_clear_normal = 2130840721;
        public static final int skin_uc_component_btn_clear_pressed = 2130840722;
        public static final int skin_uc_component_btn_normal = 2130840723;
        public static final int skin_uc_component_btn_pressed = 2130840724;
        public static final int skin_uc_component_btn_selector = 2130840725;
        public static final int skin_uc_component_btn_unabled = 2130840726;
        public static final int skin_uc_component_default_identity = 2130840727;
        public static final int skin_uc_component_general_bottom_bg = 2130840728;
        public static final int skin_uc_component_ic_account = 2130840729;
        public static final int skin_uc_component_ic_account_normal = 2130840730;
        public static final int skin_uc_component_ic_account_pressed = 2130840731;
        public static final int skin_uc_component_ic_password = 2130840732;
        public static final int skin_uc_component_ic_password_normal = 2130840733;
        public static final int skin_uc_component_ic_password_pressed = 2130840734;
        public static final int skin_uc_component_icon_loading_white = 2130840735;
        public static final int skin_uc_component_logo_login = 2130840736;
        public static final int skin_uc_component_main_background = 2130841333;
        public static final int skin_uc_component_more = 2130840737;
        public static final int skin_uc_component_pb_login = 2130840738;
        public static final int skin_uc_component_reset_password_background = 2130841334;
        public static final int skin_uc_component_show_password = 2130840739;
        public static final int skin_uc_component_show_password_normal = 2130840740;
        public static final int skin_uc_component_show_password_selected = 2130840741;
        public static final int skin_uc_component_split_line = 2130840742;
        public static final int skin_uc_component_third_login_logo_facebook = 2130840743;
        public static final int skin_uc_component_third_login_logo_qq = 2130840744;
        public static final int skin_uc_component_third_login_logo_twitter = 2130840745;
        public static final int skin_uc_component_third_login_logo_wechat = 2130840746;
        public static final int skin_uc_component_third_login_logo_weibo = 2130840747;
        public static final int skin_uc_component_tick = 2130840748;
        public static final int skin_uc_component_title_bar_background = 2130840749;
        public static final int skin_uc_component_title_btn_go_back = 2130840750;
        public static final int skin_uc_component_title_btn_yes = 2130840751;
    }

    public static final class dimen {
        public static final int skin_uc_component_dip_size_10 = 2131494080;
        public static final int skin_uc_component_dip_size_12 = 2131494081;
        public static final int skin_uc_component_dip_size_25 = 2131494082;
        public static final int skin_uc_component_dip_size_50 = 2131494083;
        public static final int skin_uc_component_sp10 = 2131494084;
        public static final int skin_uc_component_sp12 = 2131494085;
        public static final int skin_uc_component_sp14 = 2131494086;
        public static final int skin_uc_component_sp16 = 2131494087;
    }

    public static final class color {
        public static final int skin_uc_component_bg_color = 2131429105;
        public static final int skin_uc_component_big_avatar_background = 2131429106;
        public static final int skin_uc_component_black = 2131429107;
        public static final int skin_uc_component_blue = 2131429108;
        public static final int skin_uc_component_common_dark_gray = 2131429109;
        public static final int skin_uc_component_common_light_gray = 2131429110;
        public static final int skin_uc_component_edit_background_color = 2131429111;
        public static final int skin_uc_component_edit_text_color = 2131429112;
        public static final int skin_uc_component_edit_text_color_hint = 2131429113;
        public static final int skin_uc_component_find_password_submit_button_text_color = 2131429114;
        public static final int skin_uc_component_gray_line = 2131429115;
        public static final int skin_uc_component_input_mobile_background_color = 2131429116;
        public static final int skin_uc_component_input_mobile_text_color = 2131429117;
        public static final int skin_uc_component_input_mobile_text_color_hint = 2131429118;
        public static final int skin_uc_component_input_msg_code_background_color = 2131429119;
        public static final int skin_uc_component_input_msg_code_get_msg_code_text_color = 2131429120;
        public static final int skin_uc_component_input_msg_code_text_color = 2131429121;
        public static final int skin_uc_component_input_msg_code_text_color_hint = 2131429122;
        public static final int skin_uc_component_login_account_background_color = 2131429123;
        public static final int skin_uc_component_login_account_text_color = 2131429124;
        public static final int skin_uc_component_login_account_text_color_hint = 2131429125;
        public static final int skin_uc_component_login_edit_layout_background_color = 2131429126;
        public static final int skin_uc_component_login_forget_password_text_color = 2131429127;
        public static final int skin_uc_component_login_login_button_text_color = 2131429128;
        public static final int skin_uc_component_login_no_account_text_color = 2131429129;
        public static final int skin_uc_component_login_org_background_color = 2131429130;
        public static final int skin_uc_component_login_org_text_color = 2131429131;
        public static final int skin_uc_component_login_org_text_color_hint = 2131429132;
        public static final int skin_uc_component_login_password_background_color = 2131429133;
        public static final int skin_uc_component_login_password_text_color = 2131429134;
        public static final int skin_uc_component_login_password_text_color_hint = 2131429135;
        public static final int skin_uc_component_login_register_text_color = 2131429136;
        public static final int skin_uc_component_login_third_login_logo_text_color = 2131429137;
        public static final int skin_uc_component_login_third_login_text_color = 2131429138;
        public static final int skin_uc_component_main_background = 2131429139;
        public static final int skin_uc_component_modify_password_background = 2131429140;
        public static final int skin_uc_component_modify_password_input_check_password_background_color = 2131429141;
        public static final int skin_uc_component_modify_password_input_check_password_label_text_color = 2131429142;
        public static final int skin_uc_component_modify_password_input_check_password_text_color = 2131429143;
        public static final int skin_uc_component_modify_password_input_check_password_text_color_hint = 2131429144;
        public static final int skin_uc_component_modify_password_input_old_password_background_color = 2131429145;
        public static final int skin_uc_component_modify_password_input_old_password_label_text_color = 2131429146;
        public static final int skin_uc_component_modify_password_input_old_password_text_color = 2131429147;
        public static final int skin_uc_component_modify_password_input_old_password_text_color_hint = 2131429148;
        public static final int skin_uc_component_modify_password_input_password_background_color = 2131429149;
        public static final int skin_uc_component_modify_password_input_password_label_text_color = 2131429150;
        public static final int skin_uc_component_modify_password_input_password_text_color = 2131429151;
        public static final int skin_uc_component_modify_password_input_password_text_color_hint = 2131429152;
        public static final int skin_uc_component_modify_password_submit_button_text_color = 2131429153;
        public static final int skin_uc_component_orange = 2131429154;
        public static final int skin_uc_component_password_input_check_password_background_color = 2131429155;
        public static final int skin_uc_component_password_input_check_password_label_text_color = 2131429156;
        public static final int skin_uc_component_password_input_check_password_text_color = 2131429157;
        public static final int skin_uc_component_password_input_check_password_text_color_hint = 2131429158;
        public static final int skin_uc_component_password_input_password_background_color = 2131429159;
        public static final int skin_uc_component_password_input_password_label_text_color = 2131429160;
        public static final int skin_uc_component_password_input_password_text_color = 2131429161;
        public static final int skin_uc_component_password_input_password_text_color_hint = 2131429162;
        public static final int skin_uc_component_password_layout_background = 2131429163;
        public static final int skin_uc_component_reg_background = 2131429164;
        public static final int skin_uc_component_register_submit_button_text_color = 2131429165;
        public static final int skin_uc_component_seperator_line = 2131429166;
        public static final int skin_uc_component_title_background = 2131429167;
        public static final int skin_uc_component_title_text_color = 2131429168;
        public static final int skin_uc_component_transparent = 2131429169;
        public static final int skin_uc_component_transparent2 = 2131429170;
        public static final int skin_uc_component_white = 2131429171;
    }

    public static final class attr {
        public static final int uc_component_leftBtnBackground = 2130772737;
        public static final int uc_component_leftBtnHeight = 2130772741;
        public static final int uc_component_leftBtnText = 2130772738;
        public static final int uc_component_leftBtnTextColor = 2130772739;
        public static final int uc_component_leftBtnWidth = 2130772740;
        public static final int uc_component_rightBtnBackground = 2130772746;
        public static final int uc_component_rightBtnHeight = 2130772750;
        public static final int uc_component_rightBtnText = 2130772747;
        public static final int uc_component_rightBtnTextColor = 2130772748;
        public static final int uc_component_rightBtnWidth = 2130772749;
        public static final int uc_component_showLeftBtn = 2130772736;
        public static final int uc_component_showRightBtn = 2130772745;
        public static final int uc_component_titleBackground = 2130772735;
        public static final int uc_component_titleText = 2130772742;
        public static final int uc_component_titleTextBackground = 2130772744;
        public static final int uc_component_titleTextColor = 2130772743;
    }
}
