/*
 * Runs the splash-to-main flow once and prints what a user would see instead of asserting it. It
 * prints the bar's progress right after setup, then waits five seconds of real time. Finally it
 * builds MainActivity from the exact intent Splash started and prints that class and its button
 * label.
 */
package com.teltavel.schoolmap;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Splash splash = Robolectric.setupActivity(Splash.class);
        System.out.println("Splash: progress bar at " + ((CircularProgressBar) splash.findViewById(R.id.cp)).getProgress() + "%");
        Thread.sleep(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println(next.getComponent().getClassName() + ": button \"" + ((Button) main.findViewById(R.id.map)).getText() + "\"");
    }
}
