/*
 * Shows the cloud album home screen: a two-column grid of albums with an optional pager header of
 * template albums, pull-to-refresh, and dialogs to add, rename and delete albums. initData creates
 * a presenter and asks it for the lists. The presenter calls back into
 * setAlbumListNormalAndDefault and setAlbumListTemplate, which refill mAlbumList and
 * mPortfoliosList and notify the adapter. Adapter callbacks either open an album screen, put an
 * item into its long-press state, or open a dialog whose input goes to the presenter; the
 * presenter's results come back through addAlbum, updateAlbum and setDeleteAlbum. The adapter's
 * long-click position is the shared edit state, and notifyLongClickItem clears it on dismiss,
 * pause, refresh and error, while shared preferences hold the guide flags and the portrait album
 * id.
 */
package com.nd.module_cloudalbum.ui.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPortraitActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.adapter.AlbumDisplayAdapter;
import com.nd.module_cloudalbum.ui.adapter.ProfoliosPagerAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.DimenUtils;
import com.nd.module_cloudalbum.ui.util.SharedPreferenceUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.CircleIndicator;
import com.nd.module_cloudalbum.ui.widget.GridSpacingItemDecoration;
import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;
import com.nd.module_cloudalbum.ui.widget.IDialogTextWatch;
import com.nd.module_cloudalbum.ui.widget.VolumeProgressBar;
import com.nd.sdp.android.common.res.CommonBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 云相册主页面fragment
 */
public class CloudalbumMainFragment extends CommonBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        CloudalbumListPresenter.View {
    /**
     * Adapter positions run one ahead of mAlbumList indexes once a header view is added, so code
     * that notifies single items adds 1 in that case.
     */
    private AlbumDisplayAdapter mAlbumDisplayAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    private ViewPager mViewPager;
    private View headerView;
    private GridSpacingItemDecoration mGridSpacingItemCollection;
    /**
     * Template albums shown in the header pager, eight per page; it stays empty until
     * setAlbumListTemplate receives a non-empty list.
     */
    private List<Album> mPortfoliosList;
    private ProfoliosPagerAdapter mPagerAdapter;
    private VolumeProgressBar mVolumeProgress;

    /**
     * Category codes compared with Album.getCategory(): only category 0 albums can be
     * long-pressed, and categories 1 and 3 are counted by getNormalAlbumListFirstPosition.
     */
    public static final int IS_DEFAULT_ALBUM = 1;
    public static final int IS_NORMAL_ALBUM = 0;
    public static final int IS_SPECIAL_ALBUM = 2;
    public static final int IS_PORTRAIT_ALBUM = 3;

    private CloudalbumListPresenterImpl mCloudalbumListPresenter;
    private MaterialDialog mDialogAddAlbum;
    private MaterialDialog mDialogEditAlbum;
    private TextView tvEditDialogErrorTips;
    private TextView tvAddDialogErrorTips;
    private TextView tvTitleDialog;
    private View mContainer;

    /**
     * This list object is handed to the adapter in initData; every change below is followed by an
     * adapter notify call rather than by passing the list again.
     */
    private List<Album> mAlbumList = new ArrayList<>();
    private final int PER_PAGE_COUNT = 8; // 每页显示8个

    /**
     * Index into mAlbumList of the album whose delete dialog was opened, or -1; setDeleteAlbum
     * consumes it and resets it.
     */
    private int tempLongClickPosition = -1;
    private int tempNormalAlbumListFirstPosition = -1; // 正常相册列表的第一个位置,默认为-1,表示初始化位置没有相册
    private HighLight mHighLightDefaultAlbum;
    private HighLight mHighLightNormalAlbum;
    /**
     * Cleared by the first non-empty template result, so the grid decoration is swapped only once.
     */
    private boolean isFistGetData = true;

    private final int DEFAULT_ALBUM_COUNT = 1;

