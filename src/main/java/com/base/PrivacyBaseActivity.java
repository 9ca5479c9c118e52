/*
 * Shows a web page in an activity with its own title bar, back button and loading progress bar.
 * Subclasses supply only the address through getLoadUrl, and may override the title height, title
 * text and progress drawable. The BaseActivity hooks ask for an immersive layout and light system
 * bars, and hand back the title bar and its height for height compensation. initView binds the
 * views, configures the WebView and starts loading, and initData relies on those bindings to size
 * the back button and title. Back presses step through web history before finishing, and onDestroy
 * tears the WebView down.
 */
package com.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtils;

import com.sl.gsl.R;

public abstract class PrivacyBaseActivity extends BaseActivity {
    private RelativeLayout privacyTitleBar;
    private ImageView privacyBackBtn;
    private TextView privacyTitleText;
    private ProgressBar privacyProgressBar;
    private WebView privacyWebView;

    @Override
    public String getTag() {
        // Uses the runtime class name, so each subclass logs under its own tag.
        return this.getClass().getName();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_privacy;
    }

    @Override
    public boolean isAddImmersive() {
        return true;
    }

    @Override
    public boolean isChangeNavigationBarColor() {
        return true;
    }

    @Override
    public boolean isCompensateHeight() {
        return true;
    }

    /**
     * Returns null until initView has bound the title bar.
     */
    @Override
    public View compensateView() {
        return this.privacyTitleBar;
    }

    @Override
    public int getStatusBarStyle() {
        return STATUS_BAR_LIGHT;
    }

    @Override
    public int getNavigationBarStyle() {
        return NAVIGATION_BAR_LIGHT;
    }

    @Override
    public int getNavigationBarColor() {
        return R.color.white;
    }

    @Override
    public int compensateViewHeight() {
        // Passes the dp value from getTitleHeight without converting it to pixels, unlike
        // initData, which converts it with dpToPx.
        return getTitleHeight();
    }

    /**
     * define self title bar height default 56dp
     *
     * @return dp
     */
    public int getTitleHeight() {
        // Overriding this changes the compensated height and the back button and title text sizes
        // together.
        return 56;
    }

    /**
     * get title content default privacy policy text
     *
     * @return string
     */
    public String getTitleContent() {
        return getString(R.string.privacy_policy);
    }

    /**
     * get progress bar style
     *
     * @return progress drawable id
     */
    public int getProgressBarStyle() {
        return R.drawable.bg_progressbar_webview;
    }

    /**
     * Reads views bound in initView, so it needs initView to have run first and succeeded, or the
     * casts below throw on null.
     */
    @Override
    public void initData() {
        // back button and title text take the title bar height, converted from dp
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) privacyBackBtn.getLayoutParams();
        backParams.width = DensityUtils.dpToPx(this, getTitleHeight());
        backParams.height = DensityUtils.dpToPx(this, getTitleHeight());
        privacyBackBtn.setLayoutParams(backParams);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) privacyTitleText.getLayoutParams();
        titleParams.height = DensityUtils.dpToPx(this, getTitleHeight());
        // The title is only as wide as its string, while its height matches the bar.
        titleParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        privacyTitleText.setLayoutParams(titleParams);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        // Any exception from binding or setup is caught and only logged. If setup fails partway,
        // fields bound after that point stay null.
        try {
            privacyTitleBar = findViewById(R.id.privacy_title_bar);
            privacyBackBtn = findViewById(R.id.privacy_back_btn);
            privacyProgressBar = findViewById(R.id.privacy_progress_bar);
            privacyWebView = findViewById(R.id.privacy_web_view);
            privacyTitleText = findViewById(R.id.privacy_title_text);
            privacyTitleText.setText(getTitleContent());
            privacyProgressBar.setProgressDrawable(getResources().getDrawable(getProgressBarStyle()));

            // The activity handles the click itself in onClick, which compares the view against
            // privacyBackBtn.
            privacyBackBtn.setOnClickListener(this);
            String loadUrl = getLoadUrl();

            // The 0 to 100 range matches the progress values WebChromeClient reports. The bar
            // stays visible until onProgressChanged reaches 100.
            privacyProgressBar.setMax(100);
            privacyProgressBar.setProgress(0);
            privacyProgressBar.setVisibility(View.VISIBLE);
            privacyWebView.setWebViewClient(new WebViewClient() {


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each followed link loads in this same WebView, and returning true marks the
                    // navigation as handled. Those pages build the history that onBackPressed
                    // walks back through.
                    view.loadUrl(url);
                    return true;
                }
            });
            privacyWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    privacyProgressBar.setProgress(newProgress);
                    // The bar hides only at exactly 100. Nothing here makes it visible again, so
                    // later navigations show no progress.
                    if (newProgress == 100) {
                        privacyProgressBar.setVisibility(View.GONE);
                    }
                }
            });

            // setMixedContentMode exists only from API 21. NEVER_ALLOW blocks insecure
            // subresources on secure pages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                privacyWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            privacyWebView.getSettings().setBuiltInZoomControls(false);
            privacyWebView.getSettings().setJavaScriptEnabled(true);
            privacyWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            privacyWebView.getSettings().setBlockNetworkImage(false);
            privacyWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            privacyWebView.getSettings().setAllowFileAccess(true);
            privacyWebView.getSettings().setAppCacheEnabled(true);
            // Loading comes after all settings so that they apply to the first page.
            privacyWebView.loadUrl(loadUrl);
        } catch (Exception ex) {
            Log.d("CF", "initView: " + ex.getMessage());
        }

    }

    /**
     * get url
     *
     * @return activity load html
     */
    abstract protected String getLoadUrl();

    @Override
    public void onClick(View v) {
        if (v == privacyBackBtn) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Pages opened through shouldOverrideUrlLoading are popped one by one before the activity
        // closes.
        if (privacyWebView.canGoBack()) {
            privacyWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (null != privacyWebView) {
                // Loading stops and history and cache are cleared before the page is swapped for a
                // blank one and the view is destroyed.
                privacyWebView.stopLoading();
                privacyWebView.clearHistory();
                privacyWebView.clearCache(true);
                privacyWebView.loadUrl("about:blank");
                privacyWebView.destroy();
            }
        } catch (Exception e) {
            Log.d(TAG, "onDestroy: " + e.getMessage());
        }
        // Runs even if teardown throws, because that exception is caught above.
        super.onDestroy();
    }

    /**
     * Null-checked so it can be called before initView binds the bar.
     */
    public void setTitleBarBackgroundDrawable(int res) {
        if (null != privacyTitleBar) {
            privacyTitleBar.setBackgroundResource(res);
        }
    }

    /**
     * Uses the same null guard as setTitleBarBackgroundDrawable.
     */
    public void setTitleBarColor(int color) {
        if (null != privacyTitleBar) {
            privacyTitleBar.setBackgroundColor(color);
        }
    }

    /**
     * Unlike the title bar setters, this has no null check and needs initView to have bound the
     * title text.
     */
    public void setTitleTextColor(int color) {
        privacyTitleText.setTextColor(color);
    }

    public void setTitleTextSize(int size) {
        // TextView treats this value as sp. There is no null check, so initView must have bound
        // the title text.
        privacyTitleText.setTextSize(size);
    }
}
