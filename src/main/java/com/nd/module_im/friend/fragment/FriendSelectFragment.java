/*
 * Turns the base friend list into a picker. It swaps in FriendSelectAdapter and relays that
 * adapter's checkbox changes to an IFriendSelectChangeListener. initSelectMode supplies the fixed
 * ids, the starting selection and the listener, and it may run before or after the adapter exists.
 * The values are kept in fields and handed to the adapter when it is built, or at once if it
 * already exists. onFriendAdded and onFriendDeleted let outside code change the selection without
 * calling the listener back.
 */
package com.nd.module_im.friend.fragment;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.nd.module_im.friend.adapter.FriendNewAdapter;
import com.nd.module_im.friend.adapter.FriendSelectAdapter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.viewInterface.friend.IFriendSelectChangeListener;
import com.nd.module_im.viewInterface.friend.IFriendSelectMode;

import java.util.Collection;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 选择好友列表
 */

public class FriendSelectFragment extends FriendsNewFragment implements CompoundButton.OnCheckedChangeListener, IFriendSelectMode {
    // 初始化固定好友列表
    private List<String> mFixedFriends;
    // 初始化当前已经选中的好友列表
    private List<Friend> mSelectedFriends;
    // 选中状态改变监听器
    private IFriendSelectChangeListener mSelectListener;
    // 使用的Adapter
    private FriendSelectAdapter mSelectAdapter;

    @Override
    protected boolean isLisenterFriendChanged() {
        // The base onCreate passes this to FriendsPresenter. The picker returns false where the
        // plain list returns true.
        return false;
    }

    @Override
    protected FriendNewAdapter getFriendListAdapter() {
        // The base onActivityCreated calls this. If initSelectMode has not run yet, both lists are
        // null and the adapter's init methods ignore them.
        mSelectAdapter = new FriendSelectAdapter(getActivity(), this);
        mSelectAdapter.initFixedFriends(mFixedFriends);
        mSelectAdapter.initSelectedFriends(mSelectedFriends);
        return mSelectAdapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object object = buttonView.getTag();
        // The tag is the Friend that the adapter's getView set. Casting mAdapter works because
        // getFriendListAdapter here always builds a FriendSelectAdapter. The listener gets the
        // full current selection, already updated by the adapter, plus the friend that changed.
        if (mSelectListener != null && object != null && object instanceof Friend) {
            FriendSelectAdapter selectAdapter = (FriendSelectAdapter) mAdapter;
            Collection<Friend> selectedFriends = selectAdapter.getSelectedFriends();
            if (isChecked) {
                mSelectListener.OnFriendSelectAdded(selectedFriends, (Friend) object);
            } else {
                mSelectListener.OnFriendSelectDeleted(selectedFriends, (Friend) object);
            }
        }
    }

    @Override
    public void initSelectMode(List<String> fixedFriendList, List<Friend> selectedFriendList, IFriendSelectChangeListener listener) {
        mFixedFriends = fixedFriendList;
        mSelectedFriends = selectedFriendList;
        mSelectListener = listener;

        // Neither init method calls notifyDataSetChanged, so rows already drawn change only on
        // their next bind.
        if (mSelectAdapter != null) {
            mSelectAdapter.initFixedFriends(mFixedFriends);
            mSelectAdapter.initSelectedFriends(mSelectedFriends);
        }
    }

    @Override
    public void onFriendAdded(List<Friend> friendAdded) {
        if (mSelectAdapter != null) {
            // This goes through setSelectFriends, which redraws the list but never triggers
            // onCheckedChanged, so mSelectListener hears nothing of these changes.
            mSelectAdapter.setSelectFriends(friendAdded, true);
        }
    }

    @Override
    public void onFriendDeleted(List<Friend> friendDeleted) {
        if (mSelectAdapter != null) {
            mSelectAdapter.setSelectFriends(friendDeleted, false);
        }
    }

    /**
     * 显示错误信息
     * @param throwable Throwable
     */
    @Override
    public void error(Throwable throwable) {
        Toast.makeText(getActivity(), ExceptionUtils.getDisplayMessage(getActivity(), throwable), Toast.LENGTH_SHORT)
             .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAdapter.clear();
    }
}
