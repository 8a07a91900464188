/*
 * A chat message that is also the ORM row for the messages table. A bare instance is filled from a
 * database cursor or a JSON string, and unpackMessage then asks a parser, chosen by content type,
 * to decode the raw text into the concrete message class, copying every stored field across. For
 * sending, packMessage and getSendContent encode the body through the same parser and put a header
 * block with a Content-Type line, and an optional Content-At line, in front of it. Extra values
 * live in two places: a JSON string column that is saved in the background, and an in-memory map
 * that getExtraValue falls back to. Header objects are built on demand from the parsed header map
 * and cached per class.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imCore.messageParser.IMessageParser;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageParserFactory;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.imUtils.PubFunction;
import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 系统消息类
 * 系统消息如名片等可以从本类继承
 */
@Table(
        name = SDPMessageImpl.TABLE_NAME,
        createTable = SDPMessageImpl.CREATE_TABLE_SQL,
        execAfterTableCreated = SDPMessageImpl.INDEX_SQL
)
public class SDPMessageImpl implements IMessage, ISDPMessage {
    /**
     * Column names shared by the ORM annotations, parseFromCursor, and the JSON keys used by
     * toString and parseFromString. Renaming one changes both the table and the serialized form.
     */
    public static final String
            TABLE_NAME = "messages",
            
            COLUMN_LOCAL_MSG_ID = "localMsgId",
            COLUMN_MSG_ID = "msgId",
            COLUMN_INBOX_MSG_ID = "inBoxMsgId",

            COLUMN_TIME = "time",
            COLUMN_RECALL_FLAG = "recall_flag",
            COLUMN_CONTENT_TYPE = "contentType",
            COLUMN_CONTENT_ENCODING = "contentEncoding",

            COLUMN_SEQ = "wseq",

            COLUMN_CONVERSATION_ID = "conversationId",

            COLUMN_IS_READ = "isRead",

            COLUMN_EXT1 = "ext1",
            COLUMN_EXT2 = "ext2",
            COLUMN_EXT_VALUE = "ext_values",

            COLUMN_ENTITY_GROUP_TYPE = "entityGroupType",
            COLUMN_STATUS = "status",
            COLUMN_IS_ACK = "isAck",
            COLUMN_MSG_SEQ = "msgSeq",
            COLUMN_RAW_MESSAGE = "rawMessage",
            COLUMN_IS_RESEND = "isResend",
            COLUMN_SENDER = "sender",
            COLUMN_LOCAL_PATH = "localPath",
            COLUMN_HEADER = "header",
            COLUMN_QOSFLAG = "qosflag",
            COLUMN_REPLACE_ID = "replaceId",
            COLUMN_SEARCH_TEXT = "searchText";
    
    /**
     * QoS flag values. Once mQosFlag equals BURN (2), setQosFlag ignores every later value.
     */
    protected static final int SEND_OFFLINE = 0;
    protected static final int SEND_ONLINE_ONLY = 1;
    protected static final int BURN = 2;
    public static final int RECEIPT = 4;

    /**
     * Extra-value key. isUploadSuccess reports true as soon as any non-empty value is stored under
     * it.
     */
    public static final String KEY_UPLOAD = "upload";

    /////////////////////////////////////////////////////--------------- 数据库相关字段 ---------------------////////////////////////////////

    @Column(column = COLUMN_LOCAL_MSG_ID)
    @Id
    @NoAutoIncrement
    @NotNull
    private String mLocalMsgId;

    /**
     * Server message id. With the conversation id it forms the unique index. equals compares it
     * when both messages carry a server-side status, and compareTo uses it to break ties on time.
     */
    @Column(column = COLUMN_MSG_ID)
    @NotNull
    private long mMsgId;

    @Column(column = COLUMN_TIME)
    protected long time;  //协议中时间，毫秒

    /**
     * Selects the parser in packMessage and unpackMessage. CREATE_TABLE_SQL declares it not null,
     * and unpackMessage replaces an empty value with the RICH content type.
     */
    @Column(column = COLUMN_CONTENT_TYPE)
    protected String contentType;

    @Column(column = COLUMN_CONTENT_ENCODING)
    protected String mContentEncoding;
    /**
     * 会话Id。一般如单聊对方的Uri,群聊为Gid
     */
    @Column(column = COLUMN_CONVERSATION_ID)
    protected String mConversationId;
    
    /**
     * 状态。发送中，发送成功，发送失败，已读，未读，已到达
     */
    @Column(column = "status")
    protected int messageStatus;    //消息状态，见MessageStatus

