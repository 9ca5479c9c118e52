/*
 * Exercises MainActivity's start for a user who has already agreed: the engine's view becomes the
 * content, the engine receives its options, and the splash stays until the script hides it.
 * Offline, a dialog offers the wireless settings, checks again on return, or closes the activity.
 * The APK update check passes the updater's answer on to the caller. start() is public and static
 * so the other test classes can reuse it to get a running activity.
 */
package demo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.ViewGroup;

import app.common.CommonPrefs;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import layaair.game.IMarket.IPlugin;
import layaair.game.config.config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The start as Android runs it for a user who agreed at an earlier start: create, start,
     * resume, then the main looper.
     */
    public static MainActivity start() {
        // Consent is stored before the build so that onCreate goes straight to the engine instead
        // of showing the consent dialog.
        CommonPrefs.setAgreed(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work that creation posted to the main looper before the activity is handed back.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsTheEngineUnderTheSplashUntilTheGameHidesIt() {
        MainActivity activity = start();

        IPlugin engine = ReflectionHelpers.getField(activity, "mPlugin");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine's view must be the first child of the content frame.
        assertSame(engine.game_plugin_get_view(), content.getChildAt(0));
        // Reads the options map kept privately by GameEngine, filled through
        // game_plugin_set_option before init.
        Map<String, String> options = ReflectionHelpers.getField(engine, "mOptions");
        assertEquals("true", options.get("localize"));
        assertEquals("http://stand.alone.version/index.js", options.get("gameUrl"));
        assertTrue(MainActivity.mSplashDialog.isShowing());

        // hideSplash only posts the dismiss, so the looper must idle before the splash can be
        // checked.
        JSBridge.hideSplash();
        shadowOf(getMainLooper()).idle();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void withoutNetworkTheSettingsDialogOpensSettingsAndChecksAgainOrCloses() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No active network counts as offline, and with that the game is not loaded.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertFalse(activity.isLoad);

        // The positive button should open the wireless settings for a result coded
        // AR_CHECK_UPDATE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);

        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Returning from the settings screen, still offline, checks again and shows a new dialog
        // rather than the old one.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != first && again.isShowing());

        // The negative button finishes the activity, and the game still has not loaded.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.isLoad);
    }

    @Test
    public void updateCheckAsksTheUpdaterUnlessIsHandleUpdateAPKIsZero() {
        MainActivity activity = start();
        // Resets the config singleton from a one-line file, so IsHandleUpdateAPK reads as 1
        // instead of any earlier value.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1\n".getBytes()));
        List<Integer> answers = new ArrayList<>();
        ShadowLog.clear();

        // answers::add collects what the updater passes back. AutoUpdateAPK calls back
        // synchronously from its constructor with 1, so no idle is needed here.
        activity.checkApkUpdate(activity, answers::add);

        assertEquals(List.of(1), answers);
        // The first line logged under the tag "0" marks the entry to checkApkUpdate.
        assertEquals("==============Java流程 checkApkUpdate", ShadowLog.getLogsForTag("0").get(0).msg);
    }
}
