/*
 * Carries one net-disk directory entry as a flat set of fields, converting to and from the content
 * library's Dentry and its INode and travelling between Android components as a Parcelable.
 * setFromDentry fills the entry-level fields from a Dentry, and fills the file-level fields from
 * its INode when one is attached. getDentry rebuilds a Dentry and attaches a new INode only when
 * an inode id is present. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, and equality rests on the dentry id alone.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.INode;

import java.util.Map;
import java.util.UUID;

public class NetDiskDentry implements Parcelable {
    /** 目录权限，自己可见，他人不可见 */
    public static final int DENTRY_SCOPE_PRIVATE = 0;

    /** 目录权限：所有人可见 */
    public static final int DENTRY_SCOPE_PUBLIC = 1;

    /** 目录权限，自己可见，他人可见，但是需要输入密码 */
    public static final int DENTRY_SCOPE_NEEDPASSWD = 2;

    /** 文件类型：文件夹 */
    public static final int DENTRY_TYPE_DIRECTORY = 0;

    /** 文件类型：文件 */
    public static final int DENTRY_TYPE_FILE = 1;

    /**
     * Identity of the entry; equals and hashCode read it directly, so it must be set before the
     * object is compared or put into a hash-based collection.
     */
    private UUID mDentryId;
    private UUID mServiceId;
    private UUID mParentId;
    private String mPath;
    private int mType; // 0:目录 1：文件
    private String mName;
    private String mOtherName;
    /**
     * Map taken from the Dentry; it is not written to the Parcel, so a parceled copy comes back
     * with it null.
     */
    private Map mInfo;
    private int mScope;// "DENTRY_SCOPE_PRIVATE", "DENTRY_SCOPE_PUBLIC" // 0：自己可见 1：公开可见
    private Long mUid;
    private int mHits;
    private Long mCreateAt;
    private Long mUpdateAt;
    private Long mExpireAt;
    private int mFlag;

    /**
     * The fields from here to mINodeId mirror the attached INode; setFromDentry fills them only
     * when the Dentry has one.
     */
    private String mMd5;
    private long mSize;
    private String mMIME;
    private String mExt;
    /**
     * Like mInfo, this map is not parceled.
     */
    private Map<String, Object> mMeta;
    private int mLinks;
    private String mIP;
    private Long mfCreateAt;
    /**
     * Whether this is null decides if getDentry attaches an INode at all.
     */
    private UUID mINodeId;

    public UUID getDentryId() {
        return mDentryId;
    }

    public void setDentryId(UUID mDentryId) {
        this.mDentryId = mDentryId;
    }

    public UUID getServiceId() {
        return mServiceId;
    }

    public void setServiceId(UUID mServiceId) {
        this.mServiceId = mServiceId;
    }

    public UUID getParentId() {
        return mParentId;
    }

    public void setParentId(UUID mParentId) {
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

    /**
     * Returns mName instead when the other name is null or empty, so a display name is available
     * whenever mName is set.
     */
    public String getOtherName() {
        if (TextUtils.isEmpty(mOtherName)){
            return mName;
        }

        return mOtherName;
    }

    public void setOtherName(String mOtherName) {
        this.mOtherName = mOtherName;
    }

    public Map getInfo() {
        return mInfo;
    }

    public void setInfo(Map mInfo) {
        this.mInfo = mInfo;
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

    public Map<String, Object> getMeta() {
        return mMeta;
    }

    public void setMeta(Map<String, Object> mMeta) {
        this.mMeta = mMeta;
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

    public UUID getINodeId() {
        return mINodeId;
    }

    public void setINodeId(UUID mINodeId) {
        this.mINodeId = mINodeId;
    }

    /**
     * Copies every entry-level field from dentry, which must not be null. When dentry has no
     * INode, the file-level fields are not cleared, so an object reused for a directory keeps the
     * file values it held before. The inode id is read from the Dentry itself, not from the INode.
     */
    public void setFromDentry(Dentry dentry){
        mDentryId = dentry.getDentryId();
        mServiceId = dentry.getServiceId();
        mParentId = dentry.getParentId();
        mPath = dentry.getPath();
        mType = dentry.getType();
        mName = dentry.getName();
        mOtherName = dentry.getOtherName();
        mInfo = dentry.getInfo();
        mScope = dentry.getScope();
        mUid = dentry.getUid();
        mHits = dentry.getHits();
        mCreateAt = dentry.getCreateAt();
        mUpdateAt = dentry.getUpdateAt();
        mExpireAt = dentry.getExpireAt();
        mFlag = dentry.getFlag();
        if(dentry.getINode() != null){
            mMd5 = dentry.getINode().getMd5();
            mSize = dentry.getINode().getSize();
            mMIME = dentry.getINode().getMIME();
            mExt = dentry.getINode().getExt();
            mMeta = dentry.getINode().getMeta();
            mLinks = dentry.getINode().getLinks();
            mIP = dentry.getINode().getIP();
            mfCreateAt  = dentry.getINode().getCreateAt();
            mINodeId = dentry.getINodeId();
        }
    }

    /**
     * Builds a fresh Dentry from these fields; the two maps are passed by reference. For example,
     * after setFromDentry on a directory Dentry without an INode, mINodeId stays null and the
     * result has no INode, while a file with an inode id gets a new INode carrying size, Md5 and
     * the rest.
     */
    public Dentry getDentry(){
        Dentry dentry = new Dentry();
        dentry.setDentryId(mDentryId);
        dentry.setServiceId(mServiceId);
        dentry.setParentId(mParentId);
        dentry.setPath(mPath);
        dentry.setType(mType);
        dentry.setName(mName);
        dentry.setOtherName(mOtherName);
        dentry.setInfo(mInfo);
        dentry.setScope(mScope);
        dentry.setUid(mUid);
        dentry.setHits(mHits);
        dentry.setCreateAt(mCreateAt);
        dentry.setUpdateAt(mUpdateAt);
        dentry.setExpireAt(mExpireAt);
        dentry.setFlag(mFlag);
        // The inode id is the sign that file data exists; file fields set without an id are
        // dropped here.
        if(mINodeId != null){
            INode iNode = new INode();
            iNode.setMd5(mMd5);
            iNode.setSize(mSize);
            iNode.setMIME(mMIME);
            iNode.setExt(mExt);
            iNode.setMeta(mMeta);
            iNode.setLinks(mLinks);
            iNode.setIP(mIP);
            iNode.setCreateAt(mfCreateAt);
            iNode.setINodeId(mINodeId);
            dentry.setINode(iNode);

        }

        return  dentry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.mDentryId);
        dest.writeSerializable(this.mServiceId);
        dest.writeSerializable(this.mParentId);
        dest.writeString(this.mPath);
        dest.writeInt(this.mType);
        dest.writeString(this.mName);
        dest.writeString(this.mOtherName);
        dest.writeInt(this.mScope);
        dest.writeValue(this.mUid);
        dest.writeInt(this.mHits);
        dest.writeValue(this.mCreateAt);
        dest.writeValue(this.mUpdateAt);
        dest.writeValue(this.mExpireAt);
        dest.writeInt(this.mFlag);
        dest.writeString(this.mMd5);
        dest.writeLong(this.mSize);
        dest.writeString(this.mMIME);
        dest.writeString(this.mExt);
        dest.writeInt(this.mLinks);
        dest.writeString(this.mIP);
        dest.writeValue(this.mfCreateAt);
        dest.writeSerializable(this.mINodeId);

    }

    /**
     * Empty instance for callers that fill it through setters or setFromDentry.
     */
    public NetDiskDentry() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; any mismatch would shift every later field.
     * The Long class loader lets readValue rebuild the boxed timestamps, including nulls.
     */
    protected NetDiskDentry(Parcel in) {
        this.mDentryId = (UUID) in.readSerializable();
        this.mServiceId = (UUID) in.readSerializable();
        this.mParentId = (UUID) in.readSerializable();
        this.mPath = in.readString();
        this.mType = in.readInt();
        this.mName = in.readString();
        this.mOtherName = in.readString();
        this.mScope = in.readInt();
        this.mUid = (Long) in.readValue(Long.class.getClassLoader());
        this.mHits = in.readInt();
        this.mCreateAt = (Long) in.readValue(Long.class.getClassLoader());
        this.mUpdateAt = (Long) in.readValue(Long.class.getClassLoader());
        this.mExpireAt = (Long) in.readValue(Long.class.getClassLoader());
        this.mFlag = in.readInt();
        this.mMd5 = in.readString();
        this.mSize = in.readLong();
        this.mMIME = in.readString();
        this.mExt = in.readString();
        this.mLinks = in.readInt();
        this.mIP = in.readString();
        this.mfCreateAt = (Long) in.readValue(Long.class.getClassLoader());
        this.mINodeId = (UUID) in.readSerializable();
    }

    /**
     * Factory that the Android Parcelable mechanism looks up by this name to rebuild single
     * instances and arrays.
     */
    public static final Creator<NetDiskDentry> CREATOR = new Creator<NetDiskDentry>() {
        public NetDiskDentry createFromParcel(Parcel source) {
            return new NetDiskDentry(source);
        }

        public NetDiskDentry[] newArray(int size) {
            return new NetDiskDentry[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NetDiskDentry that = (NetDiskDentry) o;

        return mDentryId.equals(that.mDentryId);

    }

    @Override
    public int hashCode() {
        return mDentryId.hashCode();
    }
}
