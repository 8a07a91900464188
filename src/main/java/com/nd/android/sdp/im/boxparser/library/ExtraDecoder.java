package com.nd.android.sdp.im.boxparser.library;

import android.text.Spannable;

/**
 * Decodes what the box markup left as plain text (links, emotions) in a column without click spans.
 */
public interface ExtraDecoder {
    Spannable decode(Spannable content);
}
