/*
 * Offers a synchronized static logging call whose body ignores both of its arguments.
 */
package app.common;

public class AdsLogger {

    public static synchronized void logMessage(String className, String msg) {
    }
}
