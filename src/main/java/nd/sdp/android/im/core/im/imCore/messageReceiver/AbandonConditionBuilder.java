/*
 * Builds a SQL query that decides whether an incoming message should be discarded. It selects
 * msgId, replaceId and time from messages in the message's conversation that match an abandon
 * condition, or returns null when no condition applies. Example: an unread message with msgId 42,
 * replaceId r1, time 1000 and conversation c gives "select msgId,replaceId,time from messages
 * where conversationId = 'c' and (msgId = 42 or (replaceId = 'r1' and time > 1000))".
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * 消息过期判断
 */
public class AbandonConditionBuilder {

    public static String getAbandonString(final SDPMessageImpl message) {

        if (message == null) {
            return null;
        }
        // A null condition means the message is read and has no replaceId, so no query is built.
        String abandCondition = getUnReadCondition(message);
        if (abandCondition != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("select ").append("msgId").append(",").append("replaceId")
                        .append(",").append("time").append(" from ").append("messages")
                        .append(" where ").append("conversationId").append(" = '").append(escapeSql(message.getConversationId()))
                        .append("' and (").append(abandCondition).append(")");
            return stringBuilder.toString();
        }

        return null;
    }

    /**
     * 获取：未读条件
     */
    private static String getUnReadCondition(SDPMessageImpl message) {

        String condition = null;

        // Only an unread message checks for an existing row with the same msgId; msgId is appended
        // as a number with no quoting.
        if (!message.isRead()) {
            condition = "msgId".concat(" = ").concat("" + message.getMsgId());
        }

        String replaceCondition = getReplaceCondition(message);

        if (condition != null) {
            if (replaceCondition == null) {
                return condition;
            }

            // With both parts present they are joined by or; otherwise whichever part exists is
            // used alone.
            return condition.concat(" or ").concat(replaceCondition);
        }

        return replaceCondition;
    }

    private static String getReplaceCondition(SDPMessageImpl message) {
        // The replace part finds a stored row with the same replaceId and a newer time than this
        // message.
        String replaceId = message.getReplaceId();
        if (TextUtils.isEmpty(replaceId)) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(").append("replaceId").append(" = '").append(escapeSql(replaceId)).append("' and ")
                .append("time").append(" > ").append(message.getTime()).append(")");
        return stringBuilder.toString();

    }

    // 转义单引号，防止拼接进SQL的值破坏语句
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
