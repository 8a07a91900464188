/*
 * Loads, keeps and searches the member list of one group for a member-picking view. fresh finds
 * the group, refreshes its members from the network when possible, reads them from the database,
 * sets pinyin values for each member and hands the list to the view. While init's observers are
 * registered, they keep mGroupMembers in step with adds, removals, quits, role changes and
 * re-initialisation, pushing the list to the view after each change. searchGroupMember matches a
 * query against cached user names and org codes off the main thread. cancelAll stops a running
 * load and unregisters both observers, so it pairs with init.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.R;
import com.nd.module_im.contactCache.CacheValue;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupMemberBasePresenter;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 成员选择逻辑
 */
public class GroupMemberBasePresenter implements IGroupMemberBasePresenter{
    private View mView;
    private Context mContext;
    /**
     * Non-null while a load is running. fresh ignores calls until it is reset to null in
     * onCompleted or onError.
     */
    private Subscription mGetGroupMemberSub;
    /**
     * Only one search is tracked; searchGroupMember unsubscribes the previous one before starting
     * another.
     */
    private Subscription mSearchGroupMemberSub;
    /**
     * Set on the main thread when a load ends. Observers do nothing while it is null, and act only
     * on events for its gid.
     */
    private Group mGroup;
    /**
     * The one list instance handed to the view through getDataSuccess. It is cleared and refilled
     * in place and never replaced.
     */
    private final List<GroupMember> mGroupMembers = new LinkedList<GroupMember>();

    /**
     * Carries the group and members from the io-thread map step to onCompleted, which reads them
     * instead of the value passed to onNext.
     */
    private static class GetGroupMemberResult{
        public Group group;
        public List<GroupMember> groupMembers;
    }

    private IGroupMemberChangedObserver memberChangedObserver = new IGroupMemberChangedObserver() {
        @Override
        public void onAddGroupMember(long gId, List<GroupMember> groupMembers) {
            if(mGroup != null && mGroup.getGid() == gId) {
                // remove relies on GroupMember.equals. Removing first means a member already in
                // the list is replaced rather than duplicated. Example: list [A, B] plus event [B,
                // C] gives [A, B, C].
                for (GroupMember groupMember : groupMembers) {
                    // 如果已存在该成员，则先删除再添加
                    mGroupMembers.remove(groupMember);
                }
                mGroupMembers.addAll(groupMembers);

                mView.getDataSuccess(mGroupMembers);
            }
        }
        @Override
        public void onRemoveGroupMember(long gId, List<String> nearByMemberId) {
            if(mGroup != null&& mGroup.getGid() == gId) {
                // An empty list has nothing to remove, so the view is not refreshed either.
                if(mGroupMembers.size() == 0)
                    return;

                removeGroupMember(gId, nearByMemberId);
                mView.getDataSuccess(mGroupMembers);
            }
        }

        private void removeGroupMember(long gId, List<String> nearByMemberIds) {
            // If the current user is among the removed uris, the view is told the group is gone
            // before the list is pruned.
            if(nearByMemberIds.contains(IMSDKGlobalVariable.getCurrentUri())) {
                mView.onRemoveGroup(gId);
            }
            // For each uri, only the first member with that uri is removed; the break then stops
            // the index loop over the list that just shrank. Members with an empty uri never
            // match.
            for (int n = 0; n < nearByMemberIds.size(); n++) {
                for (int i = 0; i < mGroupMembers.size(); i++) {
                    GroupMember gb = mGroupMembers.get(i);

                    String strMemberName = gb.getUri();
                    String nearByMemberId = nearByMemberIds.get(n);
                    if (!TextUtils.isEmpty(strMemberName) && strMemberName.equals(nearByMemberId)) {
                        mGroupMembers.remove(i);

                        break;
                    }
                }
            }
        }


        @Override
        public void onInviteGroupMemberAccept(long gId, GroupMember groupMember) {
            if(mGroup != null && mGroup.getGid() == gId) {
                List<GroupMember> groupMembers = new ArrayList<GroupMember>();
                groupMembers.add(groupMember);
                // Reuses the add path, which replaces an existing entry with the same member and
                // refreshes the view.
                onAddGroupMember(gId, groupMembers);

                mView.getDataSuccess(mGroupMembers);
            }
        }

        @Override
        public void onGroupMemberQuit(long gid, String uri) {
            if (mGroup != null && mGroup.getGid() == gid) {
                List<String> list = new ArrayList<String>();
                list.add(uri);
                removeGroupMember(gid, list);
                mView.getDataSuccess(mGroupMembers);
            }
        }

        @Override
        public void onGroupMemberInit(long gid, List<GroupMember> groupMember) {
            if(mGroup != null && gid == mGroup.getGid()) {
                // The SDK's full list replaces the current contents.
                mGroupMembers.clear();
                mGroupMembers.addAll(groupMember);

                mView.getDataSuccess(mGroupMembers);
            }
        }

        @Override
        public void onGroupMemberRoleChange(long gId,  List<String> groupMemberUris, GroupMemberRole role){
            // The role is set on every member whose uri is in the list, and the view is refreshed
            // once after all of them.
            if (mGroup != null && gId == mGroup.getGid() && mGroupMembers != null && groupMemberUris != null) {
                for (String uri : groupMemberUris) {
                    for (GroupMember groupMember : mGroupMembers) {
                        if(groupMember.getUri().equals(uri))
                            groupMember.setRole(role);
                    }
                }
                mView.getDataSuccess(mGroupMembers);
            }
        }
    };

