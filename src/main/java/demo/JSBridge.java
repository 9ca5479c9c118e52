/*
 * Static entry points for the game's script that hand UI work to the main looper rather than
 * running it on the caller's thread.
 */
package demo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Static calls that the game's script makes into Java. Their work runs on m_Handler, the main
 * thread.
 */
public class JSBridge {
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static Activity mMainActivity = null;

    /**
     * Called by the game's script once its first screen is up: closes the splash.
     */
    public static void hideSplash() {
        // The dismiss runs later on the main thread, so MainActivity.mSplashDialog must be set by
        // the time the looper reaches it.
        m_Handler.post(() -> MainActivity.mSplashDialog.dismissSplash());
    }
}
