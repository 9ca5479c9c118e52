/*
 * Bridges ad requests from the game's JavaScript to an ad SDK and reports results back as JS calls
 * on Android233Platform. showAd and hideAd take a numeric type string and move onto
 * JSBridge.m_Handler. From there they dispatch to the reward video (0), banner (1), interstitial
 * (2) or full-screen video (3) method of the single lazily built instance. Each method reads a
 * numeric placement ID from string resources and passes a listener whose callbacks send onPause,
 * onClose, onSuccess or onfail with the type. The isTest switch cuts every method short, and a
 * reward flag carries the reward callback's result to the close callback.
 */
package com.ads;

import android.os.Vibrator;
import android.util.Log;

import app.ad.sdk.api.manager.AdsManager;
import app.ad.sdk.api.manager.listener.AdListener;
import app.common.AdsLogger;

import com.application.MyApplication;
import com.sl.gsl.R;

import demo.JSBridge;

import layaair.game.browser.ConchJNI;

/**
 * 广告管理器
 */
public class Android233AdsManager {

    /**
     * The instance is created on the first call; the JVM initializes the holder class once, so no
     * lock is needed.
     */
    public static Android233AdsManager getInstance() {
        return AdsHolder.android233AdsManager;
    }

    static class AdsHolder {
        public static Android233AdsManager android233AdsManager = new Android233AdsManager();
    }

    private Android233AdsManager() {

    }

    /**
     * When true, every ad method returns before touching the SDK; the reward path instead reports
     * onSuccess at once.
     */
    private boolean isTest = false;


    /**
     * Reset before each reward video is shown, set by onAdReward, and read in onAdClose to choose
     * onSuccess or onfail. It lives on the shared instance, so overlapping reward videos share it.
     */
    private boolean isGetReward = false;
    /**
     * Reset before each full-screen video and set when that video grants its reward.
     */
    private boolean isGetFullVideo = false;
    /**
     * Must be assigned before Vibrator(String) runs, because that method calls it with no null
     * check.
     */
    public Vibrator vibrator;


    public static void hideAd(String obj) {
        // The work is posted to the JS bridge handler, so a non-numeric obj throws on that
        // handler's thread, not in the caller.
        JSBridge.m_Handler.post(() -> {
            int type = Integer.parseInt(obj);
            Log.e("RM", "hideAd: " + obj + "      type1===>>>" + type);
            // Only type 1 (banner) can be hidden; any other value is ignored.
            switch (type) {
                case 1:
                    Android233AdsManager.getInstance().hideBannerAd();
                    break;
            }
        });

    }

    private static void sendMessageTJS(String callbackName, String method, String param) {
        // Builds a JS call; for example callbackName "Android233Platform", method "onClose" and
        // param "0" give Android233Platform.onClose('0'). param is inserted unescaped inside
        // single quotes, so it must not contain one.
        String code = callbackName + "." + method + "('" + param + "')";
        ConchJNI.RunJS(code);
    }

    public static void showAd(String obj) {
        JSBridge.m_Handler.post(() -> {


            // Parsing comes before the adEnabled check, so a non-numeric string fails even when
            // ads are off.
            int type = Integer.parseInt(obj);

            // With ads off, JS still gets onClose and then onfail with the same type string, for
            // every type, banner included.
            if (!MyApplication.getInstance().adEnabled) {
                sendMessageTJS("Android233Platform", "onClose", obj);
                sendMessageTJS("Android233Platform", "onfail", obj);
                return;
            }

            // Unknown type values fall through without any callback to JS.
            switch (type) {
                case 0:
                    Android233AdsManager.getInstance().showRewardVideoAd(type);
                    break;
                case 1:
                    Android233AdsManager.getInstance().showBannerAd();
                    break;
                case 2:
                    Android233AdsManager.getInstance().ShowInterstitalAd(type);
                    break;
                case 3:
                    Android233AdsManager.getInstance().showFullScreenAd(type);
                    break;
            }

        });
    }

    public static void vibrator() {
    }

    /**
     * This runs on the calling thread, not the handler. The duration is parsed as an int
     * millisecond count and widened to long, so "200" vibrates for 200 ms.
     */
    public static void Vibrator(String duration) {
        long milliseconds = Integer.parseInt(duration);
        Android233AdsManager.getInstance().vibrator.vibrate(milliseconds);
    }


    public void ShowInterstitalAd(int type) {
        if (isTest) {
            return;
        }
        AdsLogger.logMessage("RM", "load ad ");
        // The placement ID is a string resource parsed to int; a non-numeric resource throws
        // NumberFormatException here.
        String android233InsterstialId = MyApplication.getInstance().getString(R.string.interstital_id);
        AdsLogger.logMessage("RM", android233InsterstialId);
        AdsManager.getInstance().showInterstitial(Integer.parseInt(android233InsterstialId), new AdListener() {
            @Override
            public void onAdShow() {
                AdsLogger.logMessage("RM", "插屏加载成功!!");
            }

            // Failure and close both send only onClose; the interstitial never sends onSuccess or
            // onfail.
            @Override
            public void onAdShowFailed(int i, String s) {
                AdsLogger.logMessage("RM", "插屏加载出错!!code=" + i+",msg="+s);
                Android233AdsManager.sendMessageTJS("Android233Platform", "onClose", String.valueOf(type));
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                Android233AdsManager.sendMessageTJS("Android233Platform", "onClose", String.valueOf(type));
            }
        });
    }

