/*
 * Logging hooks whose bodies are empty, so calls record nothing.
 */
package com.gallevio.Util;

public class AppLog {

    public static final boolean isDebug = true;

    public static void handleException(String tag, Exception e) {
    }

    public static void Log(String tag, String msg) {
    }
}
