package com.nd.hy.android.problem.core.event;

import android.os.Bundle;

/**
 * An event of the problem flow: a name and the data that goes with it.
 */
public interface IEvent {

    String getName();

    Bundle getData();
}
