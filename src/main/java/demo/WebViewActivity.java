/*
 * Supplies the page URL and title to the base activity from the starting intent's "link_url" and
 * "title" extras. A null intent, or a missing or empty extra, falls back to the default link or
 * the privacy policy title from string resources.
 */
package demo;

import android.content.Intent;
import android.text.TextUtils;

import com.base.PrivacyBaseActivity;
import com.sl.gsl.R;

public  class WebViewActivity extends PrivacyBaseActivity {

    @Override
    protected String getLoadUrl() {
        final Intent i = getIntent();
        final String defaultUrl = getString(R.string.default_link);
        String loadUrl;

        if(i != null) {
            loadUrl = i.getStringExtra("link_url");

            // TextUtils.isEmpty treats both null and "" as absent, so either one leads to the
            // default link.
            if(!TextUtils.isEmpty(loadUrl)) {
                return loadUrl;
            }
        }

        return defaultUrl;
    }

    @Override
    public String getTitleContent() {
        final Intent i = getIntent();
        String defaultDesc = getString(R.string.privacy_policy);
        String title;

        if(i != null) {
            title = i.getStringExtra("title");

            if(!TextUtils.isEmpty(title)) {
                return title;
            }
        }

        return defaultDesc;
    }
}
