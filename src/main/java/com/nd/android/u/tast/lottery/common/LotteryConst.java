/*
 * Groups string keys and fixed values shared by the lottery pages: intent and event keys, property
 * keys for page styling, and numeric cache type codes.
 */
package com.nd.android.u.tast.lottery.common;

/**
 * 任务组件的数据传递使用的常量，用于各页面使用，主要用于配置项的常量设置。
 */
public final class LotteryConst {

	/**
	 * Private and empty, so the holder cannot be instantiated; every member is static.
	 */
	private LotteryConst() {
		 //空实现
	}

	/**
	 * 点击获取抽奖参与者相关信息
	 */
	public static final String KEY_USER_ID = "key_user_id"; // uid

	/**
	 * 需要跳转还是返回
	 */
	public static final String KEY_NEED_BACK_BUTTON = "key_need_back_button";
	/**
	 * The two value strings that go with KEY_NEED_BACK_BUTTON.
	 */
	public static final String VALUE_NEED_BACK_BUTTON = "needed";
	public static final String VALUE_NONEED_BACK_BUTTON = "noneed";
	
	/**
	 * 业务类型（app_andes_growing_management/app_barrel/app_mfs等）,用于第三方奖品领取接口需要
	 */
	public static final String KEY_BUSINESS_TYPE = "key_business_type"; 
	/**
	 * 中奖纪录Id，用于第三方奖品领取接口需要
	 */
	public static final String KEY_LOTTERY_LOG_ID = "key_lottery_log_id"; 
	/**
	 * 其他系统数据，内容结构由第三方来维护
	 * {“itemid”:”xxxxx”,“itemcount”:”1”,“itemtype”:“xxxx”}
	 * 
	 * itemid:就是被领奖人的userid
	 * 
	 * itemcount：本次领奖的数量
	 * 
	 * itemtype:就是发放的内容
	 */
	public static final String KEY_CLAIM_RESULT = "key_claim_result"; 
	/**
	 * 领取是否成功
	 */
	public static final String EVENT_3RD_SYSTEM_CLAIM_RESULT = "event_3rd_system_claim_result";


	/**
	 * 领取结果实体
	 * {“itemid”:”xxxxx”,“itemcount”:”1”,“itemtype”:“xxxx”}
	 */
	public static final String KEY_ITEM_COUNT = "itemcount";
	/**
	 * Unlike the key_-prefixed keys, these three are the bare field names of the claim result JSON
	 * shown above, so they must match that structure exactly.
	 */
	public static final String KEY_ITEM_ID = "itemid";
	public static final String KEY_ITEM_TYPE_ID = "itemtype";
	/**
	 * 当需要显示领取结果消息的时候，该字段值为true
	 */
	public static final String KEY_IS_SHOW_CLAIM_RESULT_MSG = "key_is_show_claim_result_msg";
	/**
	 * 代办事项消息的前缀
	 */
	public static final String PROPERTY_ENTITY_UNCLAIMED_MSG = "entity_unclaimed_msg";



	// 用于setProperty的key
	/**
	 * 抽奖页面-背景图片
	 */
	public static final String PROPERTY_LOTTERY_BG = "lottery_page_bg";
	/**
	 * 抽奖页面-开始抽奖按钮颜色-正常
	 */
	public static final String PROPERTY_START_BTN_BG_NORMAL = "lottery_button_normal";
	/**
	 * 抽奖页面-开始抽奖按钮颜色-点击
	 */
	public static final String PROPERTY_START_BTN_BG_PRESSED = "lottery_button_click";
	/**
	 * 抽奖页面-我的中奖记录按钮文字
	 */
	public static final String PROPERTY_MY_RECORCD_BTN_NAME = "my_lottery_record_button_title";

	// 固定值
	/**
	 * 抽奖结果通知标记
	 */
	public static final String EVENT_LOTTERY_RESULT = "event_lottery_result";

	/**
	 * 抽奖结果通知标记
	 */
	public static final String EVENT_LOTTERY_RETURN = "event_lot_lottery_return"; //抽到了谢谢惠顾

	/**
	 * 任务组件内部使用：第一级界面的标记
	 */
	public static final String IS_FIRST_GRADE_PAGE = "is_first_grade_page";

	/**
	 * 缓存类型：DB
	 */
	public static final int CACHE_TYPE_DB = 1;
	/**
	 * 缓存类型：IMG
	 */
	public static final int CACHE_TYPE_IMG = 2;
	/**
	 * 缓存类型：任务组件
	 */
	public static final int CACHE_TYPE_CACHE = 3;
	
	/**
	 * Ends the cache type codes 1 to 4. Each code is a distinct int, so a new type needs a new
	 * value.
	 */
	public static final int CACHE_TYPE_SDCARD = 4;

}
