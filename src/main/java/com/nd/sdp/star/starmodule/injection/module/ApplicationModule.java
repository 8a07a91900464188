package com.nd.sdp.star.starmodule.injection.module;

import dagger.Module;

/**
 * 说        明：Application级别的Module
 */

@Module
public class ApplicationModule {
}
