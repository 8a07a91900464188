/*
 * Lets another module check or change the friendship with a user identified by uid. After checking
 * the map, the handler answers a query at once through IMComponent.notifyFriendOpResult, while add
 * and delete start AddFriendManager or DeleteFriendManager and report back from their listener
 * callbacks. The method itself always returns null, so results reach the caller only through
 * notifyFriendOpResult.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.friend.utils.AddFriendManager;
import com.nd.module_im.friend.utils.DeleteFriendManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 其他模块查询或操作好友关系：operate 0 查询是否好友，1 加好友，2 删好友（都由用户确认）；
 * 结果以 im_event_operate_friend_request_result 发回：查询时 result 1 为好友、0 不是，
 * 加、删时 1 成功、0 失败、-1 取消
 */
public class ReceiveEvent_OpFriend extends ReceiveEvent_Base {
    /** 消息名：操作好友 */
    private static final String EVENT_OPERATE_FRIEND = "im_event_operate_friend_request";
    /** 处理：操作好友 */
    private static final String DISPOSE_OPERATE_FRIEND = "operateFriend";
    private static final String KEY_UID = "uid";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_OPERATE = "operate";

    /**
     * These operation codes are read from the operate key; any other value falls to the default
     * branch and does nothing.
     */
    static final int OP_QUERY = 0;
    static final int OP_ADD = 1;
    static final int OP_DELETE = 2;
    /**
     * These result codes are sent through notifyFriendOpResult; a query reuses SUCCESS and FAIL to
     * mean friend and not a friend.
     */
    static final int RESULT_FAIL = 0;
    static final int RESULT_SUCCESS = 1;
    static final int RESULT_CANCEL = -1;

    public ReceiveEvent_OpFriend() {
        super(EVENT_OPERATE_FRIEND, DISPOSE_OPERATE_FRIEND, true);
    }

    @Override
    public MapScriptable onRecieveEvent(final Context context, MapScriptable param) {
        // operate must be a boxed Integer, so a Long or a string such as "1" fails the instanceof
        // test and the event is dropped without any result.
        if (param == null || !(param.get(KEY_OPERATE) instanceof Integer) || param.get(KEY_UID) == null) {
            return null;
        }
        // String.valueOf turns a numeric uid such as 12345 into "12345", and an empty string is
        // still rejected below.
        final String uid = String.valueOf(param.get(KEY_UID));
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        // username is optional, and null is passed on when it is absent.
        Object name = param.get(KEY_USERNAME);
        // The instanceof check above ensures this cast succeeds, and making operate final lets the
        // anonymous listeners capture it.
        final int operate = (Integer) param.get(KEY_OPERATE);
        switch (operate) {
            case OP_QUERY:
                boolean isFriend = false;
                try {
                    // A parse or SDK failure is printed, and the query then reports 0, the same as
                    // not a friend.
                    isFriend = ContactSdkUtil.isMyFriend(StringUtils.getLong(uid));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A query reports its result before this method returns, unlike add and delete.
                IMComponent.notifyFriendOpResult(context, operate, isFriend ? RESULT_SUCCESS : RESULT_FAIL);
                break;
            case OP_ADD:
                // This call returns at once, and the result is sent later from whichever listener
                // callback fires.
                AddFriendManager.startAddFriend(context, uid, name == null ? null : name.toString(),
                        new AddFriendManager.OnAddFriendListener() {
                            @Override
                            public void onCancel() {
                                IMComponent.notifyFriendOpResult(context, operate, RESULT_CANCEL);
                            }

                            @Override
                            public void onSuccess() {
                                IMComponent.notifyFriendOpResult(context, operate, RESULT_SUCCESS);
                            }

                            @Override
                            public void onFaild(Exception e) {
                                // The exception is not passed on, so the caller sees only 0.
                                IMComponent.notifyFriendOpResult(context, operate, RESULT_FAIL);
                            }
                        });
                break;
            case OP_DELETE:
                // Works like the add branch, with the listener of DeleteFriendManager and the same
                // three result codes.
                DeleteFriendManager.startDeleteFriend(context, uid, name == null ? null : name.toString(),
                        new DeleteFriendManager.OnDeleteFriendListener() {
                            @Override
                            public void onCancel() {
                                IMComponent.notifyFriendOpResult(context, operate, RESULT_CANCEL);
                            }

                            @Override
                            public void onSuccess() {
                                IMComponent.notifyFriendOpResult(context, operate, RESULT_SUCCESS);
                            }

                            @Override
                            public void onFaild(Exception e) {
                                IMComponent.notifyFriendOpResult(context, operate, RESULT_FAIL);
                            }
                        });
                break;
            default:
                // An unknown operate code sends no result at all.
                break;
        }
        return null;
    }
}
