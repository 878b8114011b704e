/*
 * Shows the app name and its version name, read through AppInfo, in a padded text view built in
 * code that fills the whole screen.
 */
package com.privavel.efemeridesastropampa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.privavel.efemeridesastropampa.rating.AppInfo;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView about = new TextView(this);
        about.setPadding(32, 32, 32, 32);
        // The name and version are joined by one space, so an app name "Ephemeris" with version
        // "1.0" shows as "Ephemeris 1.0".
        about.setText(getString(R.string.app_name) + " " + AppInfo.readFrom(this).getVersionName());
        setContentView(about);
    }
}
