/*
 * Page refresh event whose int status is set at construction. parse returns null, so consumers
 * read status directly.
 */
package com.nd.social.component.news.events;

import com.nd.social.nnv.lib.event.IEvent;

public class NewsRefreshPageEvent implements IEvent
{
	public int status;
	public NewsRefreshPageEvent(int status) {
		this.status = status;
	}

    @Override
    public Object parse()
    {
        return null;
    }

}