    /**
     * 原始消息文本
     */
    @Column(column = COLUMN_RAW_MESSAGE)
    protected String rawMessage;

    /**
     * Stored as 1 or 0 and read back by isAck, which treats only 1 as true.
     */
    @Column(column = COLUMN_IS_ACK)
    private int mIsAck;

    /**
     * Starts at 0 from the constructor and is set through setInBoxMsgId.
     */
    @Column(column = COLUMN_INBOX_MSG_ID)
    private long mInBoxMsgId;

    /**
     * Set to 1 by setStatus on SEND_FAIL and by setMessageStatus before a message is sent again.
     */
    @Column(column = COLUMN_IS_RESEND)
    private int mIsResend;

    /**
     * setFilePath writes this and also the path of any upload file the message owns.
     */
    @Column(column = COLUMN_LOCAL_PATH)
    protected String localPath;

    @Column(column = COLUMN_SENDER)
    protected String sender;

    /**
     * Raw header text. setHeader keeps it in step with mHeaderMap, and packMessage overwrites it
     * with the generated send header.
     */
    @Column(column = COLUMN_HEADER)
    private String mHeaderString;

    /**
     * Copied as-is onto the decoded instance by unpackMessage, like ext2.
     */
    @Column(column = COLUMN_EXT1)
    String ext1;

    @Column(column = COLUMN_EXT2)
    String ext2;
    
    /**
     * 序列号。用于排序的字段
     */
    @Column(column = COLUMN_SEQ)
    private int mWseq;
    
    /**
     * Read from the cursor and copied onto the decoded instance by unpackMessage.
     */
    @Column(column = COLUMN_SEARCH_TEXT)
    String searchText;

    /**
     * JSON object text holding the persisted extra values; null or empty means there are none.
     * addToExtraValueMap and removeExtraValue rewrite it as a whole.
     */
    @Column(column = COLUMN_EXT_VALUE)
    protected String mExtValues;

    /**
     * Stored as 1 or 0; isRead() treats only exactly 1 as read.
     */
    @Column(column = COLUMN_IS_READ)
    protected int isRead;   //是否已读

    /**
     * 替换Id
     */
    @Column(column = COLUMN_REPLACE_ID)
    protected String replaceId = "";//初始化为""，防止出现null

    /**
     * 消息撤回标识。
     */
    @Column(column = COLUMN_RECALL_FLAG)
    private int mRecallFlag = 0;

    /**
     * Copied on unpack; setQosFlag cannot move it away from BURN.
     */
    @Column(column = COLUMN_QOSFLAG)
    protected int mQosFlag = 0;

    /**
     * 0 means no sequence has been assigned yet; getMsgSeq fills it on first read.
     */
    @Column(column = COLUMN_MSG_SEQ)
    private long mMsgSeq;

    /**
     * 实体组类型（单聊/群聊）
     */
    @Column(column = COLUMN_ENTITY_GROUP_TYPE)
    protected int mEntityGroupType;

    /////////////////////////////////////////////////////--------------- 非数据库相关字段 ---------------------////////////////////////////////

    @Transient
    protected Map<String, String> mHeaderMap;

    /**
     * Cache of header objects keyed by header class, filled lazily by getHeader. A
     * ConcurrentHashMap is used so lookups and inserts from several threads do not corrupt it.
     */
    private ConcurrentHashMap<Class<?>, BaseMessageHeader> mHeaderInstanceMap;

    @Transient
    protected int mDefaultRemainTime;
    
    /**
     * Defaults to true and is carried over to the decoded message by unpackMessage.
     */
    @Transient
    private boolean mIsNeedAck = true; 

    /**
     * isNeedNotify returns false only when this is COMPLETE.
     */
    @Transient
    private MessageOrigin mMessageOrigin = MessageOrigin.ONLINE;

    /**
     * 是否需要保存在数据库中
     */
    @Transient
    protected boolean isSaveDb = true;

    /**
     * Values added with isSaveDb false. getExtraValue consults this map only when the JSON column
     * yields an empty value for the key.
     */
    @Transient
    protected HashMap<String, String> mCachedExtraValue;

    /**
     * 是否是需要listen的消息。如果一个消息需要listen，不论其消息类型如何都会制作该消息listen
     */
    @Transient
    private boolean mIsListen;

    /**
     * 是否显示在会话界面,指用于那些接收了，但不显示，只是需要进行一些操作的消息，比如撤回
     */
    @Transient
    protected boolean isNeedShowInConversation = true;

