/*
 * Drives Android233AdsManager's static calls and reads back the script lines it sends to the game,
 * which ConchJNI.RunJS writes to the log under the tag ConchJNI. Each test first starts
 * MainActivity as a user who has already agreed. Robolectric builds a fresh application for every
 * test, so ads stay off unless a test sets MyApplication's adEnabled. The ad type id sent to
 * showAd comes back in every callback line.
 */
package com.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import app.ad.sdk.api.manager.AdsManager;

import com.application.MyApplication;

import demo.MainActivity;
import demo.MainActivityTest;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Android233AdsManagerTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = MainActivityTest.start();
    }

    /**
     * Clears the log so that only this call's lines count, then idles the main looper so that any
     * work the call posted has run before the ConchJNI lines are collected in order.
     */
    private static List<String> sentToGame(Runnable call) {
        ShadowLog.clear();
        call.run();
        shadowOf(getMainLooper()).idle();
        return ShadowLog.getLogsForTag("ConchJNI").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void withAdsOffEveryAdAnswersCloseThenFail() {
        // With ads off, type "2" produces no show at all: the game gets a close and then a
        // failure.
        assertEquals(List.of("Android233Platform.onClose('2')", "Android233Platform.onfail('2')"),
                sentToGame(() -> Android233AdsManager.showAd("2")));
    }

    @Test
    public void rewardVideoSucceedsWhenShownAndFailsWhenTheShowFails() {
        MyApplication.getInstance().adEnabled = true;
        // Type "0": AdsManager.showVideo calls onAdShow, onAdReward, onAdClose(true) and then
        // onAdClose in that order. The game should see a pause, a close and a success.
        assertEquals(List.of("Android233Platform.onPause('0')", "Android233Platform.onClose('0')",
                        "Android233Platform.onSuccess('0')"),
                sentToGame(() -> Android233AdsManager.showAd("0")));

        // The next show calls onAdShowFailed(-1, "no ad") and resets the flag, so only this one
        // video fails, and the game gets a close and then a failure.
        AdsManager.setFailNextShow(true);
        assertEquals(List.of("Android233Platform.onClose('0')", "Android233Platform.onfail('0')"),
                sentToGame(() -> Android233AdsManager.showAd("0")));
    }

    @Test
    public void hideAdOneHidesTheBanner() {
        MyApplication.getInstance().adEnabled = true;
        sentToGame(() -> {
            Android233AdsManager.showAd("1");
            Android233AdsManager.hideAd("1");
        });
        // Index 1 because the banner's show logged "show 1" under AdsManager before hideBanner
        // logged its line.
        assertEquals("hide banner", ShadowLog.getLogsForTag("AdsManager").get(1).msg);
    }

    @Test
    public void vibratorVibratesTheGivenMilliseconds() {
        // The duration arrives as a decimal string of milliseconds.
        Android233AdsManager.Vibrator("40");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
    }
}
