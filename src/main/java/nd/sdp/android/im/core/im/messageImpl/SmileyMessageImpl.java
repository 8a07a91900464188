/*
 * Models a smiley message described by a thumbnail and an original image, each with a source and a
 * mime type, plus the thumbnail size and a forwardable flag. Each field is tied to an XML
 * attribute under the "smiley" root. The factory checks all inputs before building the message and
 * throws IMException on any bad value.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlSerializable;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISmileyMessage;

/**
 * 表情（动态、静态表情）
 * 
 */
@XmlSerializable(root = SmileyMessageImpl.ROOT)
public class SmileyMessageImpl extends SDPMessageImpl implements ISmileyMessage {

	/**
	 * Root element name used by the class-level XML mapping and by every field mapping below.
	 */
	static final String ROOT = "smiley";
	
	@XmlAttribute(parent = ROOT, tag = "thumb", name = "src")
	@Transient
	private String mThumbSrc;
	@XmlAttribute(parent = ROOT, tag = "original", name = "src")
	@Transient
	private String mOriginalSrc;
	@XmlAttribute(parent = ROOT, tag = "thumb", name = "mime")
	@Transient
	private String mThumbMime;
	@XmlAttribute(parent = ROOT, tag = "original", name = "mime")
	@Transient
	private String mOriginalMime;
	@XmlAttribute(parent = ROOT, tag = "thumb", name = "width")
	@Transient
	private int mThumbWidth;
	@XmlAttribute(parent = ROOT, tag = "thumb", name = "height")
	@Transient
	private int mThumbHeight;
	/**
	 * Unlike the other fields, this maps to an attribute on a "smiley" tag inside the root. It
	 * stays false unless the factory sets it.
	 */
	@XmlAttribute(name = "forwardable", parent = ROOT, tag = "smiley")
	@Transient
	private boolean mForwardable = false;
	
	private final String THUMB = "thumb";
	private final String ORIGINAL = "original";
	private final String NAME_SRC = "src";
	private final String NAME_MIME = "mime";
	private final String NAME_WIDTH = "width";
	private final String NAME_HEIGHT = "height";
	private final String FORWARDABLE = "forwardable";

	public SmileyMessageImpl() {
		super();
		this.contentType = ContentType.SMILEY.getStringValue();
	}

	/**
	 * The checks run in order: both sources must be non-empty, then both mime types, then both
	 * thumbnail dimensions must be at least 1. Example: width 0 with valid strings throws the
	 * width/height error; an empty thumbSrc throws the source error first. Original image size is
	 * not taken.
	 */
	public static SmileyMessageImpl newInstance(String pThumbSrc, String pOriginalSrc,
			String pThumbMime, String pOriginalMime, int pThumbWidth, int pThumbHeight, boolean pForwardable) throws IMException {
		if (TextUtils.isEmpty(pThumbSrc) || TextUtils.isEmpty(pOriginalSrc)) {
			throw new IMException("smiley thumbSrc or originalSrc can't be null");
		}

		if (TextUtils.isEmpty(pThumbMime) || TextUtils.isEmpty(pOriginalMime)) {
			throw new IMException("smiley thumbMime or originalMime can't be null");
		}
		
		if (pThumbWidth < 1 || pThumbHeight < 1) {
			throw new IMException("smiley width or height can't be 0 or less ");
		}

		// Fields are assigned directly rather than through setters, so only this factory fills
		// them.
		SmileyMessageImpl smileyMessage = new SmileyMessageImpl();
		smileyMessage.mThumbWidth = pThumbWidth;
		smileyMessage.mThumbHeight = pThumbHeight;
		smileyMessage.mForwardable = pForwardable;
		smileyMessage.mThumbSrc = pThumbSrc;
		smileyMessage.mOriginalSrc = pOriginalSrc;
		smileyMessage.mThumbMime = pThumbMime;
		smileyMessage.mOriginalMime = pOriginalMime;
		return smileyMessage;
	}

	@Override
	public String getThumbSrc() {
		return mThumbSrc;
	}

	@Override
	public String getOriginalSrc() {
		return mOriginalSrc;
	}

	@Override
	public String getThumbMime() {
		return mThumbMime;
	}

	@Override
	public String getOriginalMime() {
		return mOriginalMime;
	}

	@Override
	public int getThumbWidth() {
		return mThumbWidth;
	}

	@Override
	public int getThumbHeight() {
		return mThumbHeight;
	}

	@Override
	public boolean isForwardable() {
		return mForwardable;
	}
}
