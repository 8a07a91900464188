package com.nd.smartcan.commons.util.security;

/**
 * Stand-in for the smartcan commons library's Base64: decodes standard Base64 text (line breaks
 * allowed).
 */
public final class Base64 {

    private Base64() {
    }

    /** The bytes that text encodes; throws IllegalArgumentException when it is not Base64. */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
