package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.business.SquareMenuManager;
import com.nd.android.weiboui.dialog.CycleSelectionWindow;
import com.nd.android.weiboui.fragment.microblogList.BaseMicroblogListFragment;
import com.nd.android.weiboui.fragment.microblogList.HandpickMicroblogListFragment;
import com.nd.android.weiboui.fragment.microblogList.HotMicroblogListFragment;
import com.nd.android.weiboui.fragment.microblogList.ListFragmentParam;
import com.nd.android.weiboui.fragment.microblogList.MainMicroblogListFragment;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeHelper;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.weibo.GlobalSetting;
import com.nd.weibo.WeiboComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博广场：标题打开广场菜单（SquareMenuManager 的范围：广场、我的关注、热门、加精、虚拟组织），
 * 选中的范围的微博列表在下面（加精、热门、其他各用自己的列表）
 */
public class MicroblogMainActivity extends WeiboBaseActivity implements SquareMenuManager.SquareMenuCallback {

    private TextView mTvTitle;
    private MicroblogScope mScope;
    private List<MicroblogScope> mMenuList = new ArrayList<MicroblogScope>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_square);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);
        mTvTitle = (TextView) findViewById(R.id.tv_square_title);
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        mScope = SquareMenuManager.INSTANCE.getLastScope();
        if (mScope == null) {
            mScope = GlobalSetting.isInVirtualOrg() ? MicroblogScopeHelper.getVirtualOrgItem(this)
                    : MicroblogScopeHelper.getSquareItem(this);
        }
        showScope(mScope, savedInstanceState == null);

        SquareMenuManager.INSTANCE.setSquareMenuCallback(this);
        SquareMenuManager.INSTANCE.refreshMenuList(true);
    }

    @Override
    protected void onDestroy() {
        SquareMenuManager.INSTANCE.setSquareMenuCallback(null);
        super.onDestroy();
    }

    private void showMenu() {
        if (mMenuList.isEmpty()) {
            return;
        }
        CycleSelectionWindow window = new CycleSelectionWindow(mTvTitle);
        window.setData(mMenuList);
        window.setOnCycleItemClickListener(new CycleSelectionWindow.OnCycleItemClickListener() {
            @Override
            public void onCycleItemClick(MicroblogScope data) {
                if (!data.isSameBranch(mScope)) {
                    showScope(data, true);
                    SquareMenuManager.INSTANCE.saveLastScope(data);
                }
            }
        });
        window.show();
    }

    /** 标题为范围的名称；换列表时按范围的分支选列表 */
    private void showScope(MicroblogScope scope, boolean newList) {
        mScope = scope;
        mTvTitle.setText(scope.scopeName);
        if (!newList) {
            return;
        }
        Fragment fragment;
        if (scope.branch == MicroblogScopeHelper.BRANCH_HOT) {
            List<Integer> types = WeiboComponent.getHotTypeList();
            fragment = HotMicroblogListFragment.getInstance(types.isEmpty() ? 0 : types.get(0), 0, true);
        } else {
            fragment = scope.branch == MicroblogScopeHelper.BRANCH_HANDPICK ? new HandpickMicroblogListFragment()
                    : new MainMicroblogListFragment();
            ListFragmentParam param = scope.branch == MicroblogScopeHelper.BRANCH_VIRTUAL_ORG
                    ? ListFragmentParam.createVirtualOrgParam(ViewConfig.createVirtualOrgListConfig(), scope)
                    : ListFragmentParam.createMainParam(scope, ViewConfig.createSNSListConfig());
            Bundle args = new Bundle();
            args.putSerializable(BaseMicroblogListFragment.PARAM_LIST_PARAM, param);
            fragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_square_list, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onGetMenuList(final List<MicroblogScope> menuList, final MicroblogScope currentScope, MicroblogScope defaultScope) {
        // 菜单的回调可能来自取菜单的线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setMenuList(menuList, currentScope);
                }
            }
        });
    }

    private void setMenuList(List<MicroblogScope> menuList, MicroblogScope currentScope) {
        mMenuList = menuList == null ? new ArrayList<MicroblogScope>() : menuList;
        for (MicroblogScope item : mMenuList) {
            item.isSelected = item.isSameBranch(mScope);
        }
        if (currentScope != null && currentScope.scopeName != null && !currentScope.scopeName.equals(mScope.scopeName)) {
            // 菜单给出的名称
            showScope(currentScope, false);
        }
    }

    @Override
    public MicroblogScope getCurrentScope() {
        return mScope;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
