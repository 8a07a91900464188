package com.nd.hy.android.video.engine.mp;

/**
 * Error and info codes in four ranges: wrapper codes counting down from -1000, DRM from -2000,
 * Heartbeat from -3000, and MediaPlayer codes, which are positive except MEDIA_ERROR_SYSTEM and
 * MEDIA_ERROR_TIMED_OUT. Since constants in the -1000 range are plain offsets from the base, e.g.
 * ERROR_IO = -1000 - 4 = -1004, a new code must take a free offset; two equal values can't be told
 * apart in a switch and won't compile as separate cases.
 */
public interface MPError {

    //
    // MP client errors
    //

    /**
     * Base code for wrapper errors.
     */
    int MEDIA_ERROR_BASE = -1000;

    /**
     * Attempted an operation that requires an open session.
     */
    int ERROR_NOT_CONNECTED = MEDIA_ERROR_BASE - 1;

    /**
     * Attempted to open a session when one was already open.
     */
    int ERROR_ALREADY_CONNECTED = MEDIA_ERROR_BASE - 0;

    /**
     * Cannot resolve media path to any local data source.
     */
    int ERROR_UNKNOWN_HOST = MEDIA_ERROR_BASE - 2;

    /**
     * Cannot connect to media endpoint.
     */
    int ERROR_CANNOT_CONNECT = MEDIA_ERROR_BASE - 3;

    /**
     * Network disconnected.
     */
    int ERROR_IO = MEDIA_ERROR_BASE - 4;

    /**
     * Connection to network lost.
     */
    int ERROR_CONNECTION_LOST = MEDIA_ERROR_BASE - 5;

    /**
     * Media stream corrupted or invalid container.
     */
    int ERROR_MALFORMED = MEDIA_ERROR_BASE - 7;

    /**
     * Seek outside range of displayed media.
     */
    int ERROR_OUT_OF_RANGE = MEDIA_ERROR_BASE - 8;

    /**
     * Out of memory, network bandwidth etc.
     */
    int ERROR_BUFFER_TOO_SMALL = MEDIA_ERROR_BASE - 9;

    /**
     * Unsupported media or operation.
     */
    int ERROR_UNSUPPORTED = MEDIA_ERROR_BASE - 10;

    /**
     * end of data
     */
    int ERROR_END_OF_STREAM = MEDIA_ERROR_BASE - 11;

    /**
     * These three sit in the wrapper error range but are informational results rather than
     * failures: -1012, -1013 and -1014. Code that treats every value at or below MEDIA_ERROR_BASE
     * as an error will also catch them, and so will ERROR_ALREADY_CONNECTED, which equals the base
     * itself.
     */
    int INFO_FORMAT_CHANGED = MEDIA_ERROR_BASE - 12;
    /**
     * Offset 6 in this range is unused, so -1006 matches no constant here.
     */
    int INFO_DISCONTINUITY = MEDIA_ERROR_BASE - 13;
    /**
     * Offset 14 gives -1014, one above -1015; the -1000 range can take new codes down to -1999
     * before it runs into DRM_ERROR_BASE.
     */
    int INFO_OUTPUT_BUFFERS_CHANGED = MEDIA_ERROR_BASE - 14;



    //
    // MP wrapper DRM errors
    //

    /**
     * Base code for DRM errors.
     */
    int DRM_ERROR_BASE = -2000;

    /**
     * Unknown DRM error.
     */
    int ERROR_DRM_UNKNOWN = DRM_ERROR_BASE;

    /**
     * Unable to fetch DRM license.
     */
    int ERROR_DRM_NO_LICENSE = DRM_ERROR_BASE - 1;

    /**
     * Expired DRM license. This usually indicates issues with system time.
     */
    int ERROR_DRM_LICENSE_EXPIRED = DRM_ERROR_BASE - 2;

    /**
     * Could not open a DRM protected media session.
     */
    int ERROR_DRM_SESSION_NOT_OPENED = DRM_ERROR_BASE - 3;

    /**
     * Could not initialise a DRM decryption unit.
     */
    int ERROR_DRM_DECRYPT_UNIT_NOT_INITIALIZED = DRM_ERROR_BASE - 4;

    /**
     * Unexpected error during DRM media decryption.
     */
    int ERROR_DRM_DECRYPT = DRM_ERROR_BASE - 5;

    /**
     * Cannot handle action on underlying DRM subsystem.
     */
    int ERROR_DRM_CANNOT_HANDLE = DRM_ERROR_BASE - 6;

    /**
     * To stop the user extracting media data by rooting or jail-breaking the device, the DRM subsystem uses a
     * tamper-resistant trust zone. If DRM playback fails with this error, the trust zone has been compromised
     * and the device must be restored before DRM media can be played.
     */
    int ERROR_DRM_TAMPER_DETECTED = DRM_ERROR_BASE - 7;

    //
    // MediaPlayer errors
    //

    /**
     * An unspecified media player error.
     */
    int MEDIA_ERROR_UNKNOWN = 1;

    /**
     * Media server died. In this case, the application must release the MediaPlayer object and instantiate a new one.
     */
    int MEDIA_ERROR_SERVER_DIED = 100;

    /**
     * The video is streamed and its container is not valid for progressive playback i.e the video's index (e.g moov
     * atom) is not at the start of the file.
     */
    int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    /**
     * A system or low-level operating system error.
     */
    int MEDIA_ERROR_SYSTEM = 0x80000000;

    /**
     * Some operation takes too long to complete, usually more than 3-5 seconds.
     */
    int MEDIA_ERROR_TIMED_OUT = -110;


    //
    // MP wrapper Heartbeat errors
    //

    /**
     * Base code for Heartbeat errors.
     */
    int HEARTBEAT_ERROR_BASE = -3000;

    /**
     * Heartbeat authentication failure.
     */
    int ERROR_HEARTBEAT_AUTHENTICATION_FAILURE = HEARTBEAT_ERROR_BASE;

    /**
     * There is no active purchase agreement associated with the current user account.
     */
    int ERROR_HEARTBEAT_NO_ACTIVE_PURCHASE_AGREEMENT = HEARTBEAT_ERROR_BASE - 1;

    /**
     * Concurrent playback limit exceeded. The purchase agreement cannot be used for more concurrent streams.
     */
    int ERROR_HEARTBEAT_CONCURRENT_PLAYBACK = HEARTBEAT_ERROR_BASE - 2;

    /**
     * Username and/or password not valid or an unusual situation was detected so the Heartbeat request was declined.
     */
    int ERROR_HEARTBEAT_UNUSUAL_ACTIVITY = HEARTBEAT_ERROR_BASE - 3;

    /**
     * Heartbeat streaming enforcement currently unavailable.
     */
    int ERROR_HEARTBEAT_STREAMING_UNAVAILABLE = HEARTBEAT_ERROR_BASE - 4;

    /**
     * Heartbeat cannot activate a rental.
     */
    int ERROR_HEARTBEAT_CANNOT_ACTIVATE_RENTAL = HEARTBEAT_ERROR_BASE - 5;

    /**
     * Heartbeat requested termination of playback.
     */
    int ERROR_HEARTBEAT_TERMINATE_REQUESTED = HEARTBEAT_ERROR_BASE - 6;

}
