/*
 * Keeps one process-wide registry that maps content-type strings to the parser that encodes and
 * decodes that type. The enum singleton builds its list and map in the constructor. The static
 * block runs after the constant exists and registers every built-in type. registerMessageParser
 * rejects a type already in the list, so the first parser registered for a key stays. getParser is
 * a plain map lookup that returns null for unregistered or null types.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 消息解析工厂，所有可行的消息都必须在这里进行注册
 */
public enum MessageParserFactory {
    instance;// 单例

    // 维护一份类型的列表
    private ArrayList<String> mUsingTypes;

    // hashmap, 类型对应解析者
    ConcurrentHashMap<String, IMessageParser> mMessageParsers;

    private MessageParserFactory() {
        mUsingTypes = new ArrayList<>();
        mMessageParsers = new ConcurrentHashMap<>();
    }

    /**
     * 某种类型的消息必须在这里进行注册
     */
    static {

        // Runs once during class initialisation, after instance is created, so it can call methods
        // on it. Burn-after-read variants reuse the normal parsers under their own keys.
        instance.registerMessageParser(ContentType.TEXT.getStringValue(), new TextMessageParser());
        instance.registerMessageParser("text-burn/plain", new TextMessageParser());
        instance.registerMessageParser(ContentType.AUDIO.getStringValue(), new AudioMessageParser());
        instance.registerMessageParser("audio-burn/xml", new AudioMessageParser());
        instance.registerMessageParser(ContentType.PICTURE.getStringValue(), new PictureMessageParser());
        instance.registerMessageParser("img-burnAfterRead/xml", new PictureMessageParser());
        instance.registerMessageParser(ContentType.FILE.getStringValue(), new FileMessageParser());
        instance.registerMessageParser(ContentType.SYSTEM.getStringValue(), new SystemMessageParser());
        instance.registerMessageParser(ContentType.CONTROL.getStringValue(), new ControlMessageParser());
        instance.registerMessageParser(ContentType.ARTICLE.getStringValue(), new ArticleMessageParser());
        instance.registerMessageParser(ContentType.MODULE_EVENT.getStringValue(), new ModuleEventMessageParser());
        instance.registerMessageParser(ContentType.BOX.getStringValue(), new BoxMessageParser());
        // 描述文件夹的协议消息
        instance.registerMessageParser("folder/xml", new FolderMessageParser());
        instance.registerMessageParser(ContentType.SYNC.getStringValue(), new SyncMessageParser());
        instance.registerMessageParser(ContentType.STREAM.getStringValue(), new StreamMessageParser());
        instance.registerMessageParser(ContentType.RICH.getStringValue(), new RichMessageParser());
        instance.registerMessageParser(ContentType.TEL.getStringValue(), new TelMessageParser());
        instance.registerMessageParser(ContentType.LINK.getStringValue(), new LinkMessageParser());
        instance.registerMessageParser(ContentType.VIDEO.getStringValue(), new VideoMessageParser());
        instance.registerMessageParser("video-burnAfterRead/xml", new VideoMessageParser());
        instance.registerMessageParser(ContentType.PSP_EVENT.getStringValue(), new PspEventMessageParser());
        instance.registerMessageParser(ContentType.DISPATCH_EVENT.getStringValue(), new DispatchEventMessageParser());
        // 为了防止出现此次没有预料到的消息类型，或者丢消息，在这里需要把上面未收录的消息类型归到一起
        instance.registerMessageParser(ContentType.UNKNOWN.getStringValue(), new UnknownMessageParser());
        instance.registerMessageParser(ContentType.SMILEY.getStringValue(), new SmileyMessageParser());
    }

    /**
     * 有新的消息格式需要通过这里进行注册
     *
     * @param contentType   消息类型标识
     * @param messageParser 消息解析者
     */
    public boolean registerMessageParser(String contentType, IMessageParser messageParser) {
        // 已被注册，不可以再进行注册
        if (!isValidType(contentType) || messageParser == null) {
            // Returns false for a null type, a type already registered, or a null parser, and
            // changes nothing in those cases.
            return false;
        }
        mUsingTypes.add(contentType);
        mMessageParsers.put(contentType, messageParser);
        return true;
    }

    private boolean isValidType(String type) {
        // contains is a linear scan of the list.
        return (type != null) && !mUsingTypes.contains(type);
    }

    /**
     * 通过消息类型获取其解析者
     *
     * @param contentType 消息类型
     * @return 解析者
     */
    public IMessageParser getParser(String contentType) {
        // ConcurrentHashMap.get throws on a null key, hence the check before the lookup.
        return contentType == null ? null : mMessageParsers.get(contentType);
    }

}
