/*
 * Draws a hue ring, a center preview circle and a horizontal bar shading black to the current
 * color to white. Touching the ring or bar sets the preview color and rebuilds the bar's gradient
 * around it. A press that starts and ends on the center reports the color to the listener. All
 * sizes come from screen width in initColor; onDraw moves the origin to (halfSize, halfSize), and
 * onTouchEvent subtracts the same offset so both use ring-centered coordinates.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ChatViewUniversalColor extends View {

	private static final float PI = 3.1415925f;
	/**
	 * Seven stops that start and end on red, so the sweep has no seam.
	 */
	private int[] hueColors;
	/**
	 * Black, current color, white; updateGradient overwrites the middle entry.
	 */
	private int[] gradientColors;
	private Paint huePaint;
	private Paint gradientPaint;
	private Paint centerPaint;
	private boolean centerHighlighted;
	private int halfSize;
	private int centerRadius;
	private float ringRadius;
	/**
	 * True while a press that began on the center is in progress; centerHighlighted tracks whether
	 * the finger is still over it.
	 */
	private boolean centerTouched;
	private boolean enabled;
	private int barHalfWidth;
	private int barTop;
	private int barBottom;
	private ChatViewScrawlContainer.ColorSwitchListener colorListener;

	public ChatViewUniversalColor(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initColor(Color.BLACK);
	}

	public void setOnColorSwitchListener(ChatViewScrawlContainer.ColorSwitchListener listener) {
		colorListener = listener;
	}
	
	public ChatViewUniversalColor(Context context) {
		super(context);
		initColor(Color.BLACK);
	}

	/**
	 * With widthPixels 1080: halfSize 540, centerRadius 30, ringRadius 135, lineSize 180. halfSize
	 * is then reset to 135+90=225, the outer edge of the ring stroke, giving barTop 285 and
	 * barBottom 315. centerRadius keeps its value from the first halfSize.
	 */
	public void initColor(int color) {
		setBackgroundColor(Color.LTGRAY);
		hueColors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
				0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
		Shader shader = new SweepGradient(0, 0, hueColors, null);
		huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int x = getContext().getResources().getDisplayMetrics().widthPixels;
		halfSize = x / 2;
		centerRadius = halfSize / 18;
		ringRadius = halfSize / 4;
		float lineSize = halfSize / 3;
		halfSize = (int) (ringRadius + lineSize / 2);
		barHalfWidth = halfSize;
		barTop = barHalfWidth + centerRadius * 2;
		barBottom = barTop + centerRadius;
		huePaint.setShader(shader);
		huePaint.setStyle(Paint.Style.STROKE);
		huePaint.setStrokeWidth(lineSize);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(color);
		centerPaint.setStrokeWidth(1);
		gradientColors = new int[] { Color.BLACK, color, Color.WHITE };
		gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gradientPaint.setStrokeWidth(1);
		updateGradient(color);
	}

	private void updateGradient(final int color) {
		// The shader spans -barHalfWidth..barHalfWidth, the same width as the bar, so its ends are
		// pure black and white.
		gradientColors[1] = color;
		gradientPaint.setShader(new LinearGradient(0 - barHalfWidth, 0,
				barHalfWidth, 0, gradientColors, null, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.drawColor(0xFFB8B8B8);
		canvas.translate(halfSize, halfSize);
		canvas.drawCircle(0, 0, ringRadius, huePaint);
		canvas.drawCircle(0, 0, centerRadius, centerPaint);
		canvas.drawRect(new RectF(0 - barHalfWidth, barTop, barHalfWidth,
				barBottom), gradientPaint);
		// Draws a ring around the center, fully opaque while the finger is over it and half
		// transparent once dragged off. The style goes back to FILL so the next frame fills the
		// center circle.
		if (centerTouched) {
			centerPaint.setStyle(Paint.Style.STROKE);
			if (centerHighlighted) {
				centerPaint.setAlpha(0xFF);
			} else {
				centerPaint.setAlpha(0x80);
			}
			canvas.drawCircle(0, 0, centerRadius
					+ centerPaint.getStrokeWidth(), centerPaint);
			centerPaint.setStyle(Paint.Style.FILL);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Ignores the specs; the extra 4*centerRadius fits the bar, whose bottom lies at
		// 2*halfSize + 3*centerRadius.
		setMeasuredDimension(halfSize * 2, halfSize * 2 + centerRadius * 4);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		float x = event.getX() - halfSize;
		float y = event.getY() - halfSize;
		double distance = Math.sqrt(x * x + y * y);
		boolean inCenter = distance <= centerRadius;
		// Tests the whole disc, hole included, and is only checked after the bar test fails.
		boolean inColorRing = distance <= halfSize;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			centerTouched = inCenter;
			if (inCenter) {
				centerHighlighted = true;
				invalidate();
				break;
			}
			// a press outside the center picks a color right away
		case MotionEvent.ACTION_MOVE:
			if (centerTouched) {
				if (centerHighlighted != inCenter) {
					centerHighlighted = inCenter;
					invalidate();
				}
			} else {
				if (x >= 0 - barHalfWidth && x <= barHalfWidth && y <= barBottom
						&& y >= barTop) {
					int leftColor;
					int rightColor;
					float ratio;
					if (x < 0) {
						leftColor = gradientColors[0];
						rightColor = gradientColors[1];
						// Left half blends black to the current color, right half the current
						// color to white. With barHalfWidth 225, x = -112.5 gives ratio 0.5.
						ratio = (barHalfWidth + x) / barHalfWidth;
					} else {
						leftColor = gradientColors[1];
						rightColor = gradientColors[2];
						ratio = x / barHalfWidth;
					}
					int a = lerpChannel(Color.alpha(leftColor),
							Color.alpha(rightColor), ratio);
					int r = lerpChannel(Color.red(leftColor),
							Color.red(rightColor), ratio);
					int g = lerpChannel(Color.green(leftColor),
							Color.green(rightColor), ratio);
					int b = lerpChannel(Color.blue(leftColor),
							Color.blue(rightColor), ratio);
					int newColor = Color.argb(a, r, g, b);
					centerPaint.setColor(newColor);
					updateGradient(newColor);
					invalidate();
				} else if (inColorRing) {
					// atan2 returns -π..π, so unit falls in -0.5..0.5 and negatives wrap to 0..1.
					// A touch straight right of center gives 0, which is red.
					float angle = (float) Math.atan2(y, x);
					float unit = angle / (2 * PI);
					if (unit < 0) {
						unit += 1;
					}
					int newColor = colorAtUnit(hueColors, unit);
					centerPaint.setColor(newColor);
					updateGradient(newColor);
					invalidate();
				}
			}
			break;
		// Reports only when the press both began and ended on the center.
		case MotionEvent.ACTION_UP:
			if (centerTouched) {
				if (inCenter) {
					if (colorListener != null) {
						colorListener.onColorSwitch(centerPaint.getColor());
					}
				}
				centerTouched = false;
				invalidate();
			}
			break;
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	/**
	 * Scales unit across the stops and blends the two neighbors. With seven stops, unit 0.25 gives
	 * p 1.5, so it blends stops 1 and 2 halfway (0xFFFF00FF to 0xFF0000FF), giving 0xFF8000FF.
	 */
	private int colorAtUnit(final int[] colors, final float unit) {
		int newColor;
		if (unit <= 0) {
			newColor = colors[0];
		} else if (unit >= 1) {
			newColor = colors[colors.length - 1];
		} else {
			float p = unit * (colors.length - 1);
			int i = (int) p;
			p -= i;

			// now p is just the fractional part [0...1) and i is the index
			int c0 = colors[i];
			int c1 = colors[i + 1];
			int a = lerpChannel(Color.alpha(c0), Color.alpha(c1), p);
			int r = lerpChannel(Color.red(c0), Color.red(c1), p);
			int g = lerpChannel(Color.green(c0), Color.green(c1), p);
			int b = lerpChannel(Color.blue(c0), Color.blue(c1), p);
			newColor = Color.argb(a, r, g, b);
		}
		return newColor;
	}

	private int lerpChannel(final int a, final int b, final float p) {
		// Math.round rounds halves up, so -127.5 becomes -127.
		return a + Math.round(p * (b - a));
	}

	/**
	 * Sets only the center preview; the bar keeps its old middle color until the next pick from
	 * the ring or bar.
	 */
	public void setColor(int color) {
		centerPaint.setColor(color);
	}

}
