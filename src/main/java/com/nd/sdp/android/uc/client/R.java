package com.nd.sdp.android.uc.client;

public final class R {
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
	public static final class color {
	}
	public static final class dimen {
	}
	public static final class drawable {
	}
	public static final class id {
		public static final int account_layout = 2131562782;
		public static final int btnTitleLeft = 2131559392;
		public static final int btnTitleRight = 2131559394;
		public static final int btn_clear_mobile = 2131562851;
		public static final int btn_finish = 2131561662;
		public static final int btn_login = 2131562815;
		public static final int btn_next = 2131562289;
		public static final int choose_org = 2131562810;
		public static final int clip_circle_view = 2131559382;
		public static final int clip_title = 2131559380;
		public static final int iv_picture = 2131559381;
		public static final int delete_account = 2131562784;
		public static final int delete_check_new_pw = 2131562828;
		public static final int delete_new_pw = 2131562826;
		public static final int delete_old_pw = 2131562824;
		public static final int delete_psw = 2131562814;
		public static final int etPsw = 2131562812;
		public static final int et_check_new_pw = 2131562827;
		public static final int et_check_pw = 2131562842;
		public static final int et_input_pw = 2131562841;
		public static final int et_mobile = 2131562850;
		public static final int et_mobile_code = 2131562853;
		public static final int et_new_pw = 2131562825;
		public static final int et_nickname = 2131562780;
		public static final int et_old_pw = 2131562823;
		public static final int input_layout = 2131562781;
		public static final int input_mobile = 2131562803;
		public static final int input_msg_code = 2131562804;
		public static final int iv_big_avatar = 2131562774;
		public static final int iv_identity = 2131562837;
		public static final int iv_role = 2131562846;
		public static final int iv_tick = 2131562838;
		public static final int layout_big_avatar = 2131562773;
		public static final int layout_input_all = 2131562852;
		public static final int layout_reg = 2131562848;
		public static final int layout_root = 2131562778;
		public static final int ll_role = 2131562845;
		public static final int login_account = 2131562783;
		public static final int login_img = 2131562809;
		public static final int login_org = 2131562811;
		public static final int lv_identity = 2131562777;
		public static final int matchContent = 2131558543;
		public static final int pb_avatar_loading = 2131562775;
		public static final int pb_role = 2131562844;
		public static final int psw_layout = 2131562791;
		public static final int reg_and_forget_layout = 2131562788;
		public static final int register_layout = 2131562816;
		public static final int root_layout = 2131559178;
		public static final int svContent = 2131562779;
		public static final int third_login_layout = 2131562819;
		public static final int third_login_logo_layout = 2131562820;
		public static final int third_login_title_layout = 2131562806;
		public static final int tvCountDown = 2131562855;
		public static final int tvSendCode = 2131562854;
		public static final int tvTitleText = 2131559393;
		public static final int tv_avatar_loading = 2131562776;
		public static final int tv_forget_psw = 2131562818;
		public static final int tv_identity = 2131562839;
		public static final int tv_no_account = 2131562817;
		public static final int tv_register = 2131562789;
		public static final int tv_role_name = 2131562847;
		public static final int tv_third_login = 2131562807;
		public static final int tv_tip = 2131559354;
		public static final int tv_toast = 2131558813;
		public static final int wb_content = 2131558765;
		public static final int wrapContent = 2131558544;
	}
	public static final class layout {
		/**
		 * uc_component_activity_big_avatar.xml
		 */
		public static final int uc_component_activity_big_avatar = 2130969992;
		/**
		 * uc_component_activity_choose_identity.xml
		 */
		public static final int uc_component_activity_choose_identity = 2130969993;
		/**
		 * uc_component_activity_clip_picture.xml
		 */
		public static final int uc_component_activity_clip_picture = 2130969995;
		/**
		 * uc_component_activity_complete_user_info.xml
		 */
		public static final int uc_component_activity_complete_user_info = 2130969996;
		/**
		 * uc_component_activity_find_pw1.xml
		 */
		public static final int uc_component_activity_find_pw1 = 2130970003;
		/**
		 * uc_component_activity_find_pw2.xml
		 */
		public static final int uc_component_activity_find_pw2 = 2130970004;
		/**
		 * uc_component_activity_main.xml
		 */
		public static final int uc_component_activity_main = 2130970005;
		/**
		 * uc_component_activity_modify_pw.xml
		 */
		public static final int uc_component_activity_modify_pw = 2130970006;
		/**
		 * uc_component_activity_reg.xml
		 */
		public static final int uc_component_activity_reg = 2130970007;
		/**
		 * uc_component_activity_title.xml
		 */
		public static final int uc_component_activity_title = 2130970011;
		/**
		 * uc_component_identity_item.xml
		 */
		public static final int uc_component_identity_item = 2130970014;
		/**
		 * uc_component_pw_layout.xml
		 */
		public static final int uc_component_pw_layout = 2130970018;
		/**
		 * uc_component_role_view.xml
		 */
		public static final int uc_component_role_view = 2130970020;
		/**
		 * uc_component_toast.xml
		 */
		public static final int uc_component_toast = 2130970021;
		/**
		 * uc_component_view_input_mobile.xml
		 */
		public static final int uc_component_view_input_mobile = 2130970022;
		/**
		 * uc_component_view_input_msg_code.xml
		 */
		public static final int uc_component_view_input_msg_code = 2130970023;
	}
	public static final class string {
		public static final int app_name = 2131690200;
		public static final int app_name_ucmaincomlan = 2131690202;
		public static final int maincomponent_SDCard_unavailable = 2131694401;
		public static final int maincomponent_apk_changed = 2131694402;
		public static final int maincomponent_can_not_move_to_more = 2131694403;
		public static final int maincomponent_cancel = 2131694404;
		public static final int maincomponent_check_update_error_downloading = 2131694405;
		public static final int maincomponent_check_update_error_json = 2131694406;
		public static final int maincomponent_check_update_error_latest_version = 2131694407;
		public static final int maincomponent_check_update_error_network = 2131694408;
		public static final int maincomponent_check_update_error_others = 2131694409;
		public static final int maincomponent_check_update_error_request = 2131694410;
		public static final int maincomponent_click_to_move_tag = 2131694411;
		public static final int maincomponent_common_quit_hint = 2131694412;
		public static final int maincomponent_confirm = 2131694413;
		public static final int maincomponent_download_content = 2131694414;
		public static final int maincomponent_download_content_without_name = 2131694415;
		public static final int maincomponent_download_file_failed = 2131694416;
		public static final int maincomponent_exist_app = 2131694417;
		public static final int maincomponent_file_error = 2131694419;
		public static final int maincomponent_install = 2131694420;
		public static final int maincomponent_last_tag_must_to_keep = 2131694421;
		public static final int maincomponent_log_out_error = 2131694424;
		public static final int maincomponent_login_again = 2131694425;
		public static final int maincomponent_logout_fail_chinese = 2131694426;
		public static final int maincomponent_logout_success_chinese = 2131694427;
		public static final int maincomponent_more = 2131694428;
		public static final int maincomponent_network_unavailable = 2131694429;
		public static final int maincomponent_not_wifi_download_tip = 2131694430;
		public static final int maincomponent_retry = 2131694431;
		public static final int maincomponent_set_tabs = 2131694432;
		public static final int maincomponent_turn_on_download_manager = 2131694434;
		public static final int maincomponent_update = 2131694435;
		public static final int maincomponent_update_now = 2131694436;
		public static final int maincomponent_updating = 2131694437;
		public static final int plt_elg_china_mobile = 2131694643;
		public static final int plt_elg_china_telecom = 2131694644;
		public static final int plt_elg_china_unicom = 2131694645;
		public static final int uc_component_account_not_exist = 2131695186;
		public static final int uc_component_account_restrict = 2131695187;
		public static final int uc_component_apk_not_installed = 2131695189;
		public static final int uc_component_app_name = 2131695190;
		public static final int uc_component_cancel = 2131695193;
		public static final int uc_component_change_avatar = 2131695194;
		public static final int uc_component_check_password = 2131695196;
		public static final int uc_component_choose_from_gallery = 2131695198;
		public static final int uc_component_choose_identity = 2131695199;
		public static final int uc_component_choose_identity_fail = 2131695200;
		public static final int uc_component_choose_organization = 2131695201;
		public static final int uc_component_clip = 2131695203;
		public static final int uc_component_clip_file_save_fail = 2131695204;
		public static final int uc_component_complete_info = 2131695205;
		public static final int uc_component_complete_info_ok = 2131695206;
		public static final int uc_component_confirm_pw = 2131695208;
		public static final int uc_component_confirm_pw_hint = 2131695209;
		public static final int uc_component_copyright = 2131695211;
		public static final int uc_component_empty_nickname = 2131695222;
		public static final int uc_component_find_password = 2131695223;
		public static final int uc_component_find_password_input_mobile_tip = 2131695224;
		public static final int uc_component_finish = 2131695225;
		public static final int uc_component_forget_password = 2131695226;
		public static final int uc_component_get_msg_code = 2131695227;
		public static final int uc_component_get_user_info = 2131695228;
		public static final int uc_component_get_user_info_fail = 2131695229;
		public static final int uc_component_getting_identity = 2131695230;
		public static final int uc_component_input_mobile = 2131695235;
		public static final int uc_component_input_msg_code = 2131695238;
		public static final int uc_component_input_nickname = 2131695239;
		public static final int uc_component_input_password = 2131695240;
		public static final int uc_component_input_password_again = 2131695241;
		public static final int uc_component_invalid_argument = 2131695242;
		public static final int uc_component_logging_out = 2131695245;
		public static final int uc_component_login = 2131695246;
		public static final int uc_component_login_empty_name = 2131695247;
		public static final int uc_component_login_empty_psw = 2131695248;
		public static final int uc_component_login_fail = 2131695249;
		public static final int uc_component_login_fail_chs = 2131695250;
		public static final int uc_component_login_fail_org_no_surport = 2131695251;
		public static final int uc_component_login_hint_account = 2131695253;
		public static final int uc_component_login_hint_psw = 2131695254;
		public static final int uc_component_login_login = 2131695255;
		public static final int uc_component_login_name_title = 2131695256;
		public static final int uc_component_login_psw_title = 2131695257;
		public static final int uc_component_login_success_chs = 2131695258;
		public static final int uc_component_logout = 2131695259;
		public static final int uc_component_logout_fail_chs = 2131695260;
		public static final int uc_component_logout_hint = 2131695261;
		public static final int uc_component_logout_success_chs = 2131695262;
		public static final int uc_component_mobile = 2131695263;
		public static final int uc_component_mobile_has_register = 2131695270;
		public static final int uc_component_mobile_incorrect = 2131695271;
		public static final int uc_component_mod_init_pw = 2131695276;
		public static final int uc_component_mod_init_pw_hint = 2131695277;
		public static final int uc_component_mod_pw = 2131695278;
		public static final int uc_component_mod_pw_fail = 2131695279;
		public static final int uc_component_mod_pw_success = 2131695280;
		public static final int uc_component_mod_user_info = 2131695281;
		public static final int uc_component_mod_user_info_ok = 2131695282;
		public static final int uc_component_network_error = 2131695283;
		public static final int uc_component_network_unavailable = 2131695284;
		public static final int uc_component_new_pw_hint = 2131695285;
		public static final int uc_component_next_step = 2131695286;
		public static final int uc_component_nickname = 2131695287;
		public static final int uc_component_no_account = 2131695288;
		public static final int uc_component_old_pw = 2131695290;
		public static final int uc_component_old_pw_not_correct = 2131695291;
		public static final int uc_component_org_not_exist = 2131695292;
		public static final int uc_component_password_not_correct = 2131695297;
		public static final int uc_component_pw_not_match = 2131695307;
		public static final int uc_component_pw_restrict = 2131695308;
		public static final int uc_component_pw_same = 2131695309;
		public static final int uc_component_reg = 2131695312;
		public static final int uc_component_reg_fail = 2131695313;
		public static final int uc_component_reg_ok = 2131695314;
		public static final int uc_component_register = 2131695315;
		public static final int uc_component_resend_msg_code = 2131695320;
		public static final int uc_component_reset_pw_fail = 2131695324;
		public static final int uc_component_reset_pw_ok = 2131695325;
		public static final int uc_component_sdp_img_description = 2131695326;
		public static final int uc_component_send_msg_fail = 2131695328;
		public static final int uc_component_set_password = 2131695329;
		public static final int uc_component_setting_identity = 2131695330;
		public static final int uc_component_sms_expired = 2131695331;
		public static final int uc_component_sms_invalid = 2131695332;
		public static final int uc_component_sms_send_failure = 2131695333;
		public static final int uc_component_sms_tip = 2131695334;
		public static final int uc_component_sms_type_invalid = 2131695335;
		public static final int uc_component_submit = 2131695336;
		public static final int uc_component_take_from_camera = 2131695337;
		public static final int uc_component_third_login = 2131695338;
		public static final int uc_component_third_login_qq = 2131695340;
		public static final int uc_component_third_login_wechat = 2131695342;
		public static final int uc_component_third_login_weibo = 2131695343;
		public static final int uc_component_unknown_error = 2131695344;
		public static final int uc_component_upload_avatar_fail = 2131695345;
		public static final int uc_component_uploading_avatar = 2131695346;
		public static final int uc_component_user_not_exist = 2131695349;
		public static final int uc_component_view_big_avatar = 2131695352;
		public static final int uc_component_yes = 2131695353;
	}
	public static final class style {
	}
	public static final class styleable {
		/**
		 * Attributes that can be used with a UcActivityTitle.
		 * @see #UcActivityTitle_uc_component_leftBtnBackground
		 * @see #UcActivityTitle_uc_component_leftBtnHeight
		 * @see #UcActivityTitle_uc_component_leftBtnText
		 * @see #UcActivityTitle_uc_component_leftBtnTextColor
		 * @see #UcActivityTitle_uc_component_leftBtnWidth
		 * @see #UcActivityTitle_uc_component_rightBtnBackground
		 * @see #UcActivityTitle_uc_component_rightBtnHeight
		 * @see #UcActivityTitle_uc_component_rightBtnText
		 * @see #UcActivityTitle_uc_component_rightBtnTextColor
		 * @see #UcActivityTitle_uc_component_rightBtnWidth
		 * @see #UcActivityTitle_uc_component_showLeftBtn
		 * @see #UcActivityTitle_uc_component_showRightBtn
		 * @see #UcActivityTitle_uc_component_titleBackground
		 * @see #UcActivityTitle_uc_component_titleText
		 * @see #UcActivityTitle_uc_component_titleTextBackground
		 * @see #UcActivityTitle_uc_component_titleTextColor
		 */
		public static final int[] UcActivityTitle = {
			2130772735, 2130772736, 2130772737, 2130772738,
			2130772739, 2130772740, 2130772741, 2130772742,
			2130772743, 2130772744, 2130772745, 2130772746,
			2130772747, 2130772748, 2130772749, 2130772750
		};
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_leftBtnBackground}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_leftBtnBackground = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_leftBtnHeight}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_leftBtnHeight = 6;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_leftBtnText}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_leftBtnText = 3;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_leftBtnTextColor}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_leftBtnTextColor = 4;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_leftBtnWidth}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_leftBtnWidth = 5;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_rightBtnBackground}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_rightBtnBackground = 11;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_rightBtnHeight}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_rightBtnHeight = 15;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_rightBtnText}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_rightBtnText = 12;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_rightBtnTextColor}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_rightBtnTextColor = 13;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_rightBtnWidth}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_rightBtnWidth = 14;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_showLeftBtn}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_showLeftBtn = 1;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_showRightBtn}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_showRightBtn = 10;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_titleBackground}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_titleBackground = 0;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_titleText}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_titleText = 7;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_titleTextBackground}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_titleTextBackground = 9;
		/**
		 * <p>This symbol is the offset where the {@link com.nd.sdp.android.uc.client.R.attr#uc_component_titleTextColor}
		 * attribute's value can be found in the {@link #UcActivityTitle} array.
		 */
		public static final int UcActivityTitle_uc_component_titleTextColor = 8;
	};
}
