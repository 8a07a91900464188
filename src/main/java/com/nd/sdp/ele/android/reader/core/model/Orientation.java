/*
 * Serializable enum with two values: horizontal or vertical orientation.
 */
package com.nd.sdp.ele.android.reader.core.model;

import java.io.Serializable;

/**
 * 方向
 *
 */
public enum Orientation implements Serializable {
    HORIZONTAL,
    VERTICAL;
}
