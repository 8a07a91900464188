/*
 * Decodes article XML into an ArticleMessageImpl holding a list of ArticleItem entries, while
 * encoding just returns the stored raw text. Parsing descends through one shared pull parser:
 * analysePublicNumberMessage scans for an article start tag, parseItems walks to the matching end
 * tag collecting item elements, and parseArticleItem consumes each item up to its end tag, so the
 * parser position moves forward through all three methods. Each loop throws IMException after 100
 * iterations, which decodeMessage catches and reports as a null result.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;
import android.util.Xml;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.messageImpl.ArticleMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ArticleItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 公共号消息内容解析类
 */
public class ArticleMessageParser implements IMessageParser<ArticleMessageImpl>{

	private static final String ARTICLE = "article";
	private static final String ITEM = "item";
	private static final String HREF = "data-href";
	private static final String TITLE = "title";
	private static final String SUMMARY = "summary";
	private static final String SUBTITLE = "subtitle";

	@Override
	public ArticleMessageImpl decodeMessage(String content) {
		if(TextUtils.isEmpty(content)){
			return null;
		}

		ArticleMessageImpl message = new ArticleMessageImpl();
		message.setRawMessage(content);
		try {
			analysePublicNumberMessage(content,message);
			return message;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.w("ArticleMessageParser", "parse faild content:"+content);
			return null;
		}
	}


	@Override
	public String encodeMessage(ArticleMessageImpl articleMessage) {
		if(articleMessage == null){
			return "";
		}else{
			return articleMessage.getRawMessage();
		}
	}
	public void analysePublicNumberMessage(String data,
			ArticleMessageImpl message) throws Exception {
		if (data == null || message == null) {
			return;
		}
		XmlPullParserFactory pullParserFactory;
		int event;
		int count = 0;
		pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser;

		xmlPullParser = pullParserFactory.newPullParser();
		// Relaxed mode makes the Android pull parser tolerate markup that is not strictly
		// well-formed XML.
		xmlPullParser.setFeature(Xml.FEATURE_RELAXED, true);
		InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
		xmlPullParser.setInput(is, "UTF-8");

		event = xmlPullParser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			count++;
			// The counter caps the events handled at this level at 100; past that the message is
			// rejected instead of looping further.
			if (count > 100) {
				throw new IMException(0, "dead loop:" + data);
			}
			switch (event) {
			case XmlPullParser.START_TAG:
				String tagName = xmlPullParser.getName();
				if (tagName != null && tagName.equalsIgnoreCase(ARTICLE)) {
					// parseItems advances the parser past the article element, so the following
					// next() resumes after it; a second article element would replace the items
					// set by the first, since each call passes a fresh list to setItems.
					parseItems(xmlPullParser, message);
				}
				break;
			}
			event = xmlPullParser.next();
		}
	}

	private void parseItems(XmlPullParser xmlPullParser,
			ArticleMessageImpl message) throws Exception {
		int count = 0;
		int event = xmlPullParser.next();
		String name = xmlPullParser.getName();

		ArrayList<ArticleItem> list = new ArrayList<ArticleItem>();
		// The END_TAG test runs first, so name is compared with article only for end tags; text
		// events, which have no name, are skipped by the null check below.
		while (!(event == XmlPullParser.END_TAG && name.equals(ARTICLE))) {
			count++;
			if (count > 100) {
				throw new IMException(0,
						"dead loop:" + message.getRawMessage());
			}
			if (name != null && event != XmlPullParser.END_TAG) {
				if (name.equals(ITEM)) {
					ArticleItem item = new ArticleItem();
					item.href = xmlPullParser.getAttributeValue("", HREF);
					if (!TextUtils.isEmpty(item.href)) {
						// The href attribute is URL-decoded as UTF-8, so a%20b becomes a b; an
						// absent or empty href is left as it is.
						item.href = URLDecoder.decode(item.href, "UTF-8");
					}
					// parseArticleItem consumes events through this item's closing tag before the
					// item is added to the list.
					parseArticleItem(xmlPullParser, item);
					list.add(item);
				}
			}
			event = xmlPullParser.next();
			name = xmlPullParser.getName();
		}
		message.setItems(list);
	}

	private void parseArticleItem(XmlPullParser xmlPullParser, ArticleItem item)
			throws Exception {
		int count = 0;
		int event = xmlPullParser.next();
		String name = xmlPullParser.getName();

		while (!(event == XmlPullParser.END_TAG && name.equals(ITEM))) {
			count++;
			if (count > 100) {
				throw new IMException(0,
						"dead loop:parseArticleItem");
			}
			if (name != null && event != XmlPullParser.END_TAG) {
				if (name.equals(TITLE)) { // 文章标题
					// For title, summary and subtitle the next event is taken to be the text node,
					// and its text becomes the field value.
					xmlPullParser.next();
					item.title = xmlPullParser.getText();
				} else if (name.equals("image")
						|| name.equals("img")) { // 文章图片
					// Both image and img fill a PictureFileImpl from attributes only; width,
					// height and size go through StringUtils.getInt, so size is stored from an int
					// value.
					PictureFileImpl image = new PictureFileImpl();
					image.setWidth(StringUtils.getInt(xmlPullParser.getAttributeValue("", "width")));
					image.setUrl(xmlPullParser.getAttributeValue("", "src"));
					image.setMd5(xmlPullParser.getAttributeValue("", "md5"));
					image.setName(xmlPullParser.getAttributeValue("", "alt"));
					image.setHeight(StringUtils
							.getInt(xmlPullParser.getAttributeValue("",
									"height")));
					image.setFilesize(StringUtils.getInt(xmlPullParser
							.getAttributeValue("", "size")));
					image.setMimeType(xmlPullParser.getAttributeValue("",
							"mime"));
					item.pictureFile = image;
				} else if (name.equals(SUMMARY)) { // 文章摘要 文本消息
					xmlPullParser.next();
					item.summary = xmlPullParser.getText();
				} else if(name.equals(SUBTITLE)){ //文章副标题
					xmlPullParser.next();
					item.subTitle = xmlPullParser.getText();
				}
			}
			event = xmlPullParser.next();
			name = xmlPullParser.getName();
		}
	}
}
