/*
 * Converts density-independent pixels to whole device pixels for the context's current display.
 */
package app.common;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to pixels by the display's density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds instead of truncating: 5 dp at density 1.5 is 7.5,
        // plus 0.5 gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
