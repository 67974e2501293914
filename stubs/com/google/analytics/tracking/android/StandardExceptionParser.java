// Stand-in for the Google Analytics v3 SDK (not rebuilt): describes an exception in one line.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {
    /**
     * Packages ignored, unlike the real parser.
     */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        StackTraceElement[] trace = t.getStackTrace();
        String where = trace.length > 0 ? " (@" + trace[0].getClassName() + ":" + trace[0].getMethodName() + ":" + trace[0].getLineNumber() + ")" : "";
        return t.getClass().getSimpleName() + where + " {" + threadName + "}";
    }
}
