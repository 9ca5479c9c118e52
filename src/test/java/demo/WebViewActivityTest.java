/*
 * Opens WebViewActivity with various intents and reads back its title text, the URL its WebView
 * last loaded, the WebView's mixed-content setting and the window's light-bar flags. Without
 * extras the activity must fall back to the privacy_policy title and default_link. The back button
 * walks the WebView's history before it finishes the activity.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sl.gsl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * setup() takes the activity through create to resume, so its views and WebView are ready to
     * read.
     */
    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static String title(WebViewActivity activity) {
        return ((TextView) activity.findViewById(R.id.privacy_title_text)).getText().toString();
    }

    private static String loadedUrl(WebViewActivity activity) {
        // Robolectric's WebView records the last URL passed to loadUrl.
        return shadowOf((WebView) activity.findViewById(R.id.privacy_web_view)).getLastLoadedUrl();
    }

    @Test
    public void showsTheGivenPageElseThePrivacyPolicy() {
        WebViewActivity given = open(new Intent().putExtra("title", "T").putExtra("link_url", "file:///android_asset/terms.html"));
        assertEquals("T", title(given));
        assertEquals("file:///android_asset/terms.html", loadedUrl(given));
        WebView webView = given.findViewById(R.id.privacy_web_view);
        // Mixed content is never allowed, so an https page may not load http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // The white title and navigation bars get dark icons and buttons.
        int lightBars = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        // Masking with lightBars checks only those two bits, so other visibility flags on the
        // decor view do not affect the result.
        assertEquals(lightBars, given.getWindow().getDecorView().getSystemUiVisibility() & lightBars);

        // An intent with no title and no link_url extra.
        WebViewActivity fallback = open(new Intent());
        assertEquals(fallback.getString(R.string.privacy_policy), title(fallback));
        assertEquals(fallback.getString(R.string.default_link), loadedUrl(fallback));
    }

    @Test
    public void backWalksThePageHistoryBeforeClosing() {
        WebViewActivity activity = open(new Intent());
        WebView webView = activity.findViewById(R.id.privacy_web_view);
        // The page's link to a second page, as the WebView records it.
        shadowOf(webView).pushEntryToHistory(webView.getUrl());
        shadowOf(webView).pushEntryToHistory("file:///android_asset/terms.html");

        // The history holds two entries, so the first back goes to the previous page instead of
        // finishing.
        activity.findViewById(R.id.privacy_back_btn).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.default_link), webView.getUrl());

        // Now at the first entry there is nothing left to go back to, so back finishes the
        // activity.
        activity.findViewById(R.id.privacy_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
