package com.miterex.pnrstatus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example, not a test: with the rail service stand-in running, it starts the
 * app's launcher under Robolectric, as the phone would, and prints what the screen shows.
 * Run: mvn -B -q test -Dtest=StartLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher extends AppTestBase {

    @Test
    public void start() {
        Androp_LauncherPage launcher = Robolectric.setupActivity(Androp_LauncherPage.class);
        print(launcher.findViewById(android.R.id.content));
    }

    static void print(View view) {
        // Hidden views are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            // Fields print as [text] (hint), so an empty field still shows its hint.
            System.out.println("[" + ((EditText) view).getText() + "] (" + ((EditText) view).getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            // Clickable text, such as buttons, prints in angle brackets. Empty text views print
            // nothing.
            System.out.println(view.isClickable() ? "<" + ((TextView) view).getText() + ">" : ((TextView) view).getText());
        }
        // A view that is not a ViewGroup runs this loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
