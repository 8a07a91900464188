/*
 * Maps each deployment environment to its gateway base URL, read through getBaseUrl.
 */
package com.nd.ele.collection.config;

public enum EleCollectionPlatform {
	TEST("http://share-gateway.debug.example"),
	DEV("http://share-gateway.dev.example"),
	PRE_FORMAL("http://share-gateway.beta.example"),
	FORMAL("http://share-gateway.prod.example");
	
	private EleCollectionPlatform(String baseUrl){
		this.baseUrl = baseUrl;
	}
	
	public String getBaseUrl(){
		
		return baseUrl;
	}
	
	private String baseUrl;
}