    /**
     * Only onRemoveGroup acts. It forwards every group removal without comparing the id to mGroup,
     * so the view receives removals of any group.
     */
    private IGroupChangedObserver groupChageobserver = new IGroupChangedObserver() {
        @Override
        public void onGroupListInit() {
            ;
        }
        @Override
        public void onCreateGroup(Group group) {
            ;
        }
        @Override
        public void onAddGroup(Group group) {
            ;
        }
        @Override
        public void onJoinGroupAccept(Group group) {
            ;
        }
        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> map) {
            ;
        }
        @Override
        public void onRemoveGroup(long groupID) {
            mView.onGroupDismiss(groupID);
            return;
        }
        @Override
        public void onGroupInitFailed(Throwable e) {
            ;
        }
    };

    public GroupMemberBasePresenter(View pView, Context pContext) {
        mView = pView;
        mContext = pContext;
    }

    @Override
    public void fresh(long gid) {
        // A call made while a load is running is ignored.
        if(mGetGroupMemberSub == null || mGetGroupMemberSub.isUnsubscribed()) {
            mView.showProgressDialog();
            final GetGroupMemberResult result = new GetGroupMemberResult();
            // Observable.just emits the gid once, so the map step runs once per load, on the io
            // thread.
            mGetGroupMemberSub = Observable.just(gid)
                    .map(new Func1<Long, List<GroupMember>>() {
                        @Override
                        public List<GroupMember> call(Long gid) {
                            try {
                                Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);

                                // Falls back to getGroup when the local cache misses. If both give
                                // null, the load ends as failed.
                                if (group == null)
                                    group = _IMManager.instance.getMyGroups().getGroup(gid);

                                if (group == null) {
                                    return null;
                                }

                                result.group = group;
                                // The member update runs only when the network is available. The
                                // list is then read from the database either way, so an offline
                                // load shows what was stored before.
                                if (NetWorkUtils.isNetworkAvaiable(mContext)) {
                                    _IMManager.instance.getMyGroups().updateGroupMember(group.getGid());
                                }

                                List<GroupMember> list = group.getMembersAllFromDb();
                                for (GroupMember gb : list) {
                                    // The name used for pinyin is the member's note. When the note
                                    // is empty, the cached member name is used unless it is empty
                                    // or equals the uri. Example: note "" and cache name equal to
                                    // the uri "u1" leaves the empty note in place.
                                    String strMemberName = gb.getNote();
                                    if (TextUtils.isEmpty(strMemberName)) {
                                        String cacheName = GroupUtil.getGroupMemberName(gb.getUri());
                                        if (!TextUtils.isEmpty(cacheName) && !cacheName.equals(gb.getUri())) {
                                            strMemberName = cacheName;
                                        }
                                    }
                                    GroupUtil.setPinyinValue(gb, strMemberName);
                                }
                                // An empty member list counts as failure, as do a missing group
                                // and any exception, which the catch turns into null instead of
                                // onError.
                                if (list.size() == 0)
                                    return null;
                                result.groupMembers = list;
                                return list;
                            }catch (Exception e) {
                                e.printStackTrace();
                                return null;
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<GroupMember>>() {
                        @Override
                        public void onCompleted() {
                            // onNext only hides the dialog; the results are applied here.
                            // result.groupMembers stays null on every failure path of the map
                            // step.
                            mGetGroupMemberSub = null;
                            mView.dismissProgressDialog();
                            // mGroup takes result.group even on failure, and that value is null
                            // when no group was found.
                            mGroup = result.group;
                            mGroupMembers.clear();
                            // If the map step returned null (no group, no members or an error),
                            // result.groupMembers is still null: the load is shown as failed.
                            if (result.groupMembers == null) {
                                mView.toast(mContext.getString(R.string.im_chat_fetch_group_detail_failed));
                                return;
                            }
                            mGroupMembers.addAll(result.groupMembers);
                            // The view is told whether the group's tag equals
                            // GroupTag.DEPARTMENT's value.
                            mView.setIsDepartMentGroup(mGroup.getTag() == GroupTag.DEPARTMENT.getValue());
                            mView.getDataSuccess(mGroupMembers);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mGetGroupMemberSub = null;
                            mView.dismissProgressDialog();
                            mView.toast(GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_fetch_group_detail_failed));
                        }

                        @Override
                        public void onNext(List<GroupMember> groupMembers) {
                            mView.dismissProgressDialog();
                        }
                    });
        }
    }

    @Override
    public void searchGroupMember(final String search) {
        // Cancelling the previous search means only the latest query can reach the view.
        if (mSearchGroupMemberSub != null) {
            mSearchGroupMemberSub.unsubscribe();
        }
        // An empty query only cancels the earlier search; nothing new starts and the view is not
        // told.
        if (!TextUtils.isEmpty(search)) {
            mView.showProgressDialog();
            mSearchGroupMemberSub = Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
                @Override
                public void call(Subscriber<? super List<GroupMember>> subscriber) {
                    try {
                        List<GroupMember> groupMemberResultList = searchMember(search);
                        // onCompleted is sent from finally, after onNext, which dismisses the
                        // progress dialog.
                        subscriber.onNext(groupMemberResultList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<GroupMember>>() {
                        @Override
                        public void onCompleted() {
                            mSearchGroupMemberSub = null;
                            mView.dismissProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.toast(e.getLocalizedMessage());
                            mSearchGroupMemberSub = null;
                        }

                        @Override
                        public void onNext(List<GroupMember> groupMembers) {
                            // searchMember returns null both for no matches and for an empty
                            // member list; in either case the view gets getNoResult.
                            if (groupMembers != null && groupMembers.size() > 0)
                                mView.getSearchResult(groupMembers);
                            else
                                mView.getNoResult();
                        }
                    });
        }
    }

    /**
     * Runs on the io thread. It copies mGroupMembers first so iteration works on a snapshot,
     * collects the uris whose user matches, then keeps the snapshot's members with those uris, in
     * list order.
     */
    public List<GroupMember> searchMember(String search) throws Exception {
        if(mGroupMembers.size() == 0)
            return null;

        List<GroupMember> listCopy = new ArrayList<GroupMember>();
        listCopy.addAll(mGroupMembers);
        List<String> uris = new LinkedList<String>();
        for (GroupMember groupMember : listCopy) {
            String uri = groupMember.getUri();
            uris.add(uri);
        }

        List<String> result = new LinkedList<String>();
        for (String uri : uris) {
            User user = null;
            try {
                // Blocks on the contact cache once per member. A failed lookup leaves user null
                // and that member is skipped.
                user = ContactCacheManager.getInstance().<User>getCache(ContactCacheType.USER).get(uri).map(CacheValue.toValue()).toBlocking().first();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (user != null) {
                String orgCode = "";
                try {
                    // A missing or non-string org_user_code lands in the catch and leaves orgCode
                    // empty, so it matches only an empty query.
                    orgCode = ((String) user.getOrgExInfo().get("org_user_code")).toLowerCase();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                //原始输入做小写处理，userCode做过小写处理
                search = search.toLowerCase();
                String strFullNickname = UserHelper.getNickNameFull(user);
                String strShortName = UserHelper.getNickNameShort(user);
                String strDisplayName = UserHelper.getUserDisplayName(user);
                //同时模糊匹配全称、简称、显示名及用户编码
                if ((strFullNickname != null && strFullNickname.toLowerCase().contains(search))||
                        (strShortName != null && strShortName.toLowerCase().contains(search)) ||
                        (strDisplayName != null && strDisplayName.toLowerCase().contains(search)) ||
                        orgCode.contains(search)) {
                    result.add(uri);
                }
            }
        }
        if (result.size() == 0) {
            return null;
        } else {
            List<GroupMember> searchGroupMembers = new LinkedList<GroupMember>();
            for (GroupMember groupMember : listCopy) {
                // result is a LinkedList, so each contains check scans it linearly.
                if (result.contains(groupMember.getUri()))
                    searchGroupMembers.add(groupMember);
            }
            return searchGroupMembers;
        }
    }

    @Override
    public void init() {
        _IMManager.instance.getMyGroups().addGroupChangedObserver(groupChageobserver);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(memberChangedObserver);
    }

    @Override
    public void cancelAll() {
        if(mGetGroupMemberSub != null && !mGetGroupMemberSub.isUnsubscribed())
            mGetGroupMemberSub.unsubscribe();
        // After the observers are removed, the list no longer follows SDK events until init is
        // called again.
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(groupChageobserver);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(memberChangedObserver);
    }

    /**
     * Scans for the first member with the given uri, skipping members whose uri is null. It
     * returns null for an empty uri, an empty list or no match.
     */
    private GroupMember getGroupMemberByUri(String pUri) {
        GroupMember gb = null;
        if (TextUtils.isEmpty(pUri)) {
            return null;
        }
        if(mGroupMembers.size() == 0)
            return null;

        Iterator<GroupMember> iter = mGroupMembers.iterator();
        while (iter.hasNext()) {
            gb = iter.next();
            String uri = gb.getUri();
            if (uri == null) {
                continue;
            }
            if (uri.equals(pUri)) {
                return gb;
            }
        }
        return null;
    }
}
