/*
 * Shows HTML in a TextView, parsing it off the UI thread and loading inline images afterwards.
 * setHtmlFromString cancels any running parse and starts an HtmlParseTask with this view as its
 * callback, and onSpannedReady installs the text and the link movement method. Each
 * drawable-loaded event schedules a LoaderTask that calls the loader's load on the UI thread with
 * this view. Touch handling can pass non-link touches to the parent, based on a hit flag set
 * through LinkHitState.
 */
package com.velsavan.android.richtext;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velsavan.android.rt.span.DrawableLoadable;
import com.velsavan.android.rt.span.LinkMovementHelper;
import com.velsavan.android.rt.span.SpanImageLoadable;
import com.velsavan.android.rt.loader.ImageLoader2;
import com.velsavan.android.richtext.log.LinkHitState;
import com.velsavan.android.richtext.log.RichTextLog;

import java.lang.ref.WeakReference;

/**
 * 渲染html文本,其中的图片异步加载.
 */
public class RichTextView extends JellyBeanSpanFixTextView implements LinkHitState, HtmlParseTask.Callback2, SpanImageLoadable, DrawableLoadable {

    private AsyncTask<Void, Void, Spanned> loadTask;

    private boolean linkHit = false;
    /**
     * true:<br>
     * &nbsp;&nbsp;&nbsp;&nbsp; onTouchEvent 返回父类的处理结果.<br>
     * false:<br>
     * &nbsp;&nbsp;&nbsp;&nbsp; onTouchEvent 只有在超文本链接被点中时才返回true,否则交给父控件处理.<br>
     */
    protected boolean linkOnlyTouch = false;

    public RichTextView(Context context) {
        super(context);
        initView(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context ctx) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is cleared before dispatch so that only a setLinkHit(true) made while this
        // event is handled counts. Example: with linkOnlyTouch false, a tap on plain text gets
        // true from super but returns false, which lets the parent take it.
        linkHit = false;
        boolean res = super.onTouchEvent(event);
        if (!linkOnlyTouch) {// 非linkOnly时,只有真的是linkHit时才不能向上传递,否则都不能消化这些touch事件,应该交给下一个view
            res = linkHit;
        }
        return res;
    }

    @Override
    public void onSpannedReady(Spanned spanned) {
        setText(spanned);

        // Installed on every delivery so links in the new spans react to touches.
        setMovementMethod(LinkMovementHelper.getInstance());
    }

    @Override
    public void onDrawableLoaded(final ImageLoader2 loader) {
        // 异步load图片
        AsyncTaskCompat.executeParallel(new LoaderTask(loader, this));
    }

    /**
     * 异步渲染html中的所有图片资源并显示.
     */
    public void setHtmlFromString(String html) {
        setHtmlFromString(html, false);
    }

    public void setHtmlFromString(String html, boolean useLocalDrawables) {
        // AsyncTask skips onPostExecute for a cancelled task, so an older parse cannot overwrite
        // newer text; cancel(true) also interrupts its worker.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }

        loadTask = new HtmlParseTask(getContext(), html, this, useLocalDrawables);
        // executeParallel uses the thread-pool executor, so the parse does not queue behind other
        // AsyncTasks on the serial executor.
        AsyncTaskCompat.executeParallel(loadTask);
    }

    @Override
    public boolean isLinkHit() {
        return linkHit;
    }

    @Override
    public void setLinkHit(boolean isLinkHit) {
        this.linkHit = isLinkHit;
    }

    @Override
    public int getLimitWidth() {
        // Width available for content, e.g. 720 - 16 - 16 = 688; before layout getWidth() is 0,
        // which gives a negative value.
        int limitWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        return limitWidth;
    }

    @Override
    public void reloadText() {
        // Setting the same text again forces a new layout and redraw, so spans whose drawables
        // changed are measured again.
        setText(getText());
    }

    private static class LoaderTask extends AsyncTask<Void, Void, Void> {
        private ImageLoader2 loader;
        private WeakReference<RichTextView> host;

        public LoaderTask(ImageLoader2 loader, RichTextView host) {
            super();

            this.loader = loader;

            this.host = new WeakReference<RichTextView>(host);
        }

        /**
         * Runs on a background thread; does nothing here.
         *
         * @param params
         * @return always null.
         */
        protected Void loadInBackground(Void... params) {
            // No background work is done here; the task only defers the load call to the UI thread
            // through onPostExecute.
            return null;
        }

        /**
         * Runs on the UI thread and starts the loader, if the host view still exists.
         *
         * @param data The results of the load.
         */
        protected void deliverResult(Void data) {
            super.onPostExecute(data);

            RichTextLog.logVerbose("load run:" + loader);

            // The view is passed as both trailing arguments; if it has already been collected, the
            // load is skipped.
            if (host.get() != null) {
                RichTextView hostView = host.get();
                loader.load(hostView.getContext(), hostView, hostView);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            deliverResult(result);
        }
    }
}
