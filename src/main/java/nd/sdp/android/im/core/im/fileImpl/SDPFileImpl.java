/*
 * Common attachment model for chat files. It holds the name, URL, MD5, local path, MIME type and
 * size, resolves the local file used for transfer, and builds the upload entity. upload checks
 * getPath and hands this object to the conversation's CSFileUploadManager. getUploadEntity picks
 * the file, computes a missing MD5 from its content and attaches the conversation's session and
 * path. setMessage must run first, because the conversation id it stores drives the upload manager
 * choice, the session lookup and equality. Subclasses change the content type, the session path,
 * the upload name and how files are resolved.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.entityGroup.EntityGroupManager;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.utils.MD5ArithmeticUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.ISession;
import nd.sdp.android.im.sdk.fileTransmit.IUploadSupport;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Base attachment shared by all file kinds. Two distinct files are equal only within the same non-empty
 * conversation and with equal URLs, empty URLs counting as equal.
 */
public class SDPFileImpl implements IUploadSupport, ISDPFile {
    protected String mName;
    protected String mUrl;
    /**
     * Starts empty rather than null; getMd5 also maps null to empty, and getUploadEntity fills it
     * from the file content while it is empty.
     */
    protected String mMd5 = "";
    protected String mPath;
    protected String mMimeType;
    protected long mFilesize;
    /**
     * Bytes moved so far, set from outside; together with mFilesize it gives the progress
     * fraction.
     */
    private long mTransmitBytes;
    private String mConversationId;

    private static final String APPLICATION_PRE = "application/";

    @Override
    public String getName() {
        // A null name gives an empty string. A name without a dot gets the display MIME type
        // appended, so "report" with "application/pdf" becomes "report.pdf".
        if (mName == null)
            return "";
        String name = mName;
        if(!name.contains("."))
            name += ("." + getMimeType());
        return name;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public String getMd5() {
        return mMd5 == null ? "" : mMd5;
    }

    public void setMd5(String md5) {
        this.mMd5 = md5;
    }

    @Override
    public String getPath() {
        // Prefers the resolved transmit file, which may be a generated download location when no
        // local path is set. It falls back to the raw mPath only when resolution throws.
        try {
            File file = getTransmitFile();
            if (file != null) {
                Logger.d("SDPFileImpl", "mPath:" + mPath + "\nresult:");
                return file.getAbsolutePath();
            }
        } catch (IMException e) {
            e.printStackTrace();
        }
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    @Override
    public String getMimeType() {
        // Only types that start with "application/" lose that prefix, so "application/pdf" gives
        // "pdf", while "image/png" is returned unchanged.
        return mMimeType != null && mMimeType.startsWith(APPLICATION_PRE) ?
                mMimeType.replace(APPLICATION_PRE, "") : mMimeType;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    @Override
    public long getFilesize() {
        return mFilesize;
    }

    public void setFilesize(long fileSize) {
        this.mFilesize = fileSize;
    }

    public void setTransmitBytes(long mTransmitBytes) {
        this.mTransmitBytes = mTransmitBytes;
    }

    @Override
    public long getTransmitBytes() {
        return mTransmitBytes;
    }

    @Override
    public double getTransmitProgress() {
        // A zero size reports 0 instead of dividing by zero; for example, 512 of 2048 bytes gives
        // 0.25.
        return mFilesize == 0 ? 0 : ((double) mTransmitBytes / (double) mFilesize);
    }

    @Override
    public void download() throws IMException {

    }

    public void upload() throws IMException {
        String path = getPath();

        // getPath may return a generated download location, so this check fails when mPath is
        // empty and no download location can be resolved.
        if(TextUtils.isEmpty(path)) {
            throw new IMException(2, "empty path exception");
        }

        // The upload manager is chosen per conversation, so setMessage must have set
        // mConversationId before this call.
        CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(mConversationId);
        uploadManager.doUpload(this);

    }

    @Override
    public File getTransmitFile() throws IMException {
        // A local path wins; without one, the file expected at the download location is used.
        return TextUtils.isEmpty(mPath) ? getDownloadFile() : new File(mPath);
    }

    public File getDownloadFile() throws IMException {
        if (TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(mMd5)) {
            throw new IMException(13, "file url and md5 not set correctly");
        }

        // The name is the stored name if there is one, else the MD5, else the MD5 of the URL, or a
        // random UUID if hashing is unavailable.
        String fileName = mName;
        if(TextUtils.isEmpty(fileName)) {
            if (TextUtils.isEmpty(mMd5)) {
                try {
                    fileName = MD5ArithmeticUtils.getMd5(mUrl);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    fileName = UUID.randomUUID().toString();
                }
            } else {
                fileName = mMd5;
            }
        }

        // The MIME subtype is added as an extension only when the name does not already end with
        // it, so "abc" with "image/png" becomes "abc.png" and "photo.png" stays as it is.
        String ext = TextUtils.isEmpty(mMimeType) ? "" : mMimeType.substring(mMimeType.lastIndexOf('/') + 1);
        if (!TextUtils.isEmpty(ext) && !fileName.endsWith(ext)) {
            fileName += ("."+ext);
        }

        // getBaseName strips directories from a stored name, so the file sits directly in the
        // download folder.
        return FilePathManager.getDownloadFile(IMSDKGlobalVariable.getContext(), getBaseName(fileName), true);
    }

    /**
     * Returns the last path component, or a random UUID when that is empty, "." or "..".
     */
    private static String getBaseName(String fileName) {
        String name = new File(fileName).getName();
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return UUID.randomUUID().toString();
        }
        return name;
    }

    @Override
    public boolean equals(Object o) {
        boolean superFlag = false;

        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof SDPFileImpl)) {
            return superFlag;
        }
        // With no conversation id, nothing but the same instance compares equal.
        if (TextUtils.isEmpty(mConversationId)) {
        	return superFlag;
        }
        SDPFileImpl sdpFile = (SDPFileImpl) o;
        if (!mConversationId.equals(sdpFile.mConversationId)) {
            return superFlag;
        }

        if(!TextUtils.isEmpty(mUrl)){
            return mUrl.equals(sdpFile.mUrl);
        } else {
            return TextUtils.isEmpty(sdpFile.mUrl);
        }
    }

