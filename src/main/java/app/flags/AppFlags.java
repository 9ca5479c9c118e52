/*
 * Holds one global mutable flag, ready, which starts false and has no synchronization.
 */
package app.flags;

public final class AppFlags {
    public static boolean ready = false;
}
