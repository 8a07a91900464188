/*
 * Turns the JSON payload of IM system notifications into display text, delivered as an RxJava
 * Observable of pairs: a boolean flag first, then the text. getContentObservable accepts only
 * ISystemMessage. getContentObservableByNotifyType then parses the payload and dispatches on the
 * SystemNotify value to a private builder for each handled kind of blacklist, friend or group
 * event. Each builder reads ids from the JSON, resolves display names through the
 * ContactCacheManager singleton and formats a string resource; builders that need several names
 * merge two lookups with combineLatest. When parsing fails, the type is unhandled or a builder
 * returns null, the payload string itself is emitted with the flag set to true.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.NameValue;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 系统消息提示文本生成器，负责将不同类型的系统消息转化从可读文本
 *
 */
public class SystemMessageContentSupplier extends BaseMessageContentSupplier {


    /**
     * Synchronous variant: returns the payload string as is, without parsing it or looking up any
     * name.
     */
    @Override
    protected String getContent(Context context, ISDPMessage sdpMessage) {
        return sdpMessage.getRawMessage();
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage sdpMessage) {
        // A null message yields an empty text whose flag is already true, so no name lookup is
        // started.
        if (sdpMessage == null) {
            return Observable.just(Pair.create(true, (CharSequence)""));
        }
        // Only system messages carry a SystemNotify type; any other message type falls through to
        // the empty text below.
        if (sdpMessage instanceof ISystemMessage) {
            SystemNotify notifyType = null;
            if (sdpMessage instanceof ISystemMessage) {
                notifyType = ((ISystemMessage)sdpMessage).getSystemNotify();
            }
            // The unparsed JSON string is passed on so the dispatcher can still emit it unchanged
            // when parsing or formatting is not possible.
            return getContentObservableByNotifyType(context, sdpMessage.getRawMessage(), notifyType);
        }
        return Observable.just(Pair.create(true, (CharSequence)""));
    }

