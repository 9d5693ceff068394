/*
 * Copies a bundled raw map resource into the public Downloads folder once the user grants storage
 * access, then registers it with the media scanner and the system download list. The button drives
 * a two-step flow: while isDownloaded is false, a tap runs the permission check, which either
 * saves at once or asks for permissions and saves from the result callback. After a successful
 * save the flag flips and the same button opens the rating screen instead.
 */
package com.teltavel.schoolmap;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Download extends AppCompatActivity {
    /**
     * The same button serves both steps; its label changes to the next-step text after a save.
     */
    Button download;
    /**
     * Set only after a successful save and kept only in this field, so a recreated activity starts
     * again at the save step.
     */
    boolean isDownloaded = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        download = findViewById(R.id.go);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isDownloaded)
                {
                    Intent intentToRate = new Intent(Download.this, RateApp.class);
                    startActivity(intentToRate);
                }else{
                    checkPermissionForExternalStorage();
                }
            }
        });
    }
    public void checkPermissionForExternalStorage() {
        // Below Android 6.0 storage permissions are granted at install, so the save runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermissionGranted = ContextCompat.checkSelfPermission(Download.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermissionGranted = ContextCompat.checkSelfPermission(Download.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Both read and write must already be held to skip the request.
            if (readPermissionGranted == PackageManager.PERMISSION_GRANTED && writePermissionGranted ==PackageManager.PERMISSION_GRANTED) {
               download();
            } else {
                // Both branches ask for write then read with request code 123, which
                // onRequestPermissionsResult matches.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Download.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},123);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},123);
                }
            }
        } else {

            download();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 123:
                // Only the first result is checked, which is the write permission because it was
                // listed first; a denial leaves the button at the save step with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   download();
                }
                break;
        }
    }
    private void download()
    {
        // The target is the shared Downloads folder, under the name from the fileName string
        // resource; an existing file with that name is overwritten.
        final File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        final File file = new File(path, getString(R.string.fileName));
        try {
            path.mkdirs();
            try (InputStream is = getResources().openRawResource(R.raw.my_high_school_map);
                 OutputStream os = new FileOutputStream(file)) {
                // The buffer is sized from available() and filled by one read before being written
                // out.
                byte[] data = new byte[is.available()];
                is.read(data);
                os.write(data);
            }

            //Tell the media scanner about the new file so that it is immediately available to the user.
            MediaScannerConnection.scanFile(Download.this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) { }
            });

            // Registers the file as a completed download shown in the notification bar, with its
            // length taken after the write.
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            //Add a new download to the Download Manager
            manager.addCompletedDownload(getString(R.string.fileName), "Downloaded", true, getString(R.string.mimeType), String.valueOf(file), file.length(), true);

            Toast.makeText(getApplicationContext(), R.string.saved, Toast.LENGTH_SHORT).show();
            isDownloaded = true;
            download.setText(R.string.next);
        } catch (IOException e) {
            // Any I/O failure skips the flag change and label update, so the next tap retries the
            // save.
            Toast.makeText(getApplicationContext(), R.string.not_saved, Toast.LENGTH_SHORT).show();
        }
    }
}
