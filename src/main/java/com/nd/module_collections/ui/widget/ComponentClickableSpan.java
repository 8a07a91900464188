/*
 * Provides a clickable text span that, when tapped, asks AppFactory to open the page for the
 * address given at construction, using the stored context.
 */
package com.nd.module_collections.ui.widget;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.smartcan.appfactory.AppFactory;

public class ComponentClickableSpan extends ClickableSpan{
    private Context mContext;
	private String mUrl;
	
	public ComponentClickableSpan(Context context, String url){
		mContext = context;
		mUrl = url ;
	}
	
	@Override
	public void onClick(View widget) {
        AppFactory.instance().goPage(mContext, mUrl);
	}

}
