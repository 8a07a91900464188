/*
 * Converts mention tags of the form "<M id>@name</M>" between tag text, plain "@name" text and
 * image spans. Spans cover the full tag text with a bitmap of just "@name", so the editable keeps
 * the tag while the user sees the name. The static methods work on any text or EditText. An
 * instance only holds one EditText so that recycleSpanBitmaps can later free the bitmaps of its
 * spans.
 */
package utils.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Matcher;

import utils.ContentUtils;

/**
 * @摘要 @功能辅助类
 *
 */
public class AtMentionHelper {

	private EditText editText;

	public AtMentionHelper(Context context, EditText editText) {
		this.editText = editText;
	}

	// 拼装At<M 1000>@某人</M>
	public static String buildAtTag(String name, long fid) {
		// For example ("Ann", 1000) gives "<M 1000>@Ann</M>"; Locale.US keeps the digits ASCII so
		// AT_TAG_PATTERN's [0-9]+ matches them.
		StringBuilder strMTag = new StringBuilder();
		strMTag.append(String.format(Locale.US, "<M %d>@", fid)).append(name).append(AtTagPatterns.M_TAG_END);
		return strMTag.toString();
	}

	// 从<M 1000>@某人</M>中提取"@某人"
	public static String extractAtString(String strMTag) {
		// Takes text from the first "@" up to the first "</M>". If either is missing, or the end
		// comes before the start, substring throws and "" is returned.
		int atStart = strMTag.indexOf("@");
		int atEnd = strMTag.indexOf(AtTagPatterns.M_TAG_END);
		String s = "";
		try {
			s = strMTag.substring(atStart, atEnd);
		} catch (StringIndexOutOfBoundsException e) {
			Log.e("WbAtView", "getAtString index out of bounds");
			e.printStackTrace();
		}

		return s;
	}

	// 去掉<M 1000>@某人</M>类似的字串
	public static String stripAtTags(String content) {
		if (TextUtils.isEmpty(content)) {
			return "";
		}

		Matcher mcMTag = AtTagPatterns.AT_TAG_PATTERN.matcher(content);
		int lastEnd = 0;
		StringBuffer replace = new StringBuffer();
		String strMTag;
		// Copies the text between matches and replaces each tag with its "@name", so "hi <M
		// 7>@Bo</M>!" gives "hi @Bo!".
		while (mcMTag.find()) {
			int begin = mcMTag.start();
			int end = mcMTag.end();
			if (begin != lastEnd) {
				replace.append(content.substring(lastEnd, begin));
			}

			strMTag = mcMTag.group();
			replace.append(extractAtString(strMTag));

			lastEnd = end;
		}

		// A lastEnd of 0 means nothing matched, because a match can never end at 0, so the whole
		// content is copied.
		if (lastEnd == 0) {
			replace.append(content);
		} else if (lastEnd != content.length()) {
			replace.append(content.substring(lastEnd, content.length()));
		}
		return replace.toString();

	}

	// 将<M 1000>@某人</M>绘制成AtImageSpan，并插入
	public static void insertAtSpan(Context context, String strMTag, EditText editText) {
		if (!TextUtils.isEmpty(strMTag)) {
			int size = (int) editText.getTextSize();
			// The stripped text is only checked for emptiness, which skips tags that reduce to
			// nothing.
			String strAt = stripAtTags(strMTag);

			if (!TextUtils.isEmpty(strAt)) {
				SpannableString spanAtName = new SpannableString(strMTag);

				AtImageSpan isAtName = new AtImageSpan(createAtDrawable(context, size, extractAtString(strMTag)), strMTag, ImageSpan.ALIGN_BOTTOM);
				// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the tag out of the span.
				spanAtName.setSpan(isAtName, 0, spanAtName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

				// The tag is inserted at the selection start without replacing any selected text.
				editText.getText().insert(editText.getSelectionStart(), spanAtName);
				editText.requestFocus();
			}
		}
	}

	// 将<M 1000>@某人</M>中的文本绘制成AtImageSpan
	public static void applyAtSpans(Context context, Editable editAble, int textSize) {
		// Matching runs on a string snapshot; setSpan does not change the text, so the match
		// offsets stay valid.
		Matcher mcMTag = AtTagPatterns.AT_TAG_PATTERN.matcher(editAble.toString());
		String strMTag;
		while (mcMTag.find()) {
			strMTag = mcMTag.group();
			AtImageSpan isAtName = new AtImageSpan(createAtDrawable(context, textSize, extractAtString(strMTag)), strMTag, ImageSpan.ALIGN_BOTTOM);
			editAble.setSpan(isAtName, mcMTag.start(), mcMTag.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	private static BitmapDrawable createAtDrawable(Context context, int textSize, String text) {
		return createAtDrawableWithColor(context, textSize, context.getResources().getColor(android.R.color.primary_text_light), text);
	}

	private static BitmapDrawable createAtDrawableWithColor(Context context, int textSize, int textColor, String text) {
		TextView tv = new TextView(context);
		// Pixel units, because EditText.getTextSize returns pixels.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tv.setTextColor(textColor);
		tv.setText(text);
		// The cast requires the captured drawable to be a BitmapDrawable, otherwise it throws
		// ClassCastException.
		return (BitmapDrawable) ContentUtils.captureViewAsDrawable(context, tv);
	}

	@Deprecated
	private static BitmapDrawable renderTextDrawable(int size, String text) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextSize(size);

		Rect target = new Rect();
		paint.getTextBounds(text, 0, text.length(), target);

		// The bitmap is the text bounds plus 4 pixels in each dimension, with the baseline drawn
		// at the bounds height minus 4.
		Bitmap bitmap = Bitmap.createBitmap(target.width() + 4, target.height() + 4, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(text, 0, target.height() - 4, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		BitmapDrawable bdSpan = new BitmapDrawable(bitmap);
		bdSpan.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return bdSpan;
	}

	public void recycleSpanBitmaps() {
		// Call this only when the spans will not be drawn again, because drawing a recycled bitmap
		// throws.
		if (!TextUtils.isEmpty(editText.getText())) {
			AtImageSpan[] mImageSpan = editText.getEditableText().getSpans(0, editText.getText().length(), AtImageSpan.class);

			if (mImageSpan != null && mImageSpan.length != 0) {
				for (AtImageSpan span : mImageSpan) {
					if (span.getDrawable() instanceof BitmapDrawable) {
						Bitmap bitmap = ((BitmapDrawable) span.getDrawable()).getBitmap();
						// The isRecycled check lets this run more than once, or on spans that
						// share a bitmap.
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				}
			}
		}
	}
}
