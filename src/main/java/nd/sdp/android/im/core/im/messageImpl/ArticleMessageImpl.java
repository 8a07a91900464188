/*
 * Models an article message as a list of ArticleItem entries. Its display text is the first item's
 * title, falling back to the raw message text when the list is empty.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.util.ArrayList;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;

public class ArticleMessageImpl extends SDPMessageImpl implements IArticleMessage {
	@Transient
	private ArrayList<ArticleItem> mArticleItems;
	
	public ArticleMessageImpl() {
		mArticleItems = new ArrayList<ArticleItem>();
		contentType = ContentType.ARTICLE.getStringValue();
	}

	@Override
	public ArrayList<ArticleItem> getItems() {
		return mArticleItems;
	}

	@Override
	public void setItems(ArrayList<ArticleItem> pItems) {
		// Keeps the caller's list itself rather than a copy, so later changes to that list show up
		// here.
		mArticleItems = pItems;
	}
	
	@Override
	public String getDisplayText() {
        return mArticleItems.isEmpty() ? rawMessage : mArticleItems.get(0).title;
    }

	
	@Override
	public boolean equals(Object o) {
		return (o != null && o instanceof ArticleMessageImpl) ? super.equals(o) : false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
