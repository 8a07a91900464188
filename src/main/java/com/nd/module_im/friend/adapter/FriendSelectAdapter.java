/*
 * Adds a checkbox to each row of the friend list that FriendNewAdapter builds, and tracks which
 * friends the user has picked. Fixed ids arrive through initFixedFriends and are drawn checked and
 * locked. The picked friends live in a map keyed by user id. Code edits that map through
 * initSelectedFriends, selectFriend, unselectFriend and setSelectFriends, and taps edit it through
 * the click handlers. getView stores each row's Friend in the checkbox tag, and onClick reads it
 * back to update the map and then tell the listener given to the constructor.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nd.module_im.R;
import com.nd.module_im.common.widget.contact.FriendView;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 选择联系人的适配器
 * <p>包含复选框</p>
 */

public class FriendSelectAdapter extends FriendNewAdapter implements View.OnClickListener {
    // UI层初始化时的固定好友列表
    private HashSet<String> mFixedFriend = new HashSet<>();
    // 当前选中的状态
    private HashMap<String, Friend> mSelectedFriendMap = new HashMap<>();
    // 选中状态监听器
    private CompoundButton.OnCheckedChangeListener mCheckChangedListener;

    /**
     * to initial
     * @param context Context
     * @param checkedChangeListener selection listener
     */
    public FriendSelectAdapter(Context context, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        super(context);
        mCheckChangedListener = checkedChangeListener;
    }

    /**
     * Fixed ids are kept apart from the selected map. A fixed friend is returned by
     * getSelectedFriends only if it was also put into the map as selected.
     */
    private boolean isFixedFriend(String userId) {
        return mFixedFriend != null ? mFixedFriend.contains(userId) : false;
    }

    private boolean isSelectedFriend(String userId) {
        return mSelectedFriendMap != null ? mSelectedFriendMap.containsKey(userId) : false;
    }

    /**
     * 设置初始化的联系人列表
     *
     * @param friendList 初始化的联系人列表
     */
    public void initFixedFriends(List<String> friendList) {
        // A null list leaves the previous set untouched, while an empty list clears it. Neither
        // init method calls notifyDataSetChanged, so rows already on screen keep their old state
        // until the next refresh.
        if (friendList != null) {
            mFixedFriend.clear();
            for (String f : friendList) {
                mFixedFriend.add(f);
            }
        }
    }

    /**
     * 设置被选中的好友列表
     * @param friendList 被选中的好友列表
     */
    public void initSelectedFriends(List<Friend> friendList) {
        if (friendList != null) {
            mSelectedFriendMap.clear();
            for (Friend f : friendList) {
                // Entries are keyed by user id, so two friends with the same id collapse into one
                // entry and the later Friend object wins.
                mSelectedFriendMap.put(f.getUserId(), f);
            }
        }
    }

    /**
     * 选择好友（数据实时变化，模拟用户的点击动作）
     * @param friend 要选择的好友
     */
    public void selectFriend(Friend friend) {
        if (friend != null) {
            mSelectedFriendMap.put(friend.getUserId(), friend);
            notifyDataSetChanged();
        }
    }

    /**
     * 取消选择好友（数据实时变化，模拟用户动作）
     * @param friend 要取消选择的好友
     */
    public void unselectFriend(Friend friend) {
        if (friend != null) {
            mSelectedFriendMap.remove(friend.getUserId());
            notifyDataSetChanged();
        }
    }

    /**
     * 设置多个好友的选择状态(数据实时变化)
     * @param friends 好友列表
     * @param selected 是否选择
     */
    public void setSelectFriends(List<Friend> friends, boolean selected) {
        // The list is redrawn once after the whole batch. The constructor's listener is not called
        // for changes made here or in selectFriend and unselectFriend; only taps reach it.
        if (friends != null) {
            if (selected) {
                for (Friend f : friends) {
                    mSelectedFriendMap.put(f.getUserId(), f);
                }
            } else {
                for (Friend f : friends) {
                    mSelectedFriendMap.remove(f.getUserId());
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获取所有选中的好友列表
     * @return 所有选择的好友列表
     */
    public Collection<Friend> getSelectedFriends() {
        // This returns the map's live values view, so it reflects later selection changes. Its
        // order follows the HashMap, not the order of any input list.
        return mSelectedFriendMap.values();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        FriendView friendView = (FriendView) v.findViewById(R.id.friendView);
        CheckBox checkBox;

        // A new row gets its checkbox inflated and attached as the FriendView's extend view, and
        // both are wired to onClick. A recycled row already carries that checkbox, so
        // getExtendView returns it and the listeners are not added twice.
        if (convertView == null) {
            checkBox = (CheckBox) View.inflate(parent.getContext(), R.layout.im_chat_friendlist_friend_select_btn, null);
            friendView.addExtendView(checkBox);
            checkBox.setOnClickListener(this);
            friendView.setOnClickListener(this);
        } else {
            checkBox = (CheckBox) friendView.getExtendView();
        }

        Friend friend = mContacts.get(position);
        if (friend != null) {
            // Fixed friends are drawn checked but disabled, so taps on the box do nothing. Every
            // other row sets enabled explicitly because a recycled checkbox may still be disabled
            // from a fixed friend shown earlier.
            if (isFixedFriend(friend.getUserId())) {
                checkBox.setChecked(true);
                checkBox.setEnabled(false);
            } else {
                checkBox.setEnabled(true);
                if (isSelectedFriend(friend.getUserId())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }

        } else {
            checkBox.setEnabled(false);
            checkBox.setChecked(false);
        }

        // The tag is how onClick and the listener find which Friend a checkbox belongs to. It is
        // set on every bind, so a recycled view never points at the previous row's friend.
        checkBox.setTag(friend);
        return v;
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        // A CheckBox has already flipped its own state before its click listener runs, so a tap on
        // the box only records the new state.
        if (viewId == R.id.user_item_checkbox) {
            if (v instanceof CheckBox) {
                setChecked((CheckBox) v);
            }
        } else {
            if (v instanceof FriendView) {
                FriendView friendView = (FriendView) v;
                CheckBox checkBox = (CheckBox) friendView.getExtendView();
                Friend friend = (Friend) checkBox.getTag();
                // A tap on the row body toggles the box by hand first. It skips fixed friends and
                // rows with no Friend, so locked rows cannot change this way either.
                if (friend != null && !isFixedFriend(friend.getUserId())) {
                    checkBox.setChecked(!checkBox.isChecked());
                    setChecked(checkBox);
                }
            }
        }
    }

    private void setChecked(CheckBox v) {
        CheckBox checkBox = v;
        boolean checked = checkBox.isChecked();
        Friend friend = (Friend) checkBox.getTag();
        // For example, checking the box for user "a" puts "a" into the map and unchecking removes
        // it. The listener is then told with the same checkbox, whose tag still holds that Friend.
        if (friend != null) {
            if (checked) {
                mSelectedFriendMap.put(friend.getUserId(), friend);
            } else {
                mSelectedFriendMap.remove(friend.getUserId());
            }
        }

        if (mCheckChangedListener != null) {
            mCheckChangedListener.onCheckedChanged(checkBox, checked);
        }
    }
}
