/*
 * Builds and models picture messages, each holding a single PictureFileImpl as its original
 * picture. newInstance first tries to read the path as a JSON animated-smiley description. Failing
 * that, it treats the path as a local file: it reads the bounds, swaps width and height for EXIF
 * rotations, and marks the picture either for compression or as a full image. newInstanceByMd5
 * builds a message from an already-known md5, or falls back to newInstance on the local file. The
 * burn-after-read state lives in the content type string.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.IOException;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息实体类
 * 
 */
public class PictureMessageImpl extends BaseTransmitMessageImpl implements IPictureMessage {
	
	/**
	 * Default remaining times for burn-after-read pictures: GIF pictures get 15 and all others 10.
	 * The unit is defined by the caller of getDefaultRemainTime.
	 */
	private final int DEFAULT_BURN_TIME_GIF=15;
	private final int DEFAULT_BURN_TIME_NORMAL=10;
	
	/**
	 * The only file this message keeps; setFile fills it, and it is also what is uploaded and
	 * transmitted.
	 */
	@Transient
	PictureFileImpl oriPicture;

	public PictureMessageImpl() {
		super();
		contentType = ContentType.PICTURE.getStringValue();
	}
	
	@Override
	public PictureFileImpl getOriPicture() {
		return oriPicture;
	}
	
	/**
     * 构造一个图片消息，如果图片本地地址不存在或者已被删除，则抛出异常
     * @param pPath 图片本地地址
     * @param pNeedCompress 是否需要压缩
     * @return 成功返回图片消息 失败抛出异常
     */
	public static PictureMessageImpl newInstance(String pPath, boolean pNeedCompress) throws IMException {
		// An empty path fails with error code 2 before any parsing or file access.
		if (TextUtils.isEmpty(pPath)) {
			throw new IMException(2,"empty path exception");
		}
		
		//检查动态表情
		PictureMessageImpl smileyPicture = createGifSmileyMessage(pPath);
		if (smileyPicture != null) {
			return smileyPicture; //返回表情消息
		}
		
		//检查文件是否存在
        File file = IMFileUtils.fileCheck(pPath);

        PictureMessageImpl pictureMessage = new PictureMessageImpl();
        PictureFileImpl pictureFile = new PictureFileImpl();
        IMFileUtils.initIMFileData(pictureFile, file); //初始化

        //获取宽高值
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
        // allocated. If decoding fails, both are -1 and are stored as they are.
        BitmapFactory.decodeFile(pPath, option);

        // 图片旋转90或270度时交换宽高
        if (isFlipWidth(pPath)) {
            pictureFile.setHeight(option.outWidth);
            pictureFile.setWidth(option.outHeight);
        } else {
            pictureFile.setHeight(option.outHeight);
            pictureFile.setWidth(option.outWidth);
        }

        // The picture and the message point at each other. setFile only accepts PictureFileImpl,
        // so pictureFile becomes oriPicture.
        pictureFile.setMessage(pictureMessage);

        pictureMessage.setFile(pictureFile);
        
        if (IMFileUtils.isGifFile(pPath)) {
            pictureFile.setMimeType("gif"); 
        }

        pictureMessage.setFilePath(pPath);
        
        // These are exclusive: a compressed picture gets the "compress" extra value, while an
        // uncompressed one is flagged as the full image.
        if (pNeedCompress) {// 需要压缩
            pictureMessage.addToExtraValueMap("compress", "true");
        } else {// 不用压缩，标记为原图
        	pictureFile.setIsFullImage("true");
        }

        return pictureMessage;
	}
	
	/**
     * 是否需要交换宽高,部分图片旋转90或270度时，显示的时候将宽为高，高为宽
     */
    private static boolean isFlipWidth(String pPath) {
        // Any IOException leaves exif null, so unreadable files report no flip.
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(pPath);

        } catch (IOException e) {
            // Do nothing
        }

