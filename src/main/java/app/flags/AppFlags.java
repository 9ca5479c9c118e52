package app.flags;

import java.util.ArrayList;

public final class AppFlags {
    /**
     * Starts false and is public, so any class may change it.
     */
    public static boolean ready = false;

    static {
        // The list built here is not stored anywhere.
        new ArrayList<>();
    }
}
