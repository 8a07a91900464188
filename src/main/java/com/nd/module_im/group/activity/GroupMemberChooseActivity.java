/*
 * Lets the user pick one member of a group and returns that member's uri to the caller via
 * setResult under RESULT_KEY_URI. The CHOOSE_TYPE extra sets the mode: in the default at mode a
 * tap picks the member at once, while in transfer mode a tap looks up the member's display name in
 * the contact cache and asks for confirmation first. Each list it shows drops the current user
 * and, for department groups in transfer mode, members whose add type is 1 or 2. Static helpers
 * start it for a result from an activity or a fragment.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

import rx.Subscriber;

public class GroupMemberChooseActivity extends GroupMemberBaseActivity {
    /**
     * Read from the intent in onCreate; it falls back to TYPE_CHOOSE_AT when the extra is absent.
     */
    private int mType;
    public static final int AT_GROUP_MEMBER_REQUEST_CODE = 10111;
    public static final String CHOOSE_TYPE ="CHOOSE_TYPE";
    public static final int TYPE_CHOOSE_AT = 11;
    public static final int TYPE_CHOOSE_TRANFER = 12;
    public static final String RESULT_KEY_URI = "RESULT_KEY_UID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        mType = i.getIntExtra(CHOOSE_TYPE, TYPE_CHOOSE_AT);
        // Runs after super.onCreate, which is where mListView is assigned.
        initEvent();
    }


    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The member is final so the cache subscriber and the dialog callback can use it
                // later.
                final GroupMember groupMember =mAdapter.getItem(position);
                if (mType == TYPE_CHOOSE_TRANFER) {
                    final String uri = groupMember.getUri();
                    // The dialog needs a readable name: onNext uses the cached display name, or
                    // the uri if that name is empty, and onError falls back to the uri so the
                    // dialog still opens.
                    ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, uri)
                            .subscribe(new Subscriber<CharSequence>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    showTranDialog(uri, groupMember);
                                }

                                @Override
                                public void onNext(CharSequence charSequence) {
                                    String name = uri;
                                    if (!TextUtils.isEmpty(charSequence)) {
                                        name = charSequence.toString();
                                    }
                                    showTranDialog(name, groupMember);

                                }
                            });

                }
                else {
                    selectGroupMember(groupMember);
                }

            }
        });
    }

    private void showTranDialog(String name, final GroupMember groupMember) {
        new MaterialDialog.Builder(GroupMemberChooseActivity.this)
                .title(R.string.im_chat_hint)
                .content(String.format(getResources().getString(R.string.im_chat_sure_transfer_group), name))
                .positiveText(R.string.im_chat_confirm)
                .negativeText(R.string.im_chat_button_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Only confirming selects the member; cancelling leaves the picker open.
                        selectGroupMember(groupMember);
                    }
                }).show();
    }

    @Override
    public void getDataSuccess(List<GroupMember> groupMembers) {
        super.getDataSuccess(groupMembers);
        refreshView(groupMembers);
    }

    @Override
    public void getSearchResult(List<GroupMember> groupMembers) {
        super.getSearchResult(groupMembers);
        refreshView(groupMembers);
    }

    /**
     * Filters the passed list in place before showing it. The base snapshot was already copied, so
     * it keeps the removed members. For [A, me, B], i=1 removes me, i-- gives 0, and the loop step
     * brings i back to 1, so B is checked.
     */
    private void refreshView(List<GroupMember> groupMembers) {
        // Null or empty input returns at once, so the adapter keeps showing whatever it showed
        // before.
        if (mAdapter == null || groupMembers == null || groupMembers.size() == 0) {
            return;
        }
        String uid = IMGlobalVariable.getCurrentUri();
        for (int i = 0; i < groupMembers.size(); i++) {
            GroupMember groupMember = groupMembers.get(i);
            if (groupMember.getUri().equals(uid)){

                groupMembers.remove(groupMember);
                i--;
            }
           else if( getIsDepartmentGroup() && mType == TYPE_CHOOSE_TRANFER && (groupMember.getAddType()==2||groupMember.getAddType()==1)) {
                groupMembers.remove(groupMember);
                i--;
            }
        }
        mAdapter.refresh(groupMembers);
    }

    private void selectGroupMember(GroupMember member){
        // A null member is ignored and the picker stays open.
        if (member != null) {
            Intent i = new Intent();
            i.putExtra(RESULT_KEY_URI, member.getUri());
            setResult(RESULT_OK, i);
            finish();
        }
    }
    /**
     * Short form using the at mode and AT_GROUP_MEMBER_REQUEST_CODE.
     */
    public static void startActivity(Activity activity, long gid){
        startActivity(activity, gid,AT_GROUP_MEMBER_REQUEST_CODE,TYPE_CHOOSE_AT);
    }

    public static void startActivity(Activity activity, long gid,int requestCode, int type ){
        Intent i = new Intent(activity, GroupMemberChooseActivity.class);
        i.putExtra(KEY_GID, gid);
        i.putExtra(CHOOSE_TYPE,type);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Fragment form, so the result comes back to the fragment's onActivityResult rather than only
     * to its activity.
     */
    public static void fragmentStartActivity(Fragment fragment, long gid,int requestCode, int type ){
        Intent i = new Intent(fragment.getActivity(), GroupMemberChooseActivity.class);
        i.putExtra(KEY_GID, gid);
        i.putExtra(CHOOSE_TYPE,type);
        fragment.startActivityForResult(i, requestCode);
    }
}
