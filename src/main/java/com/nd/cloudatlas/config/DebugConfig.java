/*
 * Holds a process-wide debug flag; turning it on also points Constant.HOST at the debug collection
 * host.
 */
package com.nd.cloudatlas.config;

import com.nd.cloudatlas.utils.Constant;

public class DebugConfig
{
    private static boolean debug = false;

    public static boolean getDebug()
    {
        return debug;
    }

    public static void setDebug(boolean debug)
    {
        DebugConfig.debug = debug;
        // Passing false leaves HOST unchanged.
        if (DebugConfig.debug) {
            Constant.HOST = Constant.HOST_DEBUG;
        }
    }
}
