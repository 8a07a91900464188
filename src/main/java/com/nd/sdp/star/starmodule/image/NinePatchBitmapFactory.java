/*
 * Turns a bitmap whose one-pixel border carries nine-patch markings into a NinePatchDrawable,
 * starting from either a file path or a Bitmap. checkBitmap reads the black pixels on the top and
 * left borders as stretch ranges, and those on the bottom and right borders as padding insets.
 * trimBitmap then strips the border, and when scale is not 1 the image, ranges and insets are
 * scaled together. Finally getByteBuffer packs the ranges into the chunk array handed to the
 * NinePatchDrawable constructor.
 */
package com.nd.sdp.star.starmodule.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NinePatchBitmapFactory {

	private static final int NO_COLOR = 0x00000001;
	private static final int TRANSPARENT_COLOR = 0x00000000;

	/**
	 * 创建 NinePatchDrawable
	 * 
	 * @param res
	 * @param filePath 带有Patch信息的图片路径，其中原图(w+2,h+2)形式
	 * @param scale 放大或者缩小
	 */
	public static NinePatchDrawable createNinePatchDrawable(Resources res, String filePath, float scale) {

		NinePatchDrawable drawable = null;
		// Null is returned when res or the path is null, when the file is missing, not a regular
		// file or empty, or when decoding fails.
		if (res != null && filePath != null) {
			File file = new File(filePath);
			if(file.exists() && file.isFile() && file.length() != 0) {
				Bitmap bitmap = BitmapFactory.decodeFile(filePath);
				if (bitmap != null) {
					 drawable = createNinePatchDrawable(res, bitmap, scale); 
					 // The drawable is built from the bitmap trimBitmap returned or from its
					 // scaled form, so the decoded source can be recycled here.
					 bitmap.recycle();
				}
			}
		}
		return drawable;
	}

	/**
	 * 创建 NinePatchDrawable
	 * 
	 * @param res
	 * @param bitmap 带有Patch信息的图片，其中原图(w+2,h+2)形式
	 * @param scale 放大或者缩小
	 */
	public static NinePatchDrawable createNinePatchDrawable(Resources res, Bitmap bitmap, float scale) {

		//1.解析nine patch的分割信息
		RangeLists rangeLists = checkBitmap(bitmap);

		//2.剪切图片
		//大小调整
		Bitmap bitmapTmp = trimBitmap(bitmap);
		Bitmap bitmapResize = bitmapTmp;
		if (scale != 1.0f) {
			Matrix localMatrix = new Matrix();
			localMatrix.postScale(scale, scale);
			bitmapResize = Bitmap.createBitmap(bitmapTmp, 0, 0,
					bitmapTmp.getWidth(), bitmapTmp.getHeight(), localMatrix,
					true);

			// With scale 1 this trimmed bitmap is itself given to the drawable; otherwise only the
			// scaled one is kept.
			bitmapTmp.recycle();

			//3.对应坐标的缩放
			if (rangeLists.rangeListX != null) {
				for (Range range : rangeLists.rangeListX) {
					// Coordinates are scaled and rounded half up: 3 * 1.5 + 0.5 = 5.0 gives 5, and
					// 5 * 1.5 + 0.5 = 8.0 gives 8, so Range(3, 5) becomes Range(5, 8).
					range.start = (int) (range.start * scale + 0.5f);
					range.end = (int) (range.end * scale + 0.5f);
				}
			}

			if (rangeLists.rangeListY != null) {
				for (Range range : rangeLists.rangeListY) {
					range.start = (int) (range.start * scale + 0.5f);
					range.end = (int) (range.end * scale + 0.5f);
				}
			}

			if (rangeLists.rect != null) {
				Rect rect = rangeLists.rect;
				rect.left = (int) (rect.left * scale + 0.5f);
				rect.top = (int) (rect.top * scale + 0.5f);
				rect.right = (int) (rect.right * scale + 0.5f);
				rect.bottom = (int) (rect.bottom * scale + 0.5f);
			}
		}

		//4.创建NinePatchDrawable
		return createNinePatchWithCapInsets(res, bitmapResize,
				rangeLists.rangeListX, rangeLists.rangeListY, rangeLists.rect,
				null);
	}


	public static NinePatchDrawable createNinePatchWithCapInsets(Resources res,
			Bitmap bitmap, List<Range> rangeListX, List<Range> rangeListY,
			Rect padding, String srcName) {

		ByteBuffer buffer = getByteBuffer(rangeListX, rangeListY);

		return new NinePatchDrawable(res, bitmap, buffer.array(), padding,
				 srcName);
	}

	
	private static ByteBuffer getByteBuffer(List<Range> rangeListX,
			List<Range> rangeListY) {
		// The header is 4 bytes plus seven ints (32 bytes), the footer is nine ints (36 bytes),
		// and each range adds two ints. Two X ranges and one Y range give 16 + 32 + 8 + 36 = 92
		// bytes.
		int lenX = 4 * 8; //[32]
		int lenY = 4 * 9; //[36]
		int size = rangeListX.size() * 8 + lenX + rangeListY.size() * 8
				+ lenY;
		ByteBuffer byteBuffer = ByteBuffer.allocate(size).order(
				ByteOrder.nativeOrder());

		//header:
		byte t = 0;
		byteBuffer.put((byte) 0x01);
		// Each range gives a start and an end, hence twice the range count.
		byteBuffer.put((byte) (rangeListX.size() * 2)); //numXDivs
		byteBuffer.put((byte) (rangeListY.size() * 2)); //numYDivs
		byteBuffer.put((byte) 0x09); //numColors
		byteBuffer.putInt(t);
		byteBuffer.putInt(t);
		byteBuffer.putInt(t);
		byteBuffer.putInt(t);
		byteBuffer.putInt(t);

		byteBuffer.putInt(t);
		byteBuffer.putInt(t);

		//array
		for (Range range : rangeListX) {
			byteBuffer.putInt(range.start);
			byteBuffer.putInt(range.end);
		}
		for (Range range : rangeListY) {
			byteBuffer.putInt(range.start);
			byteBuffer.putInt(range.end);
		}

		//Footer

		int color = 0x1;

		// There are nine entries, matching the count written in the header, and each holds the
		// NO_COLOR value.
		byteBuffer.putInt(color);
		byteBuffer.putInt(color);

		byteBuffer.putInt(color);
		byteBuffer.putInt(color);

		byteBuffer.putInt(color);
		byteBuffer.putInt(color);
		byteBuffer.putInt(color);
		byteBuffer.putInt(color);
		byteBuffer.putInt(color);

		return byteBuffer;
	}

	/**
	 * 解析Bitmap边框上的nine patch分割及内边距信息
	 * 
	 * @param bitmap
	 * @return 
	 */
	public static RangeLists checkBitmap(Bitmap bitmap) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		//1.check, pixel(X,0), pixel(0,Y), pixel(w-1,Y), pixel(X,h-1);
		List<Range> rangeListX = new ArrayList<Range>();
		// Runs of exactly Color.BLACK on the top border become ranges in trimmed coordinates, with
		// the end exclusive: black at x = 3 and 4 but not at 5 gives Range(2, 4). A run still open
		// at the last inner pixel ends at width - 2.
		int start = -1;
		for (int x = 1; x < width - 1; x++) {
			int c = bitmap.getPixel(x, 0);
			if (c == Color.BLACK) {
				if (start == -1) {
					start = x;
				}
			} else {
				if (start != -1) {
					rangeListX.add(new Range(start - 1, x - 1));
					start = -1;
				}
			}
		}
		if (start != -1) {
			rangeListX.add(new Range(start - 1, width - 2));
		}

		List<Range> rangeListY = new ArrayList<Range>();
		start = -1;
		for (int y = 1; y < height - 1; y++) {
			int c = bitmap.getPixel(0, y);
			if (c == Color.BLACK) {
				if (start == -1) {
					start = y;
				}
			} else {
				if (start != -1) {
					rangeListY.add(new Range(start - 1, y - 1));
					start = -1;
				}
			}
		}
		if (start != -1) {
			rangeListY.add(new Range(start - 1, height - 2));
		}
		
		int xMin = -1, xMax = -1;
		int yMin = -1, yMax = -1;
		// The bottom border gives the insets: xMin is the first black x minus one, and xMax is
		// width - lastBlackX - 2. Width 10 with black at x = 2 to 7 gives 1 and 1; with no black
		// pixel both become 0.
		for (int x = 1; x < width - 1; x++) {
			int c = bitmap.getPixel(x, height - 1);
			if (c == Color.BLACK) {
				if (xMin == -1) {
					xMin = x - 1;
				}
				xMax = width - x - 1 - 1;

			}
		}

		for (int y = 1; y < height - 1; y++) {
			int c = bitmap.getPixel(width - 1, y);
			if (c == Color.BLACK) {
				if (yMin == -1) {
					yMin = y - 1;
				}
				yMax = height - y - 1 - 1;
			}
		}
		//填充
		RangeLists rangeLists = new RangeLists();
		rangeLists.rangeListX = rangeListX;
		rangeLists.rangeListY = rangeListY;
		xMin = (xMin == -1 ? 0 : xMin);
		yMin = (yMin == -1 ? 0 : yMin);

		xMax = (xMax == -1 ? 0 : xMax);
		yMax = (yMax == -1 ? 0 : yMax);
		// The Rect holds insets (left, top, right, bottom), not corner coordinates.
		rangeLists.rect = new Rect(xMin, yMin, xMax, yMax);
		return rangeLists;

	}

	public static Bitmap trimBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The source needs at least 3 by 3 pixels so that the trimmed size stays positive.
		Bitmap bitmapTrimmed = Bitmap.createBitmap(bitmap, 1, 1, width - 2,
				height - 2);
		return bitmapTrimmed;
	}

	public static class RangeLists {
		public List<Range> rangeListX;
		public List<Range> rangeListY;
		public Rect rect;
	}

	/**
	 * Start is inclusive and end is exclusive, both in trimmed bitmap pixels.
	 */
	public static class Range {
		public int start;
		public int end;

		public Range(int s, int e) {
			start = s;
			end = e;
		}
	}
}
