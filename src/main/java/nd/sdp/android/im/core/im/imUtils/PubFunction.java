package nd.sdp.android.im.core.im.imUtils;

import java.util.concurrent.atomic.AtomicLong;

public final class PubFunction {
    private static final AtomicLong sMsgSeq = new AtomicLong(System.currentTimeMillis());

    private PubFunction() {
    }

    /** A message sequence number, unique and rising within the process. */
    public static long getMsgSeq() {
        return sMsgSeq.incrementAndGet();
    }
}
