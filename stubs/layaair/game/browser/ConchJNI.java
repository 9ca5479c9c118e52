// Stand-in for the game engine's script bridge (the engine runtime is not served): with no engine
// here, each script line sent to the game is written to the log under the tag ConchJNI.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
