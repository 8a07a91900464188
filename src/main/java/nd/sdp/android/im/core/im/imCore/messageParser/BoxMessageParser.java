/*
 * Reads display and replacement settings from the first box element of content parsed with Jsoup,
 * keeping the raw text; encoding returns that raw text unchanged.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BoxMessageParser implements IMessageParser<BoxMessageImpl> {

	private static final String BOX = "box";
	private static final String REPLACE_ID = "data-replaceid";
	private static final String REPLACE_TIME = "data-replacetime";
	private static final String STYLE = "style";
	private static final String CELL = "display:table-cell";
	private static final String TABLE_BLOCK = "display:table-block";
	private static final String FALSE = "false";

	@Override
	public BoxMessageImpl decodeMessage(String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}

		BoxMessageImpl boxMessage = new BoxMessageImpl();
		boxMessage.setRawMessage(content);

		Document document = Jsoup.parse(content);
		Elements boxElements = document.getElementsByTag(BOX);
		// With no box element the message is still returned, carrying only its raw text.
		if (boxElements != null) {
			Element boxElement = boxElements.first();
			if (boxElement != null) {
				// Jsoup's attr returns an empty string for a missing attribute, so these values
				// are never null.
				String replaceId = boxElement.attr(REPLACE_ID);
				String style = boxElement.attr(STYLE);
				// Display defaults to MATCH_PARENT; the cell rule is checked first, so a style
				// containing both rules becomes DISPLAY_IN_BUBBLE, while style display:table-block
				// alone gives DISPLAY_NO_BUBBLE.
				IBoxMessage.BoxDisplay display = IBoxMessage.BoxDisplay.MATCH_PARENT;
				if (style.contains(CELL)) {
					display = IBoxMessage.BoxDisplay.DISPLAY_IN_BUBBLE;
				} else if (style.contains(TABLE_BLOCK)) {
					display = IBoxMessage.BoxDisplay.DISPLAY_NO_BUBBLE;
				}
				boxMessage.setDisplayStyle(display);
				boxMessage.setReplaceId(replaceId);
				// The replace-time flag is read only when a replace id is present, and changes
				// only when the attribute equals false ignoring case; any other value leaves the
				// message's default.
				if (!TextUtils.isEmpty(replaceId)) {
					String replaceTime = boxElement.attr(REPLACE_TIME);
					if (!TextUtils.isEmpty(replaceTime)
							&& replaceTime.equalsIgnoreCase(FALSE)) {
						boxMessage.setIsNeedReplaceTime(false);
					}
				}
			}
		}
		return boxMessage;
	}

	@Override
	public String encodeMessage(BoxMessageImpl boxMessage) {
		if (boxMessage == null) {
			return "";
		} else {
			return boxMessage.getRawMessage();
		}
	}
}
