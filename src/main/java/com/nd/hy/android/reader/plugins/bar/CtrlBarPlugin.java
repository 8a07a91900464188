/*
 * Keeps a page seek bar and a "page / total" label in step with the reader. Binding the view and
 * opening a document set the bar's range to the page count, and reader page events move the bar. A
 * finished drag jumps the reader to the chosen page. Each drag is bracketed by toolbar start and
 * end notifications, and toolbar visibility events show or hide this bar.
 */
package com.nd.hy.android.reader.plugins.bar;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.hy.reader.R;

public class CtrlBarPlugin extends ReaderPlugin implements SeekBar.OnSeekBarChangeListener, OnToolBarListener {

    private TextView   mTvPageNumber;                               // 页码
    private SeekBar    mSeekBarReader;                              // 进度控制条
    /**
     * Set when the user starts dragging. While it is set, onBeforePageChanged leaves the label
     * alone because onProgressChanged is already updating it from the bar.
     */
    private boolean    mIsFromUser = false;

    public CtrlBarPlugin(PluginContext context, PluginEntry pluginEntry){
        super(context, pluginEntry);
    }

    @Override
    public void onBindView(View containerView) {
        super.onBindView(containerView);

        mSeekBarReader = (SeekBar) this.findViewById(R.id.sb_document);
        mSeekBarReader.setOnSeekBarChangeListener(this);

        mTvPageNumber = (TextView) this.findViewById(R.id.tv_page_number);

        // The bar's max doubles as the page total shown in the label, so it must be set before
        // setPageNumber runs.
        mSeekBarReader.setMax(this.getPageCount());
        mSeekBarReader.setProgress(getCurrentPageNumber());

        setPageNumber(getCurrentPageNumber());
    }

    @Override
    public void onAfterDocOpen(Document doc)  {
        super.onAfterDocOpen(doc);
        // The document can open before the view is bound. In that case the bar is still null and
        // onBindView fills it later.
        if (mSeekBarReader != null) {
            mSeekBarReader.setMax(this.getPageCount());
            setPageNumber(getCurrentPageNumber());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and for programmatic setProgress calls alike, so the label follows
        // the bar either way.
        setPageNumber(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsFromUser = true;
        NotificationService.get(this.getAppId()).onToolBarActionStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int pageNo = seekBar.getProgress();
        // Progress can reach 0 at the bar's left end, but pages start at 1, so 0 is clamped to the
        // first page.
        if (pageNo == 0) {
            pageNo = 1;
        }
        // If the chosen page is already current, no page change will arrive, so the bar is snapped
        // back and the drag flag is cleared here.
        if (getCurrentPageNumber() != pageNo) {
            gotoPageNumber(pageNo);
        } else {
            mSeekBarReader.setProgress(pageNo);
            mIsFromUser = false;
        }

        // Sent in both branches, pairing the start notification sent from onStartTrackingTouch.
        NotificationService.get(this.getAppId()).onToolBarActionEnd();
    }

    @Override
    public void onAfterPageChanged(int pageNo) {
        super.onAfterPageChanged(pageNo);
        if (mSeekBarReader != null) {
            mSeekBarReader.setProgress(pageNo);
        }
    }

    @Override
    public boolean onBeforePageChanged(int oldPageNo, int newPageNo) {
        if (!mIsFromUser) {
            setPageNumber(newPageNo);
        }
        return super.onBeforePageChanged(oldPageNo, newPageNo);
    }

    /**
     * Reads the total from the bar's max, e.g. with max 120 and pageNo 37 the label shows "37 /
     * 120". Both views must already be bound.
     */
    private void setPageNumber(int pageNo) {
        mTvPageNumber.setText(String.valueOf(pageNo) + " / " + mSeekBarReader.getMax());
    }

    @Override
    public void onToolBarActionStart() {
    }

    @Override
    public void onToolBarStateChanged(boolean isVisible) {
        if (isVisible) {
            this.show();
        } else {
            this.hide();
        }
    }

    @Override
    public void onToolBarActionEnd() {
    }
}
