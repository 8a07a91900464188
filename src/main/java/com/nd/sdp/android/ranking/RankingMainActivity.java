/*
 * Runs the ranking home screen. It asks RankingTitlePresenter for the tab list using S_CMP_PARAM,
 * and when the titles arrive it builds a ViewPager of FragmentRankList pages with a tab indicator.
 * The adapter gives each instantiated fragment its tab, the current show type (0 list, 1
 * waterfall), the parameter and a reward callback. It also records each fragment in
 * mmapRankFragment by position, so page selection and menu actions can reach the live fragment.
 * Menu items switch the show type or open help, bus events hide the style toggle for given
 * positions, and per-tab red-dot flags in mListTab are mirrored onto the indicator.
 */
package com.nd.sdp.android.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.commonView.PageIndicator.CommonTabPageIndicator;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;
import com.nd.sdp.android.ranking.entiy.RankingHelpConfig;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitles;
import com.nd.sdp.android.ranking.eventBus.MenuEvent;
import com.nd.sdp.android.ranking.fragment.FragmentRankList;
import com.nd.sdp.android.ranking.presenter.RankingListPresenter;
import com.nd.sdp.android.ranking.presenter.RankingTitlePresenter;
import com.nd.sdp.android.ranking.userInterface.IRankListEventCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankShowType;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.ui.StarActivity;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 排行榜首页
 */
public class RankingMainActivity extends StarActivity implements EventReceiver<MenuEvent>, IRankShowType {
    private TabPagerAdapter mindicatorAdapter;
    private ViewPager mFragmentPager;
    private CommonTabPageIndicator mPageIndicator;
    /**
     * Fragments the adapter currently holds, keyed by pager position. Entries are added in
     * instantiateItem and removed in destroyItem, so a lookup returns null for a page that has not
     * been created yet or has already been torn down.
     */
    private SparseArray<FragmentRankList> mmapRankFragment = new SparseArray<>();
    private Toolbar mToolbar;
    private RankingTitlePresenter mPresenter;
    /**
     * The same parameter is used three ways: it is sent with the title request, handed to every
     * fragment through setData, and searched for "table_code" in initJumpTab.
     */
    private final String S_CMP_PARAM = new String(RankingConstants.sCMP_PARAM);
    /**
     * Stays null until the title callback succeeds, and the adapter reports zero pages until then.
     * Its tab objects are updated in place when red-dot state changes.
     */
    private List<RankingTitleTab> mListTab;
    /**
     * Positions for which a bus event asked to hide the style toggle. Positions are only ever
     * added, so hiding lasts for the life of the screen.
     */
    private HashSet<Integer> msetHideIconPos = new HashSet<>();

