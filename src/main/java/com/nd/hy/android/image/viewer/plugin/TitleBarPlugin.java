/*
 * Runs the viewer's title bar, which has a back button, a page label and an optional delete
 * button. onBindView looks up the three views and wires click and key handling; the delete button
 * is wired only when the "image_data" ImageConfig marks images deletable, and is hidden otherwise.
 * Deleting removes the current page from the document and notifies the hosting context if it
 * implements OnImageDeleteListener. It then either finishes the reader when no pages remain, or
 * reopens the "@+id/reader_image" render and moves to a neighbouring page. The bar shows or hides
 * with the toolbar state and refreshes the page label after each page change.
 */
package com.nd.hy.android.image.viewer.plugin;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.OnImageDeleteListener;
import com.nd.hy.android.image.viewer.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.exception.RenderFoundException;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.hy.android.reader.plugins.render.RenderPlugin;

/**
 * 标题栏插件 关闭按钮点击、按键事件
 * 设置页码
 */
public class TitleBarPlugin extends ReaderPlugin
		implements View.OnClickListener,
				View.OnKeyListener,
				OnToolBarListener {

	protected ImageButton	mBtnBack;
	protected TextView		mTvPage;
	protected ImageButton	mBtnDelete;

	public TitleBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
		super(pluginContext, pluginEntry);
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		mBtnBack   = (ImageButton) findViewById(R.id.btn_back);
		mTvPage    = (TextView)    findViewById(R.id.tv_page);
		mBtnDelete = (ImageButton) findViewById(R.id.btn_image_delete);
		mBtnBack.setOnClickListener(this);
		mBtnBack.setOnKeyListener(this);
        ImageConfig config = (ImageConfig) getArguments().getSerializable("image_data");
        if(config != null && config.isDeletable()) {
            mBtnDelete.setOnClickListener(this);
        } else {
            mBtnDelete.setVisibility(View.GONE);
        }
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnBack) {
			getPluginContext().finish();
        } else if (v == mBtnDelete) {
            int curPage = getCurrentPageNumber();
            int totalPage = getPageCount();
            deleteImage(curPage, totalPage);
        }
	}

    protected void deleteImage(int curPage, int totalPage) {
        // curPage is one-based, so page 1 removes list index 0.
        getDocument().getPageList().remove(curPage - 1);
        if (getContext() instanceof OnImageDeleteListener) {
            ((OnImageDeleteListener) getContext()).onImageDeleted(curPage);
        }
        // Deleting the last page steps back one: deleting page 5 of 5 moves to page 4, while
        // deleting page 2 of 5 stays on 2, which now holds the former page 3.
        if (curPage == totalPage) {
            curPage--;
        }
        // getPageCount is read again after the removal, so it sees the shortened list, unlike
        // totalPage.
        if (getPageCount() == 0) {
            // 删除后没有图片，关闭阅读器
            getReaderPlayer().finish();
        } else {
            RenderPlugin render = (RenderPlugin) getReaderPlayer().getPluginManager().getPlugin("@+id/reader_image");
            try {
                // The render reopens the modified document so that the page jump below works on
                // the list without the deleted page.
                render.open(getDocument());
                getReaderPlayer().gotoPageNumber(curPage);
            } catch (RenderFoundException e) {
                handleException(e);
            }
        }
    }
	
	void handleException(Exception e) {
        Log.e("TitleBarPlugin", e.getMessage());
    }
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;

		// Only the release of the back key is handled; the press and every other key return false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			getPluginContext().finish();
			ret = true;
		}
		
		return ret;
	}

	@Override
	public void onToolBarActionStart() {
	}

	@Override
	public void onToolBarStateChanged(boolean open) {
		if (open) {
			show();
		} else {
			hide();
		}
	}

	@Override
	public void onToolBarActionEnd() {
	}
	
	@Override
	public void onAfterPageChanged(int pageNumber) {
		super.onAfterPageChanged(pageNumber);
		// With one page or none, the label is cleared instead of showing the position.
		if (getPageCount() <= 1) {
			mTvPage.setText("");
		} else {
			mTvPage.setText(getContext().getString(R.string.hy_iv_page_info,pageNumber,getPageCount()));
		}
    }
}
