/*
 * Stand-in for DBFlow's FlowContentObserver (com.raizlabs.android.dbflow.runtime), the full name
 * of c_2; its OnModelStateChangedListener is a c_2.a_2.
 */
package com.raizlabs.android.dbflow.runtime;

public class FlowContentObserver extends c_2 {

    public interface OnModelStateChangedListener extends c_2.a_2 {
    }
}
