/*
 * Routes badge updates and a tab-drag event for the compulsory-learning module through one enum
 * instance. init decides whether listeners may register for the "forcestudy" page or for "main",
 * and stores the component id that event registration reads. Listeners sit in a map keyed by page
 * name, and changeBadget builds a status and notifies the listener for that page if there is one.
 * receiveEvent turns the red dot off with a sticky bus event and records that the tab was dragged
 * today for the current user.
 */
package com.nd.hy.android.elearning.compulsory;

import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskIsDragCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public enum  BadgetHelper {
    INSTANCE;
    /**
     * True limits badge registration to the "forcestudy" page, false limits it to "main";
     * CompulsoryComponent passes false.
     */
    public boolean isUeserForEle = true;

    private static final String TAG = "BadgetHelper";
    public void init(boolean isBadget, String id) {
        Ln.d("compulsory module version:[3.8.6.3.old]");
        isUeserForEle = isBadget;
        mComponentId = id;
    }
    public String getPageName() {

        return "";
    }
    public void afterInit(Context context, String componentId, String pageName) {
    }
    public String mComponentId;
    /**
     * 改变角标
     */
    public void changeBadget(String pageName, String num, boolean b, ProtocolConstant.TYPE_BADGET type) {
        BadgetStatus st = new BadgetStatus();
        st.setIsVisible(b);
        st.setMessage(num);
        st.setType(type);
        st.setOpenAnimation(true);
        // A page with no registered listener gets no notification and raises no error.
        if(badgetChangeListenerMap.get(pageName)!=null) {
            badgetChangeListenerMap.get(pageName).onChange(pageName, st);
        }

    }

    /**
     * Holds at most one listener per page name; registering again for the same page replaces the
     * earlier listener.
     */
    Map<String, IBadgetChangeListener> badgetChangeListenerMap = new HashMap<>();
    /**
     * 主动注册角标
     */
    public void registerBadgetChange(String pageName, IBadgetChangeListener l) {
        Ln.d("registerBadgetChange:"+isUeserForEle);
        if(isUeserForEle){
            if("forcestudy".equals(pageName)) {
                Ln.d("测试组件收到 一个角标注册的通知 pageName=" + pageName);
                badgetChangeListenerMap.put(pageName, l);
            }
        }else{
            if("main".equals(pageName)) {
                Ln.d("测试组件收到 一个角标注册的通知 pageName=" + pageName);
                badgetChangeListenerMap.put(pageName, l);
            }
        }
    }

    /**
     * 主动销毁注册角标
     */
    public void unRegisterBadgetChange(String pageName, IBadgetChangeListener l) {
        Ln.d("unRegisterBadgetChange:"+isUeserForEle);
        if(isUeserForEle){
            if("forcestudy".equals(pageName)) {
                Ln.d("测试组件收到 一个取消角标注册的通知 pageName=" + pageName);
                // Removes by page name alone; the listener argument is not compared with the
                // stored one.
                badgetChangeListenerMap.remove(pageName);
            }
        }else{
            if("main".equals(pageName)) {
                Ln.d("测试组件收到 一个取消角标注册的通知 pageName=" + pageName);
                badgetChangeListenerMap.remove(pageName);
            }
        }
    }

    /**
     * 接收事件
     */
    public void receiveEvent(Context context, String key, MapScriptable ms) {
        if("event_send_drag_tab_count".equals(key)){
            EventBus.postEventSticky("ele_f_set_red_dot", false);
            // The day string keys the cache entry, so the drag flag is kept per day for the user
            // id built on the next line.
            String ymd = TimeFormat.formatToYmd(new Date().getTime());
            //保存状态到缓存
            TodayTaskIsDragCache todayTaskIsDragCache = new TodayTaskIsDragCache(AppContextUtils.getContext(),UCManagerUtil.INSTANCE.getUserId()+"");
            todayTaskIsDragCache.updateIsDragCache(ymd, true);
        }
    }
}