    //当前显示类型  列表(0)或瀑布流(1)，该值和RankingConstants.RANKING_SHOW_TYPE值可能不同，
    // 如RANKING_SHOW_TYPE=3时，miCurrentShowType取值为0或1
    private int miCurrentShowType = 0;
    private MenuItem mMenuItem2ShowWaterFall;
    private MenuItem mMenuItem2ShowList;
    private MenuItem mMenuItemHelp;
    /**
     * The help target starts from the first tab's first tag and is replaced on each page
     * selection. gotoSeeHelp overwrites it again from the current fragment.
     */
    private String mHelpLink;
    private String mHelpText;
    private String TAG = RankingMainActivity.class.getSimpleName();

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.module_ranking_main_title);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs before the title request so fragments created later receive the configured initial
        // type through setData.
        setCurShowStyle();
        if (savedInstanceState != null) {
            getParamFromBundle(savedInstanceState);
        } else {
            getParamFromBundle(getIntent().getExtras());
        }
    }

    /**
     * 根据初始配置设置初始显示类型
     * RankingConstants.RANKING_SHOW_TYPE为1或3时初始为瀑布流显示，否则为列表显示
     */
    private void setCurShowStyle() {
        // Traced: RANKING_SHOW_TYPE 1 or 3 gives 1 (waterfall), and 0, 2 or any other value gives
        // 0 (list).
        if (RankingConstants.RANKING_SHOW_TYPE != 1 && 3 != RankingConstants.RANKING_SHOW_TYPE) {
            miCurrentShowType = 0;
        } else {
            miCurrentShowType = 1;
        }
    }

    private void getParamFromBundle(Bundle bundle) {
    }

    /**
     * Results that arrive while the activity is finishing, or null results, are dropped. Otherwise
     * the tabs are stored before initView, because the adapter and indicator read mListTab.
     */
    private StarCallBack<RankingTitles> mGetTitlesCallBack = new StarCallBack<RankingTitles>() {
        @Override
        public void onSuccess(RankingTitles result) {
            if (!isFinishing() && result != null) {
                // Arrays.asList wraps the returned array, so the list keeps the same tab objects
                // that later red-dot updates modify.
                mListTab = Arrays.asList(result.getTabs());
                initView(result);
            }
        }
    };

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mPresenter = new RankingTitlePresenter(this);
        mPresenter.getRankTitles(S_CMP_PARAM, mGetTitlesCallBack);
        // Registration here is paired with the unregister in onDestroy, so onEvent only fires
        // while this screen exists.
        EventBus.registerReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregisterReceiver(this);
        RankingListPresenter.destroyInstance();
    }

    private void initView(RankingTitles result) {
        mindicatorAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mFragmentPager = (ViewPager) findViewById(R.id.rank_vp_data);
        mFragmentPager.setAdapter(mindicatorAdapter);
        mindicatorAdapter.notifyDataSetChanged();
        mPageIndicator = (CommonTabPageIndicator) findViewById(R.id.rank_title_pager_indicator);
        if (null != mListTab) {
            // Red-dot flags are copied into the indicator before it is attached to the pager.
            generateDotMap();
        }

        mPageIndicator.setViewPager(mFragmentPager);
        mPageIndicator.setOnPageChangeListener(mPageChangeListener);
        // The indicator is shown only for two or more tabs. With exactly one tab the toolbar takes
        // that tab's title instead, and with none the default title stays.
        if (mListTab!=null && mListTab.size()>1){
            mPageIndicator.setVisibility(View.VISIBLE);
        }else{
            mPageIndicator.setVisibility(View.GONE);
            if (mListTab!=null && 1 == mListTab.size()) {
                //如果只有一个tab,将主界面的title改为该tab的标题
                mToolbar.setTitle(mListTab.get(0).getTabTitle());
            }
        }
        // Help for page 0 is loaded here, because the page-change listener only updates help when
        // another page is selected.
        initHelpUrl(mListTab);
        initJumpTab();
    }

    /**
     * Jumps to the first tab whose code equals the "table_code" value in the component parameter.
     * For example, with tab codes [a, b, c] and table_code=b, the pager moves to position 1. The
     * method is skipped with fewer than two tabs, and an empty code or no match leaves page 0.
     */
    private void initJumpTab() {
        if (null == mListTab || mListTab.size() < 2) {
            return;
        }
        int iToJumpPos = -1;
        String strTabCode = RankingUtils.getKeyValueFromCmpUrl(S_CMP_PARAM, "table_code");
        if (!TextUtils.isEmpty(strTabCode)) {
            for (int i = 0; i < mListTab.size(); i++) {
                // Each tab's code is dereferenced here, so every tab is expected to carry a code.
                if (mListTab.get(i).getTabCode().equals(strTabCode)) {
                    iToJumpPos = i;
                    break;
                }
            }
        }
        if (-1 != iToJumpPos) {
            mFragmentPager.setCurrentItem(iToJumpPos);
        }
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (mFragmentPager != null && mindicatorAdapter != null) {
                // The newly selected fragment rechecks its show type, since miCurrentShowType may
                // have changed while another page was showing. A page not yet in the map is
                // skipped.
                FragmentRankList curFragment = mmapRankFragment.get(position);
                if (curFragment != null) {
                    curFragment.changeShowTypeIfNeed();
                }
            }

            // Help comes from the selected tab's first tag. When the tab has no tags or that tag
            // has no config, the previous page's help values stay in place.
            if (mListTab != null && mListTab.size() > 0
                    && mListTab.get(position).getTabTagArray() != null
                    && mListTab.get(position).getTabTagArray().length > 0) {
                RankingHelpConfig helpConfig = mListTab.get(position).getTabTagArray()[0].getHelpConfig();
                if (helpConfig != null) {
                    mHelpLink = helpConfig.getHelpUrl();
                    mHelpText = helpConfig.getHelpText();
                }
            }
            // A position marked by a bus event always hides the toggle. Otherwise
            // showStyleMenuItem reapplies the configured rule for the current type.
            if (msetHideIconPos.contains(position)) {
                hideStyleMenuItem();
            } else {
                showStyleMenuItem();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Given to every fragment. For a reward result it finds the tab with the same code and, when
     * the red-dot flag differs, updates both the tab and the indicator dot at that index. A
     * matching tab already in the requested state returns from the whole scan.
     */
    private IRankListEventCallBack mRankListCallBack = new IRankListEventCallBack() {
        @Override
        public void onRetrieveReward(RankRetrieveRewardResult result) {
            if (result != null) {
                int iSize = mListTab.size();
                for (int i = 0; i < iSize; i++) {
                    if (mListTab.get(i).getTabCode().equals(result.getTabCode())) {
                        if (mListTab.get(i).getShowRedDot() == result.getNeedShowRedDot()) {
                            return;
                        } else {
                            //更新红点状态，并同步到Tab上的红点显示
                            mListTab.get(i).setShowRedDot(result.getNeedShowRedDot());
                            mPageIndicator.setTabViewDot(i, result.getNeedShowRedDot());
                        }

                    }
                }

            }

        }
    };

    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem either reuses a fragment the FragmentManager already holds or
            // creates one via getItem. setData runs in both cases, so reused fragments also get
            // their tab, type and callback.
            FragmentRankList fragment = (FragmentRankList) super.instantiateItem(container, position);
            if (fragment != null) {
                fragment.setData(mListTab.get(position), miCurrentShowType, S_CMP_PARAM, mRankListCallBack, position);
                mmapRankFragment.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a blank fragment, and all of its configuration arrives through setData in
            // instantiateItem.
            return new FragmentRankList();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mListTab != null && mListTab.size() > position ? mListTab.get(position).getTabTitle() : "";
        }

        @Override
        public int getCount() {
            return mListTab != null ? mListTab.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged treat all pages as changed,
            // so the pager destroys and re-instantiates them and setData runs again.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed before the fragment is destroyed, so the map never points at a
            // torn-down page.
            mmapRankFragment.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getShowType() {
        return miCurrentShowType;
    }

    /**
     * Builds a position-to-flag map for the indicator. For example, tabs flagged [false, true]
     * give {0: false, 1: true}.
     */
    private void generateDotMap() {
        SparseBooleanArray map = new SparseBooleanArray();
        int iSize = mListTab.size();
        for (int i = 0; i < iSize; i++) {
            map.put(i, mListTab.get(i).getShowRedDot());
        }
        mPageIndicator.setDotMap(map);
    }

    @Override
    public void onEvent(String s, MenuEvent menuEvent) {
        // Only an event with this name and event type 17 is handled. The position is remembered so
        // the toggle stays hidden when the user comes back to that page, and it is hidden at once
        // if that page is current.
        if ("EVENT_BUS_SHOW_STYLE_MENU".equals(s) && menuEvent.getEventType() == 17) {
            int iPos = menuEvent.getPosition();
            msetHideIconPos.add(iPos);
            if (mFragmentPager.getCurrentItem() == iPos) {
                hideStyleMenuItem();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ranking_menu_main, menu);
        mSkin.enableMenuChangeable(this, menu, R.menu.ranking_menu_main);
        mMenuItem2ShowWaterFall = menu.findItem(R.id.ranking_menu_to_show_water_fall);
        mMenuItem2ShowWaterFall.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_waterfall));
        mMenuItem2ShowList = menu.findItem(R.id.ranking_menu_to_show_list);
        mMenuItem2ShowList.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_list));
        mMenuItemHelp = menu.findItem(R.id.ranking_menu_help);
        mMenuItemHelp.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_help));
        // Applies the initial visibility after every item reference has been looked up.
        showMenuItem();
        return true;
    }

    private void hideStyleMenuItem() {
        mMenuItem2ShowWaterFall.setVisible(false);
        mMenuItem2ShowList.setVisible(false);
    }

    private void showStyleMenuItem() {
        // The toggle appears only when RANKING_SHOW_TYPE is neither 0 nor 1, and the visible item
        // is the one that switches to the other style. For example, with RANKING_SHOW_TYPE=3 and
        // the current type 1, only the list item shows.
        if (RankingConstants.RANKING_SHOW_TYPE != 0 && RankingConstants.RANKING_SHOW_TYPE != 1) {
            //能够在list和瀑布流之间进行切换
            if (1 == miCurrentShowType) {
                mMenuItem2ShowWaterFall.setVisible(false);
                mMenuItem2ShowList.setVisible(true);
            } else {
                mMenuItem2ShowWaterFall.setVisible(true);
                mMenuItem2ShowList.setVisible(false);
            }
        } else {
            hideStyleMenuItem();
        }
    }

    private void showMenuItem(){
        showStyleMenuItem();
        // The help item is only ever hidden here, never shown again, so it keeps the menu
        // resource's visibility when the flag is on.
        if(!RankingConstants.RANKING_SHOW_HELP_BUTTON){
            mMenuItemHelp.setVisible(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Choosing a style swaps the toggle items, records the new type and updates only the
        // current fragment. Other live pages catch up on selection through changeShowTypeIfNeed,
        // and pages created later get the type through setData.
        if (menuItem.getItemId() == R.id.ranking_menu_to_show_water_fall) {
            mMenuItem2ShowWaterFall.setVisible(false);
            mMenuItem2ShowList.setVisible(true);
            miCurrentShowType = 1;
            changeCurrentFragmentShowType();
        } else if (menuItem.getItemId() == R.id.ranking_menu_to_show_list) {
            mMenuItem2ShowWaterFall.setVisible(true);
            mMenuItem2ShowList.setVisible(false);
            miCurrentShowType = 0;
            changeCurrentFragmentShowType();
        } else if (menuItem.getItemId() == R.id.ranking_menu_help) {
            gotoSeeHelp();
            return false;
        }
        return false;
    }

    /**
     * The parameter shadows the field of the same name, and it is called with that field.
     */
    private void initHelpUrl(List<RankingTitleTab> mListTab) {
        if (mListTab != null && mListTab.size() > 0
                && mListTab.get(0).getTabTagArray() != null
                && mListTab.get(0).getTabTagArray().length > 0) {
            RankingHelpConfig helpConfig = mListTab.get(0).getTabTagArray()[0].getHelpConfig();
            if (helpConfig != null) {
                mHelpLink = helpConfig.getHelpUrl();
                mHelpText = helpConfig.getHelpText();
            }
        }
    }

    /**
     * 切换当前Fragment的显示样式
     */
    private void changeCurrentFragmentShowType() {
        if (mFragmentPager != null && mindicatorAdapter != null) {
            FragmentRankList curFragment = mmapRankFragment.get(mFragmentPager.getCurrentItem());
            if (curFragment != null) {
                curFragment.changeShowTypeIfNeed();
            }
        }
    }

    /**
     * 去排行榜帮助页
     */
    private void gotoSeeHelp() {
        // Help values from the current fragment take priority. When no fragment is found, the
        // values last stored from the tab config are used.
        if (mFragmentPager != null && mindicatorAdapter != null) {
            FragmentRankList curFragment = mmapRankFragment.get(mFragmentPager.getCurrentItem());
            if (curFragment != null) {
                mHelpLink = curFragment.getHelpUrl();
                mHelpText = curFragment.getHelpText();
            }
        }
        if (!TextUtils.isEmpty(mHelpLink)) {
            // A non-empty link opens through AppFactory with "_maf_menu_ids=none" added after a
            // "?", which assumes the link has no query string of its own. Otherwise the native
            // help screen opens and receives the text under the key it reads back.
            AppFactory.instance().goPage(this, mHelpLink + "?_maf_menu_ids=none");
        } else {
            Intent intent = new Intent(this, RankingNativeHelpActivity.class);
            intent.putExtra("KEY_RANK_HELP_TEXT", mHelpText);
            startActivity(intent);
        }
    }
}
