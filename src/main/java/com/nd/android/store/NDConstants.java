/*
 * Holds shared string keys for Intent extras and broadcasts, numeric codes and log tags used
 * across the store screens. The keys are plain Strings, so a sender and a receiver must use the
 * same constant for a value to arrive; StoreComponent, for example, puts KEY_COMMODITY_ID and
 * TAG_IS_ACTIVITY_ROOT_LEVER into the Intents it builds. The nested classes group the
 * address-editing keys and the log tags. Nothing here has state or behavior beyond its constant
 * value.
 */
package com.nd.android.store;

/**
 * 常量定义
 */
public class NDConstants {

	public static final Integer UC_SITE						 = 4;

	public static final String BIZ_TYPE = "SHOP";

	/** 缓存目录名 */
	public static final String CACHE_NAME = "store";

	/** 登录和注销的广播接收Action*/
	public static final String BROADCAST_LOGIN = "store_login_logout_broadcast";
	/**
	 * StoreComponent.logOutEvent sends this as an Intent action through the application context.
	 * BROADCAST_LOGIN, by contrast, is handed to LoginListenerManager.notifyLogin rather than
	 * broadcast as an Intent.
	 */
	public static final String BROADCAST_LOGOUT = "com.nd.android.store.LOGOUT";

	public static final boolean LOG_STATUS 						= true;

	/** 商品列表页 分类ID */
	public static final String CATEGOTY_ID 					= "GOODS_LIST_CATEGORY_ID";

	/** 评论类型父类 0 */
	public static final int ROOT_CATEGORY_ID						= 0;

	/** 区域 父类 0 */
	public static final int AREAS_CHINA_CODE						= 100000;

	/*key 传给NewStoreGoodsDetailActivity */
	public static final String KEY_COMMODITY_ID					= "KEY_COMMODITY_ID";
	/**
	 * Each KEY_ constant's value is identical to its own name. KEY_COMMODITY_ID carries the
	 * goodsId String that StoreComponent.goPage reads from the page URI parameters.
	 */
	public static final String KEY_COMMODITY_BUY_AMOUNT			= "KEY_COMMODITY_BUY_AMOUNT";
	public static final String KEY_SHOPPING_CART_INT				= "KEY_SHOPPING_CART_INT";
	public static final String KEY_COMMODITY_INFO				= "KEY_COMMODITY_INFO";

	/**判断activity是否为用户点击返回上一级变量*/
	public static final String TAG_IS_ACTIVITY_ROOT_LEVER			= "TAG_IS_ACTIVITY_ROOT_LEVER";

	/**
	 * Keys and codes for the address list, address edit and region picker screens. The three
	 * DISTRICT_TYPE codes rise by one per administrative level, from province (1) to city (2) to
	 * county (3).
	 */
	public static final class MALL_ADDRESS_CONSTANTS {
		/**地址列表 LIST页面 调用EDIT页面传输的KEY**/
		public static final String IS_ONLY_TWO_LEVEL 					= "IS_ONLY_TWO_LEVEL";

		/**省级行政区域 */
		public static final int		DISTRICT_TYPE_PROVINCE			= 1;
		/**地级市、自治州、盟 */
		public static final int		DISTRICT_TYPE_CITY				= 2;
		/**区、县、县级市、旗 */
		public static final int		DISTRICT_TYPE_TOWN				= 3;

		/**
		 * These selection keys use the constant name as the value, so a key looks the same in code
		 * and in a dumped Bundle.
		 */
		public static final String	SELECT_PROVINCE					= "SELECT_PROVINCE";
		public static final String	SELECT_CITY						= "SELECT_CITY";
		public static final String	SELECT_COUNTY					= "SELECT_COUNTY";
		public static final String  EDIT_ADDRESS_EMPTY				= "EDIT_ADDRESS_EMPTY";
		public static final String	KEY_CUR_CHOOSE_ADDRESS_ID		= "KEY_CUR_CHOOSE_ADDRESS_ID";
		public static final String  KEY_ADDRESS_INFO				= "KEY_ADDRESS_INFO";

		/**编辑地址传输数据 编辑模式 KEY */
		public static final String  KEY_EDIT_ADDRESS_MODE = "KEY_EDIT_ADDRESS_MODE";
		/**地址编辑模式 添加地址**/
		public static final int     EDIT_ADDRESS_MODE_NEW = 1;
		/**地址编辑模式 修改地址**/
		public static final int     EDIT_ADDRESS_MODE_MODIFY = 2;

		/**是否设置默认地址**/
		public static final String KEY_ADD_FIRST_ADDRESS = "KEY_ADD_FIRST_ADDRESS";
	}

