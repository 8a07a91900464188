/*
 * Lists stored performance records by time. Each time the screen resumes, it reloads the record
 * keys from MainComponentUtils and turns each key into a MainBean with the timestamp parsed from
 * it. It then sorts the beans oldest first and refreshes the list. Tapping a row opens
 * ShowPerformActivity with the record key as an extra. Pausing starts a background thread that
 * calls MainComponentUtils.cleanPreData, and DataCollection method tracing is stopped when the
 * screen is created.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.skin.Skin;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.component.utils.MainComponentUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShowPerformListActivity extends Activity  {

    private static final String TAG = "ShowPerformListActivity";

    private ListView showListView=null;
    private ArrayAdapter listAdapter = null;
    /**
     * The same list object backs listAdapter; it is changed in place and the adapter notified, so
     * it must not be replaced.
     */
    private List<MainBean> mMainBeans = new ArrayList<MainBean>();
    private Skin mSkin;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = Skin.create(this);
        setContentView(R.layout.maincomponent_showperform_activity);
        DataCollection.stopAllMethodTracing();

        showListView = (ListView) findViewById(R.id.myListView);
        // ArrayAdapter shows each MainBean through its toString, placed in the text1 view of the
        // row layout.
        listAdapter = new ArrayAdapter(this,
                R.layout.maincomponent_showperform_item,
                android.R.id.text1,
                mMainBeans);

        showListView.setAdapter(listAdapter);

        showListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id)
            {
                // Positions outside mMainBeans are ignored before indexing.
                if(position<0||position>=mMainBeans.size()){
                    return;
                }
                MainBean mainBean = mMainBeans.get(position);
                if(mainBean==null||mainBean.getId().isEmpty()) return;
                Intent intent=new Intent(ShowPerformListActivity.this,ShowPerformActivity.class);
                // The extra's name is the same prefix the stored keys start with; its value is the
                // full key, prefix included.
                intent.putExtra("appfactory_per@@",mainBean.getId());
                ShowPerformListActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initialData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing waits for this thread, so cleanPreData may still be running when onResume next
        // reloads the list.
        Thread thread = new Thread(){
            @Override
            public void run() {
                MainComponentUtils.cleanPreData();
            }
        };
        thread.start();
    }

    @Override
    protected void onDestroy() {
        mSkin.destory();
        super.onDestroy();
    }

    /**
     * Rebuilds mMainBeans from the stored map. If the map is null, the list stays cleared and the
     * adapter is notified.
     */
    private void initialData(){
        mMainBeans.clear();
        HashMap<String,String> map = MainComponentUtils.getListPerData("appFactoryPerformance");
        if (map!=null){
            MainBean mainBean = null;
            for (String key : map.keySet()){
                long timeMills = 0;
                // A key is read as the prefix followed by milliseconds, so "appfactory_per@@1234"
                // gives 1234. A remainder that is not a number keeps time 0 and sorts first.
                String strTime = key.replace("appfactory_per@@", "");
                try {
                    timeMills = Long.valueOf(strTime);
                } catch (NumberFormatException e) {
                    Log.w(TAG,"time change long exception "+e.getMessage());
                }
                mainBean = new MainBean(key,timeMills);
                mMainBeans.add(mainBean);
            }
            // Ascending order puts the oldest record at the top of the list.
            Collections.sort(mMainBeans, new Comparator<MainBean>() {
                @Override
                public int compare(MainBean lhs, MainBean rhs) {
                    // Equal times compare as 0, and no subtraction is used, so nothing overflows.
                    long l = lhs.getTimeMills();
                    long r = rhs.getTimeMills();
                    return l < r ? -1 : (l == r ? 0 : 1);
                }
            });
        }
        listAdapter.notifyDataSetChanged();

    }

    /**
     * An inner, non-static class so toString can use the activity's sdf.
     */
    class MainBean {

        private long timeMills = 0;
        private String id;

        public MainBean(){

        }
        public MainBean(String id ,long timeMills){
            super();
            this.id = id;
            this.timeMills = timeMills;
        }

        public long getTimeMills() {
            return timeMills;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString(){
            long time = getTimeMills();
            // sdf formats the milliseconds in the device's default time zone; a bean with time 0
            // shows the start of the epoch.
            String strDate = sdf.format(time);
            strDate+="----测试记录";
            return strDate;
        }
    }
}
