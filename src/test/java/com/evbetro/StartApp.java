/*
 * Walks the app's screens under Robolectric: it launches MainActivity from a launcher intent,
 * prints each screen's name, then drives the main looper until the app starts another activity,
 * which it builds next.
 */
package com.evbetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app under Robolectric as the launcher does and prints each screen it reaches (README). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        // Stops after ten screens, so an app that keeps starting activities cannot loop forever.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(screen, intent).setup();
            System.out.println("Screen: " + screen.getSimpleName());
            intent = null;
            // Each round advances the looper clock 25 ms and sleeps 25 ms, so a screen gets 200
            // rounds before the walk ends.
            for (int i = 0; i < 200 && intent == null; i++) {
                // At most 100 tasks per round, so a task that keeps reposting itself cannot stall
                // the round.
                for (int n = 0; n < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); n++) shadowOf(Looper.getMainLooper()).runOneTask();
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
                Thread.sleep(25);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
    }
}
