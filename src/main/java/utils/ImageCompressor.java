/*
 * Prepares an image file for upload. It decodes a downsampled bitmap, turns it upright from the
 * EXIF orientation tag, encodes it as JPEG at the given quality and writes it into an "upload"
 * folder under the app's cache. compressImageToUpload drives these steps. decodeSampledBitmap uses
 * calculateInSampleSize to pick the sampling factor, readExifRotation and rotateBitmap handle
 * orientation, and StorageUtils supplies the cache directory, external first with internal as
 * fallback. Most failures return null; bad arguments throw IllegalArgumentException.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

	/**
	 * 图片压缩保存
	 * 
	 * @param imagePath
	 * @param width
	 * @param height
	 * @return 压缩后的文件路径，失败时返回null
	 */
	public static String compressImageFile(Context context, String imagePath, int width, int height, int compressRatio) {

        // An empty path returns null before any file access; the remaining checks happen in
        // compressImageToUpload.
        if(TextUtils.isEmpty(imagePath)) {
            return null;
        }

        return compressImageToUpload(context, new File(imagePath), width, height, compressRatio);
	}

    public static String compressImageToUpload(Context context, File srcFile, int width, int height, int compressRatio) {

        // A missing file, a null context, or a zero width or height throws instead of returning
        // null.
        if(context == null || !srcFile.exists() || (width == 0) || (height == 0)) {
            throw new IllegalArgumentException("Context must not be null , file must be exist , width and height must be > 0");
        }

        Bitmap resizeBitmap = decodeSampledBitmap(srcFile.getPath(), width, height);
        // A null bitmap means the file could not be decoded or decoding ran out of memory.
        if(resizeBitmap == null) {
            return null;
        }

        // 判断图片方向，需要正确
        int picNeedRotateDegree = readExifRotation(srcFile.getPath());
        if(picNeedRotateDegree > 0) {
            resizeBitmap = rotateBitmap(resizeBitmap, picNeedRotateDegree);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        resizeBitmap.compress(Bitmap.CompressFormat.JPEG, compressRatio, bos);
        // The bitmap is recycled as soon as its JPEG bytes are in memory, so it must not be used
        // after this point; the rest works from bos.
        resizeBitmap.recycle();

        // 组装文件路径
        String fileName = srcFile.getName();
        // A name without an image extension gets ".jpg" appended, e.g. "photo" becomes
        // "photo.jpg"; a name like "a.png" keeps its extension even though the content is now
        // JPEG.
        if(!isImageFileName(fileName)) {
            fileName += ".jpg";
        }

        String strDir = StorageUtils.getExternalCachePath(context);
        if(strDir == null) {
            strDir = "";
        }

        // The external cache path is tried first and the internal one when it is empty; if both
        // are empty there is nowhere to write.
        StringBuilder sbDir = new StringBuilder(strDir);
        if (sbDir.length() == 0) {
            sbDir.append(StorageUtils.getInternalCachePath(context));
        }

        if (sbDir.length() == 0) {
            return null;
        }

        // 创建文件目录
        String filePath = sbDir.append("upload").append(File.separator).toString();
        // Both cache paths end with a separator, so this is the cache directory followed by
        // "upload/". If the directory cannot be created, file creation below fails and null is
        // returned.
        File fileDir = new File(filePath);
        if(!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // 创建文件
        File fileToReturn = new File(filePath + fileName);
        // The output is named after the source file, so compressing another file with the same
        // name overwrites the earlier result.
        if (!fileToReturn.exists()) {
            try {
                fileToReturn.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }

        // 保存图片
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileToReturn);
            fos.write(bos.toByteArray());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The path is returned only when the write above succeeded.
        return fileToReturn.getAbsolutePath();
    }

    private static boolean isImageFileName(String fileName) {

        String[] fileNameSuffix = {".png", ".jpg", ".jpeg", ".gif" };

        // Lowercasing first makes the suffix check case-insensitive, e.g. "IMG.JPG" matches
        // ".jpg".
        fileName = fileName.toLowerCase();

        for(String nameSufix : fileNameSuffix) {
            if(fileName.endsWith(nameSufix)) {
                return true;
            }
        }

        return false;
    }

	/**
	 * Maps the EXIF orientation tag to clockwise degrees. Only the plain 90, 180 and 270 rotations
	 * are recognized, so mirrored orientations, a missing tag or any read error give 0.
	 */
	public static int readExifRotation(String picAbsolutePath) {
		int degree = 0;
		try {
			ExifInterface exifObj = new ExifInterface(picAbsolutePath);

			int photoOrientation = exifObj.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 0);
			switch (photoOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		return degree;
	}

    /**
     * 通过旋转角度调整bitmap以适应原图。
     *
     * @param bitmap
     * @param degree
     * @return 旋转后的bitmap，内存不足时返回原图
     */
    public static Bitmap rotateBitmap(final Bitmap bitmap, final int degree) {

        if (degree == 0) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        // 这一步切记要释放内存，否则内存不够GC不掉，则直接贴原图，完事！
        Bitmap resizedBitmap = null;
        // On success the input bitmap is recycled and only the rotated copy may be used; if
        // allocation runs out of memory, the unrotated input is returned intact.
        try {
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            bitmap.recycle();
        } catch (OutOfMemoryError error) {
            resizedBitmap = bitmap;
        }
        return resizedBitmap;
    }
	
	public static Bitmap decodeSampledBitmap(String filename, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels, so its
        // null result is replaced by the second decode.
        options.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(filename, options);
        } catch (OutOfMemoryError error) {
            bitmap = null;
            error.printStackTrace();
        }
        
		return bitmap;
	}
	
    /**
     * Compares the image's shorter side with the smaller requested dimension. The factor starts as
     * their rounded ratio and grows until the pixel count divided by its square is at most twice
     * the requested area. E.g. a 4000x3000 image with an 800x600 request gives 3000/600 = 5, and
     * 12,000,000 / 25 = 480,000 is within 960,000, so 5 is returned. When the shorter side is not
     * larger, 1 is returned and the image decodes at full size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		
        final int width = options.outHeight > options.outWidth ? options.outWidth : options.outHeight;
        final int height = reqHeight > reqWidth ? reqWidth : reqHeight;
        
        int inSampleSize = 1;
        if (width > height) {
            inSampleSize = Math.round((float) width / (float) height);
            final float totalPixels = options.outWidth * options.outHeight;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        
        return inSampleSize;
    }

	private boolean saveBitmapToFile(String bitmapPath, Bitmap bm) {
		boolean flag = false;

		if (!StorageUtils.isSdCardMounted()) {
			return flag;
		}

		if (bm != null) {
			File imageFile = new File(bitmapPath);
			if (imageFile.exists()) {
				imageFile.delete();
			}

			FileOutputStream fOut = null;
			try {
				boolean ret = imageFile.createNewFile();
				if (ret) {
					fOut = new FileOutputStream(imageFile);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					flag = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fOut != null) {
						fOut.flush();
						fOut.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}
}
