/*
 * Shows the user's friends in a list with pinned section headers, an optional file-assistant row
 * and pull-to-search. Setup follows lifecycle order: onAttach takes the host activity as Callback
 * and OnFriendListener, onCreate makes the presenter, onCreateView builds the views and reads the
 * Callback, and onActivityCreated builds the adapter and asks the presenter for the list. The
 * presenter answers through getFriendListSuccess, error and pending. onDestroyView releases the
 * presenter and resets state so that a new view starts over. Subclasses change behaviour by
 * overriding getFriendListAdapter and isLisenterFriendChanged.
 */
package com.nd.module_im.friend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeSearchLayout;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.friend.adapter.FriendNewAdapter;
import com.nd.module_im.friend.presenter.IFriendsPresenter;
import com.nd.module_im.friend.presenter.impl.FriendsPresenter;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 最新的好友列表界面
 */
public class FriendsNewFragment extends Fragment implements AdapterView.OnItemClickListener,
                                                            IFriendsPresenter.View {
    protected View mView;
    protected ProgressBar mPb;
    private TextView mTvEmpty;
    private PinnedHeaderListView mListView;
    private SwipeSearchLayout mSwipeSearchLayout;
    // 搜索回调
    private Callback mCallback;
    // 是否已添加文件助手
    private boolean mIsAddFileAide = false;
    // 业务接口
    protected IFriendsPresenter mPresenter;
    /**
     * Built in onActivityCreated by getFriendListAdapter, so it is null before then. A subclass
     * that overrides that method gets its own adapter type stored here.
     */
    protected FriendNewAdapter mAdapter;
    // 好友列表刷新时回调
    private OnFriendListener mFriendListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new FriendsPresenter(this, getResources(), isLisenterFriendChanged());
    }

    /**
     * Read once in onCreate and passed to FriendsPresenter.
     */
    protected boolean isLisenterFriendChanged() {
        return true;
    }

    public PinnedHeaderListView getFriendListView() {
        return mListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater themeInflater = StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme);
        mView = themeInflater.inflate(R.layout.im_chat_fragment_friends_new, container, false);

        // 构建view代码
        mListView = (PinnedHeaderListView) mView.findViewById(R.id.friendlist_friend_list_new);
        mTvEmpty = (TextView) mView.findViewById(R.id.tvEmpty);
        mPb = (ProgressBar) mView.findViewById(R.id.pb);
        mSwipeSearchLayout = (SwipeSearchLayout) mView.findViewById(R.id.srLayout);

        // The header is inflated with the list as parent but not attached, so its layout params
        // fit the list.
        final View pinnedHeaderView = themeInflater.inflate(R.layout.im_chat_pinned_header_listview_side_header, mListView, false);
        mListView.setPinnedHeaderView(pinnedHeaderView);

        // mCallback was set in onAttach, which runs before this. If the host allows it, the pull
        // gesture becomes a search trigger: the spinner stops at once and onSearch is called.
        // Otherwise the gesture is disabled.
        if (mCallback.isSwipeSearchAvailable()) {
            mSwipeSearchLayout.setOnRefreshListener(new SwipeSearchLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mSwipeSearchLayout.setRefreshing(false);
                    mCallback.onSearch();
                }
            });
        } else {
            mSwipeSearchLayout.setEnabled(false);
        }

        return mView;
    }

    /**
     * 添加文件助手条目
     */
    public void addFileAssistantView() {
        final Activity activity = getActivity();
        // Presenter results can arrive after the host is finishing or gone, so nothing is added
        // then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        //添加代表文件助手的item
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.im_chat_friendlist_fileaide_item, mListView, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.user_item_img_face);
        // The same fixed id is used for the avatar here and for the chat opened on tap.
        AvatarManger.instance.displayAvatar(MessageEntity.APP_AGENT, "281474976720003", imageView, true);
        TextView name = (TextView) view.findViewById(R.id.user_item_tx_name);
        name.setText(R.string.im_chat_file_assistant);

        //文件助手的点击事件
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is checked again at tap time, because it may be finishing by then.
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Intent chatIntent = ActivityUtil.getChatIntent(activity, "281474976720003", null, null,
                        ChatFragment_FileAssistant.class);
                activity.startActivity(chatIntent);
            }
        };

        // Both the inner layout and the whole row get the listener, so a tap anywhere on the row
        // opens the file-assistant chat.
        view.findViewById(R.id.ll_fileaide_item).setOnClickListener(clickListener);
        view.setOnClickListener(clickListener);
        mListView.addHeaderView(view);
    }

    protected FriendNewAdapter getFriendListAdapter() {
        return new FriendNewAdapter(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化Adapter
        mAdapter = getFriendListAdapter();
        mAdapter.setPinnedHeaderTextColor(getResources().getColor(R.color.im_chat_pinned_header_text));
        mAdapter.setPinnedHeaderBackgroundColor(getResources().getColor(R.color.common_window_background));

        mListView.setOnItemClickListener(this);
        // The results arrive later through getFriendListSuccess, error and pending.
        mPresenter.getFriendList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released and the adapter cleared together with the view. mIsAddFileAide
        // is reset because the header belonged to the destroyed list, so the next view adds it
        // again.
        mPresenter.release();
        mAdapter.clear();
        mIsAddFileAide = false;
    }

    /**
     * 获取好友列表成功
     * @param list 好友列表
     */
    @Override
    public void getFriendListSuccess(List<Friend> list) {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A null or empty list shows the empty label, and the list is still handed to the adapter
        // below.
        if (list != null && !list.isEmpty()) {
            mTvEmpty.setVisibility(View.GONE);
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
        // 是否添加文件助手
        if (IMComConfig.isFileAideVisible() && !mIsAddFileAide) {
            // The flag is set before adding, so later refreshes never add a second header row.
            mIsAddFileAide = true;
            addFileAssistantView();
        }

        //只初始化一次
        if (mListView.getAdapter() == null) {
            mListView.setAdapter(mAdapter);
            mListView.setOnScrollListener(mAdapter);
        }

        // Every result replaces the adapter's data, not just the first.
        mAdapter.refresh(list);

        //通知好友列表已刷新
        if (mFriendListener != null) {
            mFriendListener.onRefreshFriend(list);
        }
    }

    /**
     * 显示错误信息
     *
     * @param throwable Throwable
     */
    @Override
    public void error(Throwable throwable) {
        Toast.makeText(getActivity(), ExceptionUtils.getDisplayMessage(getActivity(), throwable), Toast.LENGTH_SHORT)
             .show();
    }

    @Override
    public void pending(boolean isVisible) {
        mPb.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击Item触发
     * @param parent AdapterView
     * @param view Friend View
     * @param position index
     * @param id Item id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventAspect.triggerEvent("IM_fren_search", "列表选择");
        // The Friend comes from the friendView's tag, which the adapter sets. A row without it
        // logs an error instead of opening a chat. The file-assistant header handles its own taps.
        Object object = view.findViewById(R.id.friendView).getTag();
        if (object != null && object instanceof Friend) {
            ActivityUtil.goChatActivity(getActivity(), ((Friend) object).getUserId(), ((Friend) object).getConvId(),
                    "", false);
        } else {
            Logger.e("chat", "friend tag set error");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement Callback, or attaching fails with IllegalArgumentException. It
        // is also cast to OnFriendListener, which throws ClassCastException if the host lacks that
        // interface.
        if (!(activity instanceof Callback)) {
            throw new IllegalArgumentException();
        }
        mCallback = (Callback) activity;
        mFriendListener = (OnFriendListener)activity;
    }

    /**
     * 设置SwipeSearchLayout使能状态
     * @param enable 使能
     */
    public void setSwipeSearchEnable(boolean enable) {
        // Valid only after onCreateView, since mSwipeSearchLayout is null before then.
        mSwipeSearchLayout.setEnabled(enable);
    }

    public void initSearchView(MenuItem searchItem, SearchView searchView) {
        mSwipeSearchLayout.initWithSearchMenuItem(searchItem, searchView);
    }

    @NonNull
    public PinnedHeaderListView getListView() {
        return mListView;
    }

    /**
     * 下拉搜索相关回调
     */
    public interface Callback {
        /**
         * Checked once in onCreateView to decide whether pulling down starts a search.
         */
        boolean isSwipeSearchAvailable();

        void onSearch();
    }

    /**
     * 当好友列表刷新时，回调对应函数
     */
    public interface OnFriendListener {
        /**
         * Called after each successful load with the same list given to the adapter, which may be
         * null or empty.
         */
        void onRefreshFriend(List<Friend> friendList);
    }
}
