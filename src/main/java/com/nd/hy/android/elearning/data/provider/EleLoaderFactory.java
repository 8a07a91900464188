package com.nd.hy.android.elearning.data.provider;

public class EleLoaderFactory {
}