    public CloudalbumMainFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before initData because initData uses mRecyclerView and mSwipeLayout.
        View view = inflater.inflate(R.layout.cloudalbum_fragment_main, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Two columns; once a header exists, a span lookup makes position 0 take both columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mGridSpacingItemCollection = new GridSpacingItemDecoration(getActivity(), false);
        mRecyclerView.addItemDecoration(mGridSpacingItemCollection);
        mPortfoliosList = new ArrayList<>();
        mAlbumDisplayAdapter = new AlbumDisplayAdapter(getActivity(), mAlbumList);
        mRecyclerView.setAdapter(mAlbumDisplayAdapter);
        // The presenter is created only after the adapter is set, so its callbacks find the
        // adapter; refreshData does nothing while the presenter is null, so this order matters.
        mCloudalbumListPresenter = new CloudalbumListPresenterImpl(this);
        // The spinner stays visible until the presenter calls cleanPending.
        mSwipeLayout.setRefreshing(true);
        refreshData();
        // 设置是否可长按
        if (CloudalbumGlobalParam.isCurrentUser()) {
            mAlbumDisplayAdapter.setLongClickable(true);
        } else {
            mAlbumDisplayAdapter.setLongClickable(false);
        }
        mAlbumDisplayAdapter.setOnItemClickLitener(new AlbumDisplayAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Read before notifyLongClickItem clears it: if item 3 is in its long-press state,
                // tapping item 3 only leaves that state, while tapping item 5 clears it and opens
                // item 5.
                int preClickPos = mAlbumDisplayAdapter.getLongClickPosition();
                notifyLongClickItem();
                if (preClickPos != pos) {
                    // Guards the index before mAlbumList is read.
                    if (pos >= 0 && pos < mAlbumList.size()) {
                        // Only the current user's portrait album opens the portrait screen
                        // (request 16385); every other tap opens the photo list (request 257).
                        // Both pass the album and its index so onActivityResult can update that
                        // row.
                        if (mAlbumList.get(pos).getCategory() == IS_PORTRAIT_ALBUM) { // 头像相册跳转
                            if (CloudalbumGlobalParam.isCurrentUser()) {
                                Intent intent = new Intent(getActivity(), CloudalbumPortraitActivity.class);
                                intent.putExtra("album", (Parcelable) mAlbumList.get(pos));
                                intent.putExtra("album_position", pos);
                                startActivityForResult(intent, 16385);
                            } else {
                                Intent intent = new Intent(getActivity(), CloudalbumlPhotoListActivity.class);
                                intent.putExtra("album", (Parcelable) mAlbumList.get(pos));
                                intent.putExtra("album_position", pos);
                                startActivityForResult(intent, 257);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), CloudalbumlPhotoListActivity.class);
                            intent.putExtra("album", (Parcelable) mAlbumList.get(pos));
                            intent.putExtra("album_position", pos);
                            startActivityForResult(intent, 257);
                        }

                    }
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Only normal albums enter the long-press state; default, special and portrait
                // albums ignore long press.
                if (mAlbumList != null && mAlbumList.get(position).getCategory() == IS_NORMAL_ALBUM) {
                    mAlbumDisplayAdapter.setLongClickPosition(position);
                    mAlbumDisplayAdapter.notifyDataSetChanged();
                }
            }
        });
        mAlbumDisplayAdapter.setOnItemDeleteLitener(new AlbumDisplayAdapter.onItemDeleteAlbumLintener() {

            @Override
            public void onItemDeleteAlbum(View view, int pos) {
                if (mAlbumList != null) {
                    // Remembered so setDeleteAlbum can remove the row by index after the presenter
                    // confirms the delete.
                    tempLongClickPosition = pos;
                    showDeleteAbumDialog(mAlbumList.get(pos));
                }
            }
        });
        mAlbumDisplayAdapter.setmOnItemRenameLitener(new AlbumDisplayAdapter.onItemRenameAlbumLintener() {

            @Override
            public void onItemRename(View view, int pos) {
                if (mAlbumList != null) {
                    showEditAlbumDialog(mAlbumList.get(pos));
                }

            }
        });
        mAlbumDisplayAdapter.setOnFooterViewClickInterface(new AlbumDisplayAdapter.onFooterViewClickInterface() {
            @Override
            public void onFootViewClickLintener() {
                // Clears any long-press state before the add dialog opens.
                notifyLongClickItem();
                showAddAlbumDialog();
            }
        });
    }

    /**
     * 设置RecyclerView头
     */
    private void setupRecyclerViewHeader() {
        // Runs only while the adapter has no header, and only from setAlbumListTemplate; the
        // header is added first so span and position offsets apply.
        mAlbumDisplayAdapter.addHeaderView(headerView);
        mViewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        CircleIndicator indicator = (CircleIndicator) headerView.findViewById(R.id.indicator);
        mVolumeProgress = (VolumeProgressBar) headerView.findViewById(R.id.volumeProgress);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        if (mPortfoliosList != null && mPortfoliosList.size() != 0) {
            int pageSize = mPortfoliosList.size();
            // Page count is the ceiling of size / 8; for example 8 albums give 1 page, 9 give 2
            // and 17 give 3. Each page fragment gets the whole list and its page index.
            int realSize = pageSize % PER_PAGE_COUNT == 0 ? pageSize / PER_PAGE_COUNT : (pageSize / PER_PAGE_COUNT) + 1;
            for (int i = 0; i < realSize; i++) {
                fragmentList.add(new CloudalbumProfoliosFragment(mPortfoliosList, i));
            }
            mPagerAdapter = new ProfoliosPagerAdapter(getChildFragmentManager(), fragmentList);
            // The pager height is fixed from the album count before the adapter is attached.
            setViewPagerHeight(indicator);
            mViewPager.setAdapter(mPagerAdapter);
            indicator.setViewPager(mViewPager);
            GridLayoutManager manager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            // The header sits at position 0 and spans both columns; every album cell spans one.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (position == 0) ? 2 : 1;
                }
            });
            mRecyclerView.setLayoutManager(manager);
        }
    }

    /**
     * 设置展示模板viewpager高度
     */
    private void setViewPagerHeight(CircleIndicator indicator) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager
                .getLayoutParams();
        if (getActivity() != null) {
            // Each cell is a quarter of the window width, plus 22dp. Up to 4 templates fit in one
            // row, and more need two rows. For example, with a width of 1080 and 22dp equal to 66,
            // the height is 336 for 4 albums and 672 for 5 or more.
            int dpValue = DimenUtils.getWindowWidth(getActivity()) / 4;
            if (mPortfoliosList.size() <= PER_PAGE_COUNT / 2) {
                params.height = dpValue + DimenUtils.dip2px(getActivity(), 22);
            } else {
                params.height = (dpValue + DimenUtils.dip2px(getActivity(), 22)) * 2;
            }
            // With 8 or fewer templates everything fits on one page, so the page indicator is
            // hidden.
            if (mPortfoliosList.size() <= PER_PAGE_COUNT) {
                indicator.setVisibility(View.GONE);
            }

            mViewPager.setLayoutParams(params);
        }

    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_albums);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // The spinner offset set here is restored after the normal-album guide temporarily zeroes
        // it.
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setProgressViewOffset(true, 0,
                getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        // Inflated once and kept detached; setupRecyclerViewHeader adds it to the adapter later,
        // after templates arrive.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_activity_main_head,
                (ViewGroup) view.findViewById(android.R.id.content), false);
        mContainer = view.findViewById(R.id.id_container);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void loading(boolean noticeToUser) {

    }

    @Override
    public void pending() {

    }

    @Override
    public void cleanPending() {
        // Called by the presenter when a request ends; it stops the pull-to-refresh spinner
        // started in initData or by a swipe.
        mSwipeLayout.setRefreshing(false);
    }


    @Override
    public void toast(int pStringRes) {
        ToastUtils.display(getActivity(), getString(pStringRes));
    }

    @Override
    public void errorToast(String error) {
        ToastUtils.display(getActivity(), error);
        // A failed request also takes any item out of its long-press state.
        notifyLongClickItem();
    }

    @Override
    public void setAlbumListNormalAndDefault(ArrayList<Album> pAlbums) {
        //设置是否展示页脚
        mAlbumDisplayAdapter.setIsShowFooterView(true);
        // The list is cleared and notified before repopulating, so a null or empty result leaves
        // only the footer, which opens the add dialog.
        mAlbumList.clear();
        mAlbumDisplayAdapter.notifyDataSetChanged();
        if (pAlbums != null && pAlbums.size() > 0) {
            mAlbumList.addAll(pAlbums);
            mAlbumDisplayAdapter.notifyDataSetChanged();
            // The guide needs the default-guide flag still set and the current user;
            // showDefaultAlbumGuide then also requires a normal album and the normal-guide flag.
            if (isShowDefaultAlbumGuide() && CloudalbumGlobalParam.isCurrentUser()) { // 展示我自己的默认相册引导
                showDefaultAlbumGuide();
            }

            // Stores the id of each portrait album for the current user; if several match, the
            // last one written remains.
            for (Album album : mAlbumList) {
                if (album.getCategory() == IS_PORTRAIT_ALBUM && CloudalbumGlobalParam.isCurrentUser()) {
                    savePortraitAlbumId(album.getAlbumId());
                }
            }
        }
    }

    private void showDefaultAlbumGuide() {
        // 有正常相册时，显示正常相册引导
        if (hasNormalAlbum() && isShowNormalAlbumGuide() && CloudalbumGlobalParam.isCurrentUser()) {
            showNormalAlbumGuide();
        }
    }

    private void showNormalAlbumGuide() {
        // Stops the spinner so it does not sit over the guide overlay.
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) { // 隐藏下拉刷新
            mSwipeLayout.setRefreshing(false);
        }

        // More than one album means a default album plus at least one other, which the guide
        // points at.
        if (mAlbumDisplayAdapter != null && mAlbumDisplayAdapter.getData() != null
                && mAlbumDisplayAdapter.getData().size() > 1) { // 如果大于1级,表示有默认相册和新添加的相册引导
            // The spinner offset is zeroed while the guide is prepared and restored at the end of
            // the delayed task.
            mSwipeLayout.setProgressViewOffset(true, 0, 0); // 设置下移
            // The first normal album is assumed to be at list index 1, which is adapter position 2
            // when a header exists.
            tempNormalAlbumListFirstPosition = 1;
            if(mAlbumDisplayAdapter.getHeaderView() != null){
                tempNormalAlbumListFirstPosition = tempNormalAlbumListFirstPosition+1;
            }
            // Marks list index 1 as long-clicked so that row is drawn in its long-press state
            // under the guide.
            mAlbumDisplayAdapter.setLongClickPosition(1);
            mAlbumDisplayAdapter.notifyItemChanged(tempNormalAlbumListFirstPosition);
            // The 200 ms delay gives the RecyclerView time to lay out its rows before the target
            // child view is looked up.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int albumPosition = 1; //有头布局时，位置要+1
                    if (mAlbumDisplayAdapter.getHeaderView() != null) {
                        albumPosition = 2;
                    }
                    final View target;
                    // getChildAt counts attached child views, so the index matches the adapter
                    // position only while the grid is scrolled to the top. If there are too few
                    // children, no overlay is shown, but the offset is still restored.
                    if (albumPosition < mRecyclerView.getChildCount()) {
                        target = mRecyclerView.getLayoutManager().getChildAt(albumPosition);
                    } else {
                        target = null;
                    }
                    if (target != null) {
                        // The fragment may have been detached during the delay; HighLight needs an
                        // Activity.
                        if (getActivity() == null) {
                            return;
                        }

                        mHighLightNormalAlbum = new HighLight(getActivity());
                        // First layer: the guide image is placed above the target by subtracting
                        // its fixed 90dp height from the bottom margin.
                        mHighLightNormalAlbum.addHighLight(target, R.layout.cloudalbum_layout_guide_normal_album,
                                new HighLight.OnPosCallback() {
                                    @Override
                                    public void getPos(float rightMargin, float bottomMargin, RectF rectF,
                                                       HighLight.MarginInfo marginInfo) {
                                        // 图片固定高度
                                        int imgHeight = DimenUtils.dip2px(getActivity(), 90);
                                        marginInfo.rightMargin = 0;
                                        marginInfo.bottomMargin = bottomMargin - imgHeight;
                                    }
                                }, null);

                        // Second layer: the tips view, whose click ends the guide for good by
                        // saving the flag as false, removes the overlay, and redraws the
                        // highlighted row without its long-press state.
                        mHighLightNormalAlbum.addHighLight(target, R.layout.cloudalbum_layout_guide_tips,
                                new HighLight.OnPosCallback() {
                                    @Override
                                    public void getPos(float rightMargin, float bottomMargin, RectF rectF,
                                                       HighLight.MarginInfo marginInfo) {
                                        marginInfo.rightMargin = 0;
                                        marginInfo.bottomMargin = 2;
                                        marginInfo.leftMargin = 0;

                                    }
                                }, new HighLight.OnViewClickLintener() {
                                    @Override
                                    public void click() {
                                        saveNormalAlbumGuideInfo(false);
                                        mHighLightNormalAlbum.remove();
                                        //重新刷新item
                                        mAlbumDisplayAdapter.setLongClickPosition(-1);
                                        mAlbumDisplayAdapter.notifyItemChanged(tempNormalAlbumListFirstPosition);
                                    }
                                });
                        if (isAdded()) {
                            mHighLightNormalAlbum.show();
                        }
                    }
                    // Resources can be read only while the fragment is added; otherwise a fixed
                    // offset of 60 is used.
                    if (isAdded()) {
                        mSwipeLayout.setProgressViewOffset(true, 0,
                                getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
                    } else {
                        mSwipeLayout.setProgressViewOffset(true, 0, 60);
                    }
                }

            }, 200);
        }
    }

    @Override
    public void setAlbumListTemplate(ArrayList<Album> pAlbums) {
        // Cleared even when the new result is empty; in that case the header and pager are left as
        // they were.
        mPortfoliosList.clear();
        if (pAlbums != null && pAlbums.size() > 0) {
            // The decoration added in initData is replaced once by one built with true, which
            // gives the different bottom spacing used when templates are present.
            if (isFistGetData) {//第一次获取数据时,粘贴模板的底边间隔不一样
                isFistGetData = false;
                if (mGridSpacingItemCollection != null) {//移除上一个间隔修饰器
                    mRecyclerView.removeItemDecoration(mGridSpacingItemCollection);
                }
                mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getActivity(), true));

            }
            mPortfoliosList.addAll(pAlbums);
            //创建头部布局
            if (mAlbumDisplayAdapter.getHeaderView() == null) {
                setupRecyclerViewHeader();
            } else {
                mPagerAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void setDeleteAlbum() {
        // Removes by the index remembered when the delete dialog opened, and resets the index
        // whether or not it was in range.
        if (tempLongClickPosition >= 0 && tempLongClickPosition < mAlbumList.size()) {
            mAlbumList.remove(tempLongClickPosition);
        }

        tempLongClickPosition = -1;
        if (mAlbumDisplayAdapter != null) {
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
        // The host must be CloudalbumMainActivity; its timeline is refreshed after every delete.
        CloudalbumMainActivity cloudalbumMainActivity = (CloudalbumMainActivity) getActivity();
        cloudalbumMainActivity.refreshTimeLineFragment();

    }

    /**
     * 更新列表的对应位置发生变化的相册
     */
    @Override
    public void updateAlbum(Album album) {
        // Used as the row to redraw when no album in the list has a matching id.
        int position = mAlbumDisplayAdapter.getLongClickPosition();
        if (album != null && mAlbumList.size() > 0) {
            int length = mAlbumList.size();
            for (int i = 0; i < length; i++) {
                // Matched by albumId, and the whole object is replaced, not just its title.
                if (album.getAlbumId().equals(mAlbumList.get(i).getAlbumId())) {
                    mAlbumList.set(i, album);
                    position = i;
                    break;
                }
            }
            // Leaves the long-press state. A header shifts the row by one, so list index 3 is
            // notified as position 4.
            mAlbumDisplayAdapter.setLongClickPosition(-1);
            if (mAlbumDisplayAdapter != null) {
                if (mAlbumDisplayAdapter.getHeaderView() != null) {
                    mAlbumDisplayAdapter.notifyItemChanged(position + 1);
                } else {
                    mAlbumDisplayAdapter.notifyItemChanged(position);
                }

            }

        }

        // The rename dialog uses autoDismiss(false), so it closes here only after the presenter
        // reports success.
        if (mDialogEditAlbum != null && mDialogEditAlbum.isShowing()) {
            mDialogEditAlbum.dismiss();
        }
    }

    @Override
    public void addAlbum(Album album) {
        // The add dialog also stays open until this success callback.
        if (mDialogAddAlbum != null && mDialogAddAlbum.isShowing()) {
            mDialogAddAlbum.dismiss();
        }
        // New albums go right after the default and portrait albums. For example, with one default
        // album and the portrait album the index is 2. On an empty list it is 0.
        mAlbumList.add(getNormalAlbumListFirstPosition(), album);
        // When the normal-album guide has not been dismissed yet, the adapter is re-attached and
        // the guide is shown for the newly added album.
        if (isShowNormalAlbumGuide() && CloudalbumGlobalParam.isCurrentUser()) { // 添加第一个正常相册完毕后,显示引导
            mRecyclerView.setAdapter(mAlbumDisplayAdapter);
            mAlbumDisplayAdapter.notifyDataSetChanged();
            showNormalAlbumGuide();
        } else {
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAddAlbumErrTip(String pErrorTip) {
        // The tip views exist only after the matching dialog was opened at least once; until then
        // errors are dropped.
        if (tvAddDialogErrorTips != null) {
            tvAddDialogErrorTips.setVisibility(View.VISIBLE);
            tvAddDialogErrorTips.setText(pErrorTip);
        }
    }

    @Override
    public void setEditAlbumErrTip(String pErrorTip) {
        if (tvEditDialogErrorTips != null) {
            tvEditDialogErrorTips.setVisibility(View.VISIBLE);
            tvEditDialogErrorTips.setText(pErrorTip);
        }
    }

    /**
     * -1 or an out-of-range value means no item is in its long-press state, and then nothing is
     * redrawn.
     */
    private void notifyLongClickItem() {
        int position = mAlbumDisplayAdapter.getLongClickPosition();
        if (position >= 0 && position < mAlbumList.size()) {
            mAlbumDisplayAdapter.setLongClickPosition(-1);

            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh() {
        // Reloads both lists and drops any long-press state at once, without waiting for the
        // result.
        refreshData();
        mAlbumDisplayAdapter.setLongClickPosition(-1);
        mAlbumDisplayAdapter.notifyDataSetChanged();
    }

    public ArrayList<Album> getAlbumList() {
        // The field is always an ArrayList, so the cast holds; the live list is returned, not a
        // copy.
        return (ArrayList<Album>) mAlbumList;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled screens leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 257) {
                if (data != null) {
                    Album pAlbum = data.getParcelableExtra("album");
                    int albumPosition = data.getIntExtra("album_position", -1);
                    // For request 257, the refresh flag wins and reloads everything. Otherwise, a
                    // returned album updates the title, and the image when it has a non-empty src,
                    // of the row at album_position. With neither, the row at album_position is
                    // removed.
                    boolean isRefreshAlbumLIst = data.getBooleanExtra("refreshAlbumList", false);
                    if (isRefreshAlbumLIst) {
                        onRefresh();
                    } else if (pAlbum != null) {
                        if (albumPosition >= 0 && mAlbumList != null && albumPosition < mAlbumList.size()) {
                            mAlbumList.get(albumPosition).setTitle(CommonUtils.valueOf(pAlbum.getTitle()));
                            if (pAlbum.getImage() != null && !TextUtils.isEmpty(pAlbum.getImage().getSrc())) {
                                mAlbumList.get(albumPosition).setImage(pAlbum.getImage());
                            }
                            // A header shifts the row by one adapter position.
                            if (mAlbumDisplayAdapter.hasHeadView()) {
                                mAlbumDisplayAdapter.notifyItemChanged(albumPosition + 1);
                            } else {
                                mAlbumDisplayAdapter.notifyItemChanged(albumPosition);
                            }

                        }
                    } else {
                        if (albumPosition >= 0 && mAlbumList != null && albumPosition < mAlbumList.size()) {
                            mAlbumList.remove(albumPosition);
                            mAlbumDisplayAdapter.notifyDataSetChanged();
                        }
                    }
                }

            } else if (requestCode == 16385) { //头像相册
                if (data != null) {
                    boolean isRefreshAlbumLIst = data.getBooleanExtra("refreshAlbumList", false);
                    if (isRefreshAlbumLIst) {
                        onRefresh();
                    }
                }
            }

        }
    }

    private void showEditAlbumDialog(final Album album) {
        // A new view is inflated per dialog, and tvEditDialogErrorTips is repointed at it so
        // setEditAlbumErrTip writes into the dialog now showing.
        View view = getActivity().getLayoutInflater().inflate(R.layout.cloudalbum_add_album, null);
        tvEditDialogErrorTips = (TextView) view.findViewById(R.id.tv_error_tips);
        tvTitleDialog = (TextView) view.findViewById(R.id.tv_title);
        tvTitleDialog.setVisibility(View.VISIBLE);
        final EmotionAppcompatEditText albumTitle = (EmotionAppcompatEditText) view.findViewById(R.id.edt_titile);
        // Puts the cursor at the end of the empty field, and again at the end of the original
        // title when one is shown.
        albumTitle.setSelection(albumTitle.getText().length());
        albumTitle.addTextChangedListener(new IDialogTextWatch(tvEditDialogErrorTips));
        if (!TextUtils.isEmpty(album.getTitle())) {// 有原始title的设置原始title
            CommonUtils.setTextWithEmotion(albumTitle, album.getTitle());
            albumTitle.setSelection(album.getTitle().length());
        }

        tvTitleDialog.setText(R.string.cloudalubm_rename);
        // autoDismiss(false) keeps the dialog open on OK so a blank title or a presenter error can
        // be shown; updateAlbum dismisses it on success and Cancel dismisses it directly.
        mDialogEditAlbum = new MaterialDialog.Builder(getActivity()).
                customView(view, false).
                positiveText(android.R.string.ok).
                negativeText(android.R.string.cancel).
                callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        tvEditDialogErrorTips.setVisibility(View.GONE);
                        tvEditDialogErrorTips.setText("");
                        // A title that is blank after trimming is rejected here; otherwise the
                        // trimmed title is sent.
                        if (TextUtils.isEmpty(albumTitle.getText().toString().trim())){
                            tvEditDialogErrorTips.setVisibility(View.VISIBLE);
                            tvEditDialogErrorTips.setText(R.string.cloudalbum_add_album_tips);
                        } else if (album != null) {
                            mCloudalbumListPresenter.editAlbum(album, albumTitle.getText().toString().trim(), null);
                        } else {
                            ToastUtils.display(getActivity(), R.string.cloudalbum_rename_album_failure);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).
                positiveColorRes(R.color.color3).
                negativeColorRes(R.color.color3).autoDismiss(false).show();
        if (mDialogEditAlbum != null) {
            // Whatever the outcome, closing the dialog takes the album out of its long-press
            // state.
            mDialogEditAlbum.setOnDismissListener(new AlbumDialogDismissListener());
        }


    }

    private void showDeleteAbumDialog(final Album album) {

        // Uses the default auto-dismiss, so either button closes the dialog. The empty content is
        // replaced after show() with the album title rendered with emoticons.
        MaterialDialog mDialogDeleteAlbum = new MaterialDialog.Builder(getActivity()).
                content("").
                contentColorRes(R.color.color1).
                positiveText(R.string.imcommon_confirm).
                negativeText(android.R.string.cancel).
                callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The row index was remembered in tempLongClickPosition when this dialog
                        // was opened.
                        mCloudalbumListPresenter.deleteAlbum(album.getAlbumId());
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).
                positiveColorRes(R.color.color3).
                negativeColorRes(R.color.color3).
                show();

        TextView textView = mDialogDeleteAlbum.getContentView();
        CommonUtils.setTextWithEmotion(textView
                , String.format(getString(R.string.cloudalbum_sure_to_delete_album), CommonUtils.valueOf(album.getTitle())));
        mDialogDeleteAlbum.setOnDismissListener(new AlbumDialogDismissListener());


    }

    /**
     * Opened from the grid footer. Unlike rename, the untrimmed text is sent once the trimmed text
     * is non-empty, and addAlbum dismisses the dialog on success.
     */
    public void showAddAlbumDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_add_album, null);
        tvAddDialogErrorTips = (TextView) view.findViewById(R.id.tv_error_tips);
        tvTitleDialog = (TextView) view.findViewById(R.id.tv_title);
        tvTitleDialog.setVisibility(View.VISIBLE);
        final EmotionAppcompatEditText albumTitle = (EmotionAppcompatEditText) view.findViewById(R.id.edt_titile);
        albumTitle.setSelection(albumTitle.getText().length());
        albumTitle.addTextChangedListener(new IDialogTextWatch(tvAddDialogErrorTips));

        tvTitleDialog.setText(R.string.cloudalbum_create_album);
        mDialogAddAlbum = new MaterialDialog.Builder(getActivity()).
                customView(view, false).
                positiveText(android.R.string.ok).
                negativeText(android.R.string.cancel).
                callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        tvAddDialogErrorTips.setVisibility(View.GONE);
                        tvAddDialogErrorTips.setText("");
                        if (TextUtils.isEmpty(albumTitle.getText().toString().trim())){
                            tvAddDialogErrorTips.setVisibility(View.VISIBLE);
                            tvAddDialogErrorTips.setText(R.string.cloudalbum_add_album_tips);
                        } else {
                            mCloudalbumListPresenter.addAlbum(albumTitle.getText().toString());
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).autoDismiss(false).
                positiveColorRes(R.color.color3).
                negativeColorRes(R.color.color3).
                show();
    }

    /**
     * Shared by the rename and delete dialogs so any dismissal clears the long-press state.
     */
    class AlbumDialogDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            notifyLongClickItem();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is null if the view was never created.
        if (mAlbumDisplayAdapter != null) {
            notifyLongClickItem();
        }

    }

    /**
     * 获取普通相册展示时的第一个位置
     */
    public int getNormalAlbumListFirstPosition() {
        // The result is the number of default and portrait albums, or 0 for an empty list. It is
        // used as the insert index for new albums.
        int length = 0;
        // Counts default and portrait albums wherever they are in the list, not only at its front.
        if (mAlbumList != null && !mAlbumList.isEmpty()) {
            for (Album album : mAlbumList) {
                if (album != null && (album.getCategory() == IS_DEFAULT_ALBUM
                        || album.getCategory() == IS_PORTRAIT_ALBUM)) {
                    length++;
                }
            }
        }
        return length;

    }

    /**
     * 有没有正常相册(除默认相册以外的)
     */
    public boolean hasNormalAlbum() {
        // Only category 0 counts, so special albums do not make this true.
        boolean result = false;
        if (mAlbumList != null && !mAlbumList.isEmpty()) {
            for (Album album : mAlbumList) {
                if (album != null && album.getCategory() == IS_NORMAL_ALBUM) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void refreshData() {
        // Does nothing before initData has created the presenter.
        if (mCloudalbumListPresenter != null) {
            mCloudalbumListPresenter.getCloudalbumList();
        }
    }


    /**
     * 是否显示展示默认相册的引导
     */
    public boolean isShowDefaultAlbumGuide() {
        // Defaults to true, so a guide keeps showing until false has been saved under its key.
        return SharedPreferenceUtil.getBooleanPreference(getActivity()
                , SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.IS_SHOW_DEFALT_ALBUM_GUDIE, true);
    }

    /**
     * 是否显示展示正常相册的引导
     */
    public boolean isShowNormalAlbumGuide() {
        // Read by setAlbumListNormalAndDefault through showDefaultAlbumGuide and by addAlbum
        // before showing the normal-album guide.
        return SharedPreferenceUtil.getBooleanPreference(getActivity()
                , SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.IS_SHOW_NORAL_ALBUM_GUIDE, true);
    }

    /**
     * 存储是否展示默认相册的引导的状态
     */
    public void saveDefaultAlbumGuideInfo(boolean isShow) {
        SharedPreferenceUtil.saveBooleanPreference(getActivity()
                , SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.IS_SHOW_DEFALT_ALBUM_GUDIE, isShow);
    }

    /**
     * 存储是否展示正常相册的引导的状态
     */
    public void saveNormalAlbumGuideInfo(boolean isShow) {
        // Written with false when the guide's tips view is tapped and in onDestroy once the guide
        // overlay was created.
        SharedPreferenceUtil.saveBooleanPreference(getActivity()
                , SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.IS_SHOW_NORAL_ALBUM_GUIDE, isShow);
    }

    /**
     * 存储头像相册的id
     */
    public void savePortraitAlbumId(String albumId) {
        // Written by setAlbumListNormalAndDefault for each portrait album found while the current
        // user is viewing.
        SharedPreferenceUtil.saveStringPreference(getActivity()
                , SharedPreferenceUtil.GUIDE_INFO, SharedPreferenceUtil.GET_PORTRAIT_ALBUM_ID_GUIDE, albumId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If a guide overlay was created, its flag is saved as false even when the user never
        // tapped it, so it is not shown again.
        if (mHighLightDefaultAlbum != null) {
            saveDefaultAlbumGuideInfo(false);
        }
        if (mHighLightNormalAlbum != null) {
            saveNormalAlbumGuideInfo(false);
        }
        // Lets the presenter release its resources.
        if (mCloudalbumListPresenter != null) {
            mCloudalbumListPresenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void swipeLayoutStopRefresh() {
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }


}
