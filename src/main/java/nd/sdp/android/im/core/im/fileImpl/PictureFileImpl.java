/*
 * Picture attachment that adds width, height, a full-image flag and optional compression to the
 * shared file base. Compression is turned on by a message's compress extra or by setNeedCompress.
 * When it is on, getPath and getUploadFile prefer a JPEG in the image cache named from the MD5 of
 * the local path, and the registered thumbnail callback builds that JPEG on the first upload.
 * Pictures whose URL uses the smiley scheme have no local path. Upload names lose a rotate suffix,
 * and with no local path the transmit file is a download file named by MD5.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.utils.MD5ArithmeticUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class PictureFileImpl extends SDPFileImpl implements IPictureFile {
    private int mWidth;

    private int mHeight;

    /**
     * Kept as text: isFullImage counts only a case-insensitive "true", so null or any other value
     * reads as false.
     */
    private String mIsFullImage = null;

    public static final String TRUE = "true";
    public static final String FALSE = "false";

    //是否需要进行压缩的标志
    private boolean mIsNeedCompress;

    @Override
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

     @Override
     public String getPath() {
        // 表情图片没有本地路径
         if (isGifSmiley()){
             return null;
         }

         // Returns the compressed copy's path even before that file exists, because getUploadFile
         // is what creates it.
         if (mIsNeedCompress){
             File file = getCompressFile();
             if (file != null){
                 return file.getAbsolutePath();
             }
         }
         return super.getPath();
     }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof PictureFileImpl && super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    protected String getFileNameForUploadEntity() {
        // An empty base name becomes a random UUID with the MIME type as its extension. Otherwise
        // "_rotate" is removed only when the name ends with it, so "img_rotate" becomes "img".
        String fileName = super.getFileNameForUploadEntity();
        if(TextUtils.isEmpty(fileName)){
            fileName = UUID.randomUUID().toString() + "." + getMimeType();
        } else {
            if(fileName.endsWith("_rotate")) {
                fileName = fileName.replace("_rotate", "");
            }
        }
        return fileName;
    }

    @Override
    protected String getSessionPath(@NonNull GroupSession session){
        return session.getImg_path();
    }


    // CHECKSTYLE:OFF
    @Override
    protected File getUploadFile(){
        // getCompressFile returns null unless compression is on, the thumbnail callback is
        // registered and a context exists; in that case the base upload file is used.
        File file = getCompressFile();
        if (file != null){
            if (file.exists()){
                return file;
            }

            Context context = IMSDKGlobalVariable.getContext();
            // The callback is asked to write a compressed thumbnail of mPath to the cache
            // location, and the file it returns is what gets uploaded.
            File thumb = UploadManagerFactory.INSTANCE.mCreateThumbCallback
                    .createThumbFile(context, mPath, file.getAbsolutePath());

            if (thumb != null){
                return thumb;
            } else if(file.exists()){
                file.delete();
            }
        }

        return super.getUploadFile();
    }
    // CHECKSTYLE:ON
    /**
     * 获取压缩文件
     */
    private File getCompressFile(){
        if (mIsNeedCompress && UploadManagerFactory.INSTANCE.mCreateThumbCallback != null){
            Context context = IMSDKGlobalVariable.getContext();
            if (context != null){
                String fileName = null;
                try {
                    // Naming by the MD5 of the source path maps the same picture to the same cache
                    // file on each call, so an existing compressed copy is reused.
                    fileName = MD5ArithmeticUtils.getMd5(mPath);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    fileName = UUID.randomUUID().toString();
                }
                fileName += "_compress.jpg";
                File file = FilePathManager.getImageCacheFile(context, fileName, false);
                if (file != null){
                    return file;
                }
            }
        }

        return null;
    }



    @Override
    public void setMessage(@NonNull ISDPMessage message){
        super.setMessage(message);
        // Any non-empty compress extra turns compression on; an absent or empty one turns it off,
        // overriding an earlier setNeedCompress.
        mIsNeedCompress = !TextUtils.isEmpty(message.getExtraValue("compress"));

    }

    public void setNeedCompress(){
        mIsNeedCompress = true;
    }

    public boolean isGifSmiley(){
        return mUrl!= null && mUrl.startsWith("smiley://") ;
    }
    @Override
    protected ContentType getContentType() {
        return ContentType.PICTURE;
    }

    @Override
    public File getTransmitFile() throws IMException {
        File file = null ;
        // A local picture is used as it is. Otherwise the download name is the MD5, or a random
        // UUID, with no extension added, which differs from the base download file.
        if (!TextUtils.isEmpty(mPath)){
             file = new File(mPath) ;
        }else {
            String fileName=mMd5;
            if(TextUtils.isEmpty(fileName))
                fileName=UUID.randomUUID().toString();
            file = FilePathManager.getDownloadFile(IMSDKGlobalVariable.getContext(), getBaseName(fileName), false);
        }
        return file;
    }

    /**
     * Same rule as the base helper: last path component, or a random UUID for an empty, "." or
     * ".." name.
     */
    private static String getBaseName(String fileName) {
        String name = new File(fileName).getName();
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return UUID.randomUUID().toString();
        }
        return name;
    }

    @Override
    public boolean isFullImage() {
        return TRUE.equalsIgnoreCase(mIsFullImage);
    }

    public void setIsFullImage(String isFullImage) {
        mIsFullImage = isFullImage;
    }

    public String getIsFullImage() {
        return mIsFullImage;
    }
}
