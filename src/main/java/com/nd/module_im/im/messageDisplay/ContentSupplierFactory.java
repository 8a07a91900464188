/*
 * A single enum instance maps each message content type to one content supplier. The map is filled
 * once when the constant initializes. getContentSupplier turns a message's content type string
 * into the enum and returns the shared supplier. The same supplier instance serves every message
 * of its type, so any state it kept would be shared among them.
 */
package com.nd.module_im.im.messageDisplay;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public enum ContentSupplierFactory {
    INSTANCE;

    private HashMap<ContentType, IContentSupplier> mDisplayHashMap;
    ContentSupplierFactory() {
        mDisplayHashMap = new HashMap<>();
        mDisplayHashMap.put(ContentType.ARTICLE, new ArticleMessageContentSupplier());
        mDisplayHashMap.put(ContentType.AUDIO, new AudioMessageContentSupplier());
        mDisplayHashMap.put(ContentType.BOX, new BoxMessageContentSupplier());

        mDisplayHashMap.put(ContentType.FILE, new FileMessageContentSupplier());
        mDisplayHashMap.put(ContentType.PICTURE, new PictureMessageContentSupplier());
        mDisplayHashMap.put(ContentType.RICH, new RichMessageContentSupplier());
        mDisplayHashMap.put(ContentType.STREAM, new StreamMessageContentSupplier());

        // SYSTEM and SYSTEM_P2P each get their own instance of the same supplier class.
        mDisplayHashMap.put(ContentType.SYSTEM, new SystemMessageContentSupplier());
        mDisplayHashMap.put(ContentType.SYSTEM_P2P, new SystemMessageContentSupplier());

        mDisplayHashMap.put(ContentType.TEXT, new TextMessageContentSupplier());
        mDisplayHashMap.put(ContentType.VIDEO, new VideoMessageContentSupplier());
        mDisplayHashMap.put(ContentType.LINK, new LinkMessageContentSupplier());
        mDisplayHashMap.put(ContentType.CONTROL, new ControlMessageContentSupplier());
        mDisplayHashMap.put(ContentType.SMILEY, new SmileyMessageContentSupplier());
        mDisplayHashMap.put(ContentType.UNKNOWN, new UnknownMessageContentSupplier());
    }

	public IContentSupplier getContentSupplier(ISDPMessage sdpMessage) {
        // sdpMessage must be non-null.
        String contentTypeStr = sdpMessage.getContentType();
        ContentType contentType = ContentType.getTypeByString(contentTypeStr);
        // An unrecognized type string returns null, so callers must handle a null supplier.
        if(contentType == null){
        	return null;
        }
        // A ContentType with no entry in the map also gives null.
        IContentSupplier contentSupplier  = mDisplayHashMap.get(contentType);
        return contentSupplier;
	}
}
