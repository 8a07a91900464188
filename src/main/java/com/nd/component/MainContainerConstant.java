package com.nd.component;

/**
 * MainContainerConstant<BR/>
 */
public final class MainContainerConstant {

    /**
     * The private constructor keeps the class from being created; it only serves its static
     * fields.
     */
    private MainContainerConstant() {

    }


    ////////////////////////////////////////////////MainActivity////////////////////////////////////////////////

    //主关键字
    public static final String KEY_MAIN_COMPONENT = "com.nd.smartcan.appfactory.demo.main_component";

    /**
     * 开启服务关键字
     */
    public static final String PAGE_MAIN_COMPONENT = "com.nd.smartcan.appfactory.main_component";

    /**
     * 构造主页面
     */
    public static final String PAGE_NAME = "main";

    public static final String KEY_MAINCOMPONENT_ID = "key_maincomponent_id";

    //标识是否开启自定义 tab
    public static final String IS_OPEN_SELF_TAB = "is_open_self_tab";

    //主页面参数tab 索引
    public static final String KEY_DEFAULT_TAB_INDEX = "default_tab_index";
    //tab的默认ID
    public static final String DEFAULT_TAB_PAGE_ID = "tab";
    //tab的pages.json 中UI字段
    public static final String KEY_PAGE_ID = "pageid";
    public static final String KEY_PAGE_URL = "url";
    public static final String KEY_TAB_BG_COLOR = "tabbar_background_color";
    public static final String KEY_TAB_BG_IMAGE = "tabbar_background_image_android";
    public static final String KEY_TAB_TEXT_NORMAL_COLOR = "tabbar_item_text_color";
    public static final String KEY_TAB_TEXT_PRESS_COLOR = "tabbar_item_selected_text_color";
    /**
     * MainContainerActivityHelper reads these five keys from each element of the tab items array.
     * The "page" value becomes a PageUri and the "param" object is parsed into that URI's
     * parameter map.
     */
    public static final String KEY_CONFIG_TEXT = "text";
    public static final String KEY_CONFIG_IMAGE = "image";
    public static final String KEY_CONFIG_IMAGE_SELECTED = "image_selected";
    public static final String KEY_CONFIG_PAGE = "page";
    public static final String KEY_CONFIG_PARAM = "param";
    /**
     * The leading underscore is part of the key, so it must match the stored field name exactly.
     */
    public static final String KEY_CONFIG__STICK = "_stick";

    //事件发送
    public static final String EVENT_SEND_DRAG_TAB_COUNT = "event_send_drag_tab_count";
    public static final String EVENT_SEND_NEW_TAB_COUNT = "event_send_new_tab_count";
    public static final String EVENT_SEND_CLOSE_TAB_ACTIVITY = "event_send_close_tab_activity";
    public static final String EVENT_SEND_OPEN_TAB_ACTIVITY = "event_send_open_tab_activity";
    //Tab下标角标事件
    public static final String HANDLER_BADGET_CHANGE_EVENT = "handler_badget_change_event";
    //Tab下标角标事件传参属性
    public static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM = "key_handler_badget_change_event_param";
    /**
     * MainSelfTabActivity sends the page name "main_self_tab" under this key, with a BadgetStatus
     * under KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM, when it fires HANDLER_BADGET_CHANGE_EVENT.
     */
    public static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME = "key_handler_badget_change_event_param_page_name";
    //底部悬浮窗口事件
    public static final String KEY_HANDLER_SUSPEND_VIEW_CHANGE_STATUS_PARAM = "key_handler_suspend_view_change_status_param";
    /**
     * These three keys go with the suspend-view status key above, as names of entries in a
     * parameter map.
     */
    public static final String KEY_HANDLER_SUSPEND_VIEW_WINDOW_MANAGER_PARAM = "key_handler_suspend_view_window_manager_param";
    public static final String KEY_HANDLER_SUSPEND_VIEW_CHANGE_VIEW_PARAM = "key_handler_suspend_view_change_view_param";

    //Tab第一次按下是否显示底部文字
    public static final String KEY_IS_SHOW_TAB = "is_show_tab";
    public static final String KEY_NEXT_UPDATE_TIMEMILLIS = "next_update_timeMillis";
    /**
     * 检测是否开启标识位数据分析
     */
    public static final String IS_USE_DATA_ANALYTICS = "is_use_data_analytics";

    /**
     * 检测更新的动作,用于检测是否有新的版本
     */
    public static final String BEGIN_CHECK_UPDATE = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version";

    /**
     * 动作,判断是否存在新的版本
     */
    public static final String CHECK_UPDATE_VERSION = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version";
    /**
     * 返回的key_value
     */
    public static final String CHECK_UPDATE_VERSION_BOOL_RESULT = "have_new_version";
    /**
     * 是否显示弹出框,检测是否有新版本,用于构建MAP时取value
     */
    public static final String BEGIN_CHECK_UPDATE_KEY_SHOW_MESSAGE = "key_check_new_version_show_message";
    /**
     * 弹出框的方式,是从设置界面进行更新还是从首界面检测更新,用于构建MAP时取value
     */
    public static final String BEGIN_CHECK_UPDATE_METHOD = "key_check_new_version_method";
    /**
     * 设置StatusBar的颜色，用于换肤时保持统一
     */
    public static final String SET_STATUS_BAR_COLOR = "set_status_bar_color";

    /**
     * 配置文件中的环境设置
     */
    public static final String CONFIG_ENV_CLIENT = "env_client";
    /**
     * 配置文件中的环境设置
     */
    public static final String CONFIG_STAGE = "stage";

    /**
     * The type, id and value keys each end in a distinct suffix, so all three can sit in one map
     * without clashing.
     */
    public static final String KEY_TYPE_ICON_IS_SHOW = "key_type_icon_is_show";
    public static final String KEY_ID_ICON_IS_SHOW = "key_id_icon_is_show";
    public static final String KEY_VALUE_ICON_IS_SHOW = "key_value_icon_is_show";

    /**
     * 标签是否有修改的动作
     */
    public static final String TAGS_IS_MODIFIED = "cmp://com.nd.smartcan.appfactory.demo.main_component/tags_is_modified";

    /**
     * 智能提示红点是否显示
     */
    public static final String ACTION_ICON_IS_SHOW = "action_icon_is_show";

    /**
     * 开启游客模式
     */
    public static final String OPEN_GUEST_MODE = "open_guest_mode";

    /**
     * 软件盘弹出的模式
     */
    public static final String WINDOW_SOFT_INPUT_MODE = "window_soft_input_mode";

    /**
     * 点击隐藏对话框下次不在显示
     */
    public static final String SHOW_DIALOG_NEXT_TIME = "show_dialog_next_time";

    /**
     * 下次不再提醒更新时间间隔
     */
    public static final String KEY_DONT_REMIND_UPDATE_INTERVAL = "dont_remind_update_interval";

    /**
     * 云效体验设置
     */
    public static final String TRIAL_PERIOD_DATE = "trial_period_date";

    //点击底部tab 结束
    public static final String APP_LIFE_END_TAB_STARTACTIVITY = "app_life_timetab_startActivity";
    //onResume 结束
    public static final String APP_LIFE_END_TAB_ON_RESUME = "app_life_timetab_onResume";
    //首界面 onCreate 结束
    public static final String APP_LIFE_END_TAB_ON_CREATE = "app_life_timetab_onCreate";


    /**
     * This key is separate from TRIAL_PERIOD_DATE, so code reading one will not find a value
     * stored under the other.
     */
    public static final String TRIAL_PERIOD = "trial_period";
}
