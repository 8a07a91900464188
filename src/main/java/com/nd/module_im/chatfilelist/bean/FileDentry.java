/*
 * Mirrors a Dentry as a flat row of table_dentry so file and folder entries can be stored per
 * conversation. setFromDentry copies a Dentry in: it turns its UUID ids into strings and flattens
 * the optional INode into the md5, size, mime, ext, links, ip, node create time and inode id
 * columns. getDentry builds a new Dentry back, parsing those strings as UUIDs and rebuilding the
 * INode only when an inode id is present. The conversation type and id are set only through their
 * own setters and take no part in either conversion.
 */
package com.nd.module_im.chatfilelist.bean;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.INode;

import java.util.UUID;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * Rows are keyed by dentry_id; the extra index on (dentry_id, contact_id) is created right after
 * the table, and IF NOT EXISTS lets that statement run again without error.
 */
@Table(name = "table_dentry" ,execAfterTableCreated = "CREATE INDEX IF NOT EXISTS " +
        "index_dentry ON table_dentry(dentry_id,contact_id)")
public class FileDentry {
    /**
     * Values for mType, which both conversions copy to and from the Dentry type unchanged, so 0
     * means a folder and 1 a file on either side.
     */
    public static final int DENTRY_TYPE_DIRECTORY = 0;
    public static final int DENTRY_TYPE_FILE = 1;

    /**
     * 私有
     */
    public static final int DENTRY_SCOPE_PRIVATE = 0;
    /**
     * 公开
     */
    public static final int DENTRY_SCOPE_PUBLIC = 1;
    /**
     * 需要输入密码
     */
    public static final int DENTRY_SCOPE_NEEDPASSWD = 2;

    /**
     * 文件或文件夹Id
     */
    @Column(column = "dentry_id")
    @NotNull
    @Id
    private String mDentryId;
    /**
     * 服务Id
     */
    @Column(column = "service_id")
    private String mServiceId;
    /**
     * 父目录Id
     */
    @Column(column = "parent_id")
    private String mParentId;
    /**
     * 路径
     */
    @Column(column = "path")
    private String mPath;
    /**
     * 类型 0:文件夹 1:文件
     */
    @Column(column = "type")
    private int mType;
    /**
     * 文件名 或 目录名
     */
    @Column(column = "name")
    private String mName;
    /**
     * 别名
     */
    @Column(column = "other_name")
    private String mOtherName;
    /**
     * 值域 0:私有 1:公开 2:需要输入密码
     */
    @Column(column = "scope")
    private int mScope;
    /**
     * 用户id
     */
    @Column(column = "uid")
    private Long mUid;
    /**
     * 命中数
     */
    @Column(column = "hits")
    private int mHits;
    /**
     * 创建时间
     */
    @Column(column = "create_at")
    private Long mCreateAt;
    /**
     * 更新时间
     */
    @Column(column = "update_at")
    private Long mUpdateAt;
    /**
     * 过期时间
     */
    @Column(column = "expire_at")
    private Long mExpireAt;
    /**
     * 标记
     */
    @Column(column = "flag")
    private int mFlag;
    /**
     * 文件md5
     */
    @Column(column = "md5")
    private String mMd5;
    /**
     * 文件大小
     */
    @Column(column = "size")
    private long mSize;
    /**
     * 文件mime
     */
    @Column(column = "mime")
    private String mMIME;
    /**
     * 扩展名
     */
    @Column(column = "ext")
    private String mExt;
    /**
     * 节点引用链接数
     */
    @Column(column = "links")
    private int mLinks;
    /**
     * ip
     */
    @Column(column = "ip")
    private String mIP;
    /**
     * 文件节点创建时间
     */
    @Column(column = "node_create_at")
    private Long mfCreateAt;
    /**
     * 文件节点Id
     */
    @Column(column = "inode_id")
    private String mINodeId;

    /**
     * 会话类型
     */
    @Column(column = "contact_type")
    private int mContactType;

    /**
     * 会话ID
     */
    @Column(column = "contact_id")
    private long mContactId;

    /**
     * Values meant for mContactType; nothing in this class checks that a stored type is one of
     * them, and contact type is not part of the index.
     */
    public static final int CONTACT_TYPE_PERSON = 1;
    public static final int CONTACT_TYPE_GROUP = 2;
    public static final int CONTACT_TYPE_CNF = 3;
    public static final int CONTACT_TYPE_PSP = 4;


    public String getDentryId() {
        return mDentryId;
    }

