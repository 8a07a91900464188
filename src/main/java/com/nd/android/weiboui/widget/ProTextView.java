/*
 * Provides a TextView that reports a touch as consumed only when it lands on a link span, so
 * parent views still get other taps, and that swallows every long click. The nested
 * LocalLinkMovementMethod singleton remembers the URLSpanNoUnderline and image placeholder span
 * under the finger during down and move. It refreshes the placeholder through
 * ContentUtils.refreshUrlSpan, then on up clears that state and fires the remembered click. It
 * reports a hit by setting linkHit, which onTouchEvent reads after the superclass returns.
 */
package com.nd.android.weiboui.widget;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import utils.ContentUtils;

public class ProTextView extends TextView {
	/**
	 * When true, onTouchEvent returns linkHit instead of the superclass result, so touches outside
	 * links are not consumed.
	 */
	boolean dontConsumeNonUrlClicks = true;
	boolean linkHit = false;

	public ProTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProTextView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		linkHit = false;

		// Without a layout no offset can be found, so any pending selection is cleared here, its
		// click fired only on ACTION_UP, and the touch counts as a hit.
		if (getLayout() == null && getText() instanceof Spannable) {
			LocalLinkMovementMethod.getInstance().cleanSelectSpan(this, (Spannable)getText(), event.getAction() == MotionEvent.ACTION_UP);
			linkHit = true;
		}
		// The superclass hands the event to the movement method, which may set linkHit.
		boolean res = super.onTouchEvent(event);

		if (dontConsumeNonUrlClicks) {
			return linkHit;
		} else {
			return res;
		}

	}

	@Override
	public boolean performLongClick() {
		// Returning true without calling super means no long-click listener or context menu runs.
		return true;
	}

	public void setTextViewHTML(String html) {
		CharSequence sequence = Html.fromHtml(html);
		// Wrapping in a SpannableStringBuilder makes the text Spannable, which the touch paths
		// above require.
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		setText(strBuilder);
	}
	
	public static class LocalLinkMovementMethod extends LinkMovementMethod {
		/**
		 * Created lazily on first use; the selected spans below are shared by every widget that
		 * uses this instance.
		 */
		static LocalLinkMovementMethod sInstance;
		private ContentUtils.URLSpanNoUnderline mSelectClickSpan;
		private ContentUtils.UrlPlaceholderSpan mSelectImageSpan;

		public static LocalLinkMovementMethod getInstance() {
			if (sInstance == null) {
				sInstance = new LocalLinkMovementMethod();
			}

			return sInstance;
		}

		public void cleanSelectSpan(TextView widget, Spannable buffer,
				boolean doClick) {
			// Refreshing with false reverses the refresh done with true when the placeholder was
			// selected.
			if (mSelectImageSpan != null) {
				ContentUtils.refreshUrlSpan(widget, mSelectImageSpan, buffer,
						false, null);
				mSelectImageSpan = null;
			}
			if (doClick && mSelectClickSpan != null) {
				mSelectClickSpan.onClick(widget);
			}
			mSelectClickSpan = null;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			try {
				int action = event.getAction();
				// Any action other than down or move ends the selection: up fires the remembered
				// click and consumes the event, while others, such as cancel, clear it without
				// clicking and go to Touch.
				if (action != MotionEvent.ACTION_DOWN
						&& action != MotionEvent.ACTION_MOVE) {
					if (action == MotionEvent.ACTION_UP) {
						cleanSelectSpan(widget, buffer, true);

						if (widget instanceof ProTextView) {
							((ProTextView) widget).linkHit = true;
						}
						return true;
					} else {
						cleanSelectSpan(widget, buffer, false);
					}
					return Touch.onTouchEvent(widget, buffer, event);
				}

				int x = (int) event.getX();
				int y = (int) event.getY();

				// Maps the touch point into layout coordinates. Example: x 120, total left padding
				// 20 and scrollX 0 give layout x 100.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, (float) x);

				ContentUtils.URLSpanNoUnderline[] link = buffer.getSpans(off, off,
						ContentUtils.URLSpanNoUnderline.class);
				if (action == MotionEvent.ACTION_DOWN) {
					if (link.length != 0) {
						ContentUtils.UrlPlaceholderSpan[] image = buffer.getSpans(off, off,
								ContentUtils.UrlPlaceholderSpan.class);

						// When an image placeholder shares the offset, the click target is the
						// first URLImageClickSpan among the links rather than link[0]; if none
						// exists, mSelectClickSpan keeps its current value.
						if (image.length != 0) {
							mSelectImageSpan = ContentUtils.refreshUrlSpan(
									widget, image[0], buffer, true, null);
							for (ContentUtils.URLSpanNoUnderline temp : link) {
								if (temp instanceof ContentUtils.URLImageClickSpan) {
									mSelectClickSpan = temp;
									break;
								}
							}
						} else {
							mSelectClickSpan = link[0];
						}

						if (widget instanceof ProTextView) {
							((ProTextView) widget).linkHit = true;
						}
						return true;
					}
				} else {
					// On move, a remembered placeholder is cleared without clicking when the
					// finger leaves it or reaches a placeholder with another URL. Moving onto
					// plain text sets the click span to null, so a later up fires nothing.
					ContentUtils.UrlPlaceholderSpan[] image = buffer.getSpans(off, off,
							ContentUtils.UrlPlaceholderSpan.class);

					if (mSelectImageSpan != null
							&& (image.length == 0 || !mSelectImageSpan.getUrl()
									.equals(image[0].getUrl()))) {
						cleanSelectSpan(widget, buffer, false);
					}

					if (image.length != 0) {
						mSelectImageSpan = ContentUtils.refreshUrlSpan(widget,
								image[0], buffer, true, null);
						for (ContentUtils.URLSpanNoUnderline temp : link) {
							if (temp instanceof ContentUtils.URLImageClickSpan) {
								mSelectClickSpan = temp;
								break;
							}
						}
					} else if (link.length != 0) {
						mSelectClickSpan = link[0];
					} else {
						mSelectClickSpan = null;
					}

					if (widget instanceof ProTextView) {
						((ProTextView) widget).linkHit = true;
					}
					return true;
				}
				// Reached only by ACTION_DOWN with no link at the offset, so the touch goes to
				// Touch.
				return Touch.onTouchEvent(widget, buffer, event);
			} catch (NullPointerException ex) {
			}
			// A NullPointerException, for example from a null layout, reports the event as not
			// handled.
			return false;
		}
	}
}
