/*
 * Keeps the list of unread messages that @-mention the current user in one conversation, under the
 * extension key "AT". addAtMessage adds an entry built from a message's id and sender, and skips
 * entries already present. removeAtMsg removes the first entry whose id matches. The extension is
 * valid only while the list is non-empty. equals treats two lists as equal when they hold the same
 * entries in any order.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Iterator;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;

/**
 * @Description @提醒功能模型（未处理的未读 @ 消息列表）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationExt_At extends AbstractConversationExt implements IConversationExt_At {
    private static final String KEY_DATA = "data";
    /**
     * @我的消息列表
     */
    @JsonProperty(KEY_DATA)
    @JsonDeserialize(contentAs = AtMeInfo.class)
    @Transient
    @NonNull
    private final ArrayList<AtMeInfo> mAtMsgList = new ArrayList<>();
    public ConversationExt_At() {
        mKey = "AT";
    }

    /**
     * 增加一条@消息。
     *
     * @param message 消息体
     */
    public void addAtMessage(SDPMessageImpl message) {
        // A message without a sender is dropped, because the entry needs both the message id and
        // the sender uid.
        if (message == null || message.getSender() == null) {
            return;
        }

        // 将@消息存到当前会话的@消息列表中
        AtMeInfo atMeInfo = new AtMeInfo();
        atMeInfo.setMessageId(message.getMsgId());
        atMeInfo.setSenderUid(message.getSender());

        // 避免重复插入
        if (!this.mAtMsgList.contains(atMeInfo)) {
            this.mAtMsgList.add(atMeInfo);
        }
    }

    /**
     * 删除一个@消息
     *
     * @param message 消息体
     */
    public boolean removeAtMsg(SDPMessageImpl message) {
        boolean removeSuccess = false;
        if (null != message){
            // Stops at the first entry with a matching id, so at most one entry is removed. The
            // break right after mAtMsgList.remove keeps the iterator from stepping over the
            // changed list.
            Iterator<AtMeInfo> it = mAtMsgList.iterator();
            AtMeInfo atMeInfo;
            while (it.hasNext()) {
                atMeInfo = it.next();
                if(atMeInfo.getMessageId() == message.getMsgId()){
                    mAtMsgList.remove(atMeInfo);
                    removeSuccess = true;
                    break;
                }
            }
        }

        return removeSuccess;
    }

    @Override
    @NonNull
    public ArrayList<AtMeInfo> getAtMsgList() {
        return mAtMsgList;
    }

    @Override
    public boolean isValid() {
        // Once the last @ message is removed, the extension reports itself invalid.
        return !mAtMsgList.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if(o == null || !(o instanceof ConversationExt_At) || !this.isSaveConversationIdTo(o)){
            result = false;
        }else{
            if(this.mAtMsgList == null && ((ConversationExt_At) o).mAtMsgList == null){
                result = true;
            }else if(this.mAtMsgList == null || ((ConversationExt_At) o).mAtMsgList == null){
                result = false;
            }else{
                int size = this.mAtMsgList.size();
                if(size != ((ConversationExt_At) o).mAtMsgList.size()){
                    result = false;
                }else if(size == 0){
                    result = true;
                }else{
                    // Copies this list and keeps only the entries also found in the other list;
                    // with equal sizes, losing nothing means equal. Example: [A,B] vs [B,A] keeps
                    // 2 of 2, so true; [A,B] vs [A,C] keeps 1, so false.
                    ArrayList<AtMeInfo> temp = new ArrayList<>(this.mAtMsgList);
                    temp.retainAll(((ConversationExt_At) o).mAtMsgList);
                    result = temp.size() == size;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved() {
        return true;
    }

    @Override
    public String toString() {
        String data = "";
        for(AtMeInfo info : this.mAtMsgList){
            data += info.toString();
        }
        return "ConversationExt_At:" + "id=" + mConversationId + ",data=" + data;
    }
}
