/*
 * Returns a static instance through a synchronized accessor; this class never assigns the field.
 */
package app.crashreport;

/**
 * 崩溃报告管理器
 */
public final class CrashReportManager {

    private static CrashReportManager instance;

    public static synchronized CrashReportManager getInstance() {
        return instance;
    }

    // 当前实现总是抛出异常
    public long getTimeoutMillis(int type) {
        // Throwing a null reference raises a NullPointerException.
        throw null;
    }
}
