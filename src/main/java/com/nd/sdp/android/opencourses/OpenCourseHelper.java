/*
 * Routes the open-courses component's pages and channel events. goPage and getPage accept only cmp
 * URIs. They read TAG_ID and TYPE_ID from the URI and the hasSearchCourse flag from the component
 * config, then pack them into a CourseProperty. Both build the same OpenCourseActivity intent:
 * goPage starts it, and getPage wraps it in a PageWrapper. dispatchChannelEvent turns host events
 * into EventBus posts or an app key change, and the channel lifecycle calls forward to
 * OpenCoursesInitHelper.
 */
package com.nd.sdp.android.opencourses;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.sdp.android.opencourses.base.CourseProperty;
import com.nd.sdp.android.opencourses.common.AppFactoryConf;
import com.nd.sdp.android.opencourses.view.OpenCourseFragment;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

public class OpenCourseHelper {

    // 跳转电子教学参考资料入口
    private final static String PLUGIN_ELEARNING = "com.nd.hy.elearning";
    private final static String PAGE_ELEARNING = "eopencourses";
    // 跳转开放课程主入口
    private final static String PLUGIN_OPEN_COURSES = "com.nd.sdp.component.open-courses";
    private final static String PAGE_OPEN_COURSES_MAIN = "main";

    /**
     * This is compared exactly with the URI protocol, so it has no "://" suffix, unlike the prefix
     * in OpenCoursesInitHelper.
     */
    private final static String CMP = "cmp";
    private final static String OPEN_COURSE = "e-mutual-open-class-new";

    public static void onInitChannel(Context context, ProtocolConstant.ENV_TYPE env) {
        OpenCoursesInitHelper.initBuild(context, env);
    }

    public static void afterInitChanel(Context context, ProtocolConstant.ENV_TYPE env, ComponentBase componentBase) {
        OpenCoursesInitHelper.afterInit(context, env, componentBase);
    }

    /**
     * Expects onInitChannel to have run first, since getHelper() only returns what initBuild
     * created.
     */
    public static void onDestroyChannel() {
        OpenCoursesInitHelper.getHelper().destroy();
    }

    @SuppressWarnings("unchecked")
    public static void dispatchChannelEvent(Context context, String methodName, MapScriptable mapScriptable) {
        // methodName must not be null, because a switch on a String dereferences it; unknown names
        // are ignored.
        switch (methodName) {
            case "mutual_location": // 教材切换标签后分发事件
                MapScriptable params = mapScriptable;
                // This branch expects a non-null map; other item keys post nothing.
                if (PAGE_ELEARNING.equals(params.get("e-mutual-item-key"))) { // 过滤出开放课程标签切换tag
                    String tagId = null;
                    String typeId = null;
                    if (params.containsKey("TAG_ID")) {
                        // An absent key leaves null, but a key present with a null value becomes
                        // the text "null".
                        tagId = String.valueOf(params.get("TAG_ID"));
                    }
                    if (params.containsKey("TYPE_ID")) {
                        typeId = String.valueOf(params.get("TYPE_ID"));
                    }
                    // Subscribers get a two-element array, tag first and type second, and either
                    // element may be null.
                    EventBus.postEvent("OPEN_COURSE_JUMP_TAG_FILTER", new String[]{tagId, typeId});
                }
                break;
            // The key-return event is posted whether or not a key arrived, so listeners are
            // notified in both cases.
            case "ele_config"://切换app_key广播
                String key = "";
                if (mapScriptable != null && mapScriptable.containsKey("e_cnf_key")) {
                    // A value that is not a String throws ClassCastException here.
                    key = (String) mapScriptable.get("e_cnf_key");
                    AppFactoryConf.setAppKey(key);
                } else {
                    Logger.w("OpenCourseHelper", String.format("ele_config return key:[%s]", key));
                }
                // 切换app_key后, 通过eventbus通知到界面
                EventBus.postEvent("EVENT_TAG_KEY_RETURN");
                break;
            default:
                break;
        }
    }

    /**
     * The argument is ignored, and the fragment gets no CourseProperty.
     */
    public static Fragment getChannelFragment(String s) {
        return OpenCourseFragment.newInstance(null);
    }

    @SuppressWarnings("unchecked")
    public static boolean goPage(Context context, PageUri pageUri, ComponentBase componentBase) {
        if (pageUri == null) {
            return false;
        }
        // Returning false reports the URI as not handled; getProtocol() must not return null.
        if (!pageUri.getProtocol().equals(CMP)) {
            //不是cmp协议不处理
            return false;
        }

        // 获取传递进来的组件属性
        String tagId = pageUri.getParamHaveURLDecoder("TAG_ID");
        String typeId = pageUri.getParamHaveURLDecoder("TYPE_ID");
        // Stays false when no component is given, as OpenCourseMutualHelper passes null.
        boolean hasSearch = false;
        if (componentBase != null) {
            hasSearch = componentBase.getComponentConfigBean().getPropertyBool("hasSearchCourse", false);
        }

        // Both plugins open the same main screen. For example, a cmp URI with plugin
        // com.nd.hy.elearning and page eopencourses starts the activity and returns true. The same
        // plugin with any other page breaks out and returns false.
        switch (pageUri.getPlugin()) {
            case PLUGIN_ELEARNING:
                if (PAGE_ELEARNING.equals(pageUri.getPageName())) { // 电子教参
                    goOpenCoursesMain(context, new CourseProperty(tagId, typeId, hasSearch));
                    return true;
                }
                break;

            case PLUGIN_OPEN_COURSES:
                if (PAGE_OPEN_COURSES_MAIN.equals(pageUri.getPageName())) {  // 开放课程入口
                    goOpenCoursesMain(context, new CourseProperty(tagId, typeId, hasSearch));
                    return true;
                }
                break;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static PageWrapper getPage(Context context, PageUri pageUri, ComponentBase componentBase) {
        if (pageUri == null) {
            return null;
        }
        // Unlike goPage, only the open-courses plugin is served here; the e-learning page yields
        // null.
        if (pageUri.getProtocol().equals(CMP) && PLUGIN_OPEN_COURSES.equals(pageUri.getPlugin())) {
            // 获取传递进来的组件属性
            String tagId = pageUri.getParamHaveURLDecoder("TAG_ID");
            String typeId = pageUri.getParamHaveURLDecoder("TYPE_ID");
            boolean hasSearch = false;
            if (componentBase != null) {
                hasSearch = componentBase.getComponentConfigBean().getPropertyBool("hasSearchCourse", false);
            }
            if (PAGE_OPEN_COURSES_MAIN.equals(pageUri.getPageName())) {
                PageWrapper result = new PageWrapper(OpenCourseActivity.class.getName(), pageUri);
                result.setIntent(getOpenCourseActivityIntent(context, new CourseProperty(tagId, typeId, hasSearch)));
                return result;
            }
        }
        return null;

    }

    private static void goOpenCoursesMain(Context context, CourseProperty property) {
        context.startActivity(getOpenCourseActivityIntent(context, property));
    }

    private static Intent getOpenCourseActivityIntent(Context context, CourseProperty property) {
        Intent intentOpenCourser = new Intent(context, OpenCourseActivity.class);
        intentOpenCourser.putExtra("COURSE_PROPERTY", property);
        // Android requires this flag when startActivity is called from a non-Activity context,
        // which callers here may pass.
        intentOpenCourser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intentOpenCourser;
    }
}
