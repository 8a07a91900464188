/*
 * Builds a view for one grid column. The constructor reads a weight from the element's col-N class
 * and gives itself a zero-width LinearLayout slot with that weight and 2dp side margins, so a
 * horizontal LinearLayout parent shares width by weight. parseChildren, called after the view is
 * added to its parent, asks ElementFactory for a leaf view. A TextView leaf gets the column's
 * inner HTML rendered by HtmlSpanner with custom button, img and span handlers, first on the
 * calling thread and again on an IO thread. That background render is cancelled when the nearest
 * RecyclerView ancestor detaches, and a non-empty data-href makes the whole column clickable.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ExtraDecoder;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.handler.ImageLoaderHandler;
import com.nd.android.sdp.im.boxparser.library.span.ClickSpan;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import java.util.HashMap;
import java.util.Set;

import net.nightwhistler.htmlspanner.HtmlSpanner;
import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.handlers.StyledTextHandler;
import net.nightwhistler.htmlspanner.handlers.attributes.StyleAttributeHandler;
import net.nightwhistler.htmlspanner.style.Style;

import org.htmlcleaner.TagNode;
import org.jsoup.nodes.Element;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 模拟bootstrap grid 列容器
 */
public class ColElement extends FrameLayout implements View.OnClickListener, ElementView {
    /**
     * Column weight from getWeight. It is 0 when no class contains col-, and it is also passed on
     * to the leaf view.
     */
    private int mWeight;
    private final Element mElement;
    private final Context mContext;
    /**
     * Latest background render, kept so the detach listener can cancel it.
     */
    private Subscription mSubscription;
    private OnAttachStateChangeListener mAttachListener;
    /**
     * View the attach listener was added to, so onDetachedFromWindow removes it from that same
     * view.
     */
    private View mAttachedRecyclerView;

    public ColElement(Context context, Element pElement) {
        super(context);
        mContext = context;
        mElement = pElement;

        mWeight = getWeight(mElement);

        // Width 0 plus a weight lets the parent LinearLayout hand out horizontal space by weight.
        // A col-3 column in a row whose weightSum is 6 gets half the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, mWeight);
        float margin = Utils.dp2px(context, 2);
        params.leftMargin = (int) margin;
        params.rightMargin = (int) margin;

        setLayoutParams(params);

        // Clicks are wired only when the unescaped data-href is non-empty, and onClick passes it on
        // unescaped.
        String dataHref = Utils.unescapeXml(mElement.attr("data-href"));
        if (!TextUtils.isEmpty(dataHref)) {
            setOnClickListener(this);
        }
    }

    /**
     * Scans every class name, and any name containing col- sets the weight to the integer after
     * it, so a later match overwrites an earlier one. For "col-3" this gives 3. For "col-md-6" the
     * suffix "md-6" fails to parse and gives 1. With no such class the result stays 0.
     */
    public static int getWeight(Element pElement) {
        Set<String> classes = pElement.classNames();
        int weight = 0;
        for (String clazz : classes) {
            int index = clazz.indexOf("col-");
            if (index >= 0) {
                try {
                    weight = Integer.parseInt(clazz.substring("col-".length() + index, clazz.length()));
                } catch (NumberFormatException pE) {
                    pE.printStackTrace();
                    weight = 1;
                }
            }
        }

        return weight;
    }