    //region BlackList
    private Observable<Pair<Boolean, CharSequence>> getContentObservable_blackRemove(final Context context, final JSONObject jsonObject) {
        // Both blacklist builders read the other user's id from the top-level "uri" key; optString
        // gives an empty string when the key is absent, and that empty id is still passed to the
        // lookup.
        String uid = jsonObject.optString("uri");
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        // The lookup's flag is copied unchanged into the result, while its text
                        // becomes the argument of the removal template.
                        String name = nameValue.second.toString();
                        return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_blacklist_remove, name));
                    }
                });
    }

    /**
     * Same shape as the removal builder above, differing only in the string resource used to
     * phrase the message.
     */
    private Observable<Pair<Boolean, CharSequence>> getContentObservable_blackAdd(final Context context, final JSONObject jsonObject) {
        String uid = jsonObject.optString("uri");
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_blacklist_add, name));
                    }
                });
    }
    //endregion

    //region Friend
    private Observable<Pair<Boolean, CharSequence>> getContentObservable_friendApprovalConversation(final Context context, final JSONObject jsonObject) {
        // The payload names both parties of the accepted request; whichever of them is not the
        // current user is the one whose name is displayed.
        JSONObject jsonReceiver = jsonObject.optJSONObject("friend_receiver");
        JSONObject jsonSender = jsonObject.optJSONObject("friend_sender");
        String tempUri = jsonReceiver.optString("uri");
        // Example: receiver "u1", sender "u2", current user "u1": the receiver is us, so the
        // sender "u2" is looked up; with current user "u2" the receiver "u1" is kept.
        if (IMGlobalVariable.getCurrentUri().equals(tempUri)) {
            tempUri = jsonSender.optString("uri");
        }
        final String uid = tempUri;
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_friend_accepted, name));
                    }
                });
    }

    //收到好友请求时，一些情况下带的验证消息为空，返回的数据中 message 可能是null，若为空则使用简单提示语
    private Observable<Pair<Boolean, CharSequence>> getContentObservable_friendRequested(final Context context, final JSONObject jsonObject) {

        // The requester's id comes from "uri"; the optional verification text is read from
        // "message" only once the name has arrived.
        String uid = jsonObject.optString("uri");
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();

                        final String content = jsonObject.optString("message");
                        // An absent or empty "message" selects the short one-argument template;
                        // otherwise the two-argument template adds the text after the name.
                        if(TextUtils.isEmpty(content)) {
                            return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_friend_requested, name));
                        } else {
                            return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_friend_requested_content, name, content));
                        }
                    }
                });
    }

    /**
     * Mirrors the request builder, but the optional reason is read from the "content" key rather
     * than "message".
     */
    private Observable<Pair<Boolean, CharSequence>> getContentObservable_friendRefused(final Context context, final JSONObject jsonObject) {
        String uid = jsonObject.optString("uri");
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();

                        final String content = jsonObject.optString("content");
                        // Empty reason: only the name is formatted; a non-empty reason selects the
                        // template that takes both name and reason.
                        if(TextUtils.isEmpty(content)) {
                            return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_friend_refused, name));
                        } else {
                            return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_friend_refused_reason, name, content));
                        }
                    }
                });
    }

    /**
     * Serves both FRIEND_ACCEPTED and FRIEND_WITHOUT_APPROVAL; the id sits inside a nested
     * "friend" object, and a payload without it returns null so the dispatcher shows the payload
     * text.
     */
    private Observable<Pair<Boolean, CharSequence>> getContentObservable_friendAccept(final Context context, final JSONObject jsonObject) {
        JSONObject jsonFriend = jsonObject.optJSONObject("friend");
        if (jsonFriend == null) {
            return null;
        }

        String uid = jsonFriend.optString("uri");

        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_friend_accepted, name));
                    }
                });
    }

    private Observable<Pair<Boolean, CharSequence>> getContentObservable_friendRemove(final Context context, final JSONObject jsonObject) {
        // The removed friend's id is read from the top-level "uri" key.
        String uid = jsonObject.optString("uri");
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_friend_removed, name));
                    }
                });
    }
    //endregion

    //region Group

    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupCreated(final Context context, final JSONObject jsonObject) {
        // The group id may sit at the top level or inside "info"; "info" itself is required
        // because it also supplies the owner id and the group name.
        String gid = jsonObject.optString("gid");
        final JSONObject infoJson = jsonObject.optJSONObject("info");
        if (infoJson == null) {
            return null;
        }

        if (TextUtils.isEmpty(gid)) {
            gid = infoJson.optString("gid");
        }

        if (TextUtils.isEmpty(gid)) {
            return null;
        }

        // Member ids come from the "members" array; an absent or malformed array gives an empty
        // list and selects the owner-only wording below.
        ArrayList<String> uids = getUidsFromJson(jsonObject);

        final String ownerUid = infoJson.optString("owner_uri");
        final String gName = infoJson.optString("gname");

        if (uids.isEmpty()) {
            return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, ownerUid)
                    .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                        @Override
                        public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                            String name = nameValue.second.toString();
                            // When the owner is the current user the "created_me" template takes
                            // only the group name, so the resolved owner name is not placed in the
                            // text.
                            if (ownerUid != null && ownerUid.equals(IMGlobalVariable.getCurrentUri())) {
                                return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_group_created_me, gName));
                            } else {
                                return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_group_created, name, gName));
                            }
                        }
                    });
        } else {
            // Each pair from the batch lookup is reduced to its NameValue, in the order the lookup
            // lists them, so the names can be joined and their flags checked together.
            Observable<List<NameValue>> observable1 = ContactCacheManager.getInstance().getDisplayNames(ContactCacheType.USER, uids.toArray(new String[uids.size()])).map(new Func1<List<Pair<String, NameValue>>, List<NameValue>>() {
                @Override
                public List<NameValue> call(List<Pair<String, NameValue>> pairList) {
                    List<NameValue> result = new ArrayList<>();
                    for (Pair<String, NameValue> pair : pairList) {
                        result.add(pair.second);
                    }
                    return result;
                }
            });

            // The owner id from "owner_uri" is resolved separately so that its flag joins the
            // members' flags.
            Observable<NameValue> observable2 = ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, ownerUid);

            // combineLatest emits only after both the member list and the owner name have produced
            // a value, then again whenever either source emits, so the text can be rebuilt as
            // names resolve.
            return Observable.combineLatest(observable1, observable2, new Func2<List<NameValue>, NameValue, Pair<Boolean, CharSequence>>() {
                @Override
                public Pair<Boolean, CharSequence> call(List<NameValue> nameValues, NameValue nameValue) {
                    // Despite its name, ownerName holds the comma-joined member names; the owner's
                    // own name is in name.
                    CharSequence ownerName = getConcatName(nameValues);
                    String name = nameValue.second.toString();
                    // The result counts as complete only when the owner's flag and every member's
                    // flag are true; for example owner true with one member false gives false.
                    boolean complete = nameValue.first && isHasAllName(nameValues);
                    if (ownerUid != null && ownerUid.equals(IMGlobalVariable.getCurrentUri())) {
                        return Pair.create(complete, (CharSequence)context.getString(R.string.im_chat_group_member_added_invite_me, ownerName.toString()));
                    } else {
                        return Pair.create(complete, (CharSequence)context.getString(R.string.im_chat_group_member_added_invite, name, ownerName.toString()));
                    }
                }
            });
        }
    }

    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupMemberAdd(final Context context, final JSONObject jsonObject) {
        // Unlike several other group builders, "info" is optional here: it is consulted only as a
        // fallback source for the gid.
        String gid = jsonObject.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            JSONObject jsonInfo = jsonObject.optJSONObject("info");
            if (jsonInfo != null) {
                gid = jsonInfo.optString("gid");
            }
        }

        // Without a gid the builder returns null and the dispatcher falls back to the payload
        // text.
        if (TextUtils.isEmpty(gid)) {
            return null;
        }

        // optInt returns 0 when "type" is absent, which takes the plain "member added" wording
        // rather than the invite wording.
        final int type = jsonObject.optInt("type");
        final String invite = jsonObject.optString("operator");
        //获得所有用户的ID
        ArrayList<String> uids = getUidsFromJson(jsonObject);

        // Same mapping as in the group-created builder; when "members" is missing the batch lookup
        // is called with an empty array.
        Observable<List<NameValue>> observable1 = ContactCacheManager.getInstance().getDisplayNames(ContactCacheType.USER, uids.toArray(new String[uids.size()])).map(new Func1<List<Pair<String, NameValue>>, List<NameValue>>() {
            @Override
            public List<NameValue> call(List<Pair<String, NameValue>> pairList) {
                List<NameValue> result = new ArrayList<>();
                for (Pair<String, NameValue> pair : pairList) {
                    result.add(pair.second);
                }
                return result;
            }
        });

        // The inviter is looked up from "operator" and combined with the member names in the same
        // way as in the group-created case.
        Observable<NameValue> observable2 = ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, invite);
        return Observable.combineLatest(observable1, observable2, new Func2<List<NameValue>, NameValue, Pair<Boolean, CharSequence>>() {
            @Override
            public Pair<Boolean, CharSequence> call(List<NameValue> nameValues, NameValue nameValue) {
                CharSequence names = getConcatName(nameValues);
                String name = nameValue.second.toString();
                boolean complete = nameValue.first && isHasAllName(nameValues);
                // Type 1 picks the invite wording, which has a "me" form when the operator is the
                // current user and otherwise also names the inviter; any other type lists only the
                // added members.
                if (type == 1) {
                    if (invite != null && invite.equals(IMGlobalVariable.getCurrentUri())) {//邀请者是自己
                        return Pair.create(complete, (CharSequence)context.getString(R.string.im_chat_group_member_added_invite_me, names));
                    } else {
                        return Pair.create(complete, (CharSequence)context.getString(R.string.im_chat_group_member_added_invite, name, names));
                    }
                } else {
                    return Pair.create(complete, (CharSequence)context.getString(R.string.im_chat_group_member_added, names));
                }
            }
        });
    }

    /**
     * Both "info" and a gid, from the top level or from "info", are required; the text names the
     * operator who sent the invitation and the group name from "info".
     */
    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupInvited(final Context context, final JSONObject jsonObject) {
        String gid = jsonObject.optString("gid");
        final JSONObject infoJson = jsonObject.optJSONObject("info");

        if (infoJson == null) {
            return null;
        }

        if (TextUtils.isEmpty(gid)) {
            gid = infoJson.optString("gid");
        }

        if (TextUtils.isEmpty(gid)) {
            return null;
        }

        final String uri = jsonObject.optString("operator") ;
        final String gName = infoJson.optString("gname");
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uri)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_group_invite, name, gName));
                    }
                });
    }

    /**
     * The gid must be at the top level; the group name comes from "group_info" and falls back to
     * the gid only when that object is absent, so a present object without "gname" yields an empty
     * name.
     */
    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupInviteAccepted(final Context context, final JSONObject jsonObject) {
        final String gid = jsonObject.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        final JSONObject groupInfo =jsonObject.optJSONObject("group_info");

        final String groupName;
        if (groupInfo != null) {
            groupName = groupInfo.optString("gname");
        } else {
            groupName = gid;
        }
        String uid = jsonObject.optString("uri");
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_accept_group_invite, name, groupName));
                    }
                });
    }

    /**
     * Same rules as the acceptance builder: top-level gid required, group name from "group_info"
     * or the gid, and the responding user's id from "uri".
     */
    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupInviteRefused(final Context context, final JSONObject jsonObject) {
        final String gid = jsonObject.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        final JSONObject groupInfo =jsonObject.optJSONObject("group_info");

        final String groupName;
        if (groupInfo != null) {
            groupName = groupInfo.optString("gname");
        } else {
            groupName = gid;
        }

        String uid = jsonObject.optString("uri");

        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_refuse_group_invite, name, groupName));
                    }
                });
    }

    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupMemberRemoved(final Context context, final JSONObject jsonObject) {
        // Only the top-level gid is checked; the removed members come from "members" and the user
        // who removed them from "operator".
        String gid = jsonObject.optString("gid");

        if (TextUtils.isEmpty(gid)) {
            return null;
        }

        //获得所有用户的ID
        ArrayList<String> uids = getUidsFromJson(jsonObject);

        String operator = jsonObject.optString("operator");

        ContactCacheManager.getInstance().getCache(ContactCacheType.USER);
        // Member names and the operator name are merged with combineLatest, and the operator's
        // flag is ANDed with every member's flag.
        Observable<List<NameValue>> observable1 = ContactCacheManager.getInstance().getDisplayNames(ContactCacheType.USER, uids.toArray(new String[uids.size()])).map(new Func1<List<Pair<String, NameValue>>, List<NameValue>>() {
            @Override
            public List<NameValue> call(List<Pair<String, NameValue>> pairList) {
                List<NameValue> result = new ArrayList<NameValue>();
                for (Pair<String, NameValue> pair : pairList) {
                    result.add(pair.second);
                }
                return result;
            }
        });

        Observable<NameValue> observable2 = ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, operator);

        return Observable.combineLatest(observable1, observable2, new Func2<List<NameValue>, NameValue, Pair<Boolean, CharSequence>>() {
            @Override
            public Pair<Boolean, CharSequence> call(List<NameValue> nameValues, NameValue nameValue) {
                CharSequence names = getConcatName(nameValues);
                String name = nameValue.second.toString();
                boolean complete = nameValue.first && isHasAllName(nameValues);
                // The kick template takes the operator's name first and the joined member names
                // second.
                return Pair.create(complete, (CharSequence)context.getString(R.string.im_chat_group_member_removed_kick, name, names));
            }
        });
    }

    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupMemberExited(final Context context, final JSONObject jsonObject) {
        // The member who left is identified by "operator", not by "uri" or "members".
        String gid = jsonObject.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        String uid = jsonObject.optString("operator");

        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_group_member_removed, name));
                    }
                });
    }

    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupKicked(final Context context, final JSONObject jsonObject) {
        // "info" and a gid are required, and an empty "gname" falls back to the gid, so the text
        // always has a non-empty group label.
        String gid = jsonObject.optString("gid");
        final JSONObject infoJson = jsonObject.optJSONObject("info");
        if (infoJson == null) {
            return null;
        }

        if (TextUtils.isEmpty(gid)) {
            gid = infoJson.optString("gid");
        }
        if (TextUtils.isEmpty(gid)) {
            return null;
        }

        String tempGroupName = infoJson.optString("gname");
        if (TextUtils.isEmpty(tempGroupName)) {
            tempGroupName = gid;
        }

        final String groupName = tempGroupName;

        // The operator is the only name looked up; the group label is already fixed from the
        // payload.
        String uid = jsonObject.optString("operator");

        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_group_member_removed_self, name, groupName));
                    }
                });
    }

    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupSelfExit(final Context context, final JSONObject jsonObject) {
        // The gid and group name come only from "info"; a top-level gid is not consulted here.
        JSONObject infoJson = jsonObject.optJSONObject("info");

        if (infoJson == null) {
            return null;
        }
        String gid = infoJson.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }

        String tempGroupName = infoJson.optString("gname");
        if (TextUtils.isEmpty(tempGroupName)) {
            tempGroupName = gid;
        }
        final String groupName = tempGroupName;

        // No name lookup is needed, so a single result with a true flag is emitted at once.
        return Observable.just(Pair.create(true, (CharSequence)context.getString(R.string.im_chat_group_quited, groupName)));
    }

    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupInfoChange(final Context context, final JSONObject jsonObject) {
        // Only "info" is required; gid, name, introduction and notice are read with optString and
        // may each be empty strings.
        final JSONObject infoJson = jsonObject.optJSONObject("info");

        if (infoJson == null) {
            return null;
        }
        String uid = jsonObject.optString("operator");

        final String gid = infoJson.optString("gid");
        final String notice = infoJson.optString("notice");
        final String introduction = infoJson.optString("introduction");
        final String gName = infoJson.optString("gname");
        // request_policy defaults to 0 when absent, which takes the numeric branch below.
        final int perm = infoJson.optInt("request_policy");

        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        String permString = "";
                        // Policies 1 to 3 are shown as entries of the join-policy string array at
                        // index perm minus one, e.g. perm 2 reads element 1; any other value,
                        // including 0, goes into the same template as the bare integer.
                        if ((perm > 0) && (perm < 4)) {
                            String[] array = context.getResources().getStringArray(R.array.im_chat_group_join_policy);
                            permString = array[perm - 1];
                            return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_group_info_changed_detail, name, gid, gName, introduction, notice, permString));
                        } else {
                            return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_group_info_changed_detail, name, gid, gName, introduction, notice, perm));
                        }
                    }
                });
    }

    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupDismissed(final Context context, final JSONObject jsonObject) {
        // Like the self-exit builder: gid and name come only from "info", the name falls back to
        // the gid, and the result is emitted at once with the flag true.
        JSONObject infoJson = jsonObject.optJSONObject("info");

        if (infoJson == null) {
            return null;
        }

        final String gid = infoJson.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }

        String tempGroupName = infoJson.optString("gname");
        if (TextUtils.isEmpty(tempGroupName)) {
            tempGroupName = gid;
        }
        final String groupName = tempGroupName;

        return Observable.just(Pair.create(true, (CharSequence)context.getString(R.string.im_chat_group_dimissed, groupName)));
    }

    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupJoinAccept(final Context context, final JSONObject jsonObject) {
        // Both join-result builders need a top-level gid and name the operator who handled the
        // request.
        String gid = jsonObject.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        String uid = jsonObject.optString("operator");
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_accept_group_request, name));
                    }
                });
    }

    /**
     * Mirror of the acceptance builder above, using the refusal template.
     */
    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupJoinRefused(final Context context, final JSONObject jsonObject) {
        String gid = jsonObject.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        String uid = jsonObject.optString("operator");
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_refuse_group_request, name));
                    }
                });
    }

    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupJoinRequested(final Context context, final JSONObject jsonObject) {
        // The requester comes from "uri"; the group label is the "gname" of "group_info", falling
        // back to the gid when the object is missing or the name is empty.
        final String gid = jsonObject.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        String uid = jsonObject.optString("uri");
        final JSONObject groupInfo = jsonObject.optJSONObject("group_info");

        String tempGroupName = null;
        if (groupInfo != null) {
            tempGroupName = groupInfo.optString("gname");
        }

        if (TextUtils.isEmpty(tempGroupName)) {
            tempGroupName = gid;
        }

        final String groupName = tempGroupName;

        final String note = jsonObject.optString("note");
        return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, uid)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        // An empty "note" selects the two-argument template; otherwise the note is
                        // passed as a third argument.
                        if(TextUtils.isEmpty(note)) {
                            return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_request_join_group, name, groupName));
                        } else {
                            return Pair.create(nameValue.first, (CharSequence)context.getString(R.string.im_chat_request_join_group_with_note, name, groupName, note));
                        }
                    }
                });
    }

    private Observable<Pair<Boolean, CharSequence>> getContentObservable_groupMemberRoleChage(final Context context, final JSONObject jsonObject) {
        // Only a top-level gid is accepted; the group's display name is later resolved through the
        // GROUP cache by that id rather than read from the payload.
        String gid = jsonObject.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }

        ArrayList<String> uids = getUidsFromJson(jsonObject);
        // member_grade is mapped to a GroupMemberRole, which picks the template below; the
        // affected users come from "members".
        final int roleType = jsonObject.optInt("member_grade");
        final GroupMemberRole memberRole = GroupMemberRole.getGroupMemberRoleByValue(roleType);
        // The "other" wording is used for several users, or for one user who is not the current
        // user; an empty list or a list holding only the current user takes the self wording.
        // Example: ["u1"] with current user "u1" gives the self form, ["u1","u2"] the other form.
        if (uids.size() > 1 || (uids.size() == 1 && !uids.contains(IMGlobalVariable.getCurrentUri()))) {
            Observable<List<NameValue>> observable1 = ContactCacheManager.getInstance().getDisplayNames(ContactCacheType.USER, uids.toArray(new String[uids.size()])).map(new Func1<List<Pair<String, NameValue>>, List<NameValue>>() {
                @Override
                public List<NameValue> call(List<Pair<String, NameValue>> pairList) {
                    List<NameValue> result = new ArrayList<>();
                    for (Pair<String, NameValue> pair : pairList) {
                        result.add(pair.second);
                    }
                    return result;
                }
            });
            // The group name is resolved through the GROUP cache type keyed by gid, and its flag
            // is combined with the members' flags.
            final Observable<NameValue> observable2 = ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.GROUP, gid);

            return Observable.combineLatest(observable1, observable2, new Func2<List<NameValue>, NameValue, Pair<Boolean, CharSequence>>() {
                @Override
                public Pair<Boolean, CharSequence> call(List<NameValue> nameValues, NameValue nameValue) {
                    CharSequence names = getConcatName(nameValues);
                    String gname = nameValue.second.toString();
                    boolean complete = nameValue.first && isHasAllName(nameValues);
                    String displayString = "";
                    // A role without a case here leaves displayString empty, and the pair still
                    // carries the combined flag.
                    switch (memberRole) {
                        case GroupMemberRoleAdmin:
                            displayString = context.getString(R.string.im_chat_role_admin_other, names, gname);
                            break;
                        case GroupMemberRoleNormal:
                            displayString = context.getString(R.string.im_chat_role_normal_other, names, gname);
                            break;
                        case GroupMemberRoleOwner:
                            displayString = context.getString(R.string.im_chat_role_owner_other, names, gname);
                            break;
                        default:
                            break;
                    }
                    return Pair.create(complete, (CharSequence)displayString);
                }
            });

        } else {
            return ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.GROUP, gid)
                    .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                        @Override
                        public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                            String gname = nameValue.second.toString();
                            String displayString = "";
                            // The self wording needs only the group name, so the flag here is the
                            // group lookup's flag alone.
                            switch (memberRole) {
                                case GroupMemberRoleAdmin:
                                    displayString = context.getString(R.string.im_chat_role_admin, gname);
                                    break;
                                case GroupMemberRoleNormal:
                                    displayString = context.getString(R.string.im_chat_role_normal, gname);
                                    break;
                                case GroupMemberRoleOwner:
                                    displayString = context.getString(R.string.im_chat_role_owner, gname);
                                    break;
                                default:
                                    break;
                            }
                            return Pair.create(nameValue.first, (CharSequence)displayString);
                        }
                    });
        }
    }

    //endregion

    //region Helper

    /**
     * 根据系统通知类型，显示相应文本
     */
    private Observable<Pair<Boolean, CharSequence>> getContentObservableByNotifyType(Context ctx, String msg, SystemNotify notifyType) {
        // Without a notify type there is nothing to dispatch on, so the payload string is shown as
        // is.
        if (notifyType == null) {
            return Observable.just(Pair.create(true, (CharSequence) msg));
        }

        final JSONObject jsonObject;
        // A payload that is not a JSON object is also shown unchanged, emitted as a normal value.
        try {
            jsonObject = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            return Observable.just(Pair.create(true, (CharSequence) msg));
        }
        Observable<Pair<Boolean, CharSequence>> result = null;
        // Each case delegates to one builder; several builders return null when required keys are
        // missing, and types without a case leave result null.
        switch (notifyType) {
            // 群相关
            case GROUP_CREATED:  // 您通过邀请xxx加入了群
                result = getContentObservable_groupCreated(ctx, jsonObject);
                break;
            case GROUP_MEMBER_ADDED:  // 群成员有增加
                result = getContentObservable_groupMemberAdd(ctx, jsonObject);
                break;
            case GROUP_INVITED:  // 有用户邀请了我加入这个群
                result = getContentObservable_groupInvited(ctx, jsonObject);
                break;
            case GROUP_INVITATION_ACCEPTED:  // 其他人接受了邀请
                result = getContentObservable_groupInviteAccepted(ctx, jsonObject);
                break;
            case GROUP_INVITATION_REFUSED:  // 其他人拒绝了邀请
                result = getContentObservable_groupInviteRefused(ctx, jsonObject);
                break;
            case GROUP_MEMBER_REMOVED:  // 有群成员被踢
                result = getContentObservable_groupMemberRemoved(ctx, jsonObject);
                break;
            case GROUP_MEMBER_EXIT:  // 有群成员主动退群
                result = getContentObservable_groupMemberExited(ctx, jsonObject);
                break;
            case GROUP_KICKED:  // 自己被踢
                result = getContentObservable_groupKicked(ctx, jsonObject);
                break;
            case GROUP_SELF_EXIT:  // 自主退群
                result = getContentObservable_groupSelfExit(ctx, jsonObject);
                break;
            case GROUP_INFO_CHANGED: // 群的基础信息有变化
                result = getContentObservable_groupInfoChange(ctx, jsonObject);
                break;
            case GROUP_DISMISSED:// 群解散了（群主执行了解散群）
                result = getContentObservable_groupDismissed(ctx, jsonObject);
                break;
            case GROUP_JOIN_ACCEPTED:// 你加入某个群的请求被通过
                result = getContentObservable_groupJoinAccept(ctx, jsonObject);
                break;
            case GROUP_JOIN_REFUSED:// 你加入某个群的请求被拒绝
                result = getContentObservable_groupJoinRefused(ctx, jsonObject);
                break;
            case GROUP_JOIN_REQUESTED_NTF: // 系统通知某个加群请求（给群管理员的系统通知）,XXX请求加入群
                result = getContentObservable_groupJoinRequested(ctx, jsonObject);
                break;
            case GROUP_MEMBER_ROLE_CHANGED:// 用户对应的Notify是：您被指定为 XX群 的群主
                // 群主：您被指定为 XX群 的群主，A被指定为 XX群 的群主。
                // 管理员：您被指定为 XX群 的管理员，A被指定为 XX群 的管理员。
                // 普通成员：您被取消 XX群 的管理员权限，A被取消 XX群 的管理员权限。
                result = getContentObservable_groupMemberRoleChage(ctx, jsonObject);
                break;
            // 好友
            case FRIEND_APPROVAL_CONVERSATION:
                result = getContentObservable_friendApprovalConversation(ctx, jsonObject);
                break;
            case FRIEND_REQUESTED:
                result = getContentObservable_friendRequested(ctx, jsonObject);
                break;
            case FRIEND_REFUSED:
                result = getContentObservable_friendRefused(ctx, jsonObject);
                break;
            // Both types produce the same "accepted" text from the nested "friend" object.
            case FRIEND_WITHOUT_APPROVAL:
            case FRIEND_ACCEPTED:
                result = getContentObservable_friendAccept(ctx, jsonObject);
                break;
            case FRIEND_REMOVED:
                result = getContentObservable_friendRemove(ctx, jsonObject);
                break;
            // 黑名单
            case BLACK_REMOVE:
                result = getContentObservable_blackRemove(ctx, jsonObject);
                break;
            case BLACK_ADD:
                result = getContentObservable_blackAdd(ctx, jsonObject);
                break;
            default:
                break;
        }

        // Single fallback for null builders and unhandled types: the payload text with a true
        // flag. Example: GROUP_MEMBER_EXIT with an empty "gid" gets null from its builder and ends
        // here.
        if (result == null) {
            result = Observable.just(Pair.create(true, (CharSequence) msg));
        }
        return result;
    }


    /**
     * 获取通知消息的拥有者ID
     */
    public String getUid(ISystemMessage msg){
        // Resolution order: a present "uri" key wins even if its value is empty; otherwise "uid";
        // if that is empty, the "uid" of the first element of the "jsonArray" array. Example:
        // {"uid":"","jsonArray":[{"uid":"7"}]} gives "7".
        String uid;
        if (msg.getRawMessage() == null) {
            uid = null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(msg.getRawMessage());
                if(jsonObject.has("uri")){
                    uid = jsonObject.optString("uri");
                }else {
                     uid = jsonObject.optString("uid");
                    if (TextUtils.isEmpty(uid)) {
                        JSONArray jsonArray = jsonObject.optJSONArray("jsonArray");
                        JSONObject firstJsonObject = jsonArray == null ? null : (JSONObject) jsonArray.opt(0);
                        if (firstJsonObject != null) {
                            uid = firstJsonObject.optString("uid");
                        }
                    }
                }
            } catch (JSONException e) {
                // A null payload, or one that fails to parse, yields null.
                e.printStackTrace();
                uid = null;
            }
        }
        return uid;
    }

    /**
     * 获取行为的群ID
     */
    public String getGid(ISystemMessage msg){
        // If the payload has an "info" key the gid is read from that nested object, otherwise from
        // the top level; e.g. {"info":{"gid":"g1"}} gives "g1" and {"gid":"g2"} gives "g2".
        String gid;
        if (msg.getRawMessage() == null) {
            gid = null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(msg.getRawMessage());
                JSONObject infoJson;
                if(jsonObject.has("info")){
                    infoJson = jsonObject.optJSONObject("info");
                }else {
                    infoJson = jsonObject;
                }
                gid= infoJson.optString("gid");
            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike getUid, a parse failure returns an empty string here, while a null
                // payload still returns null.
                gid = "";
            }
        }
        return gid;
    }
    /**
     * 获取所有的用户ID
     */
    private ArrayList<String> getUidsFromJson(JSONObject jsonObject) {
        // getJSONArray throws when "members" is missing or not an array; the exception is caught,
        // so callers get an empty list rather than an error.
        ArrayList<String> uids = new ArrayList<>();
        try {
            JSONArray ary = jsonObject.getJSONArray("members");
            if(ary != null && ary.length() > 0){
                for(int i = 0; i<ary.length();i++) {
                    Object obj = ary.get(i);
                    // String.valueOf turns each element into text, so a numeric id such as 123
                    // becomes "123" and strings pass through unchanged.
                    String uidData = String.valueOf(obj);
                    uids.add(uidData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uids;
    }

    /**
     * 用逗号拼接所有的用户名称
     */
    public CharSequence getConcatName(List<NameValue> names){
        // Names are joined with a bare comma and no space, e.g. A, B, C becomes "A,B,C"; an empty
        // list gives an empty sequence, and the builder itself is returned as the CharSequence.
        StringBuilder sb = new StringBuilder();
        int size = names.size();
        for (int i = 0; i < size; i++) {
            CharSequence tempName = names.get(i).second;
            sb.append(tempName);
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb;
    }

    /**
     * 判断是否所有名称都已获取
     */
    public boolean isHasAllName(List<NameValue> names){
        // Checks the boolean first element of each NameValue and stops at the first false; an
        // empty list counts as fully resolved and returns true.
        int size = names.size();
        for (int i = 0; i < size; i++) {
            NameValue value = names.get(i);
            Boolean second = value.first;
            if (!second) {
                return false;
            }
        }
        return true;
    }
    //endregion
}
