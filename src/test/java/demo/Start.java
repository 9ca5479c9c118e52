/*
 * Finds the launcher activity by asking PackageManager to resolve a MAIN/LAUNCHER intent for this
 * package, then drives that class through create, start and resume. After a main-looper idle it
 * agrees to consent only if the newest dialog holds the agree button. It then prints the content
 * views, flagging the engine's, every dialog shown so far, and the ConchJNI log lines, which are
 * the script lines sent to the game.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sl.gsl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import layaair.game.IMarket.IPlugin;

/**
 * The start, not a test: brings up the manifest's launcher activity as Android does, agrees in
 * the consent dialog that a first start shows, and prints what the screen then holds and each
 * script line sent to the game. Run it with mvn test -Dtest=Start (README); the test run leaves
 * it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app, so get(0) is its own launcher entry; an empty
        // result would throw IndexOutOfBoundsException.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).create().start().resume().get();
        // Lets posted start-up work run, such as showing the consent dialog, before the dialogs
        // are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The newest dialog may be another one, such as the splash, on a start where consent is
        // already stored. Only a dialog holding the agree button is treated as consent.
        if (consent != null && consent.findViewById(R.id.dialog_privacy_agree_btn) != null) {
            System.out.println("consent dialog shown: the user agrees");
            consent.findViewById(R.id.dialog_privacy_agree_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("application: " + app.getClass().getName());
        System.out.println("activity: " + activity.getClass().getName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The field stays null when no agreement happened, hence the null check before the cast.
        Object engine = ReflectionHelpers.getField(activity, "mPlugin");
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            boolean isEngineView = engine != null && view == ((IPlugin) engine).game_plugin_get_view();
            System.out.println("content view: " + view.getClass().getName()
                    + (isEngineView ? " (the view of " + engine.getClass().getName() + ")" : ""));
        }
        // getShownDialogs also keeps dialogs that were closed since, hence the showing/closed
        // label.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("dialog: " + dialog.getClass().getName() + (dialog.isShowing() ? " showing" : " closed"));
        }
        // ShadowLog keeps every line logged since the test began, so script lines from before and
        // after the agreement are both printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("ConchJNI")) {
                System.out.println("to the game: " + item.msg);
            }
        }
    }
}
