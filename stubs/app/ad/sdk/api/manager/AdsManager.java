// Stand-in for the ad SDK (the ad service is not served, not rebuilt): with no ad network here each
// ad plays through at once and is logged under the tag AdsManager. A video is shown, rewarded and
// closed, an interstitial shown and closed, a banner shown until hideBanner.
package app.ad.sdk.api.manager;

import android.util.Log;

import app.ad.sdk.api.manager.listener.AdListener;

public class AdsManager {
    private static final String TAG = "AdsManager";
    private static final AdsManager instance = new AdsManager();
    private static boolean failNextShow = false;
    private AdListener banner;

    public static AdsManager getInstance() {
        return instance;
    }

    /**
     * For tests only: the next show fails through onAdShowFailed.
     */
    public static void setFailNextShow(boolean fail) {
        failNextShow = fail;
    }

    private boolean failed(int id, AdListener listener) {
        if (!failNextShow) {
            Log.i(TAG, "show " + id);
            return false;
        }
        failNextShow = false;
        Log.i(TAG, "show failed " + id);
        listener.onAdShowFailed(-1, "no ad");
        return true;
    }

    public void showVideo(int id, AdListener.VideoListener listener) {
        if (!failed(id, listener)) {
            listener.onAdShow();
            listener.onAdReward();
            listener.onAdClose(true);
            listener.onAdClose();
        }
    }

    public void showInterstitial(int id, AdListener listener) {
        if (!failed(id, listener)) {
            listener.onAdShow();
            listener.onAdClose();
        }
    }

    public void showBanner(int id, AdListener listener) {
        if (!failed(id, listener)) {
            banner = listener;
            listener.onAdShow();
        }
    }

    public void hideBanner() {
        if (banner != null) {
            Log.i(TAG, "hide banner");
            banner.onAdClose();
            banner = null;
        }
    }
}
