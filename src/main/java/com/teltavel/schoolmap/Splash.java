/*
 * Shows a circular progress bar that fills to 100 over 3.5 seconds, while a background thread
 * waits 4 seconds, opens the main screen and closes the splash.
 */
package com.teltavel.schoolmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        CircularProgressBar cp = findViewById(R.id.cp);
        cp.setProgressBarWidth(20f);
        cp.setBackgroundProgressBarWidth(10f);
        int animationDuration = 3500;
        // The animation ends 500 ms before the timer fires, so the full bar is visible briefly.
        cp.setProgressWithAnimation(100, animationDuration);

        Thread timerThread = new Thread(){
            @Override
            public void run() {
                try {
                    sleep(4000);
                    Intent intentToMain = new Intent(Splash.this, MainActivity.class);
                    startActivity(intentToMain);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finally {
                    // Runs even if the sleep is interrupted, so in that case the splash closes
                    // without opening the main screen.
                    finish();
                }
            }
        };
        timerThread.start();
    }

}
