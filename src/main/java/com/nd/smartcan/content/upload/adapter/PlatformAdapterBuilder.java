/*
 * Maps a platform name to an adapter: "s3" or null gets a new S3 adapter, any other name gets
 * null.
 */
package com.nd.smartcan.content.upload.adapter;

public class PlatformAdapterBuilder {
    public static PlatformAdapter builder(String  name){
        if(PlatformConfig.NAME.S3.equals(name)||name==null)
        return new S3PlatFormAdapter();
        return null;
    }

}
