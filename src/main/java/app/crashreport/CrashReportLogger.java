package app.crashreport;

import android.util.Log;

import java.util.Locale;

/**
 * 崩溃日志记录器
 */
public final class CrashReportLogger {

    public static boolean enabled;

    public static String logTag = "CrashReport";
    private static String infoLogTag = "CrashReportInfo";

    /**
     * 打印日志到logcat
     *
     * @param logLevel 日志级别
     * @param message  消息
     * @param params   参数
     */
    private static boolean log(int logLevel, String message, Object... params) {
        // When disabled, nothing is formatted or written and false is returned, so callers can
        // tell the line was dropped.
        if (!enabled) {
            return false;
        }
        // A null message is logged as the text "null" and its params are ignored.
        if (message == null) {
            message = "null";
        } else if (params != null && params.length != 0) {
            // Formatting runs only when params are given, so a lone message containing % is logged
            // unchanged. Locale.US keeps digits and separators the same on every device.
            message = String.format(Locale.US, message, params);
        }
        // 0:信息 1:调试 2:警告 3:错误 5:崩溃信息
        switch (logLevel) {
            case 1:
                Log.d(logTag, message);
                return true;
            case 0:
                Log.i(logTag, message);
                return true;
            case 2:
                Log.w(logTag, message);
                return true;
            case 3:
                Log.e(logTag, message);
                return true;
            // Level 5 goes to infoLogTag, not logTag.
            case 5:
                Log.i(infoLogTag, message);
                return true;
            // Level 4 and any unknown level write nothing and return false.
            default:
                return false;
        }
    }

    /**
     * 打印调试等级日志
     *
     * @param message 消息
     * @param params  参数
     */
    public static boolean debug(String message, Object... params) {
        return log(1, message, params);
    }

    /**
     * 打印信息等级日志
     *
     * @param message 消息
     * @param params  参数
     */
    public static boolean info(String message, Object... params) {
        return log(0, message, params);
    }

    /**
     * 打印警告等级日志
     *
     * @param message 消息
     * @param params  参数
     */
    public static boolean warn(String message, Object... params) {
        return log(2, message, params);
    }

    /**
     * 打印错误等级日志异常
     *
     * @param exp 异常
     */
    public static boolean errorException(final Throwable exp) {
        // Checked here as well, so the throwable is not formatted when logging is off.
        if (!enabled) {
            return false;
        }
        String message = ThrowableFormatter.format(exp);
        return log(3, message);
    }

    /**
     * 打印警告等级日志异常
     *
     * @param exp 异常
     */
    public static boolean warnException(final Throwable exp) {
        if (!enabled) {
            return false;
        }
        String message = ThrowableFormatter.format(exp);
        return log(2, message);
    }

}
