/*
 * Lists startup performance figures collected under a performance id passed in the intent extra
 * "appfactory_per@@". On each resume, initialData reads the stored events and splits them two
 * ways. Events named with the "app_life_time" prefix become milestone timings, and the rest become
 * per-component durations grouped into MainBean rows. showTotalMessage then puts a block of
 * summary rows in front of the component rows. Tapping a component row opens
 * ShowPerformDetailActivity with that component's detail lines as strings.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.skin.Skin;
import com.nd.component.utils.MainComponentUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.EventBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShowPerformActivity<br/>
 * <p>
 */
public class ShowPerformActivity extends Activity  {
    private static final String TAG = "ShowPerformActivity";
    private Skin mSkin;


    private ListView showListView = null;
    private ArrayAdapter listAdapter = null;
    /**
     * The adapter is built on this list itself, so the code changes it in place and then calls
     * notifyDataSetChanged; the list is never replaced.
     */
    private List<MainBean> mMainBeans = new ArrayList<MainBean>();


    private String performanceId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = Skin.create(this);
        setContentView(R.layout.maincomponent_showperform_activity);
        performanceId = getIntent().getStringExtra("appfactory_per@@");
        showListView = (ListView) findViewById(R.id.myListView);
        listAdapter = new ArrayAdapter<MainBean>(this, R.layout.maincomponent_showperform_item, android.R.id.text1,
                mMainBeans);
        showListView.setAdapter(listAdapter);
        showListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View parent1, int position, long id) {

                // Summary rows have no details, so tapping them, or a row with an empty detail
                // list, opens nothing.
                if (position >= 0 && position < mMainBeans.size()) {
                    MainBean mainBean = mMainBeans.get(position);
                    if (mainBean.detailBeans == null || mainBean.detailBeans.isEmpty()) {
                        return;
                    }
                    ArrayList<String> strings = new ArrayList<String>();
                    for (DetailBean detailBean : mainBean.detailBeans) {
                        strings.add(detailBean.toString());
                    }
                    Intent intent = new Intent(ShowPerformActivity.this, ShowPerformDetailActivity.class);
                    intent.putStringArrayListExtra("strings", strings);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is rebuilt on every resume, not only on create, so coming back from the detail
        // screen reloads it from storage.
        initialData();
    }

    @Override
    protected void onDestroy() {
        mSkin.destory();
        super.onDestroy();
    }


    private void initialData() {
        // Clearing first stops repeated resumes from piling up duplicate rows.
        mMainBeans.clear();
        List<EventBean> eventBeans = MainComponentUtils.getPerData(performanceId, "appFactoryPerformance");
        if (eventBeans != null) {
            List<MyBean> showDatas = new ArrayList<MyBean>();
            HashMap<String, Long> appLife = new HashMap<String, Long>();
            for (EventBean eventBean : eventBeans) {
                try {
                    // A milestone event keeps its number in extendInfo. Text that does not parse
                    // as a long is logged and skipped, while the rest of the events still load.
                    if (eventBean.getEventName().startsWith("app_life_time")) {
                        try {
                            appLife.put(eventBean.getEventName(), Long.valueOf(eventBean.getExtendInfo()));
                        } catch (Exception e) {
                            Logger.w(TAG, e.getMessage());
                        }
                        Log.i(TAG, eventBean.getEventName() + "--" + eventBean.getExtendInfo());
                        continue;
                    }
                    MyBean myBean = new MyBean();
                    // For other events, extendInfo is a JSON object: "extendInfo" holds the start
                    // time, "timeMillis" the end time, and "id" the component. Missing times
                    // become 0, and extendInfo that is not JSON drops only that event.
                    JSONObject jsonObject = new JSONObject(eventBean.getExtendInfo());
                    myBean.eventName = jsonObject.optString("eventName");
                    myBean.componentId = jsonObject.optString("id");
                    myBean.beginTimeMills = jsonObject.optLong("extendInfo", 0);
                    myBean.endTimeMills = jsonObject.optLong("timeMillis", 0);
                    showDatas.add(myBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            long allTime = 0;
            //所有组件 business 耗时
            long allbusiTime = 0;
            //第一个进入的activity
            String firstAcCl = "";
            for (MyBean myBean : showDatas) {
                // If several "startApp" events exist, the last one sets allTime; "startTabView"
                // only records the first screen's component id.
                if ("startApp".equals(myBean.eventName)) {
                    allTime = myBean.endTimeMills - myBean.beginTimeMills;
                } else if ("startTabView".equals(myBean.eventName)) {
                    firstAcCl = myBean.componentId;
                } else {
                    // Events with the same component id share one MainBean, found by a linear
                    // search. Each adds a DetailBean, and its duration also goes into the business
                    // total.
                    MainBean mainBean = getMainBean(mMainBeans, myBean.componentId);
                    if (mainBean == null) {
                        mainBean = new MainBean();
                        mainBean.componentId = myBean.componentId;
                        mMainBeans.add(mainBean);
                    }
                    DetailBean detailBean = new DetailBean();
                    detailBean.componentId = myBean.componentId;
                    detailBean.eventName = myBean.eventName;
                    detailBean.timeMills = myBean.endTimeMills - myBean.beginTimeMills;
                    mainBean.detailBeans.add(detailBean);
                    allbusiTime += detailBean.timeMills;
                }
            }
            //展示
            showTotalMessage(appLife,allTime, firstAcCl, allbusiTime);
            listAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns the first bean whose id matches, with TextUtils.equals treating two null ids as
     * equal, or null when there is no match.
     */
    private MainBean getMainBean(List<MainBean> mainBeans, String componentId) {
        if (mainBeans != null) {
            for (MainBean mainBean : mainBeans) {
                if (TextUtils.equals(mainBean.componentId, componentId)) {
                    return mainBean;
                }
            }
        }
        return null;
    }

    /**
     * app life time
     *
     * @param allTime 应用总耗时
     * @param firstActivityClass 第一界面 ActivityName
     * @param allBusinessTime 所有组件 business 耗时
     */
    private void showTotalMessage(HashMap<String, Long> appLife, long allTime, String firstActivityClass, long allBusinessTime) {
        // Each milestone that is missing from the map counts as 0, so it simply drops out of the
        // subtraction below.
        long attTime = 0;
        if (appLife.get("app_life_timeend_attachBaseContext") != null) {
            attTime = appLife.get("app_life_timeend_attachBaseContext");
        }
        long storeTime = 0;
        if (appLife.get("app_life_timeend_check_sore") != null) {
            storeTime = appLife.get("app_life_timeend_check_sore");
        }
        long mafTime = 0;
        if (appLife.get("app_life_timeend_maf") != null) {
            mafTime = appLife.get("app_life_timeend_maf");
        }
        long appTime = 0;
        if (appLife.get("app_life_timeend_appfactory") != null) {
            appTime = appLife.get("app_life_timeend_appfactory");
        }
        long businessTime = 0;
        if (appLife.get("app_life_timeend_business_com") != null) {
            businessTime = appLife.get("app_life_timeend_business_com");
        }
        long firTabTime = 0;
        if (appLife.get(MainContainerConstant.APP_LIFE_END_TAB_STARTACTIVITY) != null) {
            firTabTime = appLife.get(MainContainerConstant.APP_LIFE_END_TAB_STARTACTIVITY);
        }
        long allAfterbuild = 0;
        if (appLife.get("app_life_timeend_business_com_after_ini") != null) {
            allAfterbuild = appLife.get("app_life_timeend_business_com_after_ini");
        }
        long allLogin = 0;
        if (appLife.get("app_life_timeend_business_com_all_login") != null) {
            allLogin = appLife.get("app_life_timeend_business_com_all_login");
        }
        long onResumeTime = 0;
        if (appLife.get(MainContainerConstant.APP_LIFE_END_TAB_ON_RESUME) != null) {
            onResumeTime = appLife.get(MainContainerConstant.APP_LIFE_END_TAB_ON_RESUME);
        }
        //虚拟机调度时间  =  总耗时-系统合并包-检修签名-框架初始化-首界面-login-resume-所有组件业务耗时
        long systemChange = allTime - attTime - storeTime - (mafTime+appTime-businessTime-allAfterbuild) - firTabTime-allLogin-onResumeTime-allBusinessTime;
        List<MainBean> mainBeans = new ArrayList<MainBean>();
        // A value of -1 marks a heading row; toString shows no time for it because only values of
        // zero or above are printed.
        mainBeans.add(new MainBean("总耗时", -1));
        mainBeans.add(new MainBean("应用总耗时:", allTime));
        mainBeans.add(new MainBean(">系统合并包时间:", attTime));
        mainBeans.add(new MainBean(">检修签名时间:", storeTime));
        mainBeans.add(new MainBean(">框架初始化耗时:", (mafTime+appTime-businessTime-allAfterbuild)));
        mainBeans.add(new MainBean(">各组件login耗时:", allLogin));
        mainBeans.add(new MainBean(">首界面创建耗时:", firTabTime));
        mainBeans.add(new MainBean(">首界面类名: "+firstActivityClass, -1));
        mainBeans.add(new MainBean(">渲染耗时:", onResumeTime));
        mainBeans.add(new MainBean(">虚拟机页面调度:", systemChange));
        mainBeans.add(new MainBean("组件耗时", -1));
        // Inserting at index 0 puts the summary block above the component rows added in
        // initialData.
        mMainBeans.addAll(0, mainBeans);
    }

    /**
     * One list row. For a component, timeMills starts at 0 and the time shown is the sum of its
     * details. For a summary row it is the fixed value passed in.
     */
    class MainBean {
        private String componentId;
        private long timeMills = 0;
        private List<DetailBean> detailBeans = new ArrayList<DetailBean>();

        public MainBean() {
        }

        public MainBean(String componentId, long timeMills) {
            this.componentId = componentId;
            this.timeMills = timeMills;
        }

        /**
         * Adds each detail's duration to the bean's own value; for example a component with
         * details of 120 and 80 ms shows 200ms.
         */
        private long getTimeMills() {
            long timeMills = this.timeMills;
            if (detailBeans == null || detailBeans.isEmpty()) {
                return timeMills;
            }
            for (DetailBean detailBean : detailBeans) {
                timeMills += detailBean.timeMills;
            }
            return timeMills;
        }

        @Override
        public String toString() {
            String result = componentId;
            long time = getTimeMills();
            if (time >= 0) {
                result += "\r\n" + time + "ms  ";
            }
            return result;
        }
    }

    /**
     * One event's duration under a component. It becomes a line of text both in the list and in
     * the extras sent to the detail screen.
     */
    class DetailBean {
        private String componentId;
        private String eventName;
        private long timeMills;

        @Override
        public String toString() {
            String result = eventName;
            if (timeMills >= 0) {
                result += "\r\n" + timeMills + "ms  ";
            }
            return result;
        }
    }

    /**
     * Holds the start and end times read from one event's JSON before they are turned into a
     * duration.
     */
    class MyBean {
        private String componentId;
        private String eventName;
        //耗时
        private long beginTimeMills;
        private long endTimeMills;
    }
}