    /**
     * Default true, reported by isNeedFeedback().
     */
    @Transient
    protected boolean isNeedFeedback = true;

    /**
     * Set and read only through its accessors; it is neither stored in the table nor copied by
     * unpackMessage.
     */
    @Transient
    private int mPlatformType;

    /**
     * 该消息是否是搜索出的结果
     */
    @Transient
    private boolean mIsSearch;

    /**
     * ath body头标签
     */
    protected static final String CONTENT_TYPE = "Content-Type:";

    /**
     * ath body头标签
     */
    protected static final String CONTENT_AT = "Content-At:";

    /**
     * ath body头标签结束分隔符
     */
    protected static final String LINE_SEPARATOR = "\r\n";

    /**
     * Default true, exposed through isNeedCacheOnEmptyConversationId().
     */
    @Transient
    protected boolean isNeedCacheOnEmptyConversationId = true;

    /**
     * Declares one column for each COLUMN_ constant. localMsgId is the primary key, and msgId and
     * contentType are not null.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS messages ( \"localMsgId\"  varchar(60) PRIMARY KEY not null,\"recall_flag\"  INTEGER,\"ext2\"  TEXT,\"time\"  INTEGER,\"msgId\"  INTEGER NOT NULL,\"rawMessage\"  TEXT,\"inBoxMsgId\"  INTEGER,\"entityGroupType\"  INTEGER,\"contentType\"  varchar(20) not null,\"contentEncoding\"  varchar(20),\"ext_values\"  TEXT,\"isResend\"  INTEGER,\"conversationId\"  varchar(20),\"status\"  INTEGER,\"searchText\"  TEXT,\"wseq\"  INTEGER,\"ext1\"  TEXT,\"replaceId\"  TEXT,\"header\"  TEXT,\"qosflag\"  INTEGER,\"localPath\"  varchar(200),\"isRead\"  INTEGER,\"sender\"  varchar(20),\"isAck\"  INTEGER,\"msgSeq\"  BIGINT )";
    /**
     * Format string with four %s placeholders for the index and table names. The unique index on
     * (conversationId, msgid) lets only one row per server msgId exist in a conversation. The
     * second index covers lookups by conversation, time and read flag.
     */
    public static final String INDEX_SQL= "CREATE UNIQUE INDEX unique_index_%s ON %s (conversationId,msgid);create index index_%s on %s (conversationId,time,isRead)";//创建索引

    /**
     * 构造方法
     */
    public SDPMessageImpl () {
        // The local id is the current millis, a dash and a random UUID, giving "<millis>-<uuid>".
        // This makes it unique per instance, so the local-id branch of equals keeps new messages
        // apart.
        StringBuffer msgIdBuffer = new StringBuffer();
        msgIdBuffer.append(System.currentTimeMillis())
                .append("-")
                .append(UUID.randomUUID());
        mLocalMsgId = msgIdBuffer.toString();
        // Every instance, including those built by parseFromCursor and parseFromString, gets its
        // header cache and extra-value cache here, so later code can use them without null checks.
        mHeaderInstanceMap = new ConcurrentHashMap<>();
        mInBoxMsgId = 0;
        mIsResend = 0;
        mCachedExtraValue = new HashMap<>();
        mIsListen = false;
        mMessageOrigin = MessageOrigin.ONLINE;
    }

    @Override
    public String getContentEncoding() {
        return mContentEncoding;
    }

    @Override
    public String getConversationId(){
        return mConversationId;
    }

    @Override
    public int getSeq() {
        return mWseq;
    }

    @Override
    public long getInboxMsgId() {
        return mInBoxMsgId;
    }

    @Override
    public int getResend() {
        return mIsResend;
    }

    /**
     * Saves on the calling thread, unlike addExtValue and removeExtraValue, which save on the io
     * scheduler.
     */
    @Override
    public void setResendAndSave(int nResend) {
        mIsResend = nResend;
        MessageDbOperator.saveOrUpdate(SDPMessageImpl.this);
    }

    @Override
    public int getQosFlag() {
        return mQosFlag;
    }

    /**
     * Ignored once the flag is BURN. For example, with mQosFlag 2 a call with 4 leaves it at 2,
     * while with 0 it becomes 4.
     */
    public void setQosFlag(int pQosFlag) {
        if (mQosFlag != BURN) {
            mQosFlag = pQosFlag;
        }
    }

    @Override
    public String getLocalMsgID() {
        return mLocalMsgId;
    }

