/*
 * Constant names for storage platforms and for config field keys. PlatformAdapterBuilder compares
 * NAME.S3 against the platform read from a service config.
 */
package com.nd.smartcan.content.upload.adapter;

public class PlatformConfig {
    public static final class NAME{
        public static final String S3="s3";
        public static final String ALIYUN="aliyun";
    }
    public static final class FIELD{
        public static final String CONFIG="config";
        public static final String HOST ="Host";
        public static final String BUCKET ="Bucket";
        public static final String ACCESSKEY ="AccessKey";
        public static final String SECRETKEY ="SecretKey";
    }
}
