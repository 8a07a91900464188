package com.nd.hy.android.reader.plugins.render;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.IRender;
import com.nd.hy.android.reader.core.exception.RenderFoundException;
import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * Stand-in for the hy reader's page render (a plain stand-in for its document engine): opens a
 * document whose pages are picture files (an image set, or a document's page pictures) and shows
 * the current page's picture in the plugin's view (an ImageView).
 */
public class PageImageRenderPlugin extends RenderPlugin {

    public PageImageRenderPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public IRender open(final Document document) throws RenderFoundException {
        if (document == null || document.getPageList() == null || document.getPageList().isEmpty()
                || document.getDocType() == Document.Type.HTML) {
            throw new RenderFoundException();
        }
        return new IRender() {
            @Override
            public void gotoPage(int pageNumber) {
                View view = getView();
                if (view instanceof ImageView) {
                    String url = document.getPageList().get(pageNumber - 1).getPageUrl();
                    String path = url != null && url.startsWith("file:") ? Uri.parse(url).getPath() : url;
                    ((ImageView) view).setImageBitmap(BitmapFactory.decodeFile(path));
                }
            }
        };
    }
}