    /**
     * The dentry id is the column marked Id and NotNull, and getDentry parses it with
     * UUID.fromString, so it should hold UUID text.
     */
    public void setDentryId(String mDentryId) {
        this.mDentryId = mDentryId;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public void setServiceId(String mServiceId) {
        this.mServiceId = mServiceId;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String mParentId) {
        this.mParentId = mParentId;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getOtherName() {
        return mOtherName;
    }

    public void setOtherName(String mOtherName) {
        this.mOtherName = mOtherName;
    }

    public int getScope() {
        return mScope;
    }

    public void setScope(int mScope) {
        this.mScope = mScope;
    }

    public Long getUid() {
        return mUid;
    }

    public void setUid(Long mUid) {
        this.mUid = mUid;
    }

    public int getHits() {
        return mHits;
    }

    public void setHits(int mHits) {
        this.mHits = mHits;
    }

    public Long getCreateAt() {
        return mCreateAt;
    }

    public void setCreateAt(Long mCreateAt) {
        this.mCreateAt = mCreateAt;
    }

    public Long getUpdateAt() {
        return mUpdateAt;
    }

    public void setUpdateAt(Long mUpdateAt) {
        this.mUpdateAt = mUpdateAt;
    }

    public Long getExpireAt() {
        return mExpireAt;
    }

    public void setExpireAt(Long mExpireAt) {
        this.mExpireAt = mExpireAt;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int mFlag) {
        this.mFlag = mFlag;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String mMd5) {
        this.mMd5 = mMd5;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long mSize) {
        this.mSize = mSize;
    }

    public String getMIME() {
        return mMIME;
    }

    public void setMIME(String mMIME) {
        this.mMIME = mMIME;
    }

    public String getExt() {
        return mExt;
    }

    public void setExt(String mExt) {
        this.mExt = mExt;
    }

    public int getLinks() {
        return mLinks;
    }

    public void setLinks(int mLinks) {
        this.mLinks = mLinks;
    }

    public String getIP() {
        return mIP;
    }

    public void setIP(String mIP) {
        this.mIP = mIP;
    }

    public Long getfCreateAt() {
        return mfCreateAt;
    }

    public void setfCreateAt(Long mfCreateAt) {
        this.mfCreateAt = mfCreateAt;
    }

    public String getINodeId() {
        return mINodeId;
    }

    public void setINodeId(String mINodeId) {
        this.mINodeId = mINodeId;
    }

    public int getContactType() {
        return mContactType;
    }

    public void setContactType(int mContactType) {
        this.mContactType = mContactType;
    }

    public long getContactId() {
        return mContactId;
    }

    public void setContactId(long mContactId) {
        this.mContactId = mContactId;
    }

    /**
     * Overwrites this row from a Dentry; the dentry, service and parent ids must be non-null
     * because toString is called on each, and the conversation fields are left as they were.
     */
    public void setFromDentry(Dentry dentry){
        // Ids are kept in their UUID text form, which getDentry parses back with UUID.fromString.
        mDentryId = dentry.getDentryId().toString();
        mServiceId = dentry.getServiceId().toString();
        mParentId = dentry.getParentId().toString();
        mPath = dentry.getPath();
        mType = dentry.getType();
        mName = dentry.getName();
        mOtherName = dentry.getOtherName();
        mScope = dentry.getScope();
        mUid = dentry.getUid();
        mHits = dentry.getHits();
        mCreateAt = dentry.getCreateAt();
        mUpdateAt = dentry.getUpdateAt();
        mExpireAt = dentry.getExpireAt();
        mFlag = dentry.getFlag();
        // With no INode, the eight node columns are not touched and keep whatever this object held
        // before; on a new object that is null for the strings and boxed time and zero for size
        // and links.
        if (dentry.getINode() != null) {
            mMd5 = dentry.getINode().getMd5();
            mSize = dentry.getINode().getSize();
            mMIME = dentry.getINode().getMIME();
            mExt = dentry.getINode().getExt();
            mLinks = dentry.getINode().getLinks();
            mIP = dentry.getINode().getIP();
            mfCreateAt = dentry.getINode().getCreateAt();
            // The inode id is taken from the Dentry itself, not from the INode, and must be
            // non-null whenever an INode is present; getDentry later treats this id as the sign
            // that node data exists.
            mINodeId = dentry.getINodeId().toString();
        }

    }

    /**
     * Builds a fresh Dentry from the stored columns; mDentryId, mServiceId and mParentId must hold
     * valid UUID text, or UUID.fromString throws before anything is returned.
     */
    public Dentry getDentry(){
        Dentry dentry = new Dentry();
        dentry.setDentryId(UUID.fromString(mDentryId));
        dentry.setServiceId(UUID.fromString(mServiceId));
        dentry.setParentId(UUID.fromString(mParentId));
        dentry.setPath(mPath);
        dentry.setType(mType);
        dentry.setName(mName);
        dentry.setOtherName(mOtherName);
        dentry.setScope(mScope);
        dentry.setUid(mUid);
        dentry.setHits(mHits);
        dentry.setCreateAt(mCreateAt);
        dentry.setUpdateAt(mUpdateAt);
        dentry.setExpireAt(mExpireAt);
        dentry.setFlag(mFlag);
        // A null inode id means no node data was copied in, so no INode is set on the result; for
        // example, a row saved from a Dentry without an INode comes back without one.
        if(mINodeId != null){
            INode inode = new INode();
            inode.setMd5(mMd5);
            inode.setSize(mSize);
            inode.setMIME(mMIME);
            inode.setExt(mExt);
            inode.setLinks(mLinks);
            inode.setIP(mIP);
            inode.setCreateAt(mfCreateAt);
            // The rebuilt INode takes its id from the stored string, so a round trip keeps the
            // same UUID value, though as a new UUID object.
            inode.setINodeId(UUID.fromString(mINodeId));
            dentry.setINode(inode);
        }
        return dentry;
    }
}
