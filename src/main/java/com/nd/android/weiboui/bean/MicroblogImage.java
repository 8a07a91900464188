/*
 * Describes one image of a post, which ORMLite keeps in the weibo_image table with its id,
 * dimensions, extension and size. The three URL fields have no column and are held only in memory.
 * Each URL getter returns the stored URL when one is set. Otherwise it builds one from mId through
 * CsManager: size 960 for the original, 480 for the middle image and 160 for the thumbnail.
 * Callers can therefore leave the URLs empty and rely on mId alone.
 */
package com.nd.android.weiboui.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.smartcan.content.CsManager;

import java.io.Serializable;

@DatabaseTable(tableName = "weibo_image")
public class MicroblogImage extends MicroblogBaseType implements Serializable {
	private static final long serialVersionUID = 1L;
    public static final String TABLE_NAME = "weibo_image";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    /**
     * Primary key of the table and the content id that every fallback URL is built from, so it
     * must be set before a getter falls back.
     */
    @DatabaseField(id = true, columnName = "id")
    private String mId;
    @DatabaseField(columnName = "imageWidth")
    private int mImageWidth;
    @DatabaseField(columnName = "imageHeight")
    private int mImageHeight;
    // 原始
    private String mImageOriginal;
    // 中图
    private String mImageMiddle;
    // 缩略图
    private String mImageThumb;
    
    /**
     * In-memory flag with no column; within this class only its getter reads it.
     */
    private boolean mIsFullData = false;
    
    public boolean isFullData() {
        return mIsFullData;
    }

    public void setIsFullData(boolean isFullData) {
        this.mIsFullData = isFullData;
    }

    @DatabaseField(columnName = "imageExt")
    private String mImageExt;
    @DatabaseField(columnName = "imageSize")
    private long mImageSize;

    public String getId() {
	return mId;
    }

    public void setId(String id) {
	mId = id;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public void setImageWidth(int image_width) {
        this.mImageWidth = image_width;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public void setImageHeight(int image_height) {
        this.mImageHeight = image_height;
    }

    public String getImageOriginal() {
	if (TextUtils.isEmpty(mImageOriginal)) {
	    // A case-insensitive ".gif" extension is fetched with no size argument; any other
	    // extension, or a null one, asks for the 960 size.
	    return (getImageExt() != null && getImageExt().equalsIgnoreCase(".gif")) ? 
	    	CsManager.getDownCsUrlByRangeDen(mId):
	    	CsManager.getDownCsUrlByRangeDen(mId, CsManager.CS_FILE_SIZE.SIZE_960);
	}
	return mImageOriginal;
    }

    public void setImageOriginal(String url) {
        this.mImageOriginal = url;
    }

    public String getImageMiddle() {
        //微博中图
        return TextUtils.isEmpty(mImageMiddle) ? CsManager.getDownCsUrlByRangeDen(mId, CsManager.CS_FILE_SIZE.SIZE_480) : mImageMiddle;
    }

    public void setImageMiddle(String imageMiddle) {
	this.mImageMiddle = imageMiddle;
    }
    
    public void setImageThumb(String imageThumb) {
        this.mImageThumb = imageThumb;
    }

    public String getImageThumb() {
	// Only the thumbnail fallback goes through WeiboUtil.appendExtInfoAfterImageUrl; the original
	// and middle fallbacks return the CsManager URL unchanged.
	return TextUtils.isEmpty(mImageThumb) ? WeiboUtil
		.appendExtInfoAfterImageUrl(CsManager.getDownCsUrlByRangeDen(mId, CsManager.CS_FILE_SIZE.SIZE_160))
		: mImageThumb;
    }

    public long getImageSize() {
	return mImageSize;
    }

    public void setImageSize(long image_size) {
        this.mImageSize = image_size;
    }

    public String getImageExt() {
	return mImageExt;
    }

    public void setImageExt(String image_ext) {
        this.mImageExt = image_ext;
    }

}
