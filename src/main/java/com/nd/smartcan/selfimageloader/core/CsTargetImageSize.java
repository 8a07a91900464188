package com.nd.smartcan.selfimageloader.core;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 设置图片大小
 */
public class CsTargetImageSize {
	private static final String SEPARATOR = "x";
	/**
	 * Capacity of 9 characters, for example "1024x1024"; longer strings still work because
	 * StringBuilder grows.
	 */
	private static final int TO_STRING_MAX_LENGHT = 2 * 4 + 1;

	private final int width;
	private final int height;

	private CsTargetImageSize mCsTargetImageSize;

	public CsTargetImageSize(int width, int height) {
		this.width = width;
		this.height = height;
		mCsTargetImageSize = this;
	}

	public CsTargetImageSize(int width, int height, int rotation) {
		// For 90 or 270 degrees the sides are swapped, so 100, 200 at rotation 90 gives 200x100;
		// negative multiples of 180 also keep the order.
		if (rotation % 180 == 0) {
			this.width = width;
			this.height = height;
		} else {
			this.width = height;
			this.height = width;
		}
		mCsTargetImageSize = this;
	}
	

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Scales down CsTargetImageSize sampleSize times. For example, if CsTargetImageSize
	 * is 40x80 and scale is 2 then scaled CsTargetImageSize will be 20x40.
	 * 
	 * @param sampleSize
	 *            Sample size of scaling
	 * @return New scaled CsTargetImageSize.
	 */
	public CsTargetImageSize scaleDown(int sampleSize) {
		// Integer division truncates; a sampleSize of 0 throws ArithmeticException.
		return new CsTargetImageSize(width / sampleSize, height / sampleSize);
	}

	/**
	 * Scales CsTargetImageSize dimensions using <i>scale</i>.
	 * 
	 * @param scale
	 *            Scale factor
	 * @return New scaled CsTargetImageSize
	 */
	public CsTargetImageSize scale(float scale) {
		// The float result is truncated toward zero, so 3x3 scaled by 0.5 gives 1x1.
		return new CsTargetImageSize((int) (this.width * scale), (int) (this.height * scale));
	}

	@Override
	public String toString() {
		return new StringBuilder(TO_STRING_MAX_LENGHT).append(width).append(SEPARATOR).append(height).toString();
	}

	public ImageSize getImageSize() {
		// The field is always set to this by both constructors, so a new ImageSize is always
		// returned.
		return mCsTargetImageSize == null ? null : new ImageSize(getWidth(),
				getHeight());
	}
}
