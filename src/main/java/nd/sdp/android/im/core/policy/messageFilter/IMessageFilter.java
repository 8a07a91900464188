/*
 * A single check, isFiltered, that message policies implement and that MessageFilter stores per
 * message entity type.
 */
package nd.sdp.android.im.core.policy.messageFilter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息过滤器：为true的消息不予处理
 */
public interface IMessageFilter {
    boolean isFiltered(ISDPMessage message);
}
