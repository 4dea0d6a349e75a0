// Stand-in for Google Analytics v4's com.google.android.gms.analytics.Logger (not served by any
// registry). The level decides which hits the stand-in Tracker writes to android.util.Log.
package com.google.android.gms.analytics;

public class Logger {

    private int logLevel = LogLevel.WARNING;

    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public static class LogLevel {
        public static final int VERBOSE = 0;
        public static final int INFO = 1;
        public static final int WARNING = 2;
        public static final int ERROR = 3;
    }
}
