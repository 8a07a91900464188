/*
 * Opens a loaded document with the first render plugin that accepts it, then jumps to the starting
 * page. When loading completes, the document is stored and each RenderPlugin registered with the
 * plugin manager is tried in list order. The first one whose open succeeds becomes the reader's
 * render and is shown, and each one that threw RenderFoundException before it is deactivated and
 * hidden. After the document opens, the starting page comes from the "image_data" ImageConfig
 * argument, defaulting to 1, unless onBeforeDocOpen returns true.
 */
package com.nd.hy.android.image.viewer.plugin;

import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.IRender;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.exception.RenderFoundException;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.render.RenderPlugin;

import java.util.ArrayList;
import java.util.List;

public class DocOpenPlugin extends com.nd.hy.android.reader.plugins.DocOpenPlugin {
	
	public DocOpenPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
		super(pluginContext, pluginEntry);
	}
	
	@Override
	public void onDocLoadingComplete(Document document) {
		mDocument = document;
		open();
	}
	
	private void open(){
	    
        // With no document, nothing is opened and no render's state changes.
        if(mDocument != null){
            List<RenderPlugin> list = get();
            
            for(RenderPlugin render : list){
                
                try {
                    IRender r = render.open(mDocument);
                    getReaderPlayer().setRender(r);
                    render.setIsActive(true);
                    render.show();
                    // Returning here leaves the renders after the winner untouched.
                    return;
                } catch (RenderFoundException e) {
                    // A render that cannot open this document is deactivated and hidden before the
                    // next one is tried.
                    render.setIsActive(false);
                    render.hide();
                }
            
            }
        }
	}
	
	/**
	 * Keeps only the RenderPlugin instances from the manager's list, in their original order; an
	 * empty result makes open do nothing.
	 */
	private List<RenderPlugin> get(){
	    List<RenderPlugin> pluginList = new ArrayList<RenderPlugin>();
        List<Plugin> list = getPluginContext().getPluginManager().getPluginList();
	    
	    for (Plugin plugin : list) {
            if(plugin instanceof RenderPlugin){
                pluginList.add((RenderPlugin)plugin);
            }
        }
	    
	    return pluginList;
	}
	
	@Override
	public void onAfterPageChanged(int pageNumber) {
	}
	
	@Override
	public void onAfterDocOpen(Document doc) {
		super.onAfterDocOpen(doc);
        ImageConfig config = (ImageConfig) getArguments().getSerializable("image_data");
        // Page numbers are one-based, as deleteImage's curPage - 1 shows, so 1 is the first image
        // when no config is given.
        int index = 1;
        if (config != null) {
            index = config.getCurrentIndex();
        }
        // A true return skips the page jump and leaves the reader on whatever page it opened on.
        if (!NotificationService.get(getAppId()).onBeforeDocOpen(mDocument, index)) {
            getReaderPlayer().gotoPageNumber(index);
        }
    }
	


}
