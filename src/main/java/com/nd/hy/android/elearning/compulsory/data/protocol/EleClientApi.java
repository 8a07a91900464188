package com.nd.hy.android.elearning.compulsory.data.protocol;

/**
 * The e-learning service as the compulsory-learning data layer reaches it (PLATFORM's ele base
 * url); no call of the layer goes there yet.
 */
public interface EleClientApi {
}
