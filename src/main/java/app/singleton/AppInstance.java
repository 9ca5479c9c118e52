/*
 * Returns a static instance through a synchronized accessor; this class never assigns the field.
 */
package app.singleton;

public final class AppInstance {
    private static AppInstance instance;

    public static synchronized AppInstance getInstance() {
        return instance;
    }
}
