package com.nd.sdp.android.im.friendres;

public final class R {
    public static final class string {
        public static final int IMF_FRIEND_EXISTED = 2131689669;
        public static final int IMF_FRIEND_NOT_FOUND = 2131689670;
        public static final int im_chat_add_friend = 2131693100;
        public static final int im_chat_add_friend_faild = 2131693101;
        public static final int im_chat_add_friend_success = 2131693109;
        public static final int im_chat_add_friend_sucs = 2131693110;
        public static final int im_chat_add_friend_sucs_wait_for_confirm = 2131693111;
        public static final int im_chat_add_friend_wait = 2131693114;
        public static final int im_chat_adding_friend = 2131693125;
        public static final int im_chat_agent_friend = 2131693129;
        public static final int im_chat_delete_friend = 2131693307;
        public static final int im_chat_delete_friend_faild = 2131693308;
        public static final int im_chat_delete_friend_success = 2131693312;
        public static final int im_chat_delete_friend_sucs = 2131693313;
        public static final int im_chat_deleting_friend = 2131693320;
        public static final int im_chat_friend = 2131693432;
        public static final int im_chat_friend_accepted = 2131693433;
        public static final int im_chat_friend_canot_add_self = 2131693434;
        public static final int im_chat_friends = 2131695794;
        public static final int im_chat_no_friend_text = 2131693809;
        public static final int im_chat_sure_add_friend = 2131694050;
        public static final int im_chat_sure_delete_friend = 2131694054;
    }
}
