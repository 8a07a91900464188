/*
 * Exposes a native AMR-to-WAV file conversion from the jsb-codec library, which is loaded when the
 * class initializes.
 */
package com.nd.media.amr;

public class Amr2WavDecoder {
    static {
        System.loadLibrary("jsb-codec");
    }

    public static native int convert(String amrFilePath, String wavFilePath);
}
