package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.skin.loader.SkinManager;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.FixLinearLayoutManager;
import com.nd.module_im.im.adapter.RecentContactAdapter;
import com.nd.module_im.im.presenter.IRecentContactPresenter;
import com.nd.module_im.im.presenter.impl.RecentContactPresenter;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.RecentContactPtrManager;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.util.TimeBroadCastManager;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.widget.FasterAnimationsContainer;
import com.nd.module_im.im.widget.RecentContactItemView;
import com.nd.module_im.im.widget.chat_listitem.RecentContactItemDecoration;
import com.nd.module_im.notification.IMNotificationManager;
import com.nd.module_im.search_v2.activity.SearchTypesActivity;
import com.nd.module_im.viewInterface.contact.ContactDisplayItemFactory;
import com.nd.module_im.viewInterface.contact.ContactDisplayType;
import com.nd.module_im.viewInterface.contact.IContactDisplayItem;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.DynTitleMenuFactory;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.ITitleMenu;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.TitleMenuFactory;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_Base;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_Contact;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_ReadAll;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tumblr.remember.Remember;

import hugo.weaving.DebugLog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

import me.henrytao.recyclerview.BaseAdapter;
import me.henrytao.recyclerview.RecyclerViewAdapter;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;

/**
 * 消息tab对应的Fragment
 */
