/*
 * A full-screen dialog without a title bar that lies over the game while it loads. showSplash puts
 * it up, and dismissSplash removes it; JSBridge.hideSplash calls dismissSplash on the main thread.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Covers the activity while the game loads. The art is a plain placeholder: one dark blue screen.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(0x1A, 0x23, 0x7E));
        setContentView(view);
        // Back cannot cancel it, so only dismissSplash ends it.
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }
}
