/*
 * Shows the main layout and sends a click on the map view to the Download screen with an explicit
 * intent; nothing is passed along, and this screen is not finished, so Back returns to it.
 */
package com.teltavel.schoolmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The screen that Splash opens; its button leads to Download.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent names Download by class, so no intent filter is involved;
                // mainOpensDownload checks this class name.
                Intent intentToDownload = new Intent(MainActivity.this, Download.class);
                startActivity(intentToDownload);
            }
        });
    }
}