	/** 订单杭州页面 redirect to order detail*/
	public static final String ORDER_INDEX							= "ORDER_INDEX";
	/**
	 * ORDER_INDEX and ORDER_ID are separate keys, so a receiver has to read whichever one the
	 * sender actually set.
	 */
	public static final String ORDER_ID							= "ORDER_ID";

	/** 普通支付页面 */
	public static final String PAY_ORDER_ID 					= "pay_order_id";
	/**
	 * Keys for the payment page use lower-case snake_case values. They are therefore distinct
	 * strings from the upper-case keys above, even where the meaning overlaps.
	 */
	public static final String PAY_HAS_REBATE 					= "pay_has_rebate";
	public static final String PAY_PRICE_LIST 					= "pay_price_list";
	public static final String PAY_PRICE_NUM 					= "pay_price_num";
	public static final String PAY_PRICE_SHIP_FEE 					= "pay_price_ship_fee";
	public static final String USER_GOLD 					= "user_gold";		//用户金币数
	public static final String USER_EMONEY 					= "user_emoney";	//用户娃娃币数
	public static final String USER_EXP 					= "user_exp";		//用户经验值
	public static final String USER_IS_VIP 					= "user_is_vip";	//是否为VIP
	public static final String USER_VIP 					= "user_vip";		//VIP对象
	public static final String GOODS_THUMBNAIL 					= "goods_thumbnail";
	public static final String GOODS_NAME 					= "goods_name";
	public static  final String GOODS_DETAIL_HTML = "goods_detail_html";
	public static  final String GOODS_DETAIL_INFO = "goods_detail_info";
	public static final String ORDER_PRICE 					= "order_price";
	public static final String ORDER_TO_BUY_NUM 			= "order_to_buy_num";
	public static final String ORDER_SELECTED_ARGS 			= "order_selected_args";

	/**来自友币钱包红包支付页面传参KEY*/
	public static final String PAY_ORDER_AMOUNT_INFO 		= "pay_order_amount_info";
	/**来自友币钱包*/
	public static final String PAY_IS_SUCCESSFUL 			= "pay_is_successful";

	/** 评论列表页面 */

	/** 买家秀 */
	public static final String COMMENTS_LIST_TYPE 					= "comments_list_type";
	/**
	 * Values for the COMMENTS_LIST_TYPE extra: 0 for all comments, 1 for the LIKE filter and 2 for
	 * the DISLIKE filter.
	 */
	public static final int    TYPE_ALL 					= 0;
	public static final int    TYPE_LIKE 					= 1;
	public static final int    TYPE_DISLIKE 					= 2;

	/**
	 * Tag strings for log output. Most values repeat the constant's name.
	 */
	public static final class LOG_TAG {
		public static final String TAG_ADDRESS = "TAG_ADDRESS_LIST";
		public static final String TAG_CHANNEL = "TAG_CHANNEL";
		public static final String TAG_SOCIAL = "TAG_SOCIAL";
		public static final String TAG_VERSION = "TAG_VERSION";
		public static final String TAG_AUTHORIY_SIGNATURE = "TAG_AUTHORIY_SIGNATURE";
		public static final String TAG_PERSONAL_HOMEPAGE = "TAG_PERSONAL_HOMEPAGE";
		public static final String TAG_FLOWER = "TAG_FLOWER";
		public static final String TAG_SEND_FLOWER = "TAG_SEND_FLOWER";
		public static final String TAG_RANK = "TAG_RANK";
		public static final String TAG_HONOR = "TAG_HONOR";
		public static final String TAG_RANK_DETAIL = "TAG_RANK_DETAIL";
		public static final String TAG_PAY = "TAG_PAY";
		public static final String TAG_PAY_ENTITY = "TAG_PAY_ENTITY";
		public static final String TAG_REPLAY = "TAG_REPLAY";
		public static final String TAG_MALL_DETAIL = "TAG_MALL_DETAIL";
		public static final String TAG_MALL = "TAG_MALL";
		/**
		 * The value here is TAG_PARAM_NULL_OR_EMPTY rather than the constant's name, so a log
		 * search has to use that string.
		 */
		public static final String TAG_PARAM_ERROR = "TAG_PARAM_NULL_OR_EMPTY";
		public static final String TAG_MEINFO = "TAG_MEINFO";
		public static final String TAG_UMENT_EVENT = "TAG_UMENT_EVENT";
		public static final String TAG_IMAGE_PRE_LOAD = "TAG_IMAGE_PRE_LOAD";
		public static final String TAG_SIGN ="TAG_SIGN";
		public static final String TAG_TIME_UTIL ="TAG_TIME_UTIL";
		public static final String TAG_ERROR ="TAG_ERROR";
	}

}