    @Override
    public int hashCode() {
        // Hashes only the URL, with null treated as empty, so objects that are equal by URL share
        // a hash code whatever their conversation.
        return mUrl != null ? mUrl.hashCode() : "".hashCode();
    }

    public void setMessage(@NonNull ISDPMessage message){
        // The conversation id stored here drives the upload manager choice, the session lookup and
        // equality.
        mConversationId = message.getConversationId();
    }

    @Override
    public void resetSession(@NonNull ContentServiceUploadEntity resetSession) {
        // Refreshes the session on an existing entity with the non-queued lookup.
        setSession(resetSession, false);
    }

    @Override
    public ContentServiceUploadEntity getUploadEntity() {
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        // A null upload file gives no entity: null is returned and no session is attached.
        entity.file = getUploadFile();

        if(entity.file == null){
            entity = null;
        } else {

            //generate file md5 for upload
            if(TextUtils.isEmpty(mMd5)){
                try {
                    // Without a stored MD5 the content must be hashed, so a missing file gives a
                    // null entity. If hashing throws, mMd5 stays empty and the entity is still
                    // built.
                    if(!entity.file.exists()) {
                        Logger.e(getClass().getName(),
                                "getUploadEntity with null md5 and file not exists:"+entity.file.getPath());
                        return null;
                    }
                    mMd5 = MD5ArithmeticUtils.getFileEncryptString(entity.file);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    Logger.w("SDPFileImpl","get md5 fail msg="+e.getMessage());
                }
            }

            entity.fileMd5 = mMd5;
            entity.fileName = getFileNameForUploadEntity();
            // Passes the queued flag as true to the session provider; resetSession passes false.
            setSession(entity, true);
        }

        return entity;
    }

    /**
     * Catches resolution errors and returns null, and getUploadEntity then returns null as well.
     */
    protected File getUploadFile(){
        File file = null;
        try {
            file = getTransmitFile();
        } catch (IMException e) {
            e.printStackTrace();
        }
        return file;
    }

    protected String getFileNameForUploadEntity() {
        // Tries the stored name, then the local file's name, then MD5 plus MIME type; for example,
        // an empty name with path "/x/a.jpg" gives "a.jpg".
        return !TextUtils.isEmpty(mName) ? mName
                : (!TextUtils.isEmpty(mPath) ? (new File(mPath)).getName() : (mMd5 + "." + mMimeType));
    }

    protected ContentType getContentType(){
        return ContentType.FILE;
    }
    private void setSession(ContentServiceUploadEntity entity, boolean isQueue){
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .getConversation(mConversationId);

        // Without a known conversation, the entity gets no session and no path.
        if(conversation != null) {
            ISession session = SessionProvider.instance.getSessionByConversationId(mConversationId, isQueue, getContentType());

            if (session != null){
                entity.session = session.getSession();
                // Group sessions hold a separate path for each content kind, so subclasses pick
                // theirs through getSessionPath; other sessions give a single path.
                if (session instanceof GroupSession){
                    entity.path = getSessionPath((GroupSession) session);
                } else {
                    entity.path = session.getPath();
                }

            }
        }
    }
    @Nullable
    private String getGid(boolean isQueue){
        String gid = null;
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .getConversation(mConversationId);
        // An unknown conversation gives an empty id; otherwise the queued flag chooses the locally
        // cached group id over a server lookup.
        if(conversation == null) {
            gid = "";
        } else {
            EntityGroupType entityGroupType=EntityGroupType.getType(conversation.getEntityGroupTypeValue());

            if (isQueue) {
                gid = EntityGroupManager.getEntityGroupIdFromLocal(entityGroupType, mConversationId);
            } else {
                gid = EntityGroupManager.getEntityGroupIdFromServer(entityGroupType, mConversationId);

            }
        }
        return gid;
    }
    /**
     * Base files use the group's general file path; the audio, picture and video subclasses
     * override this.
     */
    protected String getSessionPath(@NonNull GroupSession session){
        return session.getFile_path();
    }

    @Override
    public String getLocalPath() {
        // Unlike getPath, this never resolves a download location and may return null.
        return mPath;
    }
}
