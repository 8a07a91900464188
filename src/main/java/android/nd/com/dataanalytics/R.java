package android.nd.com.dataanalytics;

public final class R {
	public static final class id {
		public static final int new_fragment;
		public static final int realtabcontent;
		public static final int simple_fragment;
		public static final int wb_content=2131558765;
		public static final int webview;

		static {
			new_fragment=2131562871;
			realtabcontent=2131562872;
			simple_fragment=2131562870;
			webview=2131558500;
		}
	}
	public static final class string {
		public static final int android_templet_page_not_correct=2131690196;
		public static final int app_name=2131690200;
		public static final int app_name_ucmaincomlan=2131690202;
		public static final int data_analytics_umeng_app_name=2131690779;
		public static final int maincomponent_SDCard_unavailable=2131694401;
		public static final int maincomponent_apk_changed=2131694402;
		public static final int maincomponent_can_not_move_to_more=2131694403;
		public static final int maincomponent_cancel=2131694404;
		public static final int maincomponent_check_update_error_downloading=2131694405;
		public static final int maincomponent_check_update_error_json=2131694406;
		public static final int maincomponent_check_update_error_latest_version=2131694407;
		public static final int maincomponent_check_update_error_network=2131694408;
		public static final int maincomponent_check_update_error_others=2131694409;
		public static final int maincomponent_check_update_error_request=2131694410;
		public static final int maincomponent_click_to_move_tag=2131694411;
		public static final int maincomponent_common_quit_hint=2131694412;
		public static final int maincomponent_confirm=2131694413;
		public static final int maincomponent_download_content=2131694414;
		public static final int maincomponent_download_content_without_name=2131694415;
		public static final int maincomponent_download_file_failed=2131694416;
		public static final int maincomponent_exist_app=2131694417;
		public static final int maincomponent_expired_tips=2131694418;
		public static final int maincomponent_file_error=2131694419;
		public static final int maincomponent_install=2131694420;
		public static final int maincomponent_last_tag_must_to_keep=2131694421;
		public static final int maincomponent_log_out_error=2131694424;
		public static final int maincomponent_login_again=2131694425;
		public static final int maincomponent_logout_fail_chinese=2131694426;
		public static final int maincomponent_logout_success_chinese=2131694427;
		public static final int maincomponent_more=2131694428;
		public static final int maincomponent_network_unavailable=2131694429;
		public static final int maincomponent_not_wifi_download_tip=2131694430;
		public static final int maincomponent_retry=2131694431;
		public static final int maincomponent_set_tabs=2131694432;
		public static final int maincomponent_turn_on_download_manager=2131694434;
		public static final int maincomponent_update=2131694435;
		public static final int maincomponent_update_now=2131694436;
		public static final int maincomponent_updating=2131694437;
		public static final int third_login_component_facebook=2131695156;
		public static final int third_login_component_qq=2131695157;
		public static final int third_login_component_tencent_qq_app_scheme=2131695158;
		public static final int third_login_component_twitter=2131695159;
		public static final int third_login_component_wechat=2131695160;
		public static final int third_login_component_weibo=2131695161;
		public static final int uc_component_account_not_exist=2131695186;
		public static final int uc_component_account_restrict=2131695187;
		public static final int uc_component_apk_not_installed=2131695189;
		public static final int uc_component_app_name=2131695190;
		public static final int uc_component_birthday=2131695191;
		public static final int uc_component_call=2131695192;
		public static final int uc_component_cancel=2131695193;
		public static final int uc_component_change_avatar=2131695194;
		public static final int uc_component_check_password=2131695196;
		public static final int uc_component_choose_birthday=2131695197;
		public static final int uc_component_choose_from_gallery=2131695198;
		public static final int uc_component_choose_identity=2131695199;
		public static final int uc_component_choose_identity_fail=2131695200;
		public static final int uc_component_choose_organization=2131695201;
		public static final int uc_component_choose_region=2131695202;
		public static final int uc_component_clip=2131695203;
		public static final int uc_component_clip_file_save_fail=2131695204;
		public static final int uc_component_complete_info=2131695205;
		public static final int uc_component_complete_info_ok=2131695206;
		public static final int uc_component_confirm_pw=2131695208;
		public static final int uc_component_confirm_pw_hint=2131695209;
		public static final int uc_component_copyright=2131695211;
		public static final int uc_component_customer_service=2131695212;
		public static final int uc_component_customer_service_phone=2131695213;
		public static final int uc_component_empty_nickname=2131695222;
		public static final int uc_component_find_password=2131695223;
		public static final int uc_component_find_password_input_mobile_tip=2131695224;
		public static final int uc_component_finish=2131695225;
		public static final int uc_component_forget_password=2131695226;
		public static final int uc_component_get_msg_code=2131695227;
		public static final int uc_component_get_user_info=2131695228;
		public static final int uc_component_get_user_info_fail=2131695229;
		public static final int uc_component_getting_identity=2131695230;
		public static final int uc_component_input_mobile=2131695235;
		public static final int uc_component_input_msg_code=2131695238;
		public static final int uc_component_input_nickname=2131695239;
		public static final int uc_component_input_password=2131695240;
		public static final int uc_component_input_password_again=2131695241;
		public static final int uc_component_invalid_argument=2131695242;
		public static final int uc_component_logging_out=2131695245;
		public static final int uc_component_login=2131695246;
		public static final int uc_component_login_empty_name=2131695247;
		public static final int uc_component_login_empty_psw=2131695248;
		public static final int uc_component_login_fail=2131695249;
		public static final int uc_component_login_fail_chs=2131695250;
		public static final int uc_component_login_fail_org_no_surport=2131695251;
		public static final int uc_component_login_hint_account=2131695253;
		public static final int uc_component_login_hint_psw=2131695254;
		public static final int uc_component_login_login=2131695255;
		public static final int uc_component_login_name_title=2131695256;
		public static final int uc_component_login_psw_title=2131695257;
		public static final int uc_component_login_success_chs=2131695258;
		public static final int uc_component_logout=2131695259;
		public static final int uc_component_logout_fail_chs=2131695260;
		public static final int uc_component_logout_hint=2131695261;
		public static final int uc_component_logout_success_chs=2131695262;
		public static final int uc_component_mobile=2131695263;
		public static final int uc_component_mobile_has_register=2131695270;
		public static final int uc_component_mobile_incorrect=2131695271;
		public static final int uc_component_mod_init_pw=2131695276;
		public static final int uc_component_mod_init_pw_hint=2131695277;
		public static final int uc_component_mod_pw=2131695278;
		public static final int uc_component_mod_pw_fail=2131695279;
		public static final int uc_component_mod_pw_success=2131695280;
		public static final int uc_component_mod_user_info=2131695281;
		public static final int uc_component_mod_user_info_ok=2131695282;
		public static final int uc_component_network_error=2131695283;
		public static final int uc_component_network_unavailable=2131695284;
		public static final int uc_component_new_pw_hint=2131695285;
		public static final int uc_component_next_step=2131695286;
		public static final int uc_component_nickname=2131695287;
		public static final int uc_component_no_account=2131695288;
		public static final int uc_component_old_pw=2131695290;
		public static final int uc_component_old_pw_not_correct=2131695291;
		public static final int uc_component_org_not_exist=2131695292;
		public static final int uc_component_password_not_correct=2131695297;
		public static final int uc_component_pw_not_match=2131695307;
		public static final int uc_component_pw_restrict=2131695308;
		public static final int uc_component_pw_same=2131695309;
		public static final int uc_component_read_and_accept=2131695310;
		public static final int uc_component_read_and_accept_user_agreement=2131695311;
		public static final int uc_component_reg=2131695312;
		public static final int uc_component_reg_fail=2131695313;
		public static final int uc_component_reg_ok=2131695314;
		public static final int uc_component_register=2131695315;
		public static final int uc_component_resend_msg_code=2131695320;
		public static final int uc_component_reset_password_tip=2131695323;
		public static final int uc_component_reset_pw_fail=2131695324;
		public static final int uc_component_reset_pw_ok=2131695325;
		public static final int uc_component_sdp_img_description=2131695326;
		public static final int uc_component_send_msg_fail=2131695328;
		public static final int uc_component_set_password=2131695329;
		public static final int uc_component_setting_identity=2131695330;
		public static final int uc_component_sms_expired=2131695331;
		public static final int uc_component_sms_invalid=2131695332;
		public static final int uc_component_sms_send_failure=2131695333;
		public static final int uc_component_sms_tip=2131695334;
		public static final int uc_component_sms_type_invalid=2131695335;
		public static final int uc_component_submit=2131695336;
		public static final int uc_component_take_from_camera=2131695337;
		public static final int uc_component_third_login=2131695338;
		public static final int uc_component_third_login_facebook=2131695339;
		public static final int uc_component_third_login_qq=2131695340;
		public static final int uc_component_third_login_twitter=2131695341;
		public static final int uc_component_third_login_wechat=2131695342;
		public static final int uc_component_third_login_weibo=2131695343;
		public static final int uc_component_unknown_error=2131695344;
		public static final int uc_component_upload_avatar_fail=2131695345;
		public static final int uc_component_uploading_avatar=2131695346;
		public static final int uc_component_user_agreement=2131695347;
		public static final int uc_component_user_agreement_tip=2131695348;
		public static final int uc_component_user_not_exist=2131695349;
		public static final int uc_component_view_big_avatar=2131695352;
		public static final int uc_component_yes=2131695353;
		public static final int webcomponent_close=2131695484;
		public static final int webcomponent_copy_to_clipboard=2131695485;
		public static final int webcomponent_copy_url=2131695486;
		public static final int webcomponent_font_larger=2131695487;
		public static final int webcomponent_font_largest=2131695488;
		public static final int webcomponent_font_normal=2131695489;
		public static final int webcomponent_font_smaller=2131695490;
		public static final int webcomponent_font_smallest=2131695491;
		public static final int webcomponent_is_not_url=2131695492;
		public static final int webcomponent_load_page_fail=2131695493;
		public static final int webcomponent_network_is_useless=2131695494;
		public static final int webcomponent_open_with_browser=2131695495;
		public static final int webcomponent_refresh=2131695496;
		public static final int webcomponent_retry=2131695497;
		public static final int webcomponent_return=2131695498;
		public static final int webcomponent_set_font=2131695499;
		public static final int webview_wrapper_save_to_device=2131695500;
		public static final int webview_wrapper_save_to_deviece_toast=2131695501;
	}
	public static final class style {
		public static final int AppTheme=2131755014;
	}
	public static final class mipmap {
		public static final int ic_launcher=2130903041;
	}
	public static final class layout {
		public static final int umeng_example_analytics_fragment_stack;
		public static final int umeng_example_analytics_fragment_tabs;
		public static final int umeng_example_analytics_webview;

		static {
			umeng_example_analytics_fragment_stack=2130970029;
			umeng_example_analytics_fragment_tabs=2130970030;
			umeng_example_analytics_webview=2130970031;
		}
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=2131492940;
		public static final int activity_vertical_margin=2131492941;
	}
}
