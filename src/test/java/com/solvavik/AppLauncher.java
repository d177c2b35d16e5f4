/*
 * Runs the app under Robolectric from a comma-separated taps system property and prints each
 * screen it reaches. Each tap is RESTART, STOP to stop the server, SERVE and a folder whose files
 * are added, or the text of a view to tap. For example, taps "Encontro Norte,Universidade do
 * Minho" walks from event to university to home. With no property, splitting the empty string
 * gives one empty tap, so only start-up is shown.
 */
package com.solvavik;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The README's start, not a test. */
public class AppLauncher extends AppTest {

    @Test
    public void launch() throws Exception {
        startApp();
        follow();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.equals("RESTART")) {
                startApp();
            } else if (tap.equals("STOP")) {
                server.stop(0);
            } else if (tap.startsWith("SERVE ")) {
                serve(tap.substring(6));
            } else if (!tap.isEmpty()) {
                visit(tap);
            }
            follow();
        }
    }

    // Prints the screen, then each one the app starts, or what came while none did.
    private void follow() throws Exception {
        // When nothing new starts within the wait, the screen is printed again, showing dialogs or
        // toasts that appeared meanwhile.
        print();
        Intent next = nextStarted();
        if (next == null) {
            print();
        }
        // Intents with a component are the app's own screens, built from that intent so their
        // extras arrive. One without a component, such as a market link, is printed by its data
        // instead.
        for (; next != null && next.getComponent() != null; next = nextStarted()) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            print();
        }
        if (next != null) {
            System.out.println("Opens " + next.getData());
        }
    }

    private void print() {
        System.out.println(screen.getClass().getSimpleName() + " " + visit(null) + " toast: "
                + ShadowToast.getTextOfLatestToast());
    }
}
