package com.nd.sdp.im.transportlayer.crossprocess.operation;

import android.os.Bundle;

/** Carries out one kind of operation that the app's process asks of the core service. */
public interface IOperationProcessor {
    void procRequest(Bundle bundle);
}