        if (exif != null) {
            // Check Orientation Rotation
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            // Only ORIENTATION_ROTATE_90 and ORIENTATION_ROTATE_270 return true. Every other
            // orientation, including the mirrored ones and a missing tag (-1), returns false.
            if (rotation != -1) {
                switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return true;
                default:
                    break;
                }
            }
        }
        return false;
    }
    
	private static PictureMessageImpl createGifSmileyMessage(String emotion) throws IMException {
		try {
			JSONObject emotionObj = new JSONObject(emotion);
			
			String sid = emotionObj.optString("SMILEY_ID");
			String key = "smiley://" + sid;
			int width = emotionObj.optInt("WIDTH");
			int height = emotionObj.optInt("HEIGHT");
			// SIZE is read as an int and widened, so it cannot hold values beyond the int range.
			long filesize = emotionObj.optInt("SIZE");
			String mime = emotionObj.optString("MIME");
			
			PictureMessageImpl pictureMessage = new PictureMessageImpl();
	        PictureFileImpl pictureFile = new PictureFileImpl();
			
			pictureFile.setFilesize(filesize);
			pictureFile.setMimeType(mime);
			pictureFile.setName(key);
			pictureFile.setTransmitBytes(filesize);
			pictureFile.setUrl(key);
			pictureFile.setHeight(height);
			pictureFile.setWidth(width);
			pictureFile.setMessage(pictureMessage);
			
			pictureMessage.setFile(pictureFile);
			
			JSONObject extObj = new JSONObject();
			extObj.put("upload", "true");
            // The "upload" extra is written directly as JSON text, replacing any earlier extra
            // values.
            pictureMessage.mExtValues = extObj.toString();
            
            return pictureMessage;
            
		} catch (JSONException e) {
		}
		
		return null;
	}
	
	@Override
	public SDPFileImpl getUploadFile() {
		return oriPicture;
	}
	
	@Override
	public void setFile(SDPFileImpl pFile) {
		// A null file is logged and ignored. A file that is not a PictureFileImpl is silently
		// ignored. In both cases any earlier oriPicture stays.
		if (pFile == null) {
			Logger.e("chatLog", "set picture message file null");
			return;
		}
		
		if (pFile instanceof PictureFileImpl) {
			oriPicture = (PictureFileImpl) pFile;
		}
	}
	
	@Override
    protected File getTransmitFile() {
        // An IMException from the picture is printed and turns into null, as does a missing
        // picture.
        if (oriPicture != null) {
			try {
				return oriPicture.getTransmitFile();
			} catch (IMException e) {
				e.printStackTrace();
			}
        }

        return null;
    }

    /**
     * 根据MD5 构造一个图片消息
     * @param pMd5 MD5
	 * @param pName 名称
     * @param pFileSize 文件大小
     * @param pWidth 宽
     * @param pHeight 高
     * @param pMime 文件类型
     * @return 成功返回图片消息 失败抛出异常
     */
    public static IPictureMessage newInstanceByMd5(String pMd5, String pName, long pFileSize, int pWidth, int pHeight,
    		String pMime, String pLocalPath) throws IMException {

    	// The file's existence is checked once up front. Both fallback branches depend on it.
    	boolean isLocalPathEmpty = TextUtils.isEmpty(pLocalPath);
    	boolean isLocalFileExists = false;
    	if (!isLocalPathEmpty) {
    		isLocalFileExists = new File(pLocalPath).exists();
    	}
    	
        PictureMessageImpl pictureMessage;

        // Example: md5 "abc", name "a.png" and an empty mime take the mime from the name's
        // extension. If neither the name nor the local path gives one, the method falls back to
        // newInstance on an existing local file. Otherwise it throws code 0.
        if (!TextUtils.isEmpty(pMd5) && !TextUtils.isEmpty(pName)) {
            pictureMessage = new PictureMessageImpl();
            PictureFileImpl pictureFile = new PictureFileImpl();

            pictureFile.setMd5(pMd5);
            pictureFile.setName(pName);
            // Transmitted bytes start at 0 and the URL is empty, so the picture starts out unsent.
            pictureFile.setTransmitBytes(0L); // 已传输字节数置0
            pictureFile.setUrl("");
            pictureFile.setFilesize(pFileSize);
            pictureFile.setMessage(pictureMessage);

            if (TextUtils.isEmpty(pMime)) {
            	pMime = IMFileUtils.getExtensionName(pName); // 从文件名获取mime类型
            	if (TextUtils.isEmpty(pMime) && !isLocalPathEmpty) {
            		pMime = IMFileUtils.getExtensionName(pLocalPath); // 从文件路径获取mime类型
            	}
            	
            	if (TextUtils.isEmpty(pMime)) {
            		if (isLocalFileExists) {
            			// This fallback discards the md5-based pictureMessage built above and
            			// builds a new one from the file.
            			pictureMessage = newInstance(pLocalPath, false);
                        return pictureMessage;
            		}else{
            			throw new IMException(0, "" + " mime is empty ");
            		}
            	}
            }

            pictureFile.setMimeType(pMime);

            pictureFile.setHeight(pHeight);
            pictureFile.setWidth(pWidth);

            pictureMessage.setFile(pictureFile);

            // The message is packed before the local path is set, so the packed form does not
            // include that path.
            pictureMessage.packMessage(); // 包装消息
            pictureMessage.setRead(true); // 设置状态 阅读状态

            if (!TextUtils.isEmpty(pLocalPath)) {
                pictureFile.setPath(pLocalPath);
                pictureMessage.setFilePath(pLocalPath);
            }
        } else {
        	// Without both an md5 and a name, only an existing local file can still produce a
        	// message. Otherwise the exception text reports the three inputs.
        	if (!isLocalPathEmpty && isLocalFileExists) {
        		pictureMessage = newInstance(pLocalPath, false);
                return pictureMessage;
        	}else{
        		throw new IMException(0, 
        				"" + " md5 = " + pMd5 + ", fileName = " + pName + ", fileSize = " + pFileSize);
        	}
        }

        return pictureMessage;
    }

    @Override
	public boolean equals(Object pObject) {
		if (pObject == null || !(pObject instanceof PictureMessageImpl)) {
			return false;
		}
		return super.equals(pObject);
	}

    @Override
	public int hashCode() {
		return super.hashCode();
	}

    @Override
	public boolean isUploadSuccess() {
    	// Smiley pictures report success without any upload check. This dereferences oriPicture,
    	// so the message must have a file set.
    	if (oriPicture.isGifSmiley()) {
    		return true; // 动态表情无需上传文件
    	}
		return super.isUploadSuccess();
	}

    @Override
    public void setPlatformType(int pPlatformType) {
    	super.setPlatformType(pPlatformType);
        // For platform type 3, the picture becomes a full image only if that flag was never set.
        // An explicit value, including "false", is kept.
        if (pPlatformType == 3 && oriPicture != null) {
            if (oriPicture.getIsFullImage() == null) {
                oriPicture.setIsFullImage("true");
            }
        }
    }

	@Override
	public boolean isBurn() {
		// Burn state is not a separate field. It holds whenever the content type equals this
		// string, ignoring case.
		return "img-burnAfterRead/xml".equalsIgnoreCase(contentType);
	}

	public void setBurn() {
		// QoS flag 2 is set together with the burn content type.
		contentType="img-burnAfterRead/xml";
		mQosFlag = 2;
	}
	
	@Override
	public int getDefaultRemainTime() {
		// The GIF test reads the mime type only, ignoring case. With no picture set, the normal
		// time is used.
		return oriPicture != null && "gif".equalsIgnoreCase(oriPicture.getMimeType()) ? DEFAULT_BURN_TIME_GIF : DEFAULT_BURN_TIME_NORMAL;
	}
}
