/*
 * Checks the consent dialog that MainActivity shows when no consent is stored. The tests cover its
 * width, the two clickable words in its text, that Back leaves it open, that agreeing stores
 * consent and only then creates the engine, and that refusing finishes the activity. The dialog
 * object is read from the activity's private privacyDialog field, and every click is followed by a
 * main-looper idle so that posted work has run.
 */
package com.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import app.common.CommonPrefs;

import com.sl.gsl.R;

import demo.MainActivity;
import demo.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    private MainActivity activity;
    private PrivacyDialog privacyDialog;

    /** The first start after install: nothing stored yet. */
    @Before
    public void showFromMainActivity() {
        // CommonPrefs keeps its SharedPreferences in a static field. Clearing them and committing
        // synchronously makes each test a first start, whatever an earlier test stored.
        ReflectionHelpers.<SharedPreferences>getStaticField(CommonPrefs.class, "prefs").edit().clear().commit();
        // setup() runs create, start, postCreate, resume and visible; the idle then runs work
        // posted to the main looper.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        privacyDialog = ReflectionHelpers.getField(activity, "privacyDialog");
    }

    private void click(int id) {
        privacyDialog.getDialog().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void linksOpenTheirPagesBackKeepsItOpenAndAgreeLoadsTheGame() {
        Dialog dialog = privacyDialog.getDialog();
        // The expected window width is 90% of the screen width, truncated by the int cast: 1079 px
        // gives 971.1, so 971.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9),
                dialog.getWindow().getAttributes().width);
        TextView content = dialog.findViewById(R.id.dialog_privacy_content);
        Spanned text = (Spanned) content.getText();
        String[][] links = {
                {activity.getString(R.string.terms), activity.getString(R.string.terms_url)},
                {activity.getString(R.string.conditions), activity.getString(R.string.conditions_url)}};
        for (String[] link : links) {
            // indexOf finds the first occurrence of the word; the single ClickableSpan must start
            // and end exactly on it.
            int start = text.toString().indexOf(link[0]);
            ClickableSpan[] spans = text.getSpans(start, start + link[0].length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(start, text.getSpanStart(spans[0]));
            assertEquals(start + link[0].length(), text.getSpanEnd(spans[0]));
            // The click should start WebViewActivity with the word as its title and the URL string
            // as link_url. getNextStartedActivity removes that intent from the queue, so the
            // second loop pass sees only its own.
            spans[0].onClick(content);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(link[0], page.getStringExtra("title"));
            assertEquals(link[1], page.getStringExtra("link_url"));
        }

        // Both down and up are sent because a Dialog tracks Back on key down and acts on it at key
        // up.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        // The engine field stays null until consent, so the game is not built before the user
        // agrees.
        assertNull(ReflectionHelpers.getField(activity, "mPlugin"));
        click(R.id.dialog_privacy_agree_btn);
        assertTrue(CommonPrefs.isAgreed());
        assertFalse(dialog.isShowing());
        assertNotNull(ReflectionHelpers.getField(activity, "mPlugin"));
    }

    @Test
    public void refuseClosesTheActivity() {
        click(R.id.dialog_privacy_refuse_btn);
        // Refusing finishes the activity and also closes the dialog.
        assertTrue(activity.isFinishing());
        assertFalse(privacyDialog.isShowing());
    }
}