    //隐藏banner
    public void hideBannerAd() {
        if (isTest) {
            return;
        }
        AdsLogger.logMessage("RM", "android hidebanner ");
        AdsManager.getInstance().hideBanner();
    }

    //显示banner广告
    public void showBannerAd() {
        if (isTest) {
            return;
        }
        AdsLogger.logMessage("RM", "load ad ");
        String android233BannerId = MyApplication.getInstance().getString(R.string.banner_id);
        AdsLogger.logMessage("RM", android233BannerId);
        // All four callbacks are empty, so JS gets no feedback for banners, not even on failure.
        AdsManager.getInstance().showBanner(Integer.parseInt(android233BannerId), new AdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdShowFailed(int i, String s) {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdClick() {

            }
        });
    }

    //显示全屏视频广告
    public void showFullScreenAd(int type) {
        if (isTest) {
            return;
        }
        AdsLogger.logMessage("RM", "load full ad ");
        String android233FullScreenVideoId = MyApplication.getInstance().getString(R.string.full_screen_video_id);
        AdsLogger.logMessage("RM", android233FullScreenVideoId);
        isGetFullVideo = false;
        // Only the no-argument onAdClose below notifies JS; the Boolean overload does nothing.
        AdsManager.getInstance().showVideo(Integer.parseInt(android233FullScreenVideoId), new AdListener.VideoListener() {
            @Override
            public void onAdClose(Boolean isFinished) {

            }

            /**
             * 广告展示回调
             */
            @Override
            public void onAdShow() {
                // onPause is sent when the video appears, and onClose ends the sequence on close
                // or failure; full-screen videos never report a success or failure result.
                Android233AdsManager.sendMessageTJS("Android233Platform", "onPause", String.valueOf(type));
                AdsLogger.logMessage("RM", "show fullscreen ad success");
            }

            @Override
            public void onAdShowFailed(int i, String s) {
                AdsLogger.logMessage("RM", "全屏广告显示失败:code=" + i + ",msg=" + s);
                Android233AdsManager.sendMessageTJS("Android233Platform", "onClose", String.valueOf(type));
            }

            /**
             * 广告领取奖励回调
             */
            @Override
            public void onAdReward() {
                AdsLogger.logMessage("RM", "fullscreen get reward");
                isGetFullVideo = true;
            }

            /**
             * 广告关闭回调
             */
            @Override
            public void onAdClose() {
                AdsLogger.logMessage("RM", "close fullscreen ad:");
                Android233AdsManager.sendMessageTJS("Android233Platform", "onClose", String.valueOf(type));
            }

            /**
             * 跳过视频回调
             */
            @Override
            public void onAdClickSkip() {
                AdsLogger.logMessage("RM", "click skip");
            }

            /**
             * 广告点击回调
             */
            @Override
            public void onAdClick() {
                AdsLogger.logMessage("RM", "click fullscreen ad");
            }
        });
    }

    /**
     * 显示激励广告
     *
     * @param type 类型
     */
    public void showRewardVideoAd(int type) {
        // In test mode the reward is granted at once without showing anything, and neither onPause
        // nor onClose is sent.
        if (isTest) {
            sendMessageTJS("Android233Platform", "onSuccess", String.valueOf(type));
            return;
        }
        AdsLogger.logMessage("RM", "load ad ");
        String android233RewardVideoId = MyApplication.getInstance().getString(R.string.reward_video_id);
        AdsLogger.logMessage("RM", android233RewardVideoId);
        isGetReward = false;
        AdsManager.getInstance().showVideo(Integer.parseInt(android233RewardVideoId), new AdListener.VideoListener() {
            @Override
            public void onAdClose(Boolean isFinished) {

            }

            @Override
            public void onAdShow() {
                Android233AdsManager.sendMessageTJS("Android233Platform", "onPause", String.valueOf(type));
                AdsLogger.logMessage("RM", "show reward ad success");
            }

            @Override
            public void onAdShowFailed(int i, String s) {
                AdsLogger.logMessage("RM", "激励广告显示失败:code=" + i + ",msg=" + s);
                // A failed show sends onClose and then onfail, the same pair as a close without a
                // reward.
                Android233AdsManager.sendMessageTJS("Android233Platform", "onClose", String.valueOf(type));
                Android233AdsManager.sendMessageTJS("Android233Platform", "onfail", String.valueOf(type));
            }

            @Override
            public void onAdReward() {
                AdsLogger.logMessage("RM", "reward get reward");
                isGetReward = true;
            }

            @Override
            public void onAdClose() {
                AdsLogger.logMessage("RM", "close reward ad:");
                Android233AdsManager.sendMessageTJS("Android233Platform", "onClose", String.valueOf(type));
                // onClose always comes first, then the result. For example, with type 0 and a
                // video watched to its reward, onAdReward sets the flag, so JS gets onClose('0')
                // then onSuccess('0'). If the video is closed early, JS gets onClose('0') then
                // onfail('0').
                if (isGetReward) {
                    Android233AdsManager.sendMessageTJS("Android233Platform", "onSuccess", String.valueOf(type));
                } else {
                    Android233AdsManager.sendMessageTJS("Android233Platform", "onfail", String.valueOf(type));
                }
            }

            @Override
            public void onAdClickSkip() {
                AdsLogger.logMessage("RM", "click reward skip");
            }

            @Override
            public void onAdClick() {
                AdsLogger.logMessage("RM", "click reward ad");
            }
        });
    }
}