    /**
     * 获取该消息是否是阅后即焚
     * @return 阅后即焚标识
     */
    @Override
    public boolean isBurn() {
        // This class always answers false, whatever mQosFlag holds.
        return false;
    }

    public void setConversationId(String aConversationId) {
        mConversationId = aConversationId;
    }

    @Override
    public long getMsgId() {
        return mMsgId;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    @Override
    @NonNull
    public MessageStatus getStatus() {
        // Converts the stored int back to the enum with MessageStatus.getType.
        return MessageStatus.getType(messageStatus);
    }

    @Override
    public void setStatus(MessageStatus aStatus) {
        // A null status is logged and dropped, so the previous status stays in place.
        if (aStatus == null) {
            Logger.e("chatLog", "input status is null：" + getDebugString() + "," + IMSDKGlobalVariable.getCurrentUri());
            return;
        }
        this.messageStatus = aStatus.getValue();
        // A failed send also marks the message as resent (mIsResend = 1).
        if (aStatus.getValue() == MessageStatus.SEND_FAIL.getValue()) {
            //这个是重发失败的情况
            mIsResend = 1;
        }
    }

    @Override
    public String getRawMessage() {
        return rawMessage;
    }

    @Override
    public boolean isNeedFeedback() {
        return isNeedFeedback;
    }

    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    @Override
    public boolean isRead() {
        return (isRead == 1);
    }

    public void setRead(boolean isRead) {
        if (isRead) {
            this.isRead = 1;
        }else {
            this.isRead = 0;
        }
    }

    public boolean isSaveDb() {
        return isSaveDb;
    }

    /**
     * An empty key or value does nothing. Persisted values go into the JSON column and are saved
     * in the background only when the JSON update works. Values not persisted go only to the
     * in-memory cache.
     */
    @Override
    public void addExtValue(@NonNull String aKey, @NonNull String aValue, boolean isSaveDb) {
        if (TextUtils.isEmpty(aKey) || TextUtils.isEmpty(aValue)) {
            return;
        }
        if (isSaveDb) {
            // When mExtValues holds text that is not valid JSON, the add fails, nothing is saved,
            // and the in-memory cache is not touched either.
            boolean isSuccess = addToExtraValueMap(aKey, aValue);
            if (isSuccess) {
                updateToDB();
            }
        } else {
            mCachedExtraValue.remove(aKey);
            mCachedExtraValue.put(aKey, aValue);
        }
    }

    /**
     * Parses the current JSON, or starts from an empty object, replaces any existing entry with a
     * warning, and writes the whole object back. For example, {"upload":"a"} with ("upload","b")
     * becomes {"upload":"b"}. On a parse error it returns false and leaves mExtValues unchanged.
     */
    protected boolean addToExtraValueMap(String aKey, String aValue) {
        try {
            JSONObject extraValueJson = TextUtils.isEmpty(mExtValues)?new JSONObject():new JSONObject(mExtValues);
            if (extraValueJson.has(aKey)) {
                Logger.w("SDPMessageImpl", "key has already exist which value is:" + extraValueJson.get(aKey));
                extraValueJson.remove(aKey);
            }
            extraValueJson.put(aKey, aValue);
            mExtValues = extraValueJson.toString();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fire-and-forget save of this instance on the RxJava io scheduler. Callers return before the
     * row is written.
     */
    private void updateToDB() {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                MessageDbOperator.saveOrUpdate(SDPMessageImpl.this);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void removeExtraValue(@NonNull String aKey, boolean isSaveDb) {
        if (TextUtils.isEmpty(aKey)) {
            return;
        }
        // The persisted path acts only when JSON text exists. Removing a key that is absent still
        // rewrites the text and schedules a save.
        if (isSaveDb) {
            if (!TextUtils.isEmpty(mExtValues)) {
                try {
                    JSONObject extraValueJson = new JSONObject(mExtValues);
                    extraValueJson.remove(aKey);
                    mExtValues = extraValueJson.toString();
                    updateToDB();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            mCachedExtraValue.remove(aKey);
        }
    }

    /**
     * Reads the JSON column first; optString yields "" for a missing key. It then falls back to
     * the in-memory cache, which gives null when that holds nothing either. For example, JSON
     * {"a":"1"} and cache {b=2} give "1" for a, "2" for b and null for c.
     */
    @Override
    public String getExtraValue(String key) {
        String extraValue = "";
        if (!TextUtils.isEmpty(mExtValues)) {
            try {
                JSONObject extraValueJson = new JSONObject(mExtValues);
                extraValue = extraValueJson.optString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return TextUtils.isEmpty(extraValue)?mCachedExtraValue.get(key):extraValue;
    }

    @Override
    public boolean equals(Object o) {
        boolean res = false;
        // Equal when the local ids match. Otherwise equal when conversation id and msgId match and
        // both messages are RECEIVED or SEND_SUCCESS. For example, two RECEIVED copies in
        // conversation c with msgId 42 but different local ids compare equal. If the other message
        // has a null local id, the result is false.
        if (o!=null && o instanceof SDPMessageImpl) {
            SDPMessageImpl m = (SDPMessageImpl) o;
            if (((SDPMessageImpl) o).mLocalMsgId != null) {
                if (m.mLocalMsgId.equals(mLocalMsgId)) {
                    res = true;
                } else if (m.getConversationId() != null && m.getConversationId().equals(mConversationId) && m.mMsgId == mMsgId) {//如果已经获得消息服务器排好的服务号
                    if (isMsgIdFromServer(this) && isMsgIdFromServer(m)) {//在拉取离线没有使用local id进行覆盖的情况可能会走这个逻辑
                        res = true;
                    }
                }
            }
        }
        return res;
    }

    private boolean isMsgIdFromServer(SDPMessageImpl message) {
        // RECEIVED and SEND_SUCCESS are the only statuses treated as carrying a server-assigned
        // msgId.
        return message.getStatus() == MessageStatus.RECEIVED || message.getStatus() == MessageStatus.SEND_SUCCESS;
    }

    /**
     * The hash uses only the conversation id, so messages equal by local id or by server msgId
     * land in the same hash bucket.
     */
    @Override
    public int hashCode() {
            return mConversationId != null ? mConversationId.hashCode() : 0;
    }

    /**
     * Without a parser for contentType, rawMessage is left as it was. The header string is
     * regenerated in every case.
     */
    public void packMessage() {
        IMessageParser parser = MessageParserFactory.instance.getParser(contentType);
        if (parser != null) {
            this.rawMessage = parser.encodeMessage(this);
        }
        mHeaderString = createSendMessageHeader();
    }

    /**
     * Returns null when the entity group type is unknown, rawMessage is empty, the parser cannot
     * decode, or the type is neither P2P nor GROUP (that last case is logged). A content type with
     * no registered parser yields a CustomMessageImpl holding the copied fields.
     */
    public SDPMessageImpl unpackMessage() {
        EntityGroupType type = EntityGroupType.getType(mEntityGroupType);
        SDPMessageImpl message = null;
        if (type != null && !TextUtils.isEmpty(rawMessage)) {
            switch (type) {
                case P2P:
                case GROUP:
                    if (TextUtils.isEmpty(contentType)) {
                        contentType = ContentType.RICH.getStringValue();
                    }
                    IMessageParser parser = MessageParserFactory.instance.getParser(contentType);
                    if (parser != null) {
                        SDPMessageImpl msg = parser.decodeMessage(rawMessage);
                        if (msg != null) {
                            message = msg;
                        } else {
                            return null;
                        }
                    } else {
                        message = new CustomMessageImpl();
                    }
                    message.mExtValues = mExtValues;
                    message.setRawMessage(rawMessage);
                    message.setSender(sender);
                    message.setConversationId(mConversationId);
                    message.setTime(time);
                    message.setEntityGroupType(type);
                    message.setRead(isRead == 1);
                    // setStatus assigns 1 to mIsResend for SEND_FAIL, but the copy of mIsResend
                    // below runs afterwards, so the stored value wins.
                    message.setStatus(getStatus());
                    message.mWseq = mWseq;
                    message.mInBoxMsgId = mInBoxMsgId;
                    message.mMsgId = mMsgId;
                    message.mLocalMsgId = mLocalMsgId;
                    message.mExtValues = mExtValues;
                    message.mIsNeedAck = mIsNeedAck;
                    message.mRecallFlag = mRecallFlag;
                    message.mIsResend = mIsResend;
                    message.mQosFlag = mQosFlag;
                    message.mMsgSeq = mMsgSeq;
                    // Runs after decoding, so a subclass that owns an upload file gets the stored
                    // path on that file too.
                    message.setFilePath(localPath);
                    message.setHeader(mHeaderString);
                    message.setContentType(contentType);
                    message.searchText = searchText;
                    message.ext1 = ext1;
                    message.ext2 = ext2;
                    message.mIsAck = mIsAck;
                    message.mContentEncoding = mContentEncoding;
                    message.replaceId = replaceId;
                    // A non-empty "compress" extra value on a stored picture message marks its
                    // original picture for compression.
                    if (message instanceof PictureMessageImpl && !TextUtils.isEmpty(this.getExtraValue("compress"))) {
                        ((PictureMessageImpl)message).getOriPicture().setNeedCompress();
                    }
                    // May resume upload tracking or start a fresh send for a message that was
                    // stored while still sending.
                    setMessageStatus(message);
                    break;
                default:
                    Logger.e("chatLog", "unknown entity group type:" + mEntityGroupType);
                    break;
            }
        }
        return message;
    }

    /**
     * Acts only on a message stored as SEND_SENDING with a conversation id. If its upload file is
     * still uploading in that conversation's upload manager, the decoded message is registered as
     * listener, which requires it to implement ICSFileUploadListener. Otherwise, when the core
     * operator is not sending the stored instance, it is marked as resent and sent again through
     * its conversation.
     */
    private void setMessageStatus(SDPMessageImpl resendMessage) {
        if (resendMessage != null && getStatus() == MessageStatus.SEND_SENDING && !TextUtils.isEmpty(mConversationId)) {
            SDPFileImpl file = resendMessage.getUploadFile();
            boolean hasListener = false;
            CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(mConversationId);
            if (file != null && uploadManager.isUploading(file.getPath())) {
                hasListener = true;
                uploadManager.addUploadListener((ICSFileUploadListener) resendMessage);
            }
            if (!hasListener && !_IMManager.instance.getCoreOperator().isMessageSending(this)) {
                resendMessage.mIsResend = 1;
                _IMManager.instance.getConversation(mConversationId).sendMessage(resendMessage);
            }
        }
    }


    /**
     * Orders by time, then by msgId, returning 0 only when both match. For example, equal times
     * with msgId 5 against 7 give -1. A null argument also gives -1.
     */
    @Override
    public int compareTo(ISDPMessage message) {
        if (message != null) {
            if (time > message.getTime()) {
                return 1;
            } else if (time == message.getTime()) {
                if (mMsgId > message.getMsgId()) {
                    return 1;
                } else if (mMsgId == message.getMsgId()) {
                    return 0;
                }
            }
        }
        return -1;
    }

    /**
     * This class always returns null, so setFilePath and setMessageStatus skip their file
     * handling.
     */
    public SDPFileImpl getUploadFile() {
        return null;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    void setFilePath(String aPath) {
        // The upload file and localPath receive the same path, so both stay in step.
        SDPFileImpl file = getUploadFile();
        if (file != null) {
            file.setPath(aPath);
        }
        this.localPath = aPath;
    }

    /**
     *  封装文件的消息需要实现该方法，获取文件内容
     * @param aFileImpl 文件entity类
     */
    public void setFile(SDPFileImpl aFileImpl) {

    }

    public EntityGroupType getEntityGroupType(){
        return EntityGroupType.getType(mEntityGroupType);
    }

    /**
     * Once the type is CNF it never changes. Otherwise the argument must be non-null, since its
     * value is read directly.
     */
    public void setEntityGroupType(EntityGroupType aEntityGroupType) {
        if (this.mEntityGroupType == EntityGroupType.CNF.getValue()) {
            return;
        }
        this.mEntityGroupType = aEntityGroupType.getValue();
    }

    public boolean isAck() {
        return mIsAck == 1;
    }

    public void setIsAck(boolean isAck) {
        this.mIsAck = isAck?1:0;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Packing here has the side effect of filling rawMessage and rewriting mHeaderString.
            if (rawMessage == null) {
                packMessage();
            }
            jsonObject.put(COLUMN_RAW_MESSAGE, rawMessage);
            jsonObject.put(COLUMN_CONTENT_TYPE, contentType);
            jsonObject.put(COLUMN_CONTENT_ENCODING, mContentEncoding);
            jsonObject.put(COLUMN_MSG_ID, mMsgId);
            jsonObject.put(COLUMN_TIME, time);

            // An existing transmit file's absolute path takes precedence over the stored
            // localPath.
            File file = getTransmitFile();
            if (file != null && file.exists()) {
                jsonObject.put(COLUMN_LOCAL_PATH, file.getAbsolutePath());
            } else if (!TextUtils.isEmpty(localPath)) {
                jsonObject.put(COLUMN_LOCAL_PATH, localPath);
            }
            jsonObject.put("messageStatus", messageStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    protected File getTransmitFile() {
        return null;
    }

    /**
     * Reads back only the raw text, encoding, content type, local path and status written by
     * toString. It returns null for empty input, malformed JSON, or whenever unpackMessage returns
     * null.
     */
    public static SDPMessageImpl parseFromString(String jsonContent) {
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonContent);
                SDPMessageImpl message = new SDPMessageImpl();
                message.setRawMessage(jsonObject.optString(COLUMN_RAW_MESSAGE));
                message.mContentEncoding = jsonObject.optString(COLUMN_CONTENT_ENCODING);
                message.contentType = jsonObject.optString(COLUMN_CONTENT_TYPE);
                message.localPath = jsonObject.optString(COLUMN_LOCAL_PATH);
                message.messageStatus = jsonObject.optInt("messageStatus");
                return message.unpackMessage();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getReplaceId() {
        return replaceId;
    }

    //仅供调试用
    public String getDebugString() {
        return "msgid=" + mMsgId + ",conversationId=" + mConversationId + ",localMsgId=" + mLocalMsgId + ",time=" + time;
    }

    /**
     * 撤回消息
     * @return 消息撤回标识
     */
    @Override
    public int getRecallFlag() {
        return mRecallFlag;
    }

    @Override
    public void setRecallFlag(int pRecallFlag) {
        mRecallFlag = pRecallFlag;
    }

    public int getPlatformType() {
        return mPlatformType;
    }

    public void setPlatformType(int aPlatformType) {
        this.mPlatformType = aPlatformType;
    }

    @Override
    public boolean isFromSelf() {
        return sender != null && sender.equals(IMSDKGlobalVariable.getCurrentUri());
    }

    @Override
    public boolean isNeedNotify() {
        return mMessageOrigin != MessageOrigin.COMPLETE;
    }

    public boolean isNeedShowInConversation() {
        return isNeedShowInConversation;
    }

    public String getFilePath() {
        return localPath;
    }

    public void setMsgId(long aMsgServiceId) {
        mMsgId = aMsgServiceId;
    }

    public void setMessageOrigin(MessageOrigin messageOrigin) {
        this.mMessageOrigin = messageOrigin;
    }

    public MessageOrigin getMessageOrigin(){
        return mMessageOrigin;
    }


    public boolean isNeedAck() {
        return mIsNeedAck;
    }

    public boolean isListen() {
        return mIsListen;
    }

    public void setIsListen(boolean isListen) {
        this.mIsListen = isListen;
    }

    public void setMessageEncoding(String aEncode) {
        mContentEncoding = aEncode;
    }


    public void setInBoxMsgId(long aInBoxMsgId) {
        mInBoxMsgId = aInBoxMsgId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Gives the instance a new local id in the same format as the constructor. It then no longer
     * equals its earlier copies by local id; every other field is kept.
     */
    public void reset() {
        StringBuffer msgIdBuffer = new StringBuffer();
        msgIdBuffer.append(System.currentTimeMillis())
                .append("-")
                .append(UUID.randomUUID());
        mLocalMsgId = msgIdBuffer.toString();
    }

    @Override
    public String getSendContent(){
        // Packs only when no raw text exists yet, but the header is rebuilt on every call. For
        // content type X and body B the result is "Content-Type:X\r\n\r\nB".
        if (TextUtils.isEmpty(rawMessage)) {
            packMessage();
        }
        return createSendMessageHeader() + "\r\n" + rawMessage;
    }

    protected String createSendMessageHeader() {
        StringBuilder bf = new StringBuilder();
        bf.append(CONTENT_TYPE);
        bf.append(contentType);
        bf.append("\r\n");
        // A Content-At line is added only when the At header yields a non-empty string; otherwise
        // the block is just the Content-Type line.
        MessageHeader_At at = getHeader(MessageHeader_At.class);
        if (at != null) {
            String contentAt = at.getHeaderString();
            if (!TextUtils.isEmpty(contentAt)) {
                bf.append(CONTENT_AT);
                bf.append(contentAt);
                bf.append("\r\n");
            }
        }
        return bf.toString();
    }
    /**
     * 0 counts as unassigned, so the first read fixes a sequence from PubFunction, and later reads
     * and saves see the same value.
     */
    @Override
    public long getMsgSeq() {
        if (mMsgSeq == 0) {
            mMsgSeq = PubFunction.getMsgSeq();
        }
        return mMsgSeq;
    }

    public void setMsgSeq(long aMsgSeq) {
        mMsgSeq = aMsgSeq;
    }

    /**
     * Reads each column by name, so the cursor must be positioned on a row of this table. It
     * returns whatever unpackMessage gives, which can be null.
     */
    public static SDPMessageImpl parseFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        SDPMessageImpl messageImpl = new SDPMessageImpl();
        messageImpl.mWseq = cursor.getInt(cursor.getColumnIndex(COLUMN_SEQ));
        messageImpl.mMsgId = cursor.getLong(cursor.getColumnIndex(COLUMN_MSG_ID));
        messageImpl.mLocalMsgId = cursor.getString(cursor.getColumnIndex(COLUMN_LOCAL_MSG_ID));
        messageImpl.localPath = cursor.getString(cursor.getColumnIndex(COLUMN_LOCAL_PATH));
        messageImpl.mConversationId = cursor.getString(cursor.getColumnIndex(COLUMN_CONVERSATION_ID));
        messageImpl.mIsAck = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_ACK));
        messageImpl.mInBoxMsgId = cursor.getLong(cursor.getColumnIndex(COLUMN_INBOX_MSG_ID));
        messageImpl.isRead = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_READ));
        messageImpl.contentType = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT_TYPE));
        messageImpl.mContentEncoding = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT_ENCODING));
        messageImpl.ext1 = cursor.getString(cursor.getColumnIndex(COLUMN_EXT1));
        messageImpl.ext2 = cursor.getString(cursor.getColumnIndex(COLUMN_EXT2));
        messageImpl.mEntityGroupType = cursor.getInt(cursor.getColumnIndex(COLUMN_ENTITY_GROUP_TYPE));
        messageImpl.mExtValues = cursor.getString(cursor.getColumnIndex(COLUMN_EXT_VALUE));
        messageImpl.searchText = cursor.getString(cursor.getColumnIndex(COLUMN_SEARCH_TEXT));
        messageImpl.messageStatus = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
        messageImpl.mRecallFlag = cursor.getInt(cursor.getColumnIndex(COLUMN_RECALL_FLAG));
        messageImpl.replaceId = cursor.getString(cursor.getColumnIndex(COLUMN_REPLACE_ID));
        messageImpl.rawMessage = cursor.getString(cursor.getColumnIndex(COLUMN_RAW_MESSAGE));
        messageImpl.time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
        messageImpl.sender = cursor.getString(cursor.getColumnIndex(COLUMN_SENDER));
        messageImpl.mIsResend = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_RESEND));
        // Goes through setHeader so that mHeaderMap is parsed along with the raw text.
        messageImpl.setHeader(cursor.getString(cursor.getColumnIndex(COLUMN_HEADER)));
        messageImpl.mQosFlag = cursor.getInt(cursor.getColumnIndex(COLUMN_QOSFLAG));
        messageImpl.mMsgSeq = cursor.getLong(cursor.getColumnIndex(COLUMN_MSG_SEQ));
        return messageImpl.unpackMessage();
    }

    /**
     * The first request for a class creates it with its no-arg constructor, fills its value from
     * mHeaderMap under the header's key, and caches it. Later requests return the cached object,
     * so a later setHeader does not refresh it. On a reflection failure, null is returned and
     * nothing is cached.
     */
    @Override
    public <T extends BaseMessageHeader> T getHeader(Class<T> headClass) {
        T header = null;
        try {
            if (headClass == null) {
                return null;
            }
            header = (T) mHeaderInstanceMap.get(headClass);
            if (header == null) {
                header = headClass.newInstance();
                if (mHeaderMap != null) {
                    String value = mHeaderMap.get(header.getKey());
                    if (!TextUtils.isEmpty(value)) {
                        header.setValue(value);
                    }
                }
                mHeaderInstanceMap.put(headClass, header);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return header;
    }

    @Override
    public boolean isSearch() {
        return mIsSearch;
    }

    /**
     * One-way flag; nothing in this class clears it.
     */
    public void setIsSearch() {
        mIsSearch = true;
    }

    public boolean isUploadSuccess() {
        // Checks both the JSON column and the in-memory cache through getExtraValue.
        return !TextUtils.isEmpty(getExtraValue(KEY_UPLOAD));
    }

    public void setLocalMessageId(@NonNull String aMsgId) {
        mLocalMsgId = aMsgId;
    }

    public void setHeader(String aMsgHeader) {
        // Header objects already in mHeaderInstanceMap keep the values they were built with.
        this.mHeaderString = aMsgHeader;
        mHeaderMap = IMSDKMessageUtils.getHeaderMap(aMsgHeader);
    }

    public boolean isNeedCacheOnEmptyConversationId() {
        return isNeedCacheOnEmptyConversationId;
    }

    public int getDefaultRemainTime() {
        return mDefaultRemainTime;
    }
}
