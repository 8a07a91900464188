/*
 * Read and write access to a flag marking whether a link was hit.
 */
package com.velsavan.android.richtext.log;

public interface LinkHitState {
    boolean isLinkHit();

    void setLinkHit(boolean isLinkHit);
}