public class RecentContactFragment extends BaseIMFragment implements
        Toolbar.OnMenuItemClickListener, IRecentContactPresenter.IView, ItemOnClickListener {
    public static final String TAG = "RecentContactFragment";
    private RecyclerView mRvRecentContact;//最近联系人列表
    private RecentContactAdapter mAdapter;
    private IRecentContactPresenter mPresenter;
    private PtrFrameLayout mPtr;
    private TitleMenu_Base mRightItem;
    private List<ITitleMenu> mMoreTitleMenus;
    private Toolbar mToolbar;
    private ProgressBar mPbLoadProgress;
    private FasterAnimationsContainer mFasterAnimationsContainer;
    private ImageView mIvPtrAnimation;
    private int mHeaderCount;

    private IIMDbUpgradeListener dbUpgradeListener = new IIMDbUpgradeListener() {

        MaterialDialog dialog;

        @Override
        public void onUpgradeStatusChanged(final UPGRADE_STATUS status, final String msg) {
            if (status != null) {
                Logger.d("dbMerge", status + "," + msg);
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The upgrade listener can fire from a non-UI thread after the
                            // fragment is gone, so the work is posted to the UI thread and dropped
                            // once detached.
                            if (!isDetached()) {
                                // The dialog is built lazily on first status and reused
                                // afterwards; it cannot be cancelled, so only a SUCCESS or FAIL
                                // status closes it.
                                createDialog();
                                switch (status) {
                                case SUCCESS:
                                    dialog.dismiss();
                                    ToastUtils.display(activity, R.string.im_chat_db_update_success);
                                    break;
                                case FAIL:
                                    dialog.dismiss();
                                    ToastUtils.display(activity, R.string.im_chat_db_update_fail);
                                    break;
                                case PROGRESS:
                                    String progressString = getString(R.string.im_chat_db_updating, msg);
                                    dialog.setContent(progressString);
                                    dialog.show();
                                    break;
                                default:
                                }
                            }
                        }
                    });
                }
            }
        }

        private void createDialog() {
            if (dialog == null) {
                dialog = new MaterialDialog.Builder(getActivity()).title(R.string.im_chat_db_update).build();
                dialog.setCancelable(false);
            }
        }
    };

    /**
     * 下拉刷新动画
     */
    private PtrUIHandler mAnimationPtrHandler = new PtrUIHandler() {
        @Override
        public void onUIReset(PtrFrameLayout ptrFrameLayout) {
            // The reset hides the image only when the container exists, so the image may stay in
            // its previous state before the frames are loaded.
            if (mFasterAnimationsContainer != null) {
                mFasterAnimationsContainer.stop();
                mIvPtrAnimation.setVisibility(View.GONE);
            }
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {

        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {

        }

        @Override
        public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            // The animation starts on the first movement with a positive pull percentage, and only
            // if it is not already running, so repeated position updates do not restart it.
            if (mFasterAnimationsContainer != null
                    && ptrIndicator.getCurrentPercent() > 0
                    && !mFasterAnimationsContainer.isRunning()) {
                mIvPtrAnimation.setVisibility(View.VISIBLE);
                mFasterAnimationsContainer.start();
            }
        }
    };

    @DebugLog
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 换肤处理
        LayoutInflater inflaterForThemeStyle = StyleUtils.getThemeInflater(getActivity(),
                R.style.im_chat_IMModuleTheme);
        return inflaterForThemeStyle.inflate(R.layout.im_chat_fragment_recentcontact, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement RecentContactUIInterface, since initComponent and
        // setToolbarMenu cast it without checking.
        if (!(context instanceof RecentContactUIInterface)) {
            //should implements RecentContactUIInterface
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Activity activity = getActivity();
        Remember.init(getActivity(), activity.getPackageName());
    }

    @DebugLog
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent();
        initEvent();
        mPresenter.getConversations();
        TimeBroadCastManager.INSTANCE.init(getContext());
    }

    @Override
    public void onDestroy() {
        mPresenter.unregisterImObserver();
        IMNotificationManager.INSTANCE.cancelAll();
        mPresenter.unregisterNetworkChangeListener();
        _IMManager.instance.setDbUpdateListener(null);
        mPresenter.onDestroy();
        // Visible item views are detached one by one so that none keeps running after the fragment
        // is destroyed.
        int childCount = mRvRecentContact.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mRvRecentContact.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = mRvRecentContact.getChildViewHolder(view);
            if (viewHolder instanceof RecentContactItemView) {
                RecentContactItemView itemView = (RecentContactItemView) viewHolder;
                itemView.detach();
            }
        }
        TimeBroadCastManager.INSTANCE.unregister();
        super.onDestroy();
    }

    @DebugLog
    protected void initComponent() {
        //init title bar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(null);
        mToolbar.setTitle(R.string.im_chat_tab_chat);

        // The menu is built on a later pass of the message queue and skipped if the fragment is no
        // longer attached to an activity.
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    setToolbarMenu();
                }
            }
        });

        mPbLoadProgress = (ProgressBar) findViewById(R.id.pb_load_progress);
        mPtr = (PtrFrameLayout) findViewById(R.id.ptrLayout);

        //add recent contact list
        ((RecentContactUIInterface) getActivity()).setTitleView(mToolbar);
        mRvRecentContact = (RecyclerView) findViewById(R.id.lv_recent_contact);
        mAdapter = new RecentContactAdapter(getActivity());
        // One header row holds the contact tab when it is enabled, otherwise none. mHeaderCount is
        // later subtracted from adapter positions to get list indices.
        mHeaderCount = IMComConfig.getShowContactTabInRecentList() ? 1 : 0;
        RecyclerViewAdapter headerAdapter = new RecyclerViewAdapter(mAdapter, mHeaderCount, 0) {
            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
                View headView = inflater.inflate(R.layout.im_chat_layout_header_contact_tab, parent, false);
                LinearLayout llContactTab = (LinearLayout) headView.findViewById(R.id.llContactTab);
                addContacTopList(llContactTab);
                return new BaseAdapter.HeaderHolder(headView);
            }

            @Override
            public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int i) {
                return null;
            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {

            }

            @Override
            public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int i) {

            }
        };
        mRvRecentContact.setAdapter(headerAdapter);
        LinearLayoutManager layout = new FixLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvRecentContact.setLayoutManager(layout);
        mRvRecentContact.addItemDecoration(new RecentContactItemDecoration(getActivity(), headerAdapter.getHeaderCount()));
        mRvRecentContact.setHasFixedSize(true);

        //add recent contact list ptr
        mIvPtrAnimation = (ImageView) findViewById(R.id.ivPtrAnimation);
        mPtr.setPtrHandler(new PtrDefaultHandler() {

            /**
             * 不做刷新，直接结束
             */
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Pull-to-refresh here is only for the animation: the refresh completes at once
                // and loads nothing.
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull is also blocked whenever RecentContactPtrManager reports PTR as
                // unavailable.
                return super.checkCanDoRefresh(frame, content, header) && RecentContactPtrManager.INSTANCE.isPtrAvailable();
            }
        });
        mPtr.setHeaderView(new EmptyPtrHeader(getActivity()));
        final int threholdDistance = getResources().getDimensionPixelOffset(R.dimen.im_chat_ptr_shortest_response_time);
        mPtr.setPtrIndicator(new PtrIndicator() {

            boolean isStart;
            float mStartY;

            @Override
            public void onPressDown(float x, float y) {
                super.onPressDown(x, y);
                isStart = true;
                mStartY = y;
            }

            @Override
            protected void processOnMove(float currentX, float currentY, float offsetX, float offsetY) {
                //先过滤，这个确定后才算真正开始，如果没有，直接不显示PTR
                if (isStart && !(currentY - mStartY > threholdDistance)) {
                    //未超过阈值时不产生纵向偏移
                    super.processOnMove(currentX, currentY, offsetX, 0);
                } else {
                    super.processOnMove(currentX, currentY, offsetX, offsetY);
                    isStart = false;
                }
            }
        });
        initAnimationPtrUiHandler();
    }

    private void initAnimationPtrUiHandler() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIvPtrAnimation.getLayoutParams();
        final float screenWidth = DisplayUtil.getScreenWidth(getActivity());
        float imageWidth = CommonSkinUtils.getDimension(getActivity(), R.dimen.chat_recent_animation_width);
        float imageHeight = CommonSkinUtils.getDimension(getActivity(), R.dimen.chat_recent_animation_height);
        // The image is scaled to the screen width while keeping its aspect ratio: a 360-unit-wide,
        // 120-unit-high drawable on a 1080 px screen gives scale 360/1080 = 1/3 and a height of
        // 120 × 3 = 360 px. A zero width from either side leaves the layout params untouched.
        float scale = screenWidth == 0 ? 0 : imageWidth / screenWidth;
        float realHeight = scale == 0 ? 0 : imageHeight / scale;
        if (screenWidth != 0 && realHeight != 0) {
            // With no params yet, new ones are built and pushed below the toolbar by its height;
            // existing params keep their margins and only get the new size.
            if (lp == null) {
                lp = new FrameLayout.LayoutParams((int) screenWidth, (int) (realHeight));
                final float toolbarSize = getResources().getDimension(R.dimen.common_toolbar_size);
                lp.topMargin = (int) toolbarSize;
            } else {
                lp.width = (int) screenWidth;
                lp.height = (int) realHeight;
            }
            mIvPtrAnimation.setLayoutParams(lp);
        }

        //init animation
        try {
            final TypedArray typedArray = CommonSkinUtils.obtainTypedArray(getActivity(), R.array.im_chat_recent_ptr_animation);
            if (typedArray.length() > 0) {
                // Frames are loaded on a later pass of the message queue, and skipped if the
                // fragment is detached by then. Until it runs, mFasterAnimationsContainer stays
                // null, and the PTR handler checks for that before use.
                mPtr.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDetached()) {
                            mFasterAnimationsContainer = new FasterAnimationsContainer(mIvPtrAnimation);
                            int[] durationId = CommonSkinUtils.getIntArray(getActivity(), R.array.im_chat_recent_ptr_animation_duration);
                            //防止duration id资源没有TypedArray长
                            int resIdsLength = Math.min(durationId.length, typedArray.length());
                            for (int i = 0; i < resIdsLength; i++) {
                                int resId = typedArray.getResourceId(i, 0);
                                mFasterAnimationsContainer.addFrame(resId, durationId[i]);
                            }
                            // The first frame is shown as the still image. The typed array is only
                            // recycled inside this runnable; on the detached path it is not
                            // recycled.
                            Drawable drawable = SkinManager.getInstance().getSystemSkinContext().getResources().getDrawable(typedArray.getResourceId(0, 0));
                            mIvPtrAnimation.setImageDrawable(drawable);
                            typedArray.recycle();
                        }
                    }
                });
                // The animation handler is only registered when there is at least one frame; an
                // empty array is recycled at once and no animation runs.
                mPtr.addPtrUIHandler(mAnimationPtrHandler);
            } else {
                typedArray.recycle();
            }
        } catch (Resources.NotFoundException e) {
            //do nothing in case that resource is absence.
        }
    }

    private void createTitleMenu(SubMenu menu) {
        Context ctx = getActivity();
        if (ctx != null) {
            List<ITitleMenu> titleMenus = TitleMenuFactory.getInstance().buildMenu(
                    ContactDisplayType.RECENTLIST);//获取记录里面的扩展菜单
            int size = titleMenus.size();
            for (int i = 0; i < size; i++) {
                ITitleMenu titleMenu = titleMenus.get(i);
                // Each item is added at order i and read back by index i, which assumes the
                // submenu starts empty.
                menu.add(0, titleMenu.getId(), i, titleMenu.getLabel(ctx));
                MenuItem menuItem = menu.getItem(i);
                menuItem.setShowAsAction(titleMenu
                        .getShowAsAction());
                ThemeUtils.setMenuIconFromSkin(menuItem, titleMenu
                        .getIcon());
            }
            mMoreTitleMenus = titleMenus;
            // Setting the flag makes the first open of the "more" menu merge in the dynamic menus.
            DynTitleMenuFactory.getInstance().setNeedNewMenu(true);
        }
    }

    /**
     * 添加对应的Toolbar的Menu到TitleBar上
     */
    private void setToolbarMenu() {
        Activity activity = getActivity();
        if (activity != null && ((RecentContactUIInterface) activity).showTitleButton()) {//根据外部的显示条件来添加menu
            try {
                mToolbar.inflateMenu(R.menu.im_chat_recent_list);
                mToolbar.setOnMenuItemClickListener(this);
                Menu menu = mToolbar.getMenu();
                MenuItem moreMenu = menu.findItem(R.id.action_settings);
                if (moreMenu.hasSubMenu()) {
                    //动态添加子菜单
                    createTitleMenu(moreMenu.getSubMenu());
                }
                ThemeUtils.setMenuIconFromSkin(moreMenu, R.drawable.general_top_icon_more);
                //动态添加按钮显示内容
                MenuItem contactItem = menu.findItem(R.id.chat_menu_contact);
                if (IMComConfig.getRecentContactRightBtnVisible()) {
                    mRightItem = new TitleMenu_Contact();
                } else {
                    mRightItem = new TitleMenu_ReadAll();
                }
                ThemeUtils.setMenuIconFromSkin(contactItem, mRightItem
                        .getIcon());
                contactItem.setTitle(mRightItem.getLabel(getActivity()));
                MenuItem search = menu.findItem(R.id.chat_menu_search);
                ThemeUtils.setMenuIconFromSkin(search, R.drawable.general_top_icon_search_android);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @DebugLog
    protected void initEvent() {
        // The presenter is created here, after initComponent, and onViewCreated calls
        // getConversations right after this method, so the order of these calls must stay as it
        // is.
        mPresenter = new RecentContactPresenter(this);
        mPresenter.registerImObserver();

        // The network listener is registered on a separate thread, so it may not be registered yet
        // when the first conversations load.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mPresenter.registerNetworkChangeListener();
            }
        }).start();

        _IMManager.instance.setDbUpdateListener(dbUpgradeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A synthetic ACTION_UP ends any pull left over from before the pause, so the PTR header
        // and animation do not stay half-open.
        mPtr.dispatchTouchEvent(MotionEvent.obtain(0, System.currentTimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        refreshConnectStatus();
        ImageLoader.getInstance().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same synthetic ACTION_UP on pause cancels a pull that is still in progress.
        mPtr.dispatchTouchEvent(MotionEvent.obtain(0, System.currentTimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));//取消当前的PTR动画
    }

    private void refreshConnectStatus() {
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                if (!isDetached()) {//异步task，防止Fragment销毁
                    IMConnectionStatus status = _IMManager.instance.getIMConnectStatus();
                    switch (status) {
                    case CONNECTING:
                        mToolbar.setSubtitle(R.string.im_chat_im_connecting);
                        break;
                    case DISCONNECT:
                        mToolbar.setSubtitle(R.string.im_chat_im_offline);
                        break;
                    case RECEIVING:
                        mToolbar.setSubtitle(R.string.im_chat_im_receiving);
                        break;
                    // Every status not listed, including the connected state, clears the subtitle.
                    default://CONNECT
                        mToolbar.setSubtitle("");
                    }
                }
            }
        });
    }

    @Override
    public void itemOnClick(boolean isFromOtherTab) {
        if (!isFromOtherTab) {
            Logger.d("chatLog", "tab item on click: false");
            scrollToNextUnreadMsg();//跳转见到下一个未读消息
        } else {
            // Coming from another tab, the list scrolls to the top only when nothing is unread,
            // and it is redrawn either way.
            if (!ConversationUtils.hasUnreadMessage()) {//当没有未读消息时，直接回到顶部
                mRvRecentContact.smoothScrollToPosition(0);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onIMConnectionStatusChanged(IMConnectionStatus connectionStatus) {
        if (!isDetached()) {
            refreshConnectStatus();
        }
    }

    @Override
    public void onForceOffLine() {

    }

    @Override
    public void onNetworkChanged(boolean isConnect) {
        if (!isDetached()) {//异步task，防止Fragment销毁
            refreshConnectStatus();
        }
    }

    @Override
    public SortedList<IRecentConversation> getSortedList() {
        return mAdapter.getList();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        mPbLoadProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUnReadCount(Integer unReadCount) {
        // Counts above 99 are shown as "(99+)", and zero shows the bare title. A null count would
        // fail when unboxed here.
        if (unReadCount == 0) {
            mToolbar.setTitle(R.string.im_chat_tab_chat);
        } else if (unReadCount > 99) {
            mToolbar.setTitle(getString(R.string.im_chat_tab_chat) + "(99+)");
        } else {
            mToolbar.setTitle(getString(R.string.im_chat_tab_chat) + "(" + unReadCount + ")");
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        mRvRecentContact.smoothScrollToPosition(position);
    }

    /**
     * 更多菜单被点击
     */
    private boolean onMoreMenuItemClick(MenuItem menuItem) {
        //视觉统计
        EventAspect.triggerEvent("IM_home_nav", "更多");
        if (mMoreTitleMenus != null && mMoreTitleMenus.size() > 0) {
            for (ITitleMenu titleMenu : mMoreTitleMenus) {
                if (titleMenu.getId() == menuItem.getItemId()) {
                    titleMenu.onClick(getActivity());
                    return true;
                }
            }
        }
        return false;
    }

    private boolean onSearchMenuItemClick() {
        //视觉统计
        EventAspect.triggerEvent("IM_home_nav", "搜索");
        //打开搜索的界面
        SearchTypesActivity.start(getActivity(), mToolbar.findViewById(R.id.chat_menu_search));
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean result;
        if (menuItem.getItemId() == R.id.chat_menu_contact) {//menu contact
            mRightItem.onClick(getActivity());
            result = true;
        } else if (menuItem.getItemId() == R.id.chat_menu_search) {
            result = onSearchMenuItemClick();
        } else {
            if (menuItem.getItemId() == R.id.action_settings) {
                // Dynamic items are merged when the "more" item itself is tapped, before its
                // submenu lists its items.
                if (DynTitleMenuFactory.getInstance().needNewMenu()) {
                    //动态添加菜单
                    addNewDynTitleMenu(menuItem.getSubMenu());
                }
            }
            result = onMoreMenuItemClick(menuItem);
        }
        return result;
    }

    private void addNewDynTitleMenu(SubMenu subMenu) {
        // The flag is cleared first so dynamic menus are merged only once per request. Menus
        // already in mMoreTitleMenus are skipped, and each new one is appended at the current list
        // size, which keeps submenu indices and list positions in step.
        DynTitleMenuFactory.getInstance().setNeedNewMenu(false);//reset need new menu flag
        List<ITitleMenu> titleMenus = DynTitleMenuFactory.getInstance().getDynTitleMenus();
        for (ITitleMenu titleMenu : titleMenus) {
            if (!mMoreTitleMenus.contains(titleMenu)) {//添加新的
                //add new titleMenu item
                subMenu.add(0, titleMenu.getId(), mMoreTitleMenus.size(), titleMenu.getLabel(getActivity()));
                MenuItem item = subMenu.getItem(mMoreTitleMenus.size());
                item.setShowAsAction(titleMenu.getShowAsAction());
                item.setIcon(CommonSkinUtils.getDrawable(getActivity(), titleMenu.getIcon()));
                //add titleMenu to more list
                mMoreTitleMenus.add(titleMenu);
            }
        }
    }

    public void scrollToNextUnreadMsg() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mRvRecentContact.getLayoutManager());
        // Layout positions include the header rows, so mHeaderCount is subtracted to get list
        // indices; the first index is clamped to 0 while the header is still visible.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition() - mHeaderCount;
        if (firstVisibleItem < 0) {
            firstVisibleItem = 0;
        }
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition() - mHeaderCount;
        mPresenter.scrollToNextUnreadMsg(mHeaderCount,
                firstVisibleItem, lastVisibleItem);
    }

    public interface RecentContactUIInterface {
        void setTitleView(View titleToolbar);

        boolean showTitleButton();
    }

    /**
     * A blank header view, so the pull shows only the separate animation image.
     */
    private static class EmptyPtrHeader extends View implements PtrUIHandler {

        public EmptyPtrHeader(Context context) {
            super(context);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {

        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

        }
    }

    private void addContacTopList(LinearLayout llContactTab) {
        // With the contact tab turned off, the header is hidden and the list uses the background
        // without the tab. Each background is also registered with the skin manager so a skin
        // change can replace it.
        if (!IMComConfig.getShowContactTabInRecentList()) {
            llContactTab.setVisibility(View.GONE);
            mRvRecentContact.setBackgroundResource(R.drawable.chat_list_line_without_4in1_bg);
            SkinManager.getInstance().addSkinChangeableView(getActivity(), mRvRecentContact, "background", R.drawable
                    .chat_list_line_without_4in1_bg);
        } else {
            mRvRecentContact.setBackgroundResource(R.drawable.chat_list_line_bg);
            SkinManager.getInstance().addSkinChangeableView(getActivity(), mRvRecentContact, "background", R.drawable
                    .chat_list_line_bg);
            if (llContactTab != null) {
                final ArrayList<IContactDisplayItem> items = ContactDisplayItemFactory.getInstance()
                        .getDisplayItems(ContactDisplayType.RECENTLIST);
                if (items != null) {
                    // The weight sum equals the item count, so each tab item takes an equal share
                    // of the row.
                    llContactTab.setWeightSum(items.size());
                    for (final IContactDisplayItem item : items) {
                        LayoutInflater inflaterForThemeStyle = StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme);

                        TextView textView = (TextView) inflaterForThemeStyle.inflate(R.layout.im_chat_item_contact_display_in_recent, llContactTab, false);
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, item.getImage(), 0, 0);
                        item.showTip(textView, true);
                        llContactTab.addView(textView);
                        SkinManager.getInstance().addSkinChangeableView(getActivity(), textView, "drawableTop", item.getImage());

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                item.onClick(getActivity());
                            }
                        });
                    }
                }
            }
        }
    }
}
