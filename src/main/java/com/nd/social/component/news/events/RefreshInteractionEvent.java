/*
 * Marker event that triggers a refresh of interaction data. parse returns null and no payload is
 * carried.
 */
package com.nd.social.component.news.events;

import com.nd.social.nnv.lib.event.IEvent;

/**
 * 刷新交互数据的事件
 */
public class RefreshInteractionEvent implements IEvent
{

    @Override
    public Object parse()
    {
        return null;
    }

}
