/*
 * A message holding a replaceable list of article items, plus the text shown for it.
 */
package nd.sdp.android.im.sdk.im.message;

import java.util.ArrayList;

/** A message of articles. */
public interface IArticleMessage extends ISDPMessage {
    ArrayList<ArticleItem> getItems();

    void setItems(ArrayList<ArticleItem> items);

    String getDisplayText();
}
