/*
 * Shows the members of a group so the user can pick people to @-mention, or pick everyone at once,
 * and returns the choice to the caller. List loading, searching and the member adapter come from
 * the base activity; here the current user is removed from each loaded or searched list before it
 * is shown. A "choose all" header row sits above the list, and a horizontal strip below shows the
 * avatars of the selected members. The adapter's DataSetObserver keeps the header checkbox and the
 * strip in step with the selection, and tapping an avatar in the strip deselects that member.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.adapter.GroupMemberAdapter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.ObservableArrayList;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 用于群@成员操作
 */
public class GroupMemberAtActivity extends GroupMemberBaseActivity {
    /**
     * Result extra key holding an ArrayList of the selected members' URIs.
     */
    public static final String RESULT_PARAM_SELECT_GROUP_MEMBERS = "select_group_members";
    private SelectedAdapter mSelectedAdapter;
    private CheckBox mAllCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RecyclerView rvSelectedMembers = (RecyclerView) findViewById(R.id.rvSelectedMembers);
        rvSelectedMembers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelectedAdapter = new SelectedAdapter();
        rvSelectedMembers.setAdapter(mSelectedAdapter);
        // 完成选择
        findViewById(R.id.btn_finish_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the header checkbox is ticked, the "everyone" result is returned instead of
                // a URI list.
                if (mAllCheckBox.isChecked()) {
                    setResultAtAll();
                } else {
                    ObservableArrayList<GroupMember> pSelectGroupMembers = mAdapter.getSelectGroupMembers();
                    assert pSelectGroupMembers != null;
                    // With nothing selected the tap does nothing and the screen stays open.
                    if (!pSelectGroupMembers.isEmpty()) {
                        ArrayList<String> mSelectedUris = new ArrayList<>();
                        for (GroupMember groupMember : pSelectGroupMembers) {
                            mSelectedUris.add(groupMember.getUri());
                        }
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_PARAM_SELECT_GROUP_MEMBERS, mSelectedUris);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void setHeaderView() {
        // The header reuses the member row layout; INVISIBLE hides the avatar but keeps its space
        // so the text lines up with real rows.
        final View atAllHeaderView = getLayoutInflater().inflate(R.layout.im_chat_group_members_list_item, mListView, false);
        atAllHeaderView.findViewById(R.id.group_member_head_image).setVisibility(View.INVISIBLE);
        mAllCheckBox = (CheckBox) atAllHeaderView.findViewById(R.id.checkbox);
        mAllCheckBox.setVisibility(View.VISIBLE);
        atAllHeaderView.setBackgroundResource(R.drawable.bg_white_ripple);
        TextView name = (TextView) atAllHeaderView.findViewById(R.id.group_member_name);
        name.setText(R.string.im_chat_choose_all_member);
        mListView.addHeaderView(atAllHeaderView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header has its own click listener, so only real member rows toggle selection
                // here.
                if (view != atAllHeaderView) {
                    mAdapter.select(view);
                }
            }
        });

        atAllHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultAtAll();
            }
        });
    }

    private void setResultAtAll() {
        // Result code 1 (Android's RESULT_FIRST_USER) differs from the RESULT_OK used for a URI
        // list, which lets the caller tell "everyone" apart from a list of members.
        setResult(1);
        finish();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.im_chat_activity_group_member_at);
    }

    @Override
    public void getDataSuccess(List<GroupMember> groupMembers) {
        // The base handling runs first, and then the current user is removed before the adapter is
        // refreshed, so the user can never @-mention themselves.
        super.getDataSuccess(groupMembers);
        filterSelf(groupMembers);
        mAdapter.refresh(groupMembers);
    }

    @Override
    public void getSearchResult(List<GroupMember> groupMembers) {
        super.getSearchResult(groupMembers);
        filterSelf(groupMembers);
        mAdapter.refresh(groupMembers);
    }

    private void filterSelf(List<GroupMember> groupMembers) {
        // The size is cached in l, so the loop must stop right after a removal; it removes at most
        // one entry, the first one whose URI matches the current user.
        for (int i = 0, l = groupMembers.size(); i < l; i++) {
            GroupMember m = groupMembers.get(i);
            // 如果是自己
            if (m.getUri().equals(IMGlobalVariable.getCurrentUri())) {
                groupMembers.remove(i);
                break;
            }
        }
    }

    public static void startActivity(Activity activity, long gid, int requestCode) {
        Intent intent = new Intent(activity, GroupMemberAtActivity.class);
        // The group id travels under the "KEY_GID" extra.
        intent.putExtra("KEY_GID", gid);
        activity.startActivityForResult(intent, requestCode);
    }


    @NonNull
    @Override
    protected GroupMemberAdapter getGroupMemberAdapter() {
        return new GroupMemberAdapter(this, new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                ObservableArrayList<GroupMember> pSelectGroupMembers = mAdapter.getSelectGroupMembers();
                if (pSelectGroupMembers != null) {
                    List<GroupMember> groupMemberList = getAllGroupMembersCopy();
                    // The header is ticked once the selection count is one less than the full
                    // member list from getAllGroupMembersCopy; for example, with 10 members it is
                    // ticked when 9 are selected.
                    mAllCheckBox.setChecked(pSelectGroupMembers.size() == groupMemberList.size() - 1);
                }

                // The strip is redrawn after every selection change, because its contents come
                // straight from the adapter's selection list.
                mSelectedAdapter.notifyDataSetChanged();
            }
        });
    }

    private class SelectedViewHolder extends RecyclerView.ViewHolder {
        public SelectedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows the current selection of mAdapter and keeps no list of its own; item views are the
     * inflated avatar ImageViews.
     */
    private class SelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.im_chat_item_selected_members, parent, false);
            return new SelectedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ObservableArrayList<GroupMember> pSelectGroupMembers = mAdapter.getSelectGroupMembers();
            assert pSelectGroupMembers != null;
            GroupMember groupMember = pSelectGroupMembers.get(position);
            AvatarManger.instance.displayAvatar(MessageEntity.PERSON, groupMember.getUri(), (ImageView) holder.itemView, true);
            // Each view is tagged with its member so onClick can find the member to remove,
            // without relying on the adapter position.
            holder.itemView.setTag(groupMember);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            ObservableArrayList<GroupMember> pSelectGroupMembers = mAdapter.getSelectGroupMembers();
            // Returns 0 when the adapter has no selection list yet.
            return pSelectGroupMembers == null ? 0 : pSelectGroupMembers.size();
        }

        @Override
        public void onClick(View v) {
            ObservableArrayList<GroupMember> pSelectGroupMembers = mAdapter.getSelectGroupMembers();
            assert pSelectGroupMembers != null;
            GroupMember groupMember = (GroupMember) v.getTag();
            // Removing a member from the shared selection list and then notifying both adapters
            // updates the checkboxes in the list and this strip together.
            pSelectGroupMembers.remove(groupMember);
            mAdapter.notifyDataSetChanged();
            notifyDataSetChanged();
        }
    }
}
