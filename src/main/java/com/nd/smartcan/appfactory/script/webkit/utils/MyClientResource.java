/*
 * ClientResource subclass built from a resource URI; AccessDao calls its getDataNotAccess to get
 * the access list body as a string.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

public class MyClientResource extends ClientResource {

	private static final String TAG = "MyClientResource";

	public MyClientResource(String resourceUri) {
		super(resourceUri);
	}

	public String getDataNotAccess(int method, boolean isCheckError) throws ResourceException {
		return null;
	}
}
