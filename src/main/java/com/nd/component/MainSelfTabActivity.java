/*
 * Shows the self-tab settings screen with a count of new tags and lets the user open the
 * tab-setting page. On create, the count comes from MainComponentTagsUtils and the badge appears
 * only when it is above zero. Tapping the set-tags row opens the set_tab page, hides the local
 * badge and fires the badge-change event, so the tab bar can hide its own marker for this page.
 * The Skin created in onCreate is destroyed in onDestroy.
 */
package com.nd.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * MainSelfTabActivity<br/>
 */
public class MainSelfTabActivity extends Activity {
    private Skin mSkin;

    private TextView mTvTagCountMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = Skin.create(this);
        setContentView(R.layout.maincomponent_self_tab);
        mTvTagCountMsg = (TextView) findViewById(R.id.tv_tag_count_msg);
        int newcount = MainComponentTagsUtils.getNewCountFromMore(this);
        // A count of zero or below uses INVISIBLE, not GONE, so the badge's space in the layout is
        // kept.
        if (newcount > 0) {
            mTvTagCountMsg.setText(String.valueOf(newcount));
            mTvTagCountMsg.setVisibility(View.VISIBLE);
        } else {
            mTvTagCountMsg.setVisibility(View.INVISIBLE);
        }

        initEvent();
    }

    private void initEvent() {
        findViewById(R.id.rl_set_tags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pageurl = "";
                try {
                    pageurl = "cmp://com.nd.smartcan.appfactory.demo.main_component/set_tab?source_uri="
                            + URLEncoder.encode("cmp://com.nd.android.test2/setting", "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                AppFactory.instance().goPage(MainSelfTabActivity.this, pageurl);

                // The local badge is hidden at once, without waiting for the count to be read
                // again.
                mTvTagCountMsg.setVisibility(View.INVISIBLE);

                // A HAVE_MSG status marked not visible, together with the page name
                // "main_self_tab", tells the event's handlers to hide the message badge for this
                // page.
                BadgetStatus badgetStatus = new BadgetStatus();
                badgetStatus.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
                badgetStatus.setIsVisible(false);
                MapScriptable params = new MapScriptable();
                params.put(MainContainerConstant.KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM, badgetStatus);
                params.put(MainContainerConstant.KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME, "main_self_tab");
                AppFactory.instance().triggerEvent(MainSelfTabActivity.this,
                        MainContainerConstant.HANDLER_BADGET_CHANGE_EVENT, params);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The skin is released before the activity's own teardown.
        mSkin.destory();
        super.onDestroy();
    }
}