    @Override
    public void parseChildren() {
        Config config = Config.getConfig(this);
        // ElementFactory picks a specialised view for a single child with a known class, and
        // otherwise an InfoElement.
        View infoElement = ElementFactory.createLeafElement(mContext, mElement.children(), mWeight, config);
        if (infoElement == null) {
            return;
        }

        addView(infoElement);
        // Only a TextView leaf gets the HTML text, the background render and the alignment; any
        // other leaf is just added.
        if (infoElement instanceof TextView) {

            final TextView finalInfoElement = (TextView) infoElement;

            // Each render builds its own spanner whose handlers target this TextView.
            HtmlSpanner htmlSpanner = getHtmlSpanner(finalInfoElement, mContext,
                    new ImageLoaderHandler.NetDrawableGetter(mContext));

            // Each space outside tags becomes &nbsp; so runs of spaces keep their width instead of
            // collapsing in HTML rendering.
            String html = mElement.html().replaceAll(" (?![^<>]*>)", "&nbsp;");
            Spannable spannable = htmlSpanner.fromHtml(html);

            ClickSpan[] spans = spannable.getSpans(0, spannable.length(), ClickSpan.class);

            // The ExtraDecoder runs only when no ClickSpan came out of the HTML, that is, when no
            // enabled button carried a non-empty data-href.
            if (spans.length == 0) {
                ExtraDecoder extraDecoder = config.getExtraDecoder();

                if (extraDecoder != null) {
                    spannable = extraDecoder.decode(spannable);
                }
            }

            // The synchronous result is set at once, so text is shown without waiting for
            // loadAsync.
            finalInfoElement.setText(spannable);

            // The background pass repeats the same rendering and replaces this text when it
            // completes.
            loadAsync(finalInfoElement);

            setElementAlign(finalInfoElement);
        }
    }

