package nd.sdp.android.im.contact.friend.model;

/**
 * 好友请求：state -1 待处理、0 已同意、1 已拒绝；operator 1 为对方发起、2 为拒绝方
 */
public class FriendRequest {
    public String uri;
    public String note;
    public int state;
    public int operator;
    public long friendGroupId;
}
