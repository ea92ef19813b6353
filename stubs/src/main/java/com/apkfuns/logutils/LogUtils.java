// Stand-in for the LogUtils library (com.apkfuns.logutils): the calls the app makes, written to android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {
    private static final LogConfig CONFIG = new LogConfig();

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void e(Object msg) {
        if (CONFIG.allowLog) {
            Log.e("LogUtils", CONFIG.showBorders ? "╔════\n║ " + msg + "\n╚════" : String.valueOf(msg));
        }
    }

    public static class LogConfig {
        private boolean allowLog = true;
        private boolean showBorders;

        public LogConfig configAllowLog(boolean allowLog) {
            this.allowLog = allowLog;
            return this;
        }

        public LogConfig configShowBorders(boolean showBorders) {
            this.showBorders = showBorders;
            return this;
        }
    }
}