    private void loadAsync(final TextView finalInfoElement) {
        // Reassigning drops any earlier subscription reference, so only the most recent render can
        // be cancelled by the detach listener.
        mSubscription = Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {

                // Runs on an IO thread and applies the same space replacement, ClickSpan check and
                // ExtraDecoder fallback as parseChildren.
                HtmlSpanner htmlSpanner = getHtmlSpanner(finalInfoElement, mContext,
                        new ImageLoaderHandler.NetDrawableGetter(mContext));

                String html = mElement.html().replaceAll(" (?![^<>]*>)", "&nbsp;");
                Spannable spannable = htmlSpanner.fromHtml(html);

                ClickSpan[] spans = spannable.getSpans(0, spannable.length(), ClickSpan.class);

                if (spans.length == 0) {
                    Config config = Config.getConfig(ColElement.this);
                    ExtraDecoder extraDecoder = config.getExtraDecoder();

                    if (extraDecoder != null) {
                        spannable = extraDecoder.decode(spannable);
                    }
                }

                // Emits exactly one spannable and then completes.
                subscriber.onNext(spannable);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence pCharSequence) {
                        finalInfoElement.setText(pCharSequence);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable pThrowable) {
                        // On error the text from the synchronous pass stays in place.
                        pThrowable.printStackTrace();
                    }
                });

    }

    /**
     * Unsubscribing is tied to the enclosing RecyclerView detaching, not to this view. A listener
     * is added on every attach and removed on detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This is the nearest RecyclerView ancestor, or the topmost View ancestor when there is
        // none, or this view itself when it has no parent; the listener goes on whichever is
        // found.
        View recyclerView = getRecyclerView(this);
        mAttachListener = new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only the detach callback acts: an unfinished render is unsubscribed, so its
                // result is not delivered.
                if (mSubscription != null) {
                    mSubscription.unsubscribe();
                }
            }
        };
        recyclerView.addOnAttachStateChangeListener(mAttachListener);
        mAttachedRecyclerView = recyclerView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when no listener is registered, so a second detach does nothing.
        if (mAttachedRecyclerView != null) {
            mAttachedRecyclerView.removeOnAttachStateChangeListener(mAttachListener);
            mAttachedRecyclerView = null;
            mAttachListener = null;
        }
    }

    /**
     * Walks up through parents recursively. It stops at a RecyclerView, at a parent that is not a
     * View, or at a null parent, and returns the last View reached.
     */
    private View getRecyclerView(View view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            if (parent instanceof RecyclerView) {
                view = (View) parent;
            } else if (parent instanceof View) {
                view = getRecyclerView((View) parent);
            }
        }

        return view;
    }

    /**
     * center sets horizontal and vertical centring, and right sets END. left or any other value
     * leaves the TextView's gravity as it was.
     */
    private void setElementAlign(TextView pFinalInfoElement) {
        HashMap<String, String> styles = Utils.getStyles(mElement);
        if (styles.containsKey("text-align")) {
            String align = styles.get("text-align");

            if (align.equals("left")) {
                // left is the default alignment
            } else if (align.equals("center")) {
                pFinalInfoElement.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            } else if (align.equals("right")) {
                pFinalInfoElement.setGravity(Gravity.END);
            }
        }
    }

    /**
     * One StyledTextHandler is shared as the wrapped handler of the button and span handlers. The
     * img handler loads drawables through the given getter for the given view.
     */
    private HtmlSpanner getHtmlSpanner(View pFinalInfoElement, Context pContext, ImageLoaderHandler.ImageGetter imageGetter) {
        HtmlSpanner htmlSpanner = new HtmlSpanner();
        StyledTextHandler wrapHandler = new StyledTextHandler();
        htmlSpanner.registerHandler("button", new ButtonHandler(pContext, wrapHandler));
        htmlSpanner.registerHandler("img", new ImageLoaderHandler(pFinalInfoElement, imageGetter));
        htmlSpanner.registerHandler("span", new StyleAttributeHandler(wrapHandler));

        return htmlSpanner;
    }

    /**
     * Inner class, so it can reach ColElement.this for the Config. After the base style handling
     * it may add an arrow image, then marks the button's range as clickable, or grey when
     * disabled.
     */
    private class ButtonHandler extends StyleAttributeHandler {
        private final Context mContext;

        public ButtonHandler(Context pContext, StyledTextHandler wrapHandler) {
            super(wrapHandler);
            mContext = pContext;
        }

        @Override
        public void handleTagNode(TagNode pTagNode, SpannableStringBuilder pSpannableStringBuilder, int pStart, int pEnd, Style pStyle, SpanStack pSpanStack) {
            super.handleTagNode(pTagNode, pSpannableStringBuilder, pStart, pEnd, pStyle, pSpanStack);

            String clazz = pTagNode.getAttributeByName("class");
            // The class must equal arrow-default exactly, so a button that has other classes as
            // well gets no arrow.
            if (!TextUtils.isEmpty(clazz) && clazz.equals("arrow-default")) {
                // Appends the object replacement character. The ImageSpan pushed below runs from
                // the button's start to this character, so the drawable is drawn in place of that
                // whole range.
                pSpannableStringBuilder.append(Character.toString('\uFFFC'));

                Config config = Config.getConfig(ColElement.this);
                int arrawResId = config.getArrowResId();
                try {
                    // A missing arrow resource, such as an id of 0, throws NotFoundException. It
                    // is logged, and only the appended character remains.
                    Drawable drawable = mContext.getResources().getDrawable(arrawResId);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    pSpanStack.pushSpan(new ImageSpan(drawable), pStart, pSpannableStringBuilder.length());
                } catch (Resources.NotFoundException pE) {
                    pE.printStackTrace();
                }
            }

            boolean disabled = false;
            if (pTagNode.hasAttribute("disabled")) {
                String disabledText = pTagNode.getAttributeByName("disabled");
                // Only the exact value disabled counts; disabled="true" or an empty value leaves
                // the button enabled.
                if (disabledText.equals("disabled")) {
                    disabled = true;
                }
            }

            if (!disabled) {
                String dataHref = Utils.unescapeXml(pTagNode.getAttributeByName("data-href"));
                if (!TextUtils.isEmpty(dataHref)) {
                    // The ClickSpan covers the button text plus any appended arrow character, and
                    // carries the unescaped data-href.
                    pSpanStack.pushSpan(new ClickSpan(dataHref), pStart, pSpannableStringBuilder.length());
                }
            } else {
                // A disabled button gets grey text and no ClickSpan, even when it has a data-href.
                pSpanStack.pushSpan(new ForegroundColorSpan(Color.GRAY), pStart, pSpannableStringBuilder.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reached only when the constructor found a non-empty data-href. The same attribute is
        // read and unescaped again, and nothing happens without an OnSpanClick in the Config.
        Config config = Config.getConfig(this);
        OnSpanClick onSpanClick = config.getOnSpanClick();

        if (onSpanClick != null) {
            onSpanClick.onClick(Utils.unescapeXml(mElement.attr("data-href")));
        }
    }
}
