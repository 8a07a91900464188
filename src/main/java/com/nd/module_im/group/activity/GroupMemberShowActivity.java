/*
 * Lists a group's members so they can be viewed and managed. Each time members arrive, from a full
 * load or a search, the adapter is refreshed, the group is read again from ContactSdkUtil and the
 * click handlers are rebound for the role that group reports. A tap opens a chat with the member;
 * a long press shows a permission toast for a normal role, a remove option for an admin acting on
 * ordinary members, and grant or revoke admin plus remove for the owner. Changes go through a
 * second presenter that gets the member and the last shown list, and its changeSuccess callback
 * redraws the list.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.presenter.IGroupMemberChangePresenter;
import com.nd.module_im.group.presenter.impl.GroupMemberChangePresenter;

import java.util.List;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

public class GroupMemberShowActivity extends GroupMemberBaseActivity implements IGroupMemberChangePresenter.View{
    private IGroupMemberChangePresenter mChangePresenter;
    private Group mGroup;
    /**
     * The last list given to getDataSuccess or getSearchResult; after a search it is the search
     * result, not the full list, and it is passed with every change request.
     */
    private List<GroupMember> mGroupMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate so getGroupId already holds the id from the intent.
        mChangePresenter = new GroupMemberChangePresenter(this, getGroupId());
        mGroup = ContactSdkUtil.getGroupByGid(getGroupId());
        // The screen closes if the group cannot be found.
        if (mGroup == null) {
            finish();
        }
    }
    /**
     * Picks the long-press behaviour for the given role; a role with no case here leaves the
     * listener null, which removes any long-press handler set before.
     */
    private  void initEvent( GroupMemberRole role){

        AdapterView.OnItemLongClickListener itemLongClickListener = null;
        switch (role){
            case GroupMemberRoleNormal:
                itemLongClickListener = new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        ToastUtils.display(GroupMemberShowActivity.this,R.string.im_chat_authentication_wrong);
                        return true;
                    }
                };
                break;
            case GroupMemberRoleOwner:
                itemLongClickListener = new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        GroupMember groupMember = mAdapter.getItem(position);
                        openGroupMemberSettingListDialogForOwner(groupMember,getIsDepartmentGroup());
                        return true;
                    }
                };
                break;
            case GroupMemberRoleAdmin:
                itemLongClickListener = new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        GroupMember groupMember = mAdapter.getItem(position);
                        // An admin cannot act on another admin or on the owner and only gets the
                        // permission toast.
                        if (groupMember.getRole() == GroupMemberRole.GroupMemberRoleAdmin
                                || groupMember.getRole() == GroupMemberRole.GroupMemberRoleOwner) {
                            ToastUtils.display(GroupMemberShowActivity.this, R.string.im_chat_authentication_wrong);
                        } else {
                            openGroupMemberSettingListDialogForAdmin(groupMember,getIsDepartmentGroup());
                        }
                        return true;
                    }
                };
                break;
        }
        mListView.setOnItemLongClickListener(itemLongClickListener);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMember member = (GroupMember)parent.getItemAtPosition(position);
                // Opens a chat with the tapped member, keyed by the member's uri.
                ActivityUtil.goChatActivity(GroupMemberShowActivity.this, member.getUri(), null, "", false);
            }
        });
    }

    private void openGroupMemberSettingListDialogForAdmin(final GroupMember groupMember,boolean isGroupDepartment) {
        // In a department group a member with add type 3 gets no dialog from an admin at all; in
        // other cases the admin cannot act on themself.
        if (!isGroupDepartment||groupMember.getAddType()!=3) {
            if (groupMember.getUri().equals(IMSDKGlobalVariable.getCurrentUri())) {
                ToastUtils.display(GroupMemberShowActivity.this, R.string.im_chat_can_not_change_setting_self);
            } else {
                new MaterialDialog.Builder(GroupMemberShowActivity.this)
                        .items(new String[]{getString(R.string.im_chat_remove_the_member_out_of_group)})
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                // The dialog has one item, so index 0 is always remove.
                                switch (i) {
                                    case 0:
                                        mChangePresenter.removeTheMemberOutOfGroup(groupMember, mGroupMembers);
                                        break;
                                    default:
                                        break;
                                }
                                materialDialog.dismiss();
                            }
                        }).negativeText(R.string.im_chat_cancel)
                        .show();
            }
        }

    }

    private void openGroupMemberSettingListDialogForOwner(final GroupMember groupMember, boolean isGroupDepartment) {
        if (groupMember.getUri().equals(IMSDKGlobalVariable.getCurrentUri())) {
            ToastUtils.display(GroupMemberShowActivity.this, R.string.im_chat_can_not_change_setting_self);
        } else {
            String configAdminTxt;
            // The label matches the member's current role: revoke for an admin, grant for anyone
            // else.
            if (groupMember.getRole() == GroupMemberRole.GroupMemberRoleAdmin){
                configAdminTxt = getResources().getString(R.string.im_chat_revoke_administration);
            }
            else{
                configAdminTxt = getResources().getString(R.string.im_chat_grant_administration);
            }
            String[] stringlist;
            // In a department group a member with add type 3 gets only the admin item, so index 1
            // (remove) cannot be chosen for them.
            if (isGroupDepartment&&groupMember.getAddType()==3){
                stringlist = new String[]{configAdminTxt};
            }else{
                stringlist = new String[]{configAdminTxt, getString(R.string.im_chat_remove_the_member_out_of_group)};
            }
            new MaterialDialog.Builder(GroupMemberShowActivity.this)
                    .items(stringlist)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            switch (i) {
                                case 0:
                                    // The role is checked again when the item is chosen, the same
                                    // test that picked the label.
                                    if (groupMember.getRole() == GroupMemberRole.GroupMemberRoleAdmin) {
                                        mChangePresenter.revokeAdministration(groupMember, mGroupMembers);
                                    } else {
                                        mChangePresenter.grantAdministration(groupMember, mGroupMembers);
                                    }
                                    break;
                                case 1:
                                    mChangePresenter.removeTheMemberOutOfGroup(groupMember, mGroupMembers);
                                    break;
                                default:
                                    break;
                            }
                            materialDialog.dismiss();
                        }
                    }).negativeText(R.string.im_chat_cancel)
                    .show();
        }
    }
    @Override
    public void getDataSuccess(List<GroupMember> groupMembers) {
        super.getDataSuccess(groupMembers);
        // Kept so the change presenter works on the list now on screen.
        mGroupMembers = groupMembers;
        refreshView(groupMembers);
    }

    @Override
    public void getSearchResult(List<GroupMember> groupMembers) {
        super.getSearchResult(groupMembers);
        mGroupMembers = groupMembers;
        refreshView(groupMembers);
    }

    /**
     * Null or empty input leaves the adapter and listeners as they were. Otherwise the group is
     * read again on every refresh so the listeners follow the role stored at that time.
     */
    public void refreshView(List<GroupMember> groupMembers) {
        if (mAdapter == null || groupMembers == null || groupMembers.size() == 0) {
            return;
        }
        mAdapter.refresh(groupMembers);
        mGroup = ContactSdkUtil.getGroupByGid(getGroupId());
        if (mGroup != null) {
            initEvent(mGroup.getRole());
        }
    }

    @Override
    public void toast(int resID) {
        ToastUtils.display(GroupMemberShowActivity.this, resID);
    }

    @Override
    public void changeSuccess() {
        // Redraws rows from the adapter's current data without asking the presenter to load the
        // members again.
        mAdapter.notifyDataSetChanged();
    }

    public static void startActivity(Activity activity, long gid){
        Intent i = new Intent(activity, GroupMemberShowActivity.class);
        i.putExtra(KEY_GID, gid);
        activity.startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the change presenter's work after the base class has stopped its own presenter.
        mChangePresenter.cancelAll();
    }
}
