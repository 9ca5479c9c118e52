// Stand-in for the game engine's APK updater (the engine runtime is not served): there is no
// update server here, so it answers 1, no update, go on.
package layaair.autoupdateversion;

import android.content.Context;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        callback.onReceiveValue(1);
    }
}
