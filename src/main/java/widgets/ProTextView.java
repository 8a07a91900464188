/*
 * A TextView that handles touches on link spans itself and reports whether a touch hit a link.
 * When installed as the view's movement method, the shared TouchLinkMovementMethod records the
 * link and image-placeholder spans under a down or move, highlights the image through
 * ContentUtils.refreshUrlSpan, and fires the pending link's onClick on the up. When useLinkResult
 * is true, the view's onTouchEvent returns the linkClicked flag set by the movement method instead
 * of TextView's own result. Long clicks are swallowed.
 */
package widgets;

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

public class ProTextView extends TextView
{
	public ProTextView(Context context)
	{
		super(context);
	}

	public ProTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ProTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * 为 true 时 onTouchEvent 返回 linkClicked，而不是父类的处理结果
	 */
	boolean		useLinkResult	= true;

	/**
	 * Reset at the start of every touch and set to true by the movement method whenever it
	 * consumes the event.
	 */
	boolean		linkClicked		= false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		linkClicked = false;
		// With no layout yet, spans cannot be hit-tested, so any pending state is flushed (the
		// link clicks only on an up) and the touch is counted as a link hit.
		if (getLayout() == null && getText() instanceof Spannable) {
			TouchLinkMovementMethod.getInstance().handleClick(ProTextView.this,
					(Spannable) getText(),
					event.getAction() == MotionEvent.ACTION_UP);
			linkClicked = true;
		}
		// super still runs so that the movement method sees the event; only the return value is
		// replaced.
		boolean res = super.onTouchEvent(event);
		// For example, a tap on plain text with useLinkResult true returns false, letting the
		// parent handle it.
		return useLinkResult ? linkClicked : res;
	}

	@Override
	public boolean performLongClick()
	{
		// Returns true without calling super, so neither the long-click listener nor the context
		// menu runs through this path.
		return true;
	}

	public void setTextViewHTML(String text)
	{
		// Copying into a SpannableStringBuilder makes the displayed text a Spannable, which the
		// span lookups and the Spannable check in onTouchEvent need.
		CharSequence sequence = Html.fromHtml(text);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		setText(strBuilder);
	}

	public static class TouchLinkMovementMethod extends LinkMovementMethod
	{
		/**
		 * The image placeholder and link pressed but not yet released; they are cleared by
		 * handleClick.
		 */
		private ContentUtils.UrlPlaceholderSpan		pendingImageSpan;
		private ContentUtils.URLSpanNoUnderline		pendingLinkSpan;
		/**
		 * A single lazily created instance shared by every widget, so the pending spans are shared
		 * too.
		 */
		static TouchLinkMovementMethod instance;

		public static TouchLinkMovementMethod getInstance() {
			if (instance == null)
				instance = new TouchLinkMovementMethod();
			return instance;
		}


		/**
		 * Restores the pending image span (refreshUrlSpan with false), fires the pending link only
		 * when doClick is true, and always clears both.
		 */
		public void handleClick(TextView widget, Spannable buffer, boolean doClick) {
			if (pendingImageSpan != null) {
				ContentUtils.refreshUrlSpan(widget, pendingImageSpan, buffer, false,null);
				pendingImageSpan = null;
			}
			if (doClick && pendingLinkSpan != null)
				pendingLinkSpan.onClick(widget);
			pendingLinkSpan = null;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
			try {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					// Converts view coordinates to text-content coordinates by removing padding
					// and adding scroll, then maps them to a line and a character offset.
					x -= widget.getTotalPaddingLeft();
					y -= widget.getTotalPaddingTop();
					x += widget.getScrollX();
					y += widget.getScrollY();
					Layout layout = widget.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);
					ContentUtils.URLSpanNoUnderline[] link = buffer.getSpans(off, off, ContentUtils.URLSpanNoUnderline.class);
					if (action == MotionEvent.ACTION_DOWN) {
						// On a down over a link that also has an image placeholder, the image is
						// highlighted and a URLImageClickSpan is preferred among the links;
						// otherwise the first link is taken.
						if (link.length != 0) {
							ContentUtils.UrlPlaceholderSpan[] span = buffer.getSpans(off, off, ContentUtils.UrlPlaceholderSpan.class);
							if (span.length != 0) {
								pendingImageSpan = ContentUtils.refreshUrlSpan(widget, span[0], buffer, true,null);
								for (ContentUtils.URLSpanNoUnderline temp : link) {
									if (temp instanceof ContentUtils.URLImageClickSpan) {
										pendingLinkSpan = temp;
										break;
									}
								}
							} else {
								pendingLinkSpan = link[0];
							}
							if(widget instanceof ProTextView)
								((ProTextView) widget).linkClicked = true;

							// A down that misses every link falls through to Touch.onTouchEvent
							// below instead of returning here.
							return true;
						}
					} else {
						ContentUtils.UrlPlaceholderSpan[] span = buffer.getSpans(off, off, ContentUtils.UrlPlaceholderSpan.class);
						// Moving off the pressed image, or onto a different URL, restores the
						// image without firing its link.
						if (pendingImageSpan != null && (span.length == 0 || !pendingImageSpan.getUrl().equals(span[0].getUrl())))
							handleClick(widget, buffer, false);
						if (span.length != 0) {
							pendingImageSpan = ContentUtils.refreshUrlSpan(widget, span[0], buffer, true,null);
							for (ContentUtils.URLSpanNoUnderline temp : link) {
								if (temp instanceof ContentUtils.URLImageClickSpan) {
									pendingLinkSpan = temp;
									break;
								}
							}
						} else {
							// Moving off every link clears the pending link, so lifting the finger
							// there fires nothing.
							pendingLinkSpan = link.length != 0 ? link[0] : null;
						}
						if(widget instanceof ProTextView)
							((ProTextView) widget).linkClicked = true;
						// Every move is consumed, even one over plain text.
						return true;
					}
				} else if (action == MotionEvent.ACTION_UP) {
					handleClick(widget, buffer, true);
					if(widget instanceof ProTextView)
						((ProTextView) widget).linkClicked = true;
					return true;
				} else {
					// Other actions, such as cancel, drop the pending spans without clicking.
					handleClick(widget, buffer, false);
				}
				// Reached only by a down that missed every link or by other actions; Touch handles
				// plain scrolling.
				return Touch.onTouchEvent(widget, buffer, event);
			} catch (NullPointerException ignore) {
			}
			// A NullPointerException, for example from a null layout, is swallowed and the event
			// is reported as unhandled.
			return false;
		}

	}
}
