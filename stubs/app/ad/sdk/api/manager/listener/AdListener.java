// Stand-in for the ad SDK's listener types (the ad service is not served, not rebuilt).
package app.ad.sdk.api.manager.listener;

public interface AdListener {
    void onAdShow();

    void onAdShowFailed(int code, String message);

    void onAdClick();

    void onAdClose();

    interface VideoListener extends AdListener {
        void onAdReward();

        void onAdClose(Boolean isFinished);

        void onAdClickSkip();
    }
}
