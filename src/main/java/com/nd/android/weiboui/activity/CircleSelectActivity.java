/*
 * Lets the user pick the scopes to post to. The list is the default scopes followed by the scopes
 * stored for the current user, and those given in the selected_scopes extra are shown already
 * checked. Leaving the screen by back or by the up arrow puts the adapter's selection into a
 * selected_scopes extra and sets RESULT_OK. The scope objects' isSelected flags are reset and then
 * set here before they reach the adapter.
 */
package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.CircleSelectAdapter;
import com.nd.android.weiboui.business.dao.MicroblogScopeDao;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeHelper;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择发往的圈子：默认范围与记下的圈子，extra selected_scopes 中的已选；返回时以 selected_scopes 带回所选
 */
public class CircleSelectActivity extends WeiboBaseActivity {

    /**
     * Created in onCreate and read again on leaving, to collect the selection.
     */
    private CircleSelectAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.weibo_circle_select_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        @SuppressWarnings("unchecked")
        List<MicroblogScope> selected = (List<MicroblogScope>) getIntent().getSerializableExtra("selected_scopes");
        // Copies the default list so that adding the stored scopes changes only this new list.
        List<MicroblogScope> scopes = new ArrayList<MicroblogScope>(MicroblogScopeHelper.getDefaultScopeList(this));
        scopes.addAll(new MicroblogScopeDao().queryScopeList(GlobalSetting.getUid()));
        for (MicroblogScope scope : scopes) {
            // Cleared first, so the check state comes only from the incoming selection.
            scope.isSelected = false;
            if (selected != null) {
                for (MicroblogScope one : selected) {
                    // A scope matches only when both its type and its id equal those of a selected
                    // entry. Selected entries with a null type or id never match.
                    if (one.scopeType != null && one.scopeType.equals(scope.scopeType)
                            && one.scopeId != null && one.scopeId.equals(scope.scopeId)) {
                        scope.isSelected = true;
                    }
                }
            }
        }
        mAdapter = new CircleSelectAdapter();
        mAdapter.setData(scopes);
        ((ListView) findViewById(R.id.lv_microblog_list)).setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Copied into an ArrayList, which is Serializable, so it can go into the Intent as the
        // extra.
        data.putExtra("selected_scopes", new ArrayList<MicroblogScope>(mAdapter.getSelectedScopeList()));
        setResult(RESULT_OK, data);
        // The result is set before calling super, which finishes the activity, so the caller
        // receives it.
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the up arrow through back, so it also returns the selection.
        onBackPressed();
        return true;
    }
}
