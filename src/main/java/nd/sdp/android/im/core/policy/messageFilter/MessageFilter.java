/*
 * Keeps one process-wide registry, the enum constant instance, that maps each MessageEntity to its
 * registered filters. Registration ignores a null entity or filter and creates an entity's list on
 * first use. It appends without checking, so registering one filter twice stores it twice.
 */
package nd.sdp.android.im.core.policy.messageFilter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 按消息实体类型登记的消息过滤器
 */
public enum MessageFilter {
    instance;

    private final Map<MessageEntity, List<IMessageFilter>> mFilters = new ConcurrentHashMap<>();

    /**
     * Being synchronized makes the get-then-put pair atomic, so two first registrations for one
     * entity cannot each create a list and lose one.
     */
    public synchronized void registerMessageFilter(MessageEntity entity, IMessageFilter filter) {
        if (entity == null || filter == null) {
            return;
        }
        List<IMessageFilter> list = mFilters.get(entity);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mFilters.put(entity, list);
        }
        list.add(filter);
    }
}
