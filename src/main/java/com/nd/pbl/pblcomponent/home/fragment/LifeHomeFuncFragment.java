/*
 * Fragment for the home function grid: a paged ViewPager with a dot indicator. afterCreate first
 * shows any FunctionInfo cached by the LifeComponent badge controller, then loadData asks for
 * fresh data. On success, loadData redraws the grid if the fragment still has an activity and
 * stores the data back in that controller's cache. setFuncData creates the pager adapter or reuses
 * it, sets the pager height from the adapter, shows the indicator only when there is more than one
 * page, and keeps the user's current page if it is still in range.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.badge.TabBudgeController;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.pbl.pblcomponent.home.widget.FunctionViewAdapter;
import com.nd.pbl.pblcomponent.home.widget.PagerIndicatorCircleDotView;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

/**
 * @ClassName: LifeHomeFuncFragment
 * @Description: 生活中心-主页 功能页面
 */
public class LifeHomeFuncFragment extends BaseFragment {

    private ViewPager starapp_life_fragment_func_viewPager;
    private ViewGroup starapp_life_fragment_func_indicator_ll;
    private PagerIndicatorCircleDotView starapp_life_fragment_func_indicator;
    /**
     * This is null when LifeComponent has no badge controller; then no cache is read or written.
     */
    private TabBudgeController budgeController;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_func;
    }

    @Override
    protected void afterCreate(View contentView, Bundle savedInstanceState) {
        starapp_life_fragment_func_viewPager = findById(R.id.starapp_life_fragment_func_viewPager);
        starapp_life_fragment_func_indicator_ll = findById(R.id.starapp_life_fragment_func_indicator_ll);
        starapp_life_fragment_func_indicator = findById(R.id.starapp_life_fragment_func_indicator);

        // 当有缓存，则先从缓存中读取
        if (LifeComponent.instance() != null
                && LifeComponent.instance().getBudgeController() != null) {
            budgeController = LifeComponent.instance().getBudgeController();
            FunctionInfo info = budgeController.getFunctionInfoFromCache();
            if (info != null) {
                setFuncData(info);
            }
        }

        // 加载功能列表数据
        loadData();
    }

    public void loadData() {
        CardCmd.loadFuncData(new StarCallBack<FunctionInfo>() {

            @Override
            public void onSuccess(FunctionInfo info) {
                if (info == null) {
                    return;
                }
                // A fragment detached meanwhile (the user left) has no activity to size the pager
                // with; the cache below is still kept.
                if (getActivity() != null) {
                    setFuncData(info);
                }
                // The cache is updated even when the view was not redrawn, so the next afterCreate
                // starts from the newest data.
                if(budgeController != null) {
                    budgeController.setFunctionInfo(info);
                }
            }
        });
    }

    private void setFuncData(FunctionInfo info) {
        // The page is read before the adapter gets the new data, so it can be restored at the end.
        int pagerIndex = starapp_life_fragment_func_viewPager.getCurrentItem();// current页码
        FunctionViewAdapter adapter = (FunctionViewAdapter) starapp_life_fragment_func_viewPager
                .getAdapter();
        if (adapter == null) {
            adapter = new FunctionViewAdapter(info);
            starapp_life_fragment_func_viewPager.setAdapter(adapter);
        } else {
            adapter.setData(info);
        }
        ViewGroup.LayoutParams lp = starapp_life_fragment_func_viewPager
                .getLayoutParams();
        // The height depends on an activity, which is why loadData skips this method once the
        // fragment is detached.
        lp.height = adapter.getHeight(getActivity());
        starapp_life_fragment_func_viewPager.setLayoutParams(lp);
        // A new page listener replaces the previous one on every call, so only one listener
        // updates the indicator.
        if (adapter.getCount() > 1) {
            starapp_life_fragment_func_indicator.setLength(adapter.getCount());
            starapp_life_fragment_func_viewPager
                    .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            starapp_life_fragment_func_indicator
                                    .select(position);
                        }
                    });
            starapp_life_fragment_func_indicator_ll.setVisibility(View.VISIBLE);
        } else {
            starapp_life_fragment_func_indicator_ll.setVisibility(View.GONE);
        }
        // Page 0 needs no restore. An index that no longer exists is skipped: for example, page 2
        // with a new count of 2 is not restored.
        if (pagerIndex > 0 && pagerIndex < adapter.getCount()) {
            starapp_life_fragment_func_viewPager.setCurrentItem(pagerIndex);
        }
    }
}
