/*
 * Parses an HTML string into a Spanned on an AsyncTask worker thread and hands the result to a
 * callback on the UI thread. The constructor captures the application context, the markup, a
 * weakly held callback and a flag that chooses between two image getters. With the flag off, each
 * ImageSpan from Html.fromHtml is swapped for a baseline-aligned one that shares its drawable.
 * Drawable-loaded events from that getter are forwarded to the same callback.
 */
package com.velsavan.android.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.velsavan.android.rt.span.HtmlImageDownloader;
import com.velsavan.android.rt.span.HtmlImageGetter;
import com.velsavan.android.rt.loader.ImageLoader2;
import com.velsavan.android.richtext.log.RichTextLog;

import java.lang.ref.WeakReference;

/**
 * 伴有异步图片渲染的Html文本渲染.
 * <p/>
 * 说明:<br>
 * 执行doInBackGround时,生成的ImageSpan会被替换成基线对齐的ImageSpan.<br>
 */
class HtmlParseTask extends AsyncTask<Void, Void, Spanned> {
    /**
     * Held weakly so a pending task does not keep the receiving view alive; once the view is
     * collected, results and drawable events are dropped.
     */
    private final WeakReference<Callback2> callbackRef;

    private String html;
    private Context context;
    private boolean useLocalDrawables;

    public interface Callback2 {
        void onSpannedReady(Spanned spanned);

        void onDrawableLoaded(ImageLoader2 drawable);
    }

    public HtmlParseTask(Context mContext, String mHtml, Callback2 callback, boolean mUseLocalDrawables) {
        // Keeping only the application context lets the task outlive the caller's activity without
        // retaining it.
        this.context = mContext.getApplicationContext();
        html = mHtml;
        callbackRef = new WeakReference<Callback2>(callback);
        useLocalDrawables = mUseLocalDrawables;
    }

    /**
     * Parses the html on a background thread.
     *
     * @param voids
     * @return The result of the task.
     */
    protected Spanned parseHtml(Void... voids) {
        Spanned spanned;
        // Local mode uses the downloader getter and skips both the baseline replacement and the
        // drawable-loaded forwarding that convertHtml adds.
        if (useLocalDrawables) {
            Html.ImageGetter imgGetter = new HtmlImageDownloader(context);
            spanned = Html.fromHtml(html, imgGetter, new HtmlTagHandler());
        } else {
            spanned = convertHtml(html);
        }

        return spanned;
    }

    /**
     * <p>
     * Delivers the results to the registered listener on the UI thread,
     * if the listener still exists.</p>
     *
     * @param spanned The results of the load.
     */
    protected void deliverSpanned(Spanned spanned) {
        super.onPostExecute(spanned);

        // Runs on the UI thread from onPostExecute, which AsyncTask skips for a cancelled task, so
        // a superseded parse never reaches the callback.
        Callback2 callback = callbackRef.get();
        if (callback != null) {
            callback.onSpannedReady(spanned);
        }
    }

    @Override
    protected Spanned doInBackground(Void... params) {
        return parseHtml(params);
    }

    @Override
    protected void onPostExecute(Spanned spanned) {
        deliverSpanned(spanned);
    }

    private Spanned convertHtml(String html) {
        Html.ImageGetter imgGetter = new HtmlImageGetter(new HtmlImageGetter.Callback2() {
            @Override
            public void onDrawableLoaded(ImageLoader2 drawable) {
                Callback2 callback = callbackRef.get();
                if (callback != null) {
                    callback.onDrawableLoaded(drawable);
                }
            }
        });
        Spanned spanned = Html.fromHtml(html, imgGetter, new HtmlTagHandler());

        // Start and end are read before removeSpan because a span that has been removed reports -1
        // for both.
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        for (ImageSpan span : spans) {
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            // The cast works because Html.fromHtml returns a mutable SpannableStringBuilder.
            Spannable spannable = ((Spannable) spanned);

            // 用同一个Drawable替换成基线对齐的ImageSpan
            Drawable drawable = span.getDrawable();
            spannable.removeSpan(span);

            // ImageSpan defaults to ALIGN_BOTTOM; ALIGN_BASELINE places the image on the text
            // baseline instead.
            ImageSpan placeholder = new ImageSpan(drawable, span.getSource(), ImageSpan.ALIGN_BASELINE);
            spannable.setSpan(placeholder, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Queries the spans again so the log shows the state after replacement: a count followed
        // by each source.
        if (RichTextLog.isDebug()) {
            RichTextLog.logVerbose("after replace ImageSpans START----");
            ImageSpan[] tmpSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            RichTextLog.logVerbose("spans size:" + tmpSpans.length);
            for (ImageSpan span : tmpSpans) {
                RichTextLog.logVerbose("ImageSpan:" + span.getSource());
            }
            RichTextLog.logVerbose("after replace ImageSpans END----");
        }
        return spanned;
    }
}
