/*
 * Represents a generic file message that holds one SDPFileImpl and uses the upload-then-send flow
 * of BaseTransmitMessageImpl. newInstance builds it from an existing local file. newInstanceByMd5
 * builds it from a known md5, name and size, with an optional local path. setFolder switches the
 * content type to folder/xml.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import java.io.File;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;

public class FileMessageImpl extends BaseTransmitMessageImpl
        implements ICSFileUploadListener, IFileMessage {
    @Transient
    private SDPFileImpl mFile;

    /**
     * 构造函数
     */
    public FileMessageImpl() {
        contentType = ContentType.FILE.getStringValue();
    }

    @Override
    public ISDPFile getFile() {
        return mFile;
    }

    @Override
    public void setFile(SDPFileImpl file) {
        // Any SDPFileImpl, including null, is stored as given.
        mFile = file;
    }

    /**
     * 通过本地地址获得FileMessageImpl
     */
    public static FileMessageImpl newInstance(String path) throws IMException {
        // If fileCheck throws, no message or file object is created.
        File file = IMFileUtils.fileCheck(path);
        FileMessageImpl fileMsg = new FileMessageImpl();
        SDPFileImpl imFile = new SDPFileImpl();
        IMFileUtils.initIMFileData(imFile, file);
        fileMsg.setFile(imFile);
        imFile.setMessage(fileMsg);
        fileMsg.setFilePath(path);
        fileMsg.setRead(true);
        return fileMsg;
    }

    /**
     * 通过MD5获得FileMessageImpl
     * @param md5 文件md5值
     * @param fileName 文件名
     * @param fileSize 文件大小
     * @param filePath 文件存在本地的路径
     * @return FileMessageImpl 文件消息
     * @throws IMException 参数异常
     */
    public static FileMessageImpl newInstanceByMd5(String md5, String fileName, long fileSize, String filePath)
            throws IMException {
        FileMessageImpl imMessage = null;

        // Both checks run before any object exists; a size of zero or less is refused.
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(fileName)) {
            throw new IMException(0, "empty md5 or filename");
        }
        if(fileSize <= 0) {
            throw new IMException(0, "file size cannot be zero");
        }

        imMessage = new FileMessageImpl();
        SDPFileImpl file = new SDPFileImpl();
        file.setMd5(md5);
        // The MIME type is the extension of the file name as returned by getExtensionName.
        file.setMimeType(IMFileUtils.getExtensionName(fileName));
        file.setName(fileName);
        if(!TextUtils.isEmpty(filePath)){
            file.setPath(filePath);
            imMessage.setFilePath(filePath);
        }
        file.setTransmitBytes(0);
        // The URL starts empty and is filled with the dentry id when the upload succeeds.
        file.setUrl("");
        file.setFilesize(fileSize);
        file.setMessage(imMessage);
        imMessage.setFile(file);
        // packMessage is called only once the file is attached to the message.
        imMessage.packMessage();
        imMessage.setRead(true);

        return imMessage;
    }

    @Override
    public SDPFileImpl getUploadFile() {
        return mFile;
    }

    @Override
    protected File getTransmitFile() {
        if (mFile != null) {
            try {
                return mFile.getTransmitFile();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setFolder() {
        this.contentType = "folder/xml";
    }

    @Override
    public boolean equals(Object o) {
        // Only another FileMessageImpl can be equal; the rest is SDPMessageImpl's comparison.
        return (o != null && o instanceof FileMessageImpl) && super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
