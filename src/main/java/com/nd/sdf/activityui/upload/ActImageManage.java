/*
 * Scales still images on disk down to a fixed square for upload and derives file names from paths.
 * reSizeImage reads the extension through getExtensionName, skips GIFs, and passes other files to
 * compressImageSizeAndSave, which decodes the bitmap, stretches it to filterImageSize on both
 * sides and writes a "_TEMP" copy named with getFileNameNoEx. Both path-returning methods fall
 * back to the path they were given, so the result can be used as the file to send.
 */
package com.nd.sdf.activityui.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * 图片尺寸处理工具类
 */
public final class ActImageManage {
	
	public static final int IMAGE_SIZE_960 = 960;
	public static final int IMAGE_SIZE_640 = 640;
	public static final int IMAGE_SIZE_320 = 320;
	public static final int IMAGE_SIZE_240 = 240;
	public static final int IMAGE_SIZE_160 = 160;
	public static final int IMAGE_SIZE_120 = 120;
	public static final int IMAGE_SIZE_80 = 80;
	
	/**
	 * Upper-case extensions with the dot; the input's upper-cased extension is compared with them,
	 * and JPG or PNG is appended to the written copy.
	 */
	public static final String IMAGE_EXT_JPG = ".JPG";
	public static final String IMAGE_EXT_PNG = ".PNG";
	public static final String IMAGE_EXT_GIF = ".GIF";
	public static final String IMAGE_PATH_TEMP = "_TEMP";	

    /**
     * 构造函数
     */
    private ActImageManage() {  
    }
    
    /**
     * 获取http请求头
     */
    public static HashMap<String, String> getHttpHashMap() {
    	// A fresh map on each call, holding one RANGE header entry.
    	HashMap<String, String> httpHashMap = new HashMap<String, String>();
    	httpHashMap.put("RANGE", "");
    	return httpHashMap;
    }
    
    /**
     * 重新调整图片尺寸并保存
     */
    public static String reSizeImage(String oldImagePath, int filterImageSize) {
    	// A scaled copy is written beside the original under a "_TEMP" name and its path is
    	// returned; otherwise the input path comes back unchanged.
    	String newImagePath = oldImagePath;
    	if (TextUtils.isEmpty(oldImagePath)) {
    		return newImagePath;
    	}
    	
    	// For "/sdcard/a.jpg" this gives ".JPG"; Locale.US keeps the upper-casing independent of
    	// the device language.
    	String fileExt = "." + getExtensionName(oldImagePath).toUpperCase(Locale.US);
    	String fileExtResult = "";
    	if (!IMAGE_EXT_GIF.equals(fileExt)) {
    		try {
    			// An IOException is only printed; fileExtResult then stays empty, so the input
    			// path is returned.
    			fileExtResult = compressImageSizeAndSave(oldImagePath, fileExt, filterImageSize);
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		if (!TextUtils.isEmpty(fileExtResult)) {
    			newImagePath = fileExtResult;
    		}
    	}

    	return newImagePath;
    }
    
    /**
     * 获取文件扩展名
     */
    public static String getExtensionName(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			// filename中应该存在'.'，而且'.'的位置不能是最后一位。
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}
		// Without a usable dot, the whole name comes back upper-cased, or an empty string for null
		// or empty input.
		String fileExt = "";
		if (!TextUtils.isEmpty(filename)) {
			Logger.e("getExtensionName", "filename.toUpperCase() = " + filename.toUpperCase());
			fileExt = filename.toUpperCase();
		} else {
			Logger.e("getExtensionName", "filename.toUpperCase() = ");
		}
		
		return fileExt;
	}
    
    /**
     * 获取文件名，但不包含文件扩展名。
     */
    public static String getFileNameNoEx(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			// Cuts at the last dot, so "a.b.jpg" becomes "a.b"; without a dot the input is
			// returned unchanged, null included.
			int dot = filename.lastIndexOf('.');
			// filename中应该存在'.'
			if ((dot > -1) && (dot < filename.length())) {
				return filename.substring(0, dot);
			}
		}
		return filename;
	}
    
    /**
     * 缩放文件到指定尺寸并保存
     */
    private static String compressImageSizeAndSave(String oldImagePath, String oldImageExt, int filterImageSize) throws IOException {
    	// Returns the original path when nothing is written, and the copy's path after it is saved.
    	String newImagePath = oldImagePath;
    	if ((!TextUtils.isEmpty(oldImagePath)) ) {
    		Bitmap bitmap = BitmapFactory.decodeFile(oldImagePath);
    		// A file that can't be decoded as an image yields null and is left untouched.
    		if (bitmap == null) {
    			return newImagePath;
    		}
    		
    		int bitmapWidth = bitmap.getWidth();
    		int bitmapHeight = bitmap.getHeight();
    		// 图片尺寸小于filterImageSize则无须压缩
			if ((bitmapWidth < filterImageSize) || (bitmapHeight < filterImageSize)) {
	    		return newImagePath;
	    	}
    		
    		// Width and height are scaled separately, so the aspect ratio is not kept: 1920x1080
    		// with size 960 gives 0.5 and about 0.889, producing a 960x960 bitmap.
    		float scaleWidth = ((float) filterImageSize) / bitmapWidth; // 按固定大小缩放 
    		float scaleHeight = ((float) filterImageSize) / bitmapHeight; // 按固定大小缩放
    		//将bitmap缩放到filterImageSize*filterImageSize
    		Matrix matrixs = new Matrix(); 
    		matrixs.postScale(scaleWidth, scaleHeight);     		
    		Bitmap bitmapDisplay = Bitmap.createBitmap(bitmap, 0, 0, 
    				bitmapWidth, bitmapHeight, matrixs, true);
    		
    		ByteArrayOutputStream bytes = new  ByteArrayOutputStream();
    		// "/sdcard/a.jpg" becomes "/sdcard/a_TEMP" here and "/sdcard/a_TEMP.JPG" below; a
    		// later run overwrites that copy.
    		String filename = getFileNameNoEx(oldImagePath) 
    				+ IMAGE_PATH_TEMP;
    		if (IMAGE_EXT_JPG.equals(oldImageExt)) {
				//将bitmap压缩成JPEG图像,并把压缩后的数据存放到字节输出流中
    			filename = filename + IMAGE_EXT_JPG;
    			// Quality 100 is the highest JPEG setting; any extension other than .JPG is
    			// written as PNG.
    			bitmapDisplay.compress(Bitmap.CompressFormat.JPEG, 100, bytes); 
    		} else {
				//将bitmap压缩成PNG图像,并把压缩后的数据存放到字节输出流
    			filename = filename + IMAGE_EXT_PNG;
    			bitmapDisplay.compress(Bitmap.CompressFormat.PNG, 100, bytes); 
    		}
    		
    		OutputStream outStream = new  FileOutputStream(filename);
    		try {
    			bytes.writeTo(outStream);
    			bytes.flush();
    			bytes.close();
    			outStream.flush();
    		} finally {
    			// Closed in finally so the file handle is released even when writing fails; the
    			// exception still reaches reSizeImage.
    			outStream.close();
    		}
    		
    		newImagePath = filename;
    	} 
    	
    	return newImagePath;
    }
    
}
