/*
 * Checks CrashReportLogger through Robolectric's ShadowLog, which captures android.util.Log calls
 * and is read here by the tag "CrashReport". The enabled flag is static and outlives a single
 * test, so every test sets it first rather than depending on test order. The tests cover the
 * stack-trace format, the return value that tells whether a line was written, the log level of
 * each call and formatting that does not depend on the locale.
 */
package app.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportLoggerTest {

    @Test
    public void errorExceptionLogsTheStackTraceWithItsCauses() {
        CrashReportLogger.enabled = true;
        Exception exception = new RuntimeException("outer", new IllegalStateException("inner"));

        // The return value reports whether anything was logged: true here, false in the disabled
        // test.
        assertTrue(CrashReportLogger.errorException(exception));

        ShadowLog.LogItem item = ShadowLog.getLogsForTag("CrashReport").get(0);
        assertEquals(Log.ERROR, item.type);
        // The message begins with the exception's toString followed by its first frame in this
        // test method, so the whole stack trace is logged and not just the message.
        assertTrue(item.msg.startsWith("java.lang.RuntimeException: outer\n\tat app.crashreport.CrashReportLoggerTest."));
        // The cause chain must appear as well, as printStackTrace writes it.
        assertTrue(item.msg.contains("Caused by: java.lang.IllegalStateException: inner"));
    }

    @Test
    public void disabledLoggerWritesNothing() {
        CrashReportLogger.enabled = false;
        assertFalse(CrashReportLogger.debug("d"));
        assertFalse(CrashReportLogger.info("i"));
        assertFalse(CrashReportLogger.warn("w"));
        assertFalse(CrashReportLogger.errorException(new RuntimeException()));
        assertFalse(CrashReportLogger.warnException(new RuntimeException()));
        // List.of() equals any empty list, so this passes only if nothing at all was logged under
        // the tag.
        assertEquals(List.of(), ShadowLog.getLogsForTag("CrashReport"));
    }

    @Test
    public void messagesGoToTheirLevelsFormattedOnlyWithParams() {
        CrashReportLogger.enabled = true;
        // The German locale uses a decimal comma, so 1.5 formatted with the default locale would
        // read "1,5". Expecting "1.5" proves that the logger formats with a fixed locale.
        Locale.setDefault(Locale.GERMANY);
        CrashReportLogger.info("%.1f", 1.5);
        // Without params the text is logged as it is; a lone trailing % is not a valid format and
        // would fail if it were passed through formatting.
        CrashReportLogger.debug("100%");
        CrashReportLogger.warn("w %s", "x");

        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("CrashReport");
        assertEquals(Log.INFO, items.get(0).type);
        assertEquals("1.5", items.get(0).msg);
        assertEquals(Log.DEBUG, items.get(1).type);
        assertEquals("100%", items.get(1).msg);
        assertEquals(Log.WARN, items.get(2).type);
        assertEquals("w x", items.get(2).msg);
    }
}
