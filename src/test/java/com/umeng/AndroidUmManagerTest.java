/*
 * Runs AndroidUmManager.event with Robolectric replacing MobclickAgent, so every event that
 * reaches the analytics SDK is recorded as a string. Input has the form "kind,value". Kind 2 with
 * value 22 becomes UMGameAgent.finishLevel, which arrives as onEvent("finishLevel", "22"), plus a
 * per-level event carrying attributes. Kind 3 becomes a bare event with the value as its id. The
 * events list is static, so it is cleared after each start.
 */
package com.umeng;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import demo.MainActivity;
import demo.MainActivityTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidUmManagerTest.ShadowMobclickAgent.class)
public class AndroidUmManagerTest {

    /** Records the events that reach the analytics SDK. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * Shared by all tests in the class, and cleared in start() after the activity is up so
         * that events sent during start-up do not count.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String id) {
            events.add(id);
        }

        @Implementation
        protected static void onEvent(Context context, String id, String value) {
            events.add(id + " " + value);
        }

        @Implementation
        protected static void onEvent(Context context, String id, Map<String, String> attributes) {
            // Only the level_status and platform attributes are recorded; a missing key shows as
            // "null".
            events.add(id + " " + attributes.get("level_status") + " " + attributes.get("platform"));
        }
    }

    private MainActivity activity;

    @Before
    public void start() {
        activity = MainActivityTest.start();
        ShadowMobclickAgent.events.clear();
    }

    @Test
    public void levelEventsAndBareEventsReachTheSdkAfterTheStart() {
        AndroidUmManager.event("2,22");
        AndroidUmManager.event("3,x");
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("finishLevel 22", "lv_22 2 android_233", "x"), ShadowMobclickAgent.events);
    }

    @Test
    public void eventsBeforeAnalyticsStartsAreDropped() {
        // umSdkInit is a public field of MainActivity; setting it to false makes the activity look
        // as if analytics has not started yet.
        activity.umSdkInit = false;
        AndroidUmManager.event("0,1");
        shadowOf(getMainLooper()).idle();
        // Nothing reaches the SDK even after the looper has run.
        assertEquals(List.of(), ShadowMobclickAgent.events);
    }
}
