/*
 * Captures the full printStackTrace output, including each "Caused by" section, as one String that
 * can be logged.
 */
package app.crashreport;

import java.io.PrintWriter;
import java.io.StringWriter;

final class ThrowableFormatter {

    /**
     * The throwable's stack trace as text, its causes included.
     */
    static String format(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
