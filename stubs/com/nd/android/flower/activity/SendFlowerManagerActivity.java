/*
 * Stand-in for com.nd.android.flower.activity.SendFlowerManagerActivity (flower pages, not in the
 * tree): the flower home page. Its tabs hold the flower views of the part: the picture ranking of
 * who sent the user flowers, the receive and send rankings, and the message settings; "tabIndex"
 * picks the first tab shown.
 */
package com.nd.android.flower.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.flower.R;
import com.nd.android.flower.common.GlobalSetting;
import com.nd.android.flower.view.FlowerEtraLayout;
import com.nd.android.flower.view.FlowerPullListView;
import com.nd.android.flower.widget.SendFlowerToMeView;

import java.util.ArrayList;
import java.util.List;

public class SendFlowerManagerActivity extends Activity {

    public static final int TAB_STAR = 0;
    public static final int TAB_RECEIVE = 1;
    public static final int TAB_SEND = 2;
    public static final int TAB_MSG = 3;

    private final List<View> mPages = new ArrayList<View>();
    private ViewPager mPager;
    private TextView mTitle;
    private SendFlowerToMeView mStarView;
    private FlowerPullListView mReceiveView;
    private FlowerPullListView mSendView;
    private FlowerEtraLayout mMsgView;

    /** The rankings report their totals here (what = the list's refresh code, arg1 = total). */
    private final Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mTitle != null) {
                mTitle.setText(getString(R.string.flower_manager_title) + " (" + msg.arg1 + ")");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_activity_manager);
        mTitle = (TextView) findViewById(R.id.flower_manager_title);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        long uid = GlobalSetting.getCurrentUserUid();

        mStarView = new SendFlowerToMeView(this, screenWidth, mCountHandler);
        mStarView.setUid(uid);
        mStarView.setDisplay(SendFlowerToMeView.DISPLAY_BY_SUM);
        mStarView.initView();
        mReceiveView = new FlowerPullListView(this, FlowerPullListView.RECEIVE_RANK, screenWidth);
        mReceiveView.setUid(uid);
        mReceiveView.setParentHanlder(mCountHandler);
        mReceiveView.init();
        mSendView = new FlowerPullListView(this, FlowerPullListView.SEND_RANK, screenWidth);
        mSendView.setUid(uid);
        mSendView.setParentHanlder(mCountHandler);
        mSendView.init();
        mMsgView = new FlowerEtraLayout(this);
        mPages.add(mStarView);
        mPages.add(mReceiveView);
        mPages.add(mSendView);
        mPages.add(mMsgView);

        mPager = (ViewPager) findViewById(R.id.flower_manager_pager);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int[] tabs = {R.id.flower_tab_star, R.id.flower_tab_receive, R.id.flower_tab_send, R.id.flower_tab_msg};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(index);
                }
            });
        }
        int tabIndex = getIntent().getIntExtra("tabIndex", TAB_STAR);
        if (tabIndex < 0 || tabIndex >= mPages.size()) {
            tabIndex = TAB_STAR;
        }
        mPager.setCurrentItem(tabIndex);
    }

    public int getCurrentTab() {
        return mPager.getCurrentItem();
    }

    @Override
    protected void onDestroy() {
        mStarView.onDestroy();
        mReceiveView.onDestroy();
        mSendView.onDestroy();
        mMsgView.destroy();
        super.onDestroy();
    }
}
