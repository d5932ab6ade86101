/*
 * Prints the launcher screen as an indented tree after a fresh start, for inspecting the layout by
 * eye; it asserts nothing, so it passes on any screen as long as the server starts and the launch
 * succeeds.
 */
package com.elnero.elnero;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: the stand-in account server is started, Robolectric creates the
 * application, which binds its network service, and starts the launcher activity the manifest
 * declares; the screen is then printed as a tree of views. Run with: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Harness.startServer();
        Activity activity = Harness.launch();
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        Harness.stopServer();
    }

    public static void print(View view, String indent) {
        // An INVISIBLE or GONE view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            // Prints the id's resource entry name, after a #, rather than its number.
            if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException unnamed) {
            // an id made at run time has no name
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
